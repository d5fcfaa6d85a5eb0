/*
 * Carries a single DND flag, which stays false until setDND is called.
 */
package com.welrozo.bl.user;

public class dndStatus {
	
	private boolean DND;
	
	public boolean isDND() {
		return DND;
	}

	public void setDND(boolean dND) {
		DND = dND;
	}
	
}
