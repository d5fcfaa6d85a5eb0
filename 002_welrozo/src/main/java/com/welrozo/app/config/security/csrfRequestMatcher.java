package com.welrozo.app.config.security;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.util.matcher.RequestMatcher;

/**
 * Asks for a CSRF token on every state-changing request except the mobile-app API.
 */
public class csrfRequestMatcher implements RequestMatcher {
	@Override
	public boolean matches(HttpServletRequest request) {
		String method = request.getMethod();
		if ("GET".equals(method) || "HEAD".equals(method) || "TRACE".equals(method) || "OPTIONS".equals(method)) {
			return false;
		}
		return !request.getServletPath().startsWith("/api/");
	}
}
