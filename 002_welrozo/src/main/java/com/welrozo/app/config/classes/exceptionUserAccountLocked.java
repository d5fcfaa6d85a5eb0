/*
 * An AuthenticationException named for locked accounts; only the message travels with it, and
 * handlers tell it apart by class.
 */
package com.welrozo.app.config.classes;

import org.springframework.security.core.AuthenticationException;

public class exceptionUserAccountLocked extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public exceptionUserAccountLocked(String msg) {
		super(msg);
	}
}
