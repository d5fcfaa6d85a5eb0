package com.welrozo.bl.user;

/**
 * The SIP account of the signed-in user: extension and plain password.
 */
public class sipCredentials {
	private String sipUser;
	private String sipPassword;

	public String getSipUser() {
		return sipUser;
	}

	public void setSipUser(String sipUser) {
		this.sipUser = sipUser;
	}

	public String getSipPassword() {
		return sipPassword;
	}

	public void setSipPassword(String sipPassword) {
		this.sipPassword = sipPassword;
	}
}
