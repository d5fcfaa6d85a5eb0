/*
 * Runs after authenticationProvider has accepted a login and picks the next page from the state of
 * the returned user. A user with valid credentials has their identity, SIP settings and login time
 * stored in the HTTP session. The inherited storeRluDetails then adds its data, and the user is
 * redirected to the dashboard. Users whose credentials are flagged expired are sent to the
 * change-password page instead, with /0 or /1 depending on whether a last change date exists. Each
 * branch redirects and then writes an audit entry.
 */
package com.welrozo.app.config.security;

import com.welrozo.uc.baseAuthenticationSuccessHandler;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * Sends users with current credentials to the dashboard with their caller and SIP details and
 * their RLU list in the session. Users with expired credentials go to the change-password page.
 */
public class authenticationSuccess extends baseAuthenticationSuccessHandler implements AuthenticationSuccessHandler {

    private RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();

    public authenticationSuccess() {
    }

    @Override
    public void onAuthenticationSuccess(HttpServletRequest request
            ,HttpServletResponse response
            ,Authentication authentication) throws IOException, ServletException {

        // The cast holds because authenticationProvider builds its token with the user object
        // itself as the principal.
        user currentUser = (user) authentication.getPrincipal();

        if (currentUser.isCredentialsNonExpired()) {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            String loggedtime = dateFormat.format(date);
            // The session attributes are all written before the redirect. The dashboard request
            // that follows can therefore read the caller id, SIP extension, name, SIP credentials
            // and server details from the session.
            request.getSession().setAttribute("cidid", currentUser.getUsername());
            request.getSession().setAttribute("cidnumber", currentUser.getSipextension());
            request.getSession().setAttribute("cidname", currentUser.getFullName());
            request.getSession().setAttribute("sippassword", currentUser.getSippassword());
            request.getSession().setAttribute("sipserver", currentUser.getSipServer());
            request.getSession().setAttribute("sipport", currentUser.getSipPort());
            request.getSession().setAttribute("sipprotocol", currentUser.getSipProtocol());
            // loggedtime is stored as text in dd/MM/yyyy HH:mm:ss form, taken from the server
            // clock at the moment of login.
            request.getSession().setAttribute("loggedtime", loggedtime);
            storeRluDetails(request);
            this.redirectStrategy.sendRedirect(request, response, "/app/home/dashboard");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","Valid User Logined",false);
        } else
        if (currentUser.getLastPasswordChange() == null ) {
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/changepassword/0");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","CredentialsExpiredChangePasswordRequired",false);
        } else {
            this.redirectStrategy.sendRedirect(request, response, "/site/auth/changepassword/1");
            new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
                    request.getRequestURL().toString(),request.getParameter("username").toString(),
                    "Login","CredentialsExpiredChangePasswordRequired",false);
        }

    }

}
