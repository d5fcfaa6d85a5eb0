/*
 * Carries a set of String values, named for a meeting time, moderator, access details, sender and
 * recipient addresses, and email and SMS text, from whoever fills it to whoever reads it. Every
 * field has no default, so anything never set reads back as null, and each setter stores the given
 * value as is, with no checks.
 */
package com.welrozo.bl.user;

public class rowEmailMailer {
	
	private String participant;
	/**
	 * Times and date are kept as plain text, not parsed, so whatever format the caller supplies
	 * passes through unchanged.
	 */
	private String fromtime;
	private String totime;
	private String date;
	private String moderator;
	private String accesscode;
	private String conferencepassword;
	private String toemail;
	/**
	 * Body, greeting and signature are separate fields; this class never joins them, so whoever
	 * builds the message decides their order.
	 */
	private String emailbody;
	private String subject;
	private String emailgreeting;
	private String emailsignature;
	/**
	 * SMS text is held apart from the email body, letting one object carry text for both channels.
	 */
	private String smsbody;
	private String conftype;
	private String fromemail;
	
	//Getters and Setters
	public String getParticipant() {
		return participant;
	}
	public void setParticipant(String participant) {
		this.participant = participant;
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
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getModerator() {
		return moderator;
	}
	public void setModerator(String moderator) {
		this.moderator = moderator;
	}
	public String getAccesscode() {
		return accesscode;
	}
	public void setAccesscode(String accesscode) {
		this.accesscode = accesscode;
	}
	public String getConferencepassword() {
		return conferencepassword;
	}
	public void setConferencepassword(String conferencepassword) {
		this.conferencepassword = conferencepassword;
	}
	public String getToemail() {
		return toemail;
	}
	public void setToemail(String toemail) {
		this.toemail = toemail;
	}
	public String getEmailbody() {
		return emailbody;
	}
	public void setEmailbody(String emailbody) {
		this.emailbody = emailbody;
	}
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getEmailgreeting() {
		return emailgreeting;
	}

	public void setEmailgreeting(String emailgreeting) {
		this.emailgreeting = emailgreeting;
	}

	public String getEmailsignature() {
		return emailsignature;
	}

	public void setEmailsignature(String emailsignature) {
		this.emailsignature = emailsignature;
	}

	public String getSmsbody() {
		return smsbody;
	}
	public void setSmsbody(String smsbody) {
		this.smsbody = smsbody;
	}
	public String getConftype() {
		return conftype;
	}
	public void setConftype(String conftype) {
		this.conftype = conftype;
	}

	public String getFromemail() {
		return fromemail;
	}

	public void setFromemail(String fromemail) {
		this.fromemail = fromemail;
	}
}
