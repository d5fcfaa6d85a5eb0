/*
 * Holds a notification type and its count, both as strings; each setter returns the object itself
 * so calls can be chained.
 */
package com.welrozo.uc.api;

public class NotificationCountResponseData {
	private String notificationtype;
		public String getNotificationtype() {
		return notificationtype;
	}
	public NotificationCountResponseData setNotificationtype(String notificationtype) {
		this.notificationtype = notificationtype;
		return this;
	}
	public String getCount() {
		return count;
	}
	public NotificationCountResponseData setCount(String count) {
		this.count = count;
		return this;
	}
	private String count;
}
