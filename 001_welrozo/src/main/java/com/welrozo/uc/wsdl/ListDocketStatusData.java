/*
 * Holds a list of docket status strings for JAXB, marshalled as repeated docketstatuslist
 * elements, a null entry may become a nil element. The getter lazily creates and returns the live
 * list, the only way to fill it since there is no setter.
 */
package com.welrozo.uc.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listDocketStatusData", propOrder = {
    "docketstatuslist"
})
public class ListDocketStatusData {

    @XmlElement(nillable = true)
    protected List<String> docketstatuslist;

    public List<String> getDocketstatuslist() {
        if (docketstatuslist == null) {
            docketstatuslist = new ArrayList<String>();
        }
        return this.docketstatuslist;
    }

}
