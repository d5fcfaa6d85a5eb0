/*
 * Jackson binding that reads the participants key as a string, leaving any numeric parsing to the
 * caller.
 */
package com.welrozo.coral.meet;

import org.codehaus.jackson.annotate.JsonProperty;

public class ConferenceParticipantCount {
	@JsonProperty("participants")
	public String participants;
}
