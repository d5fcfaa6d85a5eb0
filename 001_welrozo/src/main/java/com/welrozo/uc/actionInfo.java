/*
 * Holds an int status, a message and an optional data string; in this document 0 means success and
 * 1 means failure.
 */
package com.welrozo.uc;

/**
 * Result of an action, returned as JSON {status,message,data}.
 */
public class actionInfo {
	private int status;
	private String message;
	private String data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
