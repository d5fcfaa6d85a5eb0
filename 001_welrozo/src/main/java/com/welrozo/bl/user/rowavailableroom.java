/*
 * Holds a room's retry count and retry delay as plain ints; either one reads as 0 until it is set.
 */
package com.welrozo.bl.user;

/**
 * Dial retry settings of an audio conference room.
 */
public class rowavailableroom {
	private int retrycount;
	private int retrydelay;

	public int getRetrycount() {
		return retrycount;
	}

	public void setRetrycount(int retrycount) {
		this.retrycount = retrycount;
	}

	public int getRetrydelay() {
		return retrydelay;
	}

	public void setRetrydelay(int retrydelay) {
		this.retrydelay = retrydelay;
	}
}
