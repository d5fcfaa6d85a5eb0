/*
 * Declares the same five JSON keys as LiveConferenceParticipants; the live-status classes here
 * hold lists of that class, not this one.
 */
package com.welrozo.coral.meet;

import org.codehaus.jackson.annotate.JsonProperty;

public class LiveConferenceParticipantsDB {
	@JsonProperty("role")
	public String role;
	@JsonProperty("jid")
	public String jid;
	@JsonProperty("display_name")
	public String display_name;
	@JsonProperty("audiomuted")
	public String audiomuted;
	@JsonProperty("videomuted")
	public String videomuted;
}
