/*
 * Pairs a status string with a list of count entries. The list is stored as given, not copied, and
 * is null until set.
 */
package com.welrozo.uc.api;

import java.util.List;

/**
 * Answer of the mobile-app notification counts.
 */
public class NotificationCountResponse {
	private String status;
	private List<NotificationCountResponseData> data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<NotificationCountResponseData> getData() {
		return data;
	}

	public void setData(List<NotificationCountResponseData> data) {
		this.data = data;
	}
}
