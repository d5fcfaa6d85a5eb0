/*
 * Checks a submitted username and password against the account store and returns either an
 * authenticated token or one of several typed exceptions. The form values are first decrypted with
 * a fixed key. The user object loads its account row, which sets its flags and stored BCrypt hash.
 * The password is then matched, and the password age is checked against a configured number of
 * days. Users who pass every check but have an expired password get only ROLE_TEMP.
 * authenticationSuccess then sends them to change it, while each exception thrown here is turned
 * into an error page by authenticationFailure.
 */
package com.welrozo.app.config.security;

import com.welrozo.app.config.classes.exceptionUserAccountExpired;
import com.welrozo.app.config.classes.exceptionUserAccountLocked;
import com.welrozo.app.config.classes.exceptionUserNameNotEnabled;
import com.welrozo.app.config.classes.exceptionUserNameNotFound;
import com.welrozo.app.config.classes.exceptionUserPasswordNotValid;
import com.welrozo.app.config.classes.userLogin;
import com.welrozo.app.config.env.appMenus;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.env.Environment;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.web.authentication.WebAuthenticationDetails;
import org.springframework.stereotype.Component;

@Component
public class authenticationProvider implements AuthenticationProvider {

    public static final Logger logger = Logger.getLogger(authenticationProvider.class);
    /**
     * Key used to decrypt both the submitted name and the submitted password. If the first decrypt
     * throws, both values stay as empty strings and the login fails with user not found.
     */
    private static final String _secret = "CHANGE_ME_LOGIN_FORM_SECRET";
    @Autowired
    @Qualifier("dsUsers")
    private DataSource dsUsers;
    @Autowired
    @Qualifier("dsSwitch")
    private DataSource dsSwitch;
    @Autowired(required = false)
    private HttpServletRequest request;
    @Autowired
    Environment env;
    @Autowired
    @Qualifier("sessionRegistry")
    private SessionRegistry sessionRegistry;
    @Autowired
    private appMenus userMenu;

    public authenticationProvider() {

    }

    public Authentication authenticate(Authentication authentication) throws AuthenticationException {

        Boolean defaultMenu = Boolean.parseBoolean(env.getProperty("defaultmenu", "true"));
        // The password age limit is in days. The default of 0, or any negative value, switches the
        // age check below off entirely.
        int passwordExpiry = Integer.parseInt(env.getProperty("security.policy.password.expiry", "0"));

        WebAuthenticationDetails auth = (WebAuthenticationDetails) authentication.getDetails();
        String userName = "";
        String password = "";
        appMenus usermenu = null;
        try {
            usermenu = new appMenus();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            userName = DataDecryptor.decryptContains(authentication.getName(), _secret);
            password = DataDecryptor.decryptContains((String) authentication.getCredentials(), _secret);
        } catch (Exception ex) {
            logger.error("Error in Parsing Login Form Data " + ex.getMessage(), ex);
        }
        String remoteIP = auth.getRemoteAddress();
        boolean userFound = false, passwordOk = false;

        user user1 = new user();

        try {
            // The name is lower-cased before lookup, and the configured maxattempts value (default
            // 5) is handed to bindInfo together with both data sources. If bindInfo throws, the
            // error is only logged and the checks below run on whatever state user1 was left in.
            user1.bindInfo(userName.toLowerCase(), dsUsers,
                    Integer.parseInt(env.getProperty("security.policy.password.maxattempts", "5"))
                    ,userMenu,dsSwitch);
        } catch (NumberFormatException e1) {
            logger.error("Error in bindInfo " + e1.getMessage(), e1);
        } catch (Exception e) {
            logger.error("Error in bindInfo " + e.getMessage(), e);
        }

        // A lookup that finds no row (null username) or a different name leaves userFound false.
        // The comparison ignores case, so it still matches after the lower-casing above.
        userFound = (user1.getUsername() != null && user1.getUsername().equalsIgnoreCase(userName));

        BCryptPasswordEncoder encoder = new BCryptPasswordEncoder(10);
        // The cost of 10 only matters for encoding. matches reads the cost stored inside the hash,
        // so hashes made with another cost still verify.
        passwordOk = encoder.matches(password, user1.getPassword());

        password = StringUtils.leftPad("", password.length(), ' ');

        // From here the local password is empty, so the token returned below carries an empty
        // string as its credentials rather than the typed password.
        password = "";
        user1.clearPassword();

        String userMessage = userName + " from IP " + remoteIP;

        // The age check runs only for a found user while the policy is on. A user with no recorded
        // change date is marked expired at once.
        if (userFound==true && passwordExpiry > 0) {
            if (user1.getLastPasswordChange() == null) {
                user1.setCredentialsExpired();
            } else {

                DateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    // Formatting to yyyy-MM-dd and parsing back cuts both dates to midnight, so
                    // the difference below counts whole calendar days.
                    Date d1 = outputFormatter.parse(outputFormatter.format(new Date()));
                    Date d2 = outputFormatter.parse(outputFormatter.format(user1.getLastPasswordChange()));

                    // Each time in milliseconds is divided by 86,400,000 to get a day number. With
                    // passwordExpiry 90, a change 91 days ago expires the credentials, while one
                    // exactly 90 days ago does not.
                    if(d1.getTime()/(1000*60*60*24) - d2.getTime()/(1000*60*60*24) > passwordExpiry) {
                        user1.setCredentialsExpired();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        }

        Collection<? extends GrantedAuthority> authorities = null;
        // Credentials expiry is deliberately not part of this test, so a correct login with an old
        // password still succeeds here, only with reduced authorities.
        if (userFound==true &&
                passwordOk==true &&
                user1.isEnabled()==true &&
                user1.isAccountNonExpired()==true &&
                user1.isAccountNonLocked()==true) {

            userLogin.logger.info(userMessage);
            user1.logActivity(true, dsUsers, userName, remoteIP, false);

            // An expired password yields only ROLE_TEMP instead of the user's own authorities.
            // authenticationSuccess sees the same expired flag and redirects to the
            // change-password page.
            if (!user1.isCredentialsNonExpired()) {
                logger.debug("Credentials valid and expired");
                List<role> baseAuth = new ArrayList<>();
                baseAuth.add(new role("ROLE_TEMP"));
                authorities = baseAuth;
            } else {
                logger.debug("Credentials valid and not expired");
                authorities = user1.getAuthorities();
            }

            return new UsernamePasswordAuthenticationToken(user1, password, authorities);
        } else {
            // Rejections are tested in a fixed order: not found, disabled, expired account,
            // locked, then wrong password. The first failing test decides which exception, and so
            // which error page, the user gets. Each rejection is logged first with logActivity.
            if (!userFound) {
                user1.logActivity(false, dsUsers, userName, remoteIP, true);
                throw new exceptionUserNameNotFound(userMessage);
            }

            if  (!user1.isEnabled()) {
                user1.logActivity(false, dsUsers, userName, remoteIP, true);
                throw new exceptionUserNameNotEnabled(userMessage);
            }

            if (!user1.isAccountNonExpired()) {
                user1.logActivity(false, dsUsers, userName, remoteIP, true);
                throw new exceptionUserAccountExpired(userMessage);
            }

            if (!user1.isAccountNonLocked()) {
                user1.logActivity(false, dsUsers, userName, remoteIP, true);
                throw new exceptionUserAccountLocked(userMessage);
            }

            if (!passwordOk)  {
                user1.logActivity(false, dsUsers, userName, remoteIP, true);
                throw new exceptionUserPasswordNotValid(userMessage);
            }

            user1.logActivity(false, dsUsers, userName, remoteIP, true);
            throw new exceptionUserPasswordNotValid(" Unknown Reason " + userMessage);
        }
    }

    public boolean supports(Class<?> authentication) {
        // Exact class equality, so subclasses of UsernamePasswordAuthenticationToken are not
        // offered to this provider.
        return authentication.equals(UsernamePasswordAuthenticationToken.class);
    }

}
