/*
 * Wraps a response of RowFaxDetails rows for JAXB, together with a numeric code and a message, in
 * element order code, data, message. With field access JAXB binds the fields rather than these
 * methods.
 */
package com.welrozo.uc.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listFaxDetails", propOrder = {
    "responsecode",
    "responsedata",
    "responsemessage"
})
public class ListFaxDetails {

    protected Integer responsecode;
    // A null row in this nillable list is marshalled as a nil element.
    @XmlElement(nillable = true)
    protected List<RowFaxDetails> responsedata;
    protected String responsemessage;

    public Integer getResponsecode() {
        return responsecode;
    }

    public void setResponsecode(Integer value) {
        this.responsecode = value;
    }

    // Builds an empty list on first use and returns it by reference each time, so callers add fax
    // rows directly and never get null.
    public List<RowFaxDetails> getResponsedata() {
        if (responsedata == null) {
            responsedata = new ArrayList<RowFaxDetails>();
        }
        return this.responsedata;
    }

    public String getResponsemessage() {
        return responsemessage;
    }

    public void setResponsemessage(String value) {
        this.responsemessage = value;
    }

}
