/*
 * Jackson binding for one conference participant: role, jid, display name and both mute states,
 * all kept as text exactly as sent under the keys named in the annotations.
 */
package com.welrozo.coral.meet;

import org.codehaus.jackson.annotate.JsonProperty;

public class LiveConferenceParticipants {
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
