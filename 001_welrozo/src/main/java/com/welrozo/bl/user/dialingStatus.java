/*
 * Holds four independent dialing flags, dialOut, dialLocal, dialSTD and dialISD, each with its own
 * getter and setter. All start false, since nothing sets them at construction.
 */
package com.welrozo.bl.user;

public class dialingStatus {
	
	private boolean dialOut;
	private boolean dialLocal;
	private boolean dialSTD;
	private boolean dialISD;
	
	public boolean isDialOut() {
		return dialOut;
	}
	public void setDialOut(boolean dialOut) {
		this.dialOut = dialOut;
	}
	public boolean isDialLocal() {
		return dialLocal;
	}
	public void setDialLocal(boolean dialLocal) {
		this.dialLocal = dialLocal;
	}
	public boolean isDialSTD() {
		return dialSTD;
	}
	public void setDialSTD(boolean dialSTD) {
		this.dialSTD = dialSTD;
	}
	public boolean isDialISD() {
		return dialISD;
	}
	public void setDialISD(boolean dialISD) {
		this.dialISD = dialISD;
	}
	
	

}
