/*
 * Pairs a status string with rows from the allNotificationDetails queries. The list is stored as
 * given, so later changes to it show through.
 */
package com.welrozo.uc.api;

import com.welrozo.bl.user.allNotificationDetails;

import java.util.ArrayList;

/**
 * Answer of the mobile-app notification list.
 */
public class NotificationListResponse {
	private String status;
	private ArrayList<allNotificationDetails> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<allNotificationDetails> getData() {
		return data;
	}

	public void setData(ArrayList<allNotificationDetails> data) {
		this.data = data;
	}
}
