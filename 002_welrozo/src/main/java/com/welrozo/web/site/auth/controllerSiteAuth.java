/*
 * Serves the site's authentication pages: login, the error and status screens, password change and
 * logout. Each page handler puts the same four module attributes and the site logo, as Base64
 * text, into the model and returns a view name under site/auth. The logo comes from getSiteLogo,
 * which falls back to getSiteLogoOnError when anything fails. The login-type screens also create a
 * fresh 200x50 captcha, store it in the HTTP session under "captcha" and pass its Base64 image to
 * the view. The password change POST decrypts a JSON form, hands the values to the logged-in user
 * object and returns a postInfo status as the response body.
 */
package com.welrozo.web.site.auth;

import com.welrozo.app.config.captcha.CaptchaGenerator;
import com.welrozo.app.config.captcha.CaptchaUtils;
import com.welrozo.app.config.classes.postInfo;
import com.welrozo.app.config.security.DataDecryptor;
import com.welrozo.app.config.security.applicationAuditLog;
import com.welrozo.app.config.security.user;
import com.couchbase.client.core.utils.Base64;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import nl.captcha.Captcha;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/site/auth")
public class controllerSiteAuth {
	private static final Logger logger = Logger.getLogger(controllerSiteAuth.class);
	/**
	 * Key passed to DataDecryptor.decryptContains for each of the three encrypted password fields
	 * in passwordexpiredUpdate.
	 */
	private static final String _secret = "REPLACE_WITH_SECRET_KEY";
	/**
	 * Connection source handed to user.changePassword; no other method here uses it.
	 */
	@Autowired
	DataSource dsUsers;
	@Autowired
	Environment env;
	/**
	 * Makes the captchas for the login-type screens; each call yields a new challenge that
	 * replaces the one held in the session.
	 */
	@Autowired
	private CaptchaGenerator captchaGenerator;

	/**
	 * Shared by every view in this controller and copied into each model, so a change here affects
	 * all the auth pages at once.
	 */
	private static String modulePath = "site/auth";
	private static String moduleId = "siteAuth";
	private static String moduleTitle = "Authentication";
	private static String moduleIcon = "zmdi-apps";

	/**
	 * Renders the login form with a new captcha and the site logo.
	 */
	@RequestMapping(value = { "/login" }, method = RequestMethod.GET)
	public String login(ModelMap model, HttpSession session) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Login");

		// A new captcha is made and stored on each render, so it replaces any earlier one under
		// the session key "captcha".
		Captcha captcha = captchaGenerator.createCaptcha(200, 50);
		session.setAttribute("captcha", captcha);

		model.addAttribute("captchaEnc", CaptchaUtils.encodeBase64(captcha));
		
		// The logo bytes are Base64-encoded into a String so the view can embed them directly
		// instead of fetching a separate image.
		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);
		
		return "site/auth/login";
	}

	/**
	 * Returns the uploaded logo from /mnt/upload/site_logo_uploaded if that file exists, otherwise
	 * the bundled classpath logo.png re-encoded as PNG. Any exception along the way is logged and
	 * answered by getSiteLogoOnError.
	 */
	public byte[] getSiteLogo() {
		
		String imagePath = "/mnt/upload";
		try {
			String fileName = "site_logo_uploaded";
			String fullFileName = imagePath + "/" + fileName;
			File f = new File(fullFileName);
			// No uploaded logo, so the bundled logo.png is decoded and written out again as PNG
			// bytes.
			if (!f.exists()) {
				Resource resource = new ClassPathResource("logo.png");
				InputStream fileAvatar = resource.getInputStream();
				java.awt.image.BufferedImage imgAvatar = ImageIO.read(fileAvatar);
				ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
				ImageIO.write(imgAvatar, "png", imgRender);
				return imgRender.toByteArray();
			} else {
				f = new File(fullFileName);
				// The path is checked a second time; if the file is gone by now, null is returned
				// to the caller.
				if (!f.exists()) {
					return null;
				} else {
					InputStream fileAvatar = new FileInputStream(fullFileName);
					// ImageIO.read returns null when no reader recognises the file, and
					// ImageIO.write then throws IllegalArgumentException, which the handler below
					// turns into the bundled logo.
					java.awt.image.BufferedImage imgAvatar = ImageIO.read(fileAvatar);
					ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
					// The uploaded image is always re-encoded as GIF, whatever format it was
					// stored in.
					ImageIO.write(imgAvatar, "gif", imgRender);
					return imgRender.toByteArray();
				}
				
				
			}
		} catch (FileNotFoundException ex) {
			logger.error(ex.getMessage() + "in getsitelogo", ex);
			return getSiteLogoOnError();
		} catch (IOException ex) {
			logger.error(ex.getMessage() + "in getsitelogo", ex);
			return getSiteLogoOnError();
		} catch (IllegalArgumentException ex) {
			logger.error(ex.getMessage() + "in getsitelogo", ex);
			return getSiteLogoOnError();
		} catch (Exception ex) {
			logger.error(ex.getMessage() + "in getsitelogo", ex);
			return getSiteLogoOnError();
		}

	}

	/**
	 * Last fallback for the logo: decodes the bundled classpath logo.png and returns it as PNG
	 * bytes.
	 */
	public byte[] getSiteLogoOnError() {
		try {
			Resource resource = new ClassPathResource("logo.png");
			InputStream fileAvatar = resource.getInputStream();
			java.awt.image.BufferedImage imgAvatar = ImageIO.read(fileAvatar);
			ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
			ImageIO.write(imgAvatar, "png", imgRender);
			return imgRender.toByteArray();

		} catch (FileNotFoundException ex) {
			logger.error(ex.getMessage() + "in getSiteLogoOnError", ex);  

		} catch (IOException ex) {
			logger.error(ex.getMessage() + "in getSiteLogoOnError", ex);
		} catch (IllegalArgumentException ex) {
			logger.error(ex.getMessage() + "in getSiteLogoOnError", ex);
		} catch (Exception ex) {
			logger.error(ex.getMessage() + "in getSiteLogoOnError", ex);
		}
		// Reached only when the bundled logo itself could not be read or encoded; the caller then
		// gets null.
		return null;
	}

	/**
	 * Shown after a wrong verification code; like login, it issues a new captcha so the next
	 * attempt is checked against a fresh challenge.
	 */
	@RequestMapping(value = { "/invalidcaptcha" }, method = RequestMethod.GET)
	public String invalidcaptcha(ModelMap model, HttpSession session) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Wrong Verification Code");

		Captcha captcha = captchaGenerator.createCaptcha(200, 50);
		session.setAttribute("captcha", captcha);
		model.addAttribute("captchaEnc", CaptchaUtils.encodeBase64(captcha));

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		return "site/auth/invalidcaptcha";
	}

	/**
	 * Shown after failed credentials; it also issues a new captcha for the retry.
	 */
	@RequestMapping(value = { "/loginerror" }, method = RequestMethod.GET)
	public String loginError(ModelMap model, HttpSession session) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Authentication Failed");

		Captcha captcha = captchaGenerator.createCaptcha(200, 50);
		session.setAttribute("captcha", captcha);
		model.addAttribute("captchaEnc", CaptchaUtils.encodeBase64(captcha));

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);
		
		return "site/auth/loginerror";
	}

	/**
	 * Shown when the session limit is reached; it carries a fresh captcha so the user can try to
	 * log in again from this page.
	 */
	@RequestMapping(value = { "/maxsessions" }, method = RequestMethod.GET)
	public String maxSessions(ModelMap model, HttpSession session) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Session limit reached");

		Captcha captcha = captchaGenerator.createCaptcha(200, 50);
		session.setAttribute("captcha", captcha);
		model.addAttribute("captchaEnc", CaptchaUtils.encodeBase64(captcha));

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		return "site/auth/maxsessions";
	}

	/**
	 * Status page without a captcha, because it offers no new login attempt.
	 */
	@RequestMapping(value = { "/disabled" }, method = RequestMethod.GET)
	public String disabled(ModelMap model) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Account disabled");

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		return "site/auth/disabled";
	}

	/**
	 * Like disabled: logo and module attributes only, with no captcha. The session parameter is
	 * not used.
	 */
	@RequestMapping(value = { "/accountlocked" }, method = RequestMethod.GET)
	public String accountLocked(ModelMap model, HttpSession session) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Account Locked");

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		return "site/auth/accountlocked";
	}

	@RequestMapping(value = { "/accountexpired" }, method = RequestMethod.GET)
	public String accountExpired(ModelMap model) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Account Expired");

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		return "site/auth/accountexpired";
	}

	/**
	 * Open only to the TEMP or USERS role. The path regex admits only digits, so id is never
	 * negative here.
	 */
	@PreAuthorize("hasRole('TEMP') or hasRole('USERS')")
	@RequestMapping(value = { "/changepassword/{id:[\\d]+}" }, method = RequestMethod.GET)
	public String changePassword(ModelMap model, @PathVariable("id") long id) throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		// Maps the reason code to a message and title: 0 means first use, 1 an expired password
		// and 2 a change the user asked for.
		if (id == 0) {
			model.addAttribute("changeReasonMessage", "First time use. Please change the password.");
			model.addAttribute("pageTitle", "First time use");
		} else if (id == 1) {
			model.addAttribute("changeReasonMessage", "Your password expired. Please change the password.");
			model.addAttribute("pageTitle", "Password expired");
		} else if (id == 2) {
			model.addAttribute("changeReasonMessage", "You are about to change your password");
			model.addAttribute("pageTitle", "Change password");
		} else {
			// Any other code is folded into 4, and no pageTitle is set on this path.
			id = 4;
			model.addAttribute("changeReasonMessage", "Action not defined");
		}

		// Gives the view 1 for an undefined code and 2 for a known one, e.g. id 7 becomes 4 and
		// yields 1, while id 1 yields 2.
		model.addAttribute("changeReasonId", id == 4 ? 1 : 2);

		return "site/auth/changepassword";
	}

	/**
	 * Accepts a JSON body with encrypted oldPassword, newPassword1 and newPassword2. It returns
	 * postInfo with status 0 unless changePassword changes it, 1 when the old password text was
	 * empty, or -1 when the body could not be read or parsed.
	 */
	@ResponseBody
	@PreAuthorize("hasRole('TEMP') or hasRole('USERS')")
	@RequestMapping(value = { "/changepassword" }, method = RequestMethod.POST)
	public postInfo passwordexpiredUpdate(ModelMap model, HttpServletRequest request, Authentication auth)
			throws NamingException, SQLException {

		postInfo returnValue = new postInfo();
		try {
			// Attempt limit for user.changePassword, read from the environment with 5 as the
			// default when the property is absent.
			int maxAttempts = Integer.parseInt(env.getProperty("security.policy.password.maxattempts", "5"));
			ObjectMapper mapper = new ObjectMapper();
			// The body is read raw and parsed as a tree, so missing fields show up as nulls rather
			// than as a binding error.
			String jsonbody = IOUtils.toString(request.getInputStream());
			JsonNode formData = mapper.readTree(jsonbody);
			String oldpassword = "";
			String newpassword1 = "";
			String newpassword2 = "";
			// The fields are decrypted in order; if one fails, the error is only logged, the
			// earlier values stay set and the later ones remain empty strings.
			try {
				oldpassword = DataDecryptor.decryptContains(formData.get("oldPassword").asText(), _secret);
				newpassword1 = DataDecryptor.decryptContains(formData.get("newPassword1").asText(), _secret);
				newpassword2 = DataDecryptor.decryptContains(formData.get("newPassword2").asText(), _secret);
			} catch (Exception ex) {
				logger.error("Error in Parsing Change Password Form Data " + ex.getMessage(), ex);
			}

			// Capture Current Session User's Information
			user currentUser = (user) auth.getPrincipal();

			// ModelMap Initialization
			model.addAttribute("modulePath", modulePath);
			model.addAttribute("moduleId", moduleId);
			model.addAttribute("moduleTitle", moduleTitle);
			model.addAttribute("moduleIcon", moduleIcon);
			model.addAttribute("pageTitle", "Password Expired");
			String encodedfile = new String(Base64.encode(getSiteLogo()));
			model.addAttribute("sitelogo", encodedfile);

			// Method invocation to Change Password
			returnValue.setStatus(0);
			// Status is set to 0 first, and changePassword receives the same postInfo, so any
			// status or message it sets becomes the response.
			currentUser.changePassword(dsUsers, maxAttempts, oldpassword, newpassword1, newpassword2, returnValue);
			
			// Handling if old Password is not Defined
			if (formData.get("oldPassword").asText().isEmpty()) {
				// This check runs after changePassword and looks at the raw field, so an empty old
				// password overrides whatever result changePassword stored.
				returnValue.setStatus(1);
				returnValue.setMessage("Old Password not defined");
			}
		} catch (IOException e) {
			// Only IOException from reading or parsing the body is turned into status -1; other
			// exceptions propagate out of the handler.
			returnValue.setStatus(-1);
			returnValue.setMessage("Unable to change the password");
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Renders the logout page with logo and module attributes; the session and request parameters
	 * are not used.
	 */
	@RequestMapping(value = { "/logout" }, method = RequestMethod.GET)
	public String logout(ModelMap model, HttpSession session, HttpServletRequest request)
			throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Log Out");

		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);
		
		return "site/auth/logout";
	}

	/**
	 * Shown when a session has expired; it stores a new captcha so the user can log in again from
	 * this page.
	 */
	@RequestMapping(value = { "/sessionexpired" }, method = RequestMethod.GET)
	public String sessionexpired(ModelMap model, HttpSession session, HttpServletRequest request)
			throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Session Expired");

		Captcha captcha = captchaGenerator.createCaptcha(200, 50);
		session.setAttribute("captcha", captcha);

		model.addAttribute("captchaEnc", CaptchaUtils.encodeBase64(captcha));
		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		return "site/auth/sessionexpired";
	}

	/**
	 * Shown for an invalid session: it issues a new captcha and records the event in the audit
	 * log.
	 */
	@RequestMapping(value = { "/invalidsession" }, method = RequestMethod.GET)
	public String invalidsession(ModelMap model, HttpSession session, HttpServletRequest request)
			throws NamingException, SQLException {

		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Logout");

		Captcha captcha = captchaGenerator.createCaptcha(200, 50);
		session.setAttribute("captcha", captcha);

		model.addAttribute("captchaEnc", CaptchaUtils.encodeBase64(captcha));
		String encodedfile = new String(Base64.encode(getSiteLogo()));
		model.addAttribute("sitelogo", encodedfile);

		// The audit entry carries the client address, the requested URL, an empty user field and
		// fixed event labels; a failure is only logged so the page still renders.
		try {
			new applicationAuditLog().updateAutoLoginHistory(request.getRemoteAddr(),
					request.getRequestURL().toString(), "", "InvalidSession/LoggedOut", "UserLoggedout", false);
		} catch (Exception ex) {
			logger.error("Error in Updating Audit Log " + ex.getMessage(), ex);
		}

		return "site/auth/invalidsession";
	}
}
