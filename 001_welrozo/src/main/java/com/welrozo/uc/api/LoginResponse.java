/*
 * Pairs a status string with the signed-in user's details; data stays null until a caller sets it.
 */
package com.welrozo.uc.api;

/**
 * Answer of the mobile-app sign-in.
 */
public class LoginResponse {
	private String status;
	private LoginResponseData data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public LoginResponseData getData() {
		return data;
	}

	public void setData(LoginResponseData data) {
		this.data = data;
	}
}
