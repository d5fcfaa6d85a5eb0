/*
 * Checks a captcha answer before the login form is processed. On a POST to the login path, it
 * decrypts the posted j_captcha value and compares it with the answer of the Captcha stored in the
 * session under "captcha". A mismatch goes to the failure handler, which redirects to failureUrl,
 * and stops the chain. Every other request, and every request that passes, continues down the
 * chain. doFilter is fully overridden, so the parent's authentication flow, including
 * attemptAuthentication, is never run.
 */
package com.welrozo.app.config.security;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import nl.captcha.Captcha;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;
import org.springframework.web.util.WebUtils;

public class CaptchaAuthenticationFilter extends AbstractAuthenticationProcessingFilter{

	public static final Logger logger = Logger.getLogger(CaptchaAuthenticationFilter.class);
	private static final String _secret = "CHANGE_ME_SECRET";
	private String processUrl;

	public CaptchaAuthenticationFilter(String defaultFilterProcessesUrl, String failureUrl) {
		super(defaultFilterProcessesUrl);
		processUrl = defaultFilterProcessesUrl;

		setAuthenticationFailureHandler(new SimpleUrlAuthenticationFailureHandler(failureUrl));
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse) response;
		// getServletPath leaves out the context path and the query string, and it must equal the
		// login path exactly.
		if (processUrl.equals(req.getServletPath()) && "POST".equalsIgnoreCase(req.getMethod())) {
			
			String _captcha = "";
			try {
				if (req.getParameter("j_captcha") != null) {
					_captcha = DataDecryptor.decryptContains(req.getParameter("j_captcha"), _secret);
				}
			} catch (Exception ex) {
				logger.error("Error in Parsing Captcha " + ex.getMessage(), ex);
			}
			Captcha expect = (Captcha) WebUtils.getSessionAttribute(req, "captcha");
			// The captcha is removed before the comparison, so each one is good for a single
			// attempt whether it passes or fails.
			req.getSession().removeAttribute("captcha");
			if (expect == null || !expect.getAnswer().equals(_captcha)) {
				// unsuccessfulAuthentication clears the security context and calls the
				// SimpleUrlAuthenticationFailureHandler set in the constructor.
				unsuccessfulAuthentication(req, res, new InsufficientAuthenticationException("Invalid Captcha Entered."));
				return;
		  	}
		}
		chain.doFilter(request, response);
	}
	
	 @Override
	    public Authentication attemptAuthentication(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) 
	      throws AuthenticationException, IOException, ServletException {
	        
		 return null;
	    }

}
