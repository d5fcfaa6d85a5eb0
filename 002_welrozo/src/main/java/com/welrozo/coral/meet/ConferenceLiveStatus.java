/*
 * Jackson 1.x binding for a live conference snapshot: each public field is filled from the JSON
 * key named in its annotation, and the participant array becomes LiveConferenceParticipants
 * objects.
 */
package com.welrozo.coral.meet;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ConferenceLiveStatus {
		
	@JsonProperty("roomjid")
	public String roomjid;
	
	@JsonProperty("domain")
	public String domain;
	
	@JsonProperty("roomname")
	public String roomname;
	
	/**
	 * The JSON key is created, not joinedat, so renaming this field leaves the mapping unchanged.
	 */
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
