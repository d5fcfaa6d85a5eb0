/*
 * Holds one scheduled conference and its invited Participants. The constructor fills it in one go,
 * and plain getters and setters then read or change it field by field. Schedule times are text and
 * the options are ints. No method parses, validates or links any of them, so format and range
 * rules belong to whoever builds or reads the object.
 */
package com.welrozo.web.app.conference;

import java.util.List;

public class ConferenceDetails {

	/**
	 * Package-private fields let classes in this package bypass the setters.
	 */
	long id;
	String createdby;
	String createdon;
	/**
	 * The date and both times are free-form strings; nothing checks their format or that fromtime
	 * precedes totime.
	 */
	String scheduleddate;
	String fromtime;
	String totime;
	/**
	 * roomid is an int while id is a long, so the two are not interchangeable.
	 */
	int roomid;
	String conftype;
	/**
	 * Retry settings are stored unchecked; zero or negative values pass through as given.
	 */
	int retrycount;
	int retrydelay;
	int accesscodelength;
	/**
	 * Each of these option fields accepts any int; the class attaches no meaning to particular
	 * values.
	 */
	int voicerecognition;
	int passwordrequired;
	int recording;
	int nameannouncementrequired;
	int dialerassisted;
	int meetmeconference;
	int rptt;
	/**
	 * Keeps the list reference it receives, so edits the caller makes afterwards are visible here.
	 */
	List<Participants> participants;

	/**
	 * This is the only constructor, and it takes 19 values in field order. Because it has long
	 * runs of adjacent int parameters, a swapped pair still compiles, so match the names carefully
	 * when calling it.
	 */
	public ConferenceDetails(long id, String createdby, String createdon, String scheduleddate, String fromtime,
			String totime, int roomid, String conftype, int retrycount, int retrydelay, int accesscodelength,
			int voicerecognition, int passwordrequired, int recording, int nameannouncementrequired,
			int dialerassisted, int meetmeconference, int rptt, List<Participants> participants) {
		super();
		this.id = id;
		this.createdby = createdby;
		this.createdon = createdon;
		this.scheduleddate = scheduleddate;
		this.fromtime = fromtime;
		this.totime = totime;
		this.roomid = roomid;
		this.conftype = conftype;
		this.retrycount = retrycount;
		this.retrydelay = retrydelay;
		this.accesscodelength = accesscodelength;
		this.voicerecognition = voicerecognition;
		this.passwordrequired = passwordrequired;
		this.recording = recording;
		this.nameannouncementrequired = nameannouncementrequired;
		this.dialerassisted = dialerassisted;
		this.meetmeconference = meetmeconference;
		this.rptt = rptt;
		this.participants = participants;

	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public String getCreatedon() {
		return createdon;
	}

	public void setCreatedon(String createdon) {
		this.createdon = createdon;
	}

	public String getScheduleddate() {
		return scheduleddate;
	}

	public void setScheduleddate(String scheduleddate) {
		this.scheduleddate = scheduleddate;
	}

	public String getFromtime() {
		return fromtime;
	}

	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}

	public String getTotime() {
		return totime;
	}

	public void setTotime(String totime) {
		this.totime = totime;
	}

	public int getRoomid() {
		return roomid;
	}

	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}

	public String getConftype() {
		return conftype;
	}

	public void setConftype(String conftype) {
		this.conftype = conftype;
	}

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

	public int getAccesscodelength() {
		return accesscodelength;
	}

	public void setAccesscodelength(int accesscodelength) {
		this.accesscodelength = accesscodelength;
	}

	public int getVoicerecognition() {
		return voicerecognition;
	}

	public void setVoicerecognition(int voicerecognition) {
		this.voicerecognition = voicerecognition;
	}

	public int getPasswordrequired() {
		return passwordrequired;
	}

	public void setPasswordrequired(int passwordrequired) {
		this.passwordrequired = passwordrequired;
	}

	public int getRecording() {
		return recording;
	}

	public void setRecording(int recording) {
		this.recording = recording;
	}

	public int getNameannouncementrequired() {
		return nameannouncementrequired;
	}

	public void setNameannouncementrequired(int nameannouncementrequired) {
		this.nameannouncementrequired = nameannouncementrequired;
	}

	public int getDialerassisted() {
		return dialerassisted;
	}

	public void setDialerassisted(int dialerassisted) {
		this.dialerassisted = dialerassisted;
	}

	public int getMeetmeconference() {
		return meetmeconference;
	}

	public void setMeetmeconference(int meetmeconference) {
		this.meetmeconference = meetmeconference;
	}

	public int getRptt() {
		return rptt;
	}

	public void setRptt(int rptt) {
		this.rptt = rptt;
	}

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<Participants> getParticipants() {
		return participants;
	}

	/**
	 * Replaces the whole list reference rather than merging with the previous one.
	 */
	public void setParticipants(List<Participants> participants) {
		this.participants = participants;
	}

}
