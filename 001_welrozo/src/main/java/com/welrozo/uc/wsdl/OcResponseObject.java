package com.welrozo.uc.wsdl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the ocResponseObject complex type, which UCUploadFax returns.
 *
 * The items are xs:anyType, so each one travels with an xsi:type attribute naming its schema
 * type, for example tns:rowOCResponse. JAXB turns an item back into the matching Row class only
 * when that class is known to the context (ObjectFactory, reached through @XmlSeeAlso on
 * OCSoapRPCCalls) and its type name and namespace (package-info.java) equal the xsi:type sent.
 * An item whose type is unknown comes back as a DOM Element, and a cast to RowOCResponse then
 * fails with a ClassCastException.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ocResponseObject", propOrder = {
	"ocResponseObject"
})
public class OcResponseObject {

	@XmlElement(name = "OCResponseObject", nillable = true)
	protected List<Object> ocResponseObject;

	public List<Object> getOCResponseObject() {
		if (ocResponseObject == null) {
			ocResponseObject = new ArrayList<Object>();
		}
		return this.ocResponseObject;
	}

}
