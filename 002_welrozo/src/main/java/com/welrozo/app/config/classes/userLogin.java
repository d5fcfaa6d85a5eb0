package com.welrozo.app.config.classes;

import org.apache.log4j.Logger;

/**
 * Logger of successful sign-ins.
 */
public class userLogin {
	public static Logger logger = Logger.getLogger(userLogin.class);
}
