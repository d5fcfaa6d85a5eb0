/*
 * Holds a numeric status code next to a text status; both are plain properties that read as 0 or
 * null until set.
 */
package com.welrozo.uc.api;

/**
 * Answer of a mobile-app command.
 */
public class CommandResponse {
	private int statuscode;
	private String status;

	public int getStatuscode() {
		return statuscode;
	}

	public void setStatuscode(int statuscode) {
		this.statuscode = statuscode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
