/*
 * The signed-in user's name, SIP extension and full name, held as plain String properties for the
 * session.
 */
package com.welrozo.web.app.home;

/**
 * The signed-in caller, as authenticationSuccess put it in the session.
 */
public class LoggedInUserDetails {
	private String username;
	/**
	 * Kept as text, so an extension with leading zeros is not altered.
	 */
	private String sipextension;
	private String fullname;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSipextension() {
		return sipextension;
	}

	public void setSipextension(String sipextension) {
		this.sipextension = sipextension;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
