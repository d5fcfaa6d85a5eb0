/*
 * Carries one call-history entry between layers. The constructor fills every field at once, and
 * the getters and setters then read or replace single values. conferencedetails links the entry to
 * its per-participant ConferenceParticipantDetails rows. No method checks or derives anything;
 * each returns or stores exactly what it was given.
 */
package com.welrozo.web.app.conference;

import java.util.List;

public class CallHistory {

	/**
	 * Fields are package-private, so code in this package can change them without going through
	 * the setters.
	 */
	long id;
	String createdby;
	String createdon;
	String sipextension;
	String calluuid;
	/**
	 * Start and end times are kept as raw long values; nothing here converts them or checks that
	 * the end comes after the start.
	 */
	long callstartepoch;
	long callendepoch;
	/**
	 * A separate end time for the moderator is stored beside callendepoch; the two are never
	 * compared or reconciled here.
	 */
	long callendepochmoderator;
	/**
	 * This and the other int codes below accept any integer and are stored as given; the class
	 * attaches no meaning to particular values.
	 */
	int isconferencecall;
	int conferencetype;
	String iconimagepath;
	String imagepath;
	String calltime;

	/**
	 * Holds the caller's list reference itself, so later changes to that list show through this
	 * object.
	 */
	List<ConferenceParticipantDetails> conferencedetails;

	String callingextension;
	int calltype;
	int callstatus;
	int isvideocall;

	/**
	 * This is the only constructor, so every instance needs all 18 values. Its parameter order
	 * differs from the field order: calltime and callingextension come before conferencedetails.
	 * Positional calls must therefore follow this parameter list, not the field list above.
	 */
	public CallHistory(long id, String createdby, String createdon, String sipextension, String calluuid,
			long callstartepoch, long callendepoch, long callendepochmoderator, int isconferencecall,
			int conferencetype, String iconimagepath, String imagepath, String calltime, String callingextension,
			List<ConferenceParticipantDetails> conferencedetails, int calltype, int callstatus, int isvideocall) {
		super();
		this.id = id;
		this.createdby = createdby;
		this.createdon = createdon;
		this.sipextension = sipextension;
		this.calluuid = calluuid;
		this.callstartepoch = callstartepoch;
		this.callendepoch = callendepoch;
		this.callendepochmoderator = callendepochmoderator;
		this.isconferencecall = isconferencecall;
		this.conferencetype = conferencetype;
		this.iconimagepath = iconimagepath;
		this.imagepath = imagepath;
		this.calltime = calltime;
		this.callingextension = callingextension;
		this.conferencedetails = conferencedetails;
		this.calltype = calltype;
		this.callstatus = callstatus;
		this.isvideocall = isvideocall;
	}

	public String getCalltime() {
		return calltime;
	}

	public void setCalltime(String calltime) {
		this.calltime = calltime;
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

	public String getSipextension() {
		return sipextension;
	}

	public void setSipextension(String sipextension) {
		this.sipextension = sipextension;
	}

	public String getCalluuid() {
		return calluuid;
	}

	public void setCalluuid(String calluuid) {
		this.calluuid = calluuid;
	}

	public long getCallstartepoch() {
		return callstartepoch;
	}

	public void setCallstartepoch(long callstartepoch) {
		this.callstartepoch = callstartepoch;
	}

	public long getCallendepoch() {
		return callendepoch;
	}

	public void setCallendepoch(long callendepoch) {
		this.callendepoch = callendepoch;
	}

	public long getCallendepochmoderator() {
		return callendepochmoderator;
	}

	public void setCallendepochmoderator(long callendepochmoderator) {
		this.callendepochmoderator = callendepochmoderator;
	}

	public int getIsconferencecall() {
		return isconferencecall;
	}

	public void setIsconferencecall(int isconferencecall) {
		this.isconferencecall = isconferencecall;
	}

	public int getConferencetype() {
		return conferencetype;
	}

	public void setConferencetype(int conferencetype) {
		this.conferencetype = conferencetype;
	}

	public String getIconimagepath() {
		return iconimagepath;
	}

	public void setIconimagepath(String iconimagepath) {
		this.iconimagepath = iconimagepath;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getCallingextension() {
		return callingextension;
	}

	public void setCallingextension(String callingextension) {
		this.callingextension = callingextension;
	}

	/**
	 * Returns the stored list, not a copy, and yields null if null was passed in.
	 */
	public List<ConferenceParticipantDetails> getConferencedetails() {
		return conferencedetails;
	}

	public void setConferencedetails(List<ConferenceParticipantDetails> conferencedetails) {
		this.conferencedetails = conferencedetails;
	}

	public int getCalltype() {
		return calltype;
	}

	public void setCalltype(int calltype) {
		this.calltype = calltype;
	}

	public int getCallstatus() {
		return callstatus;
	}

	public void setCallstatus(int callstatus) {
		this.callstatus = callstatus;
	}

	public int getIsvideocall() {
		return isvideocall;
	}

	public void setIsvideocall(int isvideocall) {
		this.isvideocall = isvideocall;
	}

}
