/*
 * Holds the progress of one sent fax as JAXB reads it from the SOAP reply, with one plain field
 * per element and getters and setters that store and return values unchanged. The propOrder list
 * fixes the order the elements take when the object is written back to XML.
 */
package com.welrozo.uc.wsdl;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for the rowFaxDetails complex type: the progress of one sent fax, as
 * getFaxProgressDetails reports it inside ListFaxDetails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rowFaxDetails", propOrder = {
	"touser",
	"fromuser",
	"createdon",
	"faxSuccess",
	"faxResultCode",
	"faxResultText",
	"faxDocumentTransferredPages",
	"faxDocumentTotalPages",
	"faxDocumentTotalPagesStr",
	"faxImageResolution",
	"faxImageSize",
	"faxBadRows",
	"faxTransferRate",
	"remarks1",
	"remarks2"
})
public class RowFaxDetails {

	// Each field maps to a child element of exactly the same name, because FIELD access and no
	// @XmlElement leave the names as they are; renaming a field changes which element it reads.
	protected String touser;
	protected String fromuser;
	protected String createdon;
	// Integer rather than int, so an element that is missing stays null instead of reading as 0; a
	// caller must check for null before unboxing.
	protected Integer faxSuccess;
	protected Integer faxResultCode;
	protected String faxResultText;
	protected Integer faxDocumentTransferredPages;
	protected Integer faxDocumentTotalPages;
	// The page total also arrives as text, kept apart from the Integer count above; JAXB fills
	// each from its own element and never derives one from the other.
	protected String faxDocumentTotalPagesStr;
	protected String faxImageResolution;
	protected Integer faxImageSize;
	protected Integer faxBadRows;
	protected Integer faxTransferRate;
	protected String remarks1;
	protected String remarks2;

	// No accessor checks or converts anything, so each value is exactly what unmarshalling or the
	// last setter call left.
	public String getTouser() {
		return touser;
	}

	public void setTouser(String value) {
		this.touser = value;
	}

	public String getFromuser() {
		return fromuser;
	}

	public void setFromuser(String value) {
		this.fromuser = value;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String value) {
		this.createdon = value;
	}

	public Integer getFaxSuccess() {
		return faxSuccess;
	}

	public void setFaxSuccess(Integer value) {
		this.faxSuccess = value;
	}

	public Integer getFaxResultCode() {
		return faxResultCode;
	}

	public void setFaxResultCode(Integer value) {
		this.faxResultCode = value;
	}

	public String getFaxResultText() {
		return faxResultText;
	}

	public void setFaxResultText(String value) {
		this.faxResultText = value;
	}

	public Integer getFaxDocumentTransferredPages() {
		return faxDocumentTransferredPages;
	}

	public void setFaxDocumentTransferredPages(Integer value) {
		this.faxDocumentTransferredPages = value;
	}

	public Integer getFaxDocumentTotalPages() {
		return faxDocumentTotalPages;
	}

	public void setFaxDocumentTotalPages(Integer value) {
		this.faxDocumentTotalPages = value;
	}

	public String getFaxDocumentTotalPagesStr() {
		return faxDocumentTotalPagesStr;
	}

	public void setFaxDocumentTotalPagesStr(String value) {
		this.faxDocumentTotalPagesStr = value;
	}

	public String getFaxImageResolution() {
		return faxImageResolution;
	}

	public void setFaxImageResolution(String value) {
		this.faxImageResolution = value;
	}

	public Integer getFaxImageSize() {
		return faxImageSize;
	}

	public void setFaxImageSize(Integer value) {
		this.faxImageSize = value;
	}

	public Integer getFaxBadRows() {
		return faxBadRows;
	}

	public void setFaxBadRows(Integer value) {
		this.faxBadRows = value;
	}

	public Integer getFaxTransferRate() {
		return faxTransferRate;
	}

	public void setFaxTransferRate(Integer value) {
		this.faxTransferRate = value;
	}

	public String getRemarks1() {
		return remarks1;
	}

	public void setRemarks1(String value) {
		this.remarks1 = value;
	}

	public String getRemarks2() {
		return remarks2;
	}

	public void setRemarks2(String value) {
		this.remarks2 = value;
	}

}
