package com.welrozo.bl.user;

/**
 * A user that can moderate an audio conference.
 */
public class rowactiveuserlist {
	private String id;
	private String username;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
