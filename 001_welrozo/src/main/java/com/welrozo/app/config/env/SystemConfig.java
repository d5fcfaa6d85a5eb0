/*
 * Plain mutable holder for an int ucVersion and a String serverCode, with one getter and setter
 * for each.
 */
package com.welrozo.app.config.env;

public class SystemConfig {
	private int ucVersion;
	private String serverCode;

	public int getUcVersion() {
		return ucVersion;
	}

	public void setUcVersion(int ucVersion) {
		this.ucVersion = ucVersion;
	}

	public String getServerCode() {
		return serverCode;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

}
