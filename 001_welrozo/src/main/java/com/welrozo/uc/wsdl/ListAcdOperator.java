/*
 * Holds a list of operator ID strings for JAXB, written as repeated operatorid elements where a
 * null entry may appear as a nil element. The getter creates the list on first use and returns it
 * live, so callers fill it in place; there is no setter.
 */
package com.welrozo.uc.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listAcdOperator", propOrder = {
    "operatorid"
})
public class ListAcdOperator {

    @XmlElement(nillable = true)
    protected List<String> operatorid;

    public List<String> getOperatorid() {
        if (operatorid == null) {
            operatorid = new ArrayList<String>();
        }
        return this.operatorid;
    }

}
