/*
 * One participant of a scheduled conference, held as four String properties with plain getters and
 * setters.
 */
package com.welrozo.web.app.conference;

/**
 * One invited participant of a scheduled conference.
 */
public class Participants {
	/**
	 * All four fields are Strings and stay null until set; the extension and mobile number are
	 * kept as text, so leading zeros survive.
	 */
	private String extension;
	private String firstname;
	private String mobilenumber;
	private String emailid;

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getEmailid() {
		return emailid;
	}

	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}
}
