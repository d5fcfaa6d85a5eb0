/*
 * Holds four string properties of the signed-in user. userId and loginId are kept as separate
 * values.
 */
package com.welrozo.uc.api;

/**
 * The signed-in app user and its session secret.
 */
public class LoginResponseData {
	private String userId;
	private String userName;
	/**
	 * Kept as plain text and returned by getSecret, so anything that serializes this object
	 * includes it.
	 */
	private String secret;
	private String loginId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
}
