/*
 * Carries one row of conference setup: schedule, moderator, room, option flags, a participant's
 * contact details, notification state, access credentials and retry settings. The scheduled date
 * is held as a String while the start and end times are java.sql.Time, so date and time arrive in
 * different forms. Option and state values are Integer, not boolean or int, so unset ones read
 * back as null. Accessors store and return values as given; the moderator email field has two
 * pairs of accessors that differ only in the case of one letter and act on the same field.
 */
package com.welrozo.bl.user;

import java.sql.Time;

public class rowconfigconference {
    private Integer id;
    private String scheduleddate;
    /**
     * Time objects are mutable and the getter hands back the stored object itself, so changing the
     * returned Time changes this row's value too.
     */
    private Time fromtime;
    private Time totime;
    private String mainmoderator;
    private Integer roomid;
    /**
     * These Integer settings carry no meaning inside this class; they hold whatever the caller
     * puts in, and null when never set.
     */
    private Integer voicerecognition;
    private Integer passwordrequired;
    private Integer recording;
    private Integer nameannouncementrequired;
    private Integer dialerassisted;
    private Integer meetmeconference;
    /**
     * extensions is one String, not a list; this class does no parsing of it.
     */
    private String extensions;
    private String mobilenumber;
    private String participantname;
    private String emailid;
    private String roomname;        
    /**
     * Held apart from id; setting one does not change the other.
     */
    private Integer t_configureconferencerid;
    /**
     * smssent and emailsent are Integer like the flags above, so null here means not set rather
     * than zero.
     */
    private Integer smssent;
    private Integer emailsent;
    private String conferencepassword;
    private String accesscode;
	private Integer maxparticipants;
	private String moderatoremailId;
	private String conftype;
	private String conferencenumber;
	/**
	 * rptt, ismoderator and the greetings path are stored as given; ismoderator is an Integer, so
	 * test it against null before unboxing.
	 */
	private Integer rptt;
	private Integer ismoderator;
	private String coral_conf_greetings_path;
	/**
	 * retrycount and retrydelay are bare Integers with no unit or range enforced here.
	 */
	private Integer retrycount;
	private Integer retrydelay;
	
	//Getters & Setters
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getScheduleddate() {
		return scheduleddate;
	}
	public void setScheduleddate(String scheduleddate) {
		this.scheduleddate = scheduleddate;
	}
	public Time getFromtime() {
		return fromtime;
	}
	public void setFromtime(Time fromtime) {
		this.fromtime = fromtime;
	}
	public Time getTotime() {
		return totime;
	}
	public void setTotime(Time totime) {
		this.totime = totime;
	}
	public String getMainmoderator() {
		return mainmoderator;
	}
	public void setMainmoderator(String mainmoderator) {
		this.mainmoderator = mainmoderator;
	}
	
	/**
	 * This pair and getModeratoremailId/setModeratoremailId further down both act on
	 * moderatoremailId; changing one pair's behaviour alone would make the two names disagree.
	 */
	public String getModeratoremailid() {
		return moderatoremailId;
	}
	public void setModeratoremailid(String moderatoremailId) {
		this.moderatoremailId = moderatoremailId;
	}
	public Integer getRoomid() {
		return roomid;
	}
	public void setRoomid(Integer roomid) {
		this.roomid = roomid;
	}
	public Integer getVoicerecognition() {
		return voicerecognition;
	}
	public void setVoicerecognition(Integer voicerecognition) {
		this.voicerecognition = voicerecognition;
	}
	public Integer getPasswordrequired() {
		return passwordrequired;
	}
	public void setPasswordrequired(Integer passwordrequired) {
		this.passwordrequired = passwordrequired;
	}
	public Integer getRecording() {
		return recording;
	}
	public void setRecording(Integer recording) {
		this.recording = recording;
	}
	public Integer getNameannouncementrequired() {
		return nameannouncementrequired;
	}
	public void setNameannouncementrequired(Integer nameannouncementrequired) {
		this.nameannouncementrequired = nameannouncementrequired;
	}
	public Integer getDialerassisted() {
		return dialerassisted;
	}
	public void setDialerassisted(Integer dialerassisted) {
		this.dialerassisted = dialerassisted;
	}
	public Integer getMeetmeconference() {
		return meetmeconference;
	}
	public void setMeetmeconference(Integer meetmeconference) {
		this.meetmeconference = meetmeconference;
	}
	public Integer getRetrycount()
	{
		return retrycount;
	}
	public void setRetrycount(Integer retrycount)
	{
		this.retrycount = retrycount;
	}
	public Integer getRetrydelay()
	{
		return retrydelay;
	}
	public void setRetrydelay(Integer retrydelay)
	{
		this.retrydelay = retrydelay;
	}
	public String getExtensions() {
		return extensions;
	}
	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}
	public String getMobilenumber() {
		return mobilenumber;
	}
	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}
	public String getParticipantname() {
		return participantname;
	}
	public void setParticipantname(String participantname) {
		this.participantname = participantname;
	}
	public String getEmailid() {
		return emailid;
	}
	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}
	public Integer getT_configureconferencerid() {
		return t_configureconferencerid;
	}
	public void setT_configureconferencerid(Integer t_configureconferencerid) {
		this.t_configureconferencerid = t_configureconferencerid;
	}
	public String getRoomname() {
		return roomname;
	}
	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}
	public Integer getSmssent() {
		return smssent;
	}
	public void setSmssent(Integer smssent) {
		this.smssent = smssent;
	}
	public Integer getEmailsent() {
		return emailsent;
	}
	public void setEmailsent(Integer emailsent) {
		this.emailsent = emailsent;
	}
	public String getConferencepassword() {
		return conferencepassword;
	}
	public void setConferencepassword(String conferencepassword) {
		this.conferencepassword = conferencepassword;
	}
	public String getAccesscode() {
		return accesscode;
	}
	public void setAccesscode(String accesscode) {
		this.accesscode = accesscode;
	}
	public Integer getMaxparticipants() {
		return maxparticipants;
	}
	public void setMaxparticipants(Integer maxparticipants) {
		this.maxparticipants = maxparticipants;
	}
	public String getConftype() {
		return conftype;
	}
	public void setConftype(String conftype) {
		this.conftype = conftype;
	}
	public String getConferencenumber() {
		return conferencenumber;
	}
	public void setConferencenumber(String conferencenumber) {
		this.conferencenumber = conferencenumber;
	}
	/**
	 * Second accessor pair for moderatoremailId, matching the declared field name's case.
	 */
	public String getModeratoremailId() {
		return moderatoremailId;
	}
	public void setModeratoremailId(String moderatoremailId) {
		this.moderatoremailId = moderatoremailId;
	}
	public Integer getRptt() {
		return rptt;
	}
	public void setRptt(Integer rptt) {
		this.rptt = rptt;
	}
	public Integer getIsmoderator() {
		return ismoderator;
	}
	public void setIsmoderator(Integer ismoderator) {
		this.ismoderator = ismoderator;
	}
	public String getCoral_conf_greetings_path() {
		return coral_conf_greetings_path;
	}
	public void setCoral_conf_greetings_path(String coral_conf_greetings_path) {
		this.coral_conf_greetings_path = coral_conf_greetings_path;
	}
}
