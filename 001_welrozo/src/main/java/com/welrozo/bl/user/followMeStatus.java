/*
 * Holds one followMe string, which stays null until setFollowMe assigns it.
 */
package com.welrozo.bl.user;

public class followMeStatus {

	private String followMe;

	public String getFollowMe() {
		return followMe;
	}

	public void setFollowMe(String followMe) {
		this.followMe = followMe;
	}
	
}
