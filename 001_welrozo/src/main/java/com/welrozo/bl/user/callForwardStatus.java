/*
 * Holds three call-forwarding settings as strings (always, on no answer and on busy) with plain
 * getters and setters. Each construction reloads the log4j XML configuration.
 */
package com.welrozo.bl.user;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class callForwardStatus {
	private String always;
	private String onNoAnswer;
	private String onBusy;
	private static final Logger logger = Logger.getLogger(callForwardStatus.class);  
	public callForwardStatus() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}


	/**
	 * Every exception is swallowed, so a missing or unreadable file never stops construction.
	 */
	public static void Log4jPropertyConfigurator(String PropertyName) {
		try {
			DOMConfigurator.configure(PropertyName);
		} catch (Exception e) {}

	}
	
	/**
	 * Returns the full stack trace as a string, or the message of any exception that interrupts
	 * writing it.
	 */
	public static String Log4jPrintStackTrace(Exception ex) {
		String _ret = "";
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();  
		} catch (Exception e) {
			_ret = e.getMessage();
		}
		return _ret;
	}
	
	public String getAlways() {
		return always;
	}


	public void setAlways(String always) {
		this.always = always;
	}


	public String getOnBusy() {
		return onBusy;
	}


	public void setOnBusy(String onBusy) {
		this.onBusy = onBusy;
	}


	public String getOnNoAnswer() {
		return onNoAnswer;
	}


	public void setOnNoAnswer(String onNoAnswer) {
		this.onNoAnswer = onNoAnswer;
	}	
	
	
}
