/*
 * Carries three conference settings as a plain bean: a long room limit, a domain string and an int
 * flag, with getters and setters that store the values unchanged.
 */
package com.welrozo.coral.meet;

/**
 * Conference settings: licensed room count, Prosody domain and the auto-enable flag.
 */
public class CoralMeetSystemConfig {
	private long maximumconferenceroom;
	private String prosodydomain;
	/**
	 * A plain int, so a flag that was never set reads as 0.
	 */
	private int autoenableuser;

	public long getMaximumconferenceroom() {
		return maximumconferenceroom;
	}

	public void setMaximumconferenceroom(long maximumconferenceroom) {
		this.maximumconferenceroom = maximumconferenceroom;
	}

	public String getProsodydomain() {
		return prosodydomain;
	}

	public void setProsodydomain(String prosodydomain) {
		this.prosodydomain = prosodydomain;
	}

	public int getAutoenableuser() {
		return autoenableuser;
	}

	public void setAutoenableuser(int autoenableuser) {
		this.autoenableuser = autoenableuser;
	}
}
