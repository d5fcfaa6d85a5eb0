/*
 * An AuthenticationException named for passwords that are not valid; it carries only its message,
 * and handlers tell it apart by class.
 */
package com.welrozo.app.config.classes;

import org.springframework.security.core.AuthenticationException;

public class exceptionUserPasswordNotValid extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public exceptionUserPasswordNotValid(String msg) {
		super(msg);
	}
}
