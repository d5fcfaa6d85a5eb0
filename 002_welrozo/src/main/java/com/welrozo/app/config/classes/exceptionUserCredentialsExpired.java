/*
 * An AuthenticationException named for expired credentials that carries only its message, so
 * handlers tell it apart by class.
 */
package com.welrozo.app.config.classes;

import org.springframework.security.core.AuthenticationException;

public class exceptionUserCredentialsExpired extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public exceptionUserCredentialsExpired(String msg) {
		super(msg);
	}
}
