/*
 * An AuthenticationException named for user names that are not found; it carries only its message,
 * and handlers tell it apart by class.
 */
package com.welrozo.app.config.classes;

import org.springframework.security.core.AuthenticationException;

public class exceptionUserNameNotFound extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public exceptionUserNameNotFound(String msg) {
		super(msg);
	}
}
