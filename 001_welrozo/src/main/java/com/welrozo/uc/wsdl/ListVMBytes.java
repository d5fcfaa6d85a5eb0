/*
 * Holds a single byte array for JAXB; since JAXB maps byte[] to base64Binary by default, the bytes
 * travel as base64 text in the message element.
 */
package com.welrozo.uc.wsdl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listVMBytes", propOrder = {
    "message"
})
public class ListVMBytes {

    protected byte[] message;

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] value) {
        this.message = value;
    }

}
