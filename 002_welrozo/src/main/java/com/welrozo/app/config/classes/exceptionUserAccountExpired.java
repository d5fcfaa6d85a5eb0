/*
 * An AuthenticationException named for expired accounts that carries only its message, so handlers
 * tell it apart by class.
 */
package com.welrozo.app.config.classes;

import org.springframework.security.core.AuthenticationException;

public class exceptionUserAccountExpired extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public exceptionUserAccountExpired(String msg) {
		super(msg);
	}
}
