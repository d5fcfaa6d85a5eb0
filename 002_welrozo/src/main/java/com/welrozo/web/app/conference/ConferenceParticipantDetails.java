/*
 * Mutable holder for one participant row of a call. Instances come from the default constructor
 * and are filled only through the setters; CallHistory keeps a list of them.
 */
package com.welrozo.web.app.conference;

public class ConferenceParticipantDetails {

	/**
	 * Until a setter runs, numeric fields read as zero and text fields as null.
	 */
	long id;
	String createdby;
	String createdon;
	/**
	 * headerid is a plain long; nothing here checks it against any other record.
	 */
	long headerid;
	String sipextension;
	String calluuid;
	String contactname;
	String imagepath;
	String calltime;
	
	/**
	 * Starts false on every new instance and changes only through setSelected; no method here
	 * reads it.
	 */
	boolean selected;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCreatedby() {
		return createdby;
	}
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}
	public String getCreatedon() {
		return createdon;
	}
	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}
	public long getHeaderid() {
		return headerid;
	}
	public void setHeaderid(long headerid) {
		this.headerid = headerid;
	}
	public String getSipextension() {
		return sipextension;
	}
	public void setSipextension(String sipextension) {
		this.sipextension = sipextension;
	}
	public String getCalluuid() {
		return calluuid;
	}
	public void setCalluuid(String calluuid) {
		this.calluuid = calluuid;
	}
	public String getContactname() {
		return contactname;
	}
	public void setContactname(String contactname) {
		this.contactname = contactname;
	}
	public String getImagepath() {
		return imagepath;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getCalltime() {
		return calltime;
	}
	public void setCalltime(String calltime) {
		this.calltime = calltime;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
