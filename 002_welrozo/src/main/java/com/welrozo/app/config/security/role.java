package com.welrozo.app.config.security;

import org.springframework.security.core.GrantedAuthority;

/**
 * A granted role, named as stored (for example ROLE_USERS).
 */
public class role implements GrantedAuthority {
	private static final long serialVersionUID = 1L;
	private String authority;

	public role(String authority) {
		this.authority = authority;
	}

	@Override
	public String getAuthority() {
		return authority;
	}
}
