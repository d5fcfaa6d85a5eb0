/*
 * Describes the current call of an extension as two legs, first and second, each with an extension
 * and a uuid, plus an id, a talking flag and a state. Every value is set once by the constructor
 * and only getters follow, so a changed state needs a new object.
 */
package com.welrozo.web.app.conference;

/**
 * The current two-party call of an extension: its own leg and the other party's.
 */
public class rowOCExtCurrentStatus {
	private int id;
	/**
	 * An int, not a boolean; the class keeps whatever number the caller passes.
	 */
	private int istalking;
	private String currentstate;
	private String firstextension;
	private String secondextension;
	/**
	 * Each uuid pairs with the extension in the same position, first with first and second with
	 * second.
	 */
	private String firstextensionuuid;
	private String secondextensionuuid;

	public rowOCExtCurrentStatus(int id, int istalking, String currentstate, String firstextension, String secondextension,
			String firstextensionuuid, String secondextensionuuid) {
		this.id = id;
		this.istalking = istalking;
		this.currentstate = currentstate;
		this.firstextension = firstextension;
		this.secondextension = secondextension;
		this.firstextensionuuid = firstextensionuuid;
		this.secondextensionuuid = secondextensionuuid;
	}

	public int getId() {
		return id;
	}

	public int getIstalking() {
		return istalking;
	}

	public String getCurrentstate() {
		return currentstate;
	}

	public String getFirstextension() {
		return firstextension;
	}

	public String getSecondextension() {
		return secondextension;
	}

	public String getFirstextensionuuid() {
		return firstextensionuuid;
	}

	public String getSecondextensionuuid() {
		return secondextensionuuid;
	}
}
