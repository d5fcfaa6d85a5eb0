/*
 * An AuthenticationException named for user names that are not enabled; it carries only its
 * message, and handlers tell it apart by class.
 */
package com.welrozo.app.config.classes;

import org.springframework.security.core.AuthenticationException;

public class exceptionUserNameNotEnabled extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public exceptionUserNameNotEnabled(String msg) {
		super(msg);
	}
}
