/*
 * Sends each failed login to an error page chosen by the type of the exception, then records the
 * attempt through applicationAuditLog with the client address, request URL, submitted username and
 * a reason code. Most of the exception classes tested here are the ones authenticationProvider
 * throws, so each of its rejection reasons gets its own page. The tests run as one if/else chain
 * in order and only the first match acts, so anything unmatched, including other internal service
 * errors, lands on the generic login error page through the final else.
 */
package com.welrozo.app.config.security;

import com.welrozo.app.config.classes.exceptionUserAccountExpired;
import com.welrozo.app.config.classes.exceptionUserAccountLocked;
import com.welrozo.app.config.classes.exceptionUserCredentialsExpired;
import com.welrozo.app.config.classes.exceptionUserNameNotEnabled;
import com.welrozo.app.config.classes.exceptionUserNameNotFound;
import com.welrozo.app.config.classes.exceptionUserPasswordNotValid;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.stereotype.Component;

@Component
public class authenticationFailure implements AuthenticationFailureHandler {

    /**
     * One instance is reused for every failed login this bean handles; it only issues redirects
     * and keeps no data from one request to the next.
     */
    private RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();

    public authenticationFailure() {
    }

    @Override
    public void onAuthenticationFailure(HttpServletRequest request
            ,HttpServletResponse response
            ,AuthenticationException exception) throws IOException, ServletException {
        // In every branch the redirect is sent before the audit entry is written, and every branch
        // passes true as the last audit argument, where authenticationSuccess passes false for its
        // entries.
        if (exception instanceof exceptionUserNameNotFound) {
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/loginerror");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","UserNameNotFound",true);
        } else
        if (exception instanceof exceptionUserPasswordNotValid) {
            // A wrong password goes to the same page as an unknown username, so the page itself
            // does not reveal which of the two failed; only the audit reason code tells them
            // apart.
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/loginerror");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","UserPasswordNotValid",true);
        } else
        if (exception instanceof exceptionUserNameNotEnabled) {
            // A disabled account has its own page. The provider tests this before the password, so
            // a disabled user reaches this branch even when the password typed was wrong.
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/disabled");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","UserNameNotEnabled",true);
        } else
        if (exception instanceof exceptionUserAccountExpired) {
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/accountexpired");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","UserAccountExpired",true);
        } else
        if (exception instanceof exceptionUserAccountLocked) {
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/accountlocked");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","UserAccountLocked",true);
        } else
        if (exception instanceof exceptionUserCredentialsExpired) {
            // Credentials expiry is rejected here only if something throws this exception; the
            // provider shown lets such users log in and leaves that case to authenticationSuccess.
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/passwordexpired");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","UserCredentialsExpired",true);
        } else
        if (exception instanceof InternalAuthenticationServiceException && exception.getMessage().startsWith("Maximum sessions")) {
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/maxsessions");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","AuthenticationServiceException",true);
        } else {
            // Catch-all for every exception not matched above, logged with the reason code
            // LoginError.
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/loginerror");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","LoginError",true);
        }
    }

}
