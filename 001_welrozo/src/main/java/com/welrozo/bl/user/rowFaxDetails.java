/*
 * Carries one record of a fax transfer: sender, recipient, file, status text, and the numeric
 * results of the fax session such as result code, page counts, image size, bad rows and transfer
 * rate. Numeric fields use Integer rather than int, so a value that was never set stays null, and
 * unboxing such a value into an int throws a NullPointerException. Setters store values as given,
 * with no checks.
 */
package com.welrozo.bl.user;

public class rowFaxDetails {
	/**
	 * createdon is a String, so the creation time is kept in whatever text form the caller
	 * supplies.
	 */
	private String createdon;
	private String touser;
	private String filename;
	/**
	 * Two status fields are held side by side; setting one never changes the other.
	 */
	private String laststatus;
	private String currentstatus;
	private String fileid;
	/**
	 * fax_success and fax_result_code are independent Integers; nothing here keeps them
	 * consistent, so a caller must read both.
	 */
	private Integer fax_success;
	private Integer fax_result_code;
	private String fax_result_text;
	private Integer fax_document_transferred_pages;
	private Integer fax_document_total_pages;
	private String fax_image_resolution;
	private Integer fax_image_size;
	private Integer fax_bad_rows;
	private Integer fax_transfer_rate;
	/**
	 * Two free-text remark slots with no fixed use in this class.
	 */
	private String remarks1;
	private String remarks2;
	private String fromuser;
	/**
	 * Text copy of the total page count, kept apart from the Integer fax_document_total_pages:
	 * setting either one leaves the other as it was, so a caller that needs both must set both.
	 */
	private String fax_document_total_pages_str;

	
	public String getFromuser() {
		return fromuser;
	}
	public void setFromuser(String fromuser) {
		this.fromuser = fromuser;
	}
	public String getFax_image_resolution() {
		return fax_image_resolution;
	}
	public void setFax_image_resolution(String fax_image_resolution) {
		this.fax_image_resolution = fax_image_resolution;
	}
	public Integer getFax_success() {
		return fax_success;
	}
	public void setFax_success(Integer fax_success) {
		this.fax_success = fax_success;
	}
	public Integer getFax_result_code() {
		return fax_result_code;
	}
	public void setFax_result_code(Integer fax_result_code) {
		this.fax_result_code = fax_result_code;
	}
	public String getFax_result_text() {
		return fax_result_text;
	}
	public void setFax_result_text(String fax_result_text) {
		this.fax_result_text = fax_result_text;
	}
	public Integer getFax_document_transferred_pages() {
		return fax_document_transferred_pages;
	}
	public void setFax_document_transferred_pages(
			Integer fax_document_transferred_pages) {
		this.fax_document_transferred_pages = fax_document_transferred_pages;
	}
	public Integer getFax_document_total_pages() {
		return fax_document_total_pages;
	}
	public void setFax_document_total_pages(Integer fax_document_total_pages) {
		this.fax_document_total_pages = fax_document_total_pages;
	}
	public Integer getFax_image_size() {
		return fax_image_size;
	}
	public void setFax_image_size(Integer fax_image_size) {
		this.fax_image_size = fax_image_size;
	}
	public Integer getFax_bad_rows() {
		return fax_bad_rows;
	}
	public void setFax_bad_rows(Integer fax_bad_rows) {
		this.fax_bad_rows = fax_bad_rows;
	}
	public Integer getFax_transfer_rate() {
		return fax_transfer_rate;
	}
	public void setFax_transfer_rate(Integer fax_transfer_rate) {
		this.fax_transfer_rate = fax_transfer_rate;
	}
	public String getRemarks1() {
		return remarks1;
	}
	public void setRemarks1(String remarks1) {
		this.remarks1 = remarks1;
	}
	public String getRemarks2() {
		return remarks2;
	}
	public void setRemarks2(String remarks2) {
		this.remarks2 = remarks2;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	
	public String getCreatedon() {
		return createdon;
	}
	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}
	public String getTouser() {
		return touser;
	}
	public void setTouser(String touser) {
		this.touser = touser;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getLaststatus() {
		return laststatus;
	}
	public void setLaststatus(String laststatus) {
		this.laststatus = laststatus;
	}
	public String getCurrentstatus() {
		return currentstatus;
	}
	public void setCurrentstatus(String currentstatus) {
		this.currentstatus = currentstatus;
	}

	public String getFax_document_total_pages_str() {
		return fax_document_total_pages_str;
	}

	public void setFax_document_total_pages_str(String fax_document_total_pages_str) {
		this.fax_document_total_pages_str = fax_document_total_pages_str;
	}
}
