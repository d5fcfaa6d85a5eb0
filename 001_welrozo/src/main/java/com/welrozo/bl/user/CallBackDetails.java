/*
 * Plain mutable record of one callback entry: the two parties, a try count, several status flags,
 * a set of update times and a scheduled epoch value, plus id, host and name fields. It has no
 * logic of its own; each getter returns its field as stored and each setter overwrites it without
 * checks, so any validation or formatting has to happen in the code that fills it.
 */
package com.welrozo.bl.user;

public class CallBackDetails {
	/**
	 * Boxed Long, so it stays null until set, unlike the primitive fields below.
	 */
	private Long id;
	private String createdOn;
	private String fromUser;
	private String toUser;
	/**
	 * Primitive int that starts at 0 on a new object; the setter accepts any value, including
	 * negative ones.
	 */
	private int noOfTry;
	/**
	 * The four boolean flags in this class all start as false and are set independently; nothing
	 * here keeps them consistent with each other.
	 */
	private boolean waitForActivity;
	private String lastDisposition;
	/**
	 * The updatettime_ fields and createdOn are plain strings, so their format is whatever the
	 * caller supplies and no parsing or ordering check is done.
	 */
	private String updatettime_Waitforactivity;
	private boolean expired;
	private String expiredReason;
	private boolean initiated;
	private boolean detected;
	/**
	 * Boxed Long like id, null when never set, so callers that unbox it to long must check for
	 * null first.
	 */
	private Long schedule_Epoch;
	private String updatettime_Fromstatus;
	private String updatettime_Tostatus;
	private String updatettime_Callbackstatus;
	private String updatettime_Attemptcallback;
	private String callBackId;
	private String hostName;
	private String name;
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCallBackId() {
		return callBackId;
	}
	public void setCallBackId(String callBackId) {
		this.callBackId = callBackId;
	}
	public String getHostName() {
		return hostName;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	public String getFromUser() {
		return fromUser;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public String getToUser() {
		return toUser;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
	public int getNoOfTry() {
		return noOfTry;
	}
	public void setNoOfTry(int noOfTry) {
		this.noOfTry = noOfTry;
	}
	public boolean isWaitForActivity() {
		return waitForActivity;
	}
	public void setWaitForActivity(boolean waitForActivity) {
		this.waitForActivity = waitForActivity;
	}
	public String getLastDisposition() {
		return lastDisposition;
	}
	public void setLastDisposition(String lastDisposition) {
		this.lastDisposition = lastDisposition;
	}
	public String getUpdatettime_Waitforactivity() {
		return updatettime_Waitforactivity;
	}
	public void setUpdatettime_Waitforactivity(String updatettime_Waitforactivity) {
		this.updatettime_Waitforactivity = updatettime_Waitforactivity;
	}
	public boolean isExpired() {
		return expired;
	}
	public void setExpired(boolean expired) {
		this.expired = expired;
	}
	public String getExpiredReason() {
		return expiredReason;
	}
	public void setExpiredReason(String expiredReason) {
		this.expiredReason = expiredReason;
	}
	public boolean isInitiated() {
		return initiated;
	}
	public void setInitiated(boolean initiated) {
		this.initiated = initiated;
	}
	public boolean isDetected() {
		return detected;
	}
	public void setDetected(boolean detected) {
		this.detected = detected;
	}
	public Long getSchedule_Epoch() {
		return schedule_Epoch;
	}
	public void setSchedule_Epoch(Long schedule_Epoch) {
		this.schedule_Epoch = schedule_Epoch;
	}
	public String getUpdatettime_Fromstatus() {
		return updatettime_Fromstatus;
	}
	public void setUpdatettime_Fromstatus(String updatettime_Fromstatus) {
		this.updatettime_Fromstatus = updatettime_Fromstatus;
	}
	public String getUpdatettime_Tostatus() {
		return updatettime_Tostatus;
	}
	public void setUpdatettime_Tostatus(String updatettime_Tostatus) {
		this.updatettime_Tostatus = updatettime_Tostatus;
	}
	public String getUpdatettime_Callbackstatus() {
		return updatettime_Callbackstatus;
	}
	public void setUpdatettime_Callbackstatus(String updatettime_Callbackstatus) {
		this.updatettime_Callbackstatus = updatettime_Callbackstatus;
	}
	public String getUpdatettime_Attemptcallback() {
		return updatettime_Attemptcallback;
	}
	public void setUpdatettime_Attemptcallback(
			String updatettime_Attemptcallback) {
		this.updatettime_Attemptcallback = updatettime_Attemptcallback;
	}
	
}
