/*
 * Target type for the JSON decoded in MessageSubscriber. Jackson builds it with the implicit
 * no-argument constructor and fills it through the setters, so each JSON key must match a property
 * name such as missedCall or fileUpload.
 */
package com.welrozo.bl.user;

public class UcMessage {

	private String fromUser;
	private String toUser;
	/**
	 * The int counters become 0 when their key is absent from the JSON, so an absent key and a
	 * zero look the same.
	 */
	private int missedCall;
	private int vm;
	private int callBack;
	private int fax;
	private int fileUpload;
	private int message;
	/**
	 * epoch is a boxed Long and stays null when its key is absent.
	 */
	private Long epoch;
	private String loginId;
	private String keyfield;
	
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
	public int getMissedCall() {
		return missedCall;
	}
	public void setMissedCall(int missedCall) {
		this.missedCall = missedCall;
	}
	public int getVm() {
		return vm;
	}
	public void setVm(int vm) {
		this.vm = vm;
	}
	public int getCallBack() {
		return callBack;
	}
	public void setCallBack(int callBack) {
		this.callBack = callBack;
	}
	public int getFax() {
		return fax;
	}
	public void setFax(int fax) {
		this.fax = fax;
	}
	public int getFileUpload() {
		return fileUpload;
	}
	public void setFileUpload(int fileUpload) {
		this.fileUpload = fileUpload;
	}
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public Long getEpoch() {
		return epoch;
	}
	public void setEpoch(Long epoch) {
		this.epoch = epoch;
	}
	public String getLoginId() {
		return loginId;
	}
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
	public String getKeyfield() {
		return keyfield;
	}
	public void setKeyfield(String keyfield) {
		this.keyfield = keyfield;
	}
	
	
	
}
