/*
 * Declares the same JSON keys and field types as ConferenceLiveStatus, so one document binds to
 * either class; its participant list still uses LiveConferenceParticipants, not the DB variant.
 */
package com.welrozo.coral.meet;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ConferenceLiveStatusDB {
	
	@JsonProperty("roomjid")
	public String roomjid;
	@JsonProperty("domain")
	public String domain;
	@JsonProperty("roomname")
	public String roomname;
	@JsonProperty("created")
	public String joinedat;
	@JsonProperty("NBaudiomuted")
	public String totalaudiomuted;
	@JsonProperty("NBvideomuted")
	public String totalvideomuted;
	@JsonProperty("NBparticipant")
	public String totalparticipant;
	@JsonProperty("participant")
	public List<LiveConferenceParticipants> participant;

}
