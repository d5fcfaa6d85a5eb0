package com.welrozo.uc.wsdl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the rowOCResponse complex type: the status most operations return. The program
 * reads responsecode 0 as success and 1 as failure.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rowOCResponse", propOrder = {
	"responsecode",
	"responsemessage"
})
public class RowOCResponse {

	protected Integer responsecode;
	protected String responsemessage;

	public Integer getResponsecode() {
		return responsecode;
	}

	public void setResponsecode(Integer value) {
		this.responsecode = value;
	}

	public String getResponsemessage() {
		return responsemessage;
	}

	public void setResponsemessage(String value) {
		this.responsemessage = value;
	}

}
