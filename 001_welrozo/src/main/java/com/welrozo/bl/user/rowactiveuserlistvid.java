package com.welrozo.bl.user;

/**
 * A user that can moderate a video conference, with the address its invitations go to.
 */
public class rowactiveuserlistvid extends rowactiveuserlist {
	private String emailId;

	public String getemailId() {
		return emailId;
	}

	public void setemailId(String emailId) {
		this.emailId = emailId;
	}
}
