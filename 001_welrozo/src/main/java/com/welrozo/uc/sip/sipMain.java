/*
 * Serves HTTP endpoints that let the signed-in user read their SIP login and read or change call
 * features such as dialing permissions, do-not-disturb, call forwarding and follow-me. Every
 * handler takes the login name from Spring Security's thread-bound context, opens a switch
 * database connection through databaseUtilities, builds a userAccount from that connection, the
 * name and an extension, and copies values into a response object that @ResponseBody serializes.
 * The connection is opened per request and closed before the handler returns, so no database state
 * is shared between calls. Creating the controller also loads the log4j configuration from an XML
 * file.
 */
package com.welrozo.uc.sip;

import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.callForwardStatus;
import com.welrozo.bl.user.dialingStatus;
import com.welrozo.bl.user.dndStatus;
import com.welrozo.bl.user.followMeStatus;
import com.welrozo.bl.user.sipCredentials;
import com.welrozo.bl.user.userAccount;
import com.welrozo.uc.actionInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class sipMain {

	private static final Logger logger = Logger.getLogger(sipMain.class);
	@Autowired
	private ApplicationContext appContext;

	/**
	 * Each new instance reloads the log4j configuration, so logging is set up once the controller
	 * has been built.
	 */
	public sipMain() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}

	/**
	 * DOMConfigurator applies the XML file to log4j's global configuration, so it affects every
	 * logger in the process, not only this class.
	 */
	public static void Log4jPropertyConfigurator(String propertyName) {
		try {
			DOMConfigurator.configure(propertyName);

		} catch (Exception ex) {
			// logging stays unconfigured if the file cannot be read
		}

	}

	/**
	 * Renders the exception's stack trace, as printStackTrace would print it, into a String for
	 * log messages; if rendering fails, the message of that second exception is returned instead,
	 * and that message may be null.
	 */
	public static String Log4jPrintStackTrace(Exception ex) {
		String _ret = "";

		try {

			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();

		} catch (Exception e2) {
			_ret = e2.getMessage();
		}

		return _ret;
	}

	/**
	 * Returns the SIP extension and password stored for the authenticated user; unlike the other
	 * handlers it passes an empty extension to userAccount instead of the ext request parameter.
	 */
	@RequestMapping(value = "/app/sip/userinfo", method = RequestMethod.POST)
	@ResponseBody
	public sipCredentials getSipCredentials(HttpServletRequest request) throws SQLException {

		// The Authentication is the one bound to the current request thread, and its name is the
		// account key for the lookup below.
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();

		sipCredentials returnValue = new sipCredentials();
		userAccount ua = new userAccount(db.getConnection(), auth.getName(), "");
		returnValue.setSipUser(ua.getUcSipExtension());
		returnValue.setSipPassword(ua.getUcSipPassword());

		// Both values are read from ua before the connection is closed here.
		db.closeConnection();
		return returnValue;
	}

	/**
	 * Reports the four dialing permissions for the user's account, with the extension taken from
	 * the ext query parameter.
	 */
	@ResponseBody
	@RequestMapping(value = "/app/sip/dialing", method = RequestMethod.GET)
	public dialingStatus getDialingStatus(HttpServletRequest request) throws SQLException {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		dialingStatus returnValue = new dialingStatus();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();
		userAccount ua = new userAccount(db.getConnection(), auth.getName(), request.getParameter("ext"));
		
		// The response's dialOut flag is filled from the account's intercom setting, while the
		// other three map by matching names.
		returnValue.setDialOut(ua.isDialingintercom());
		returnValue.setDialLocal(ua.isDialinglocal());
		returnValue.setDialSTD(ua.isDialingstd());
		returnValue.setDialISD(ua.isDialingisd());
		
		db.closeConnection();
		return returnValue;
	}
	
	/**
	 * Reports whether do-not-disturb is set for the extension given by ext.
	 */
	@ResponseBody
	@RequestMapping(value = "/app/sip/dnd", method = RequestMethod.GET)
	public dndStatus getDNDStatus(HttpServletRequest request) throws SQLException {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		dndStatus returnValue = new dndStatus();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();
		userAccount ua = new userAccount(db.getConnection(), auth.getName(), request.getParameter("ext"));
		
		returnValue.setDND(ua.isDonotdisturb());
		
		db.closeConnection();
		return returnValue;
	}
	
	/**
	 * Returns the three forwarding values (all calls, no answer, busy) as userAccount holds them.
	 */
	@ResponseBody
	@RequestMapping(value = "/app/sip/callforward", method = RequestMethod.GET)
	public callForwardStatus getCallForward(HttpServletRequest request) throws SQLException {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		callForwardStatus returnValue = new callForwardStatus();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();
		userAccount ua = new userAccount(db.getConnection(), auth.getName(), request.getParameter("ext"));
		
		returnValue.setAlways(ua.getCallforwardall());
		returnValue.setOnNoAnswer(ua.getCallforwardnoanswer());
		returnValue.setOnBusy(ua.getCallforwardbusy());
		
		db.closeConnection();
		return returnValue;
	}
	
	/**
	 * Returns the follow-me value for the extension given by ext.
	 */
	@ResponseBody
	@RequestMapping(value = "/app/sip/followme", method = RequestMethod.GET)
	public followMeStatus getFollowMe(HttpServletRequest request) throws SQLException {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		followMeStatus returnValue = new followMeStatus();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();
		userAccount ua = new userAccount(db.getConnection(), auth.getName(), request.getParameter("ext"));
		
		returnValue.setFollowMe(ua.getFollowme());
		
		db.closeConnection();
		return returnValue;
	}
	
	/**
	 * Changes one feature per request: feature picks the setting and status carries the new value;
	 * the reply's status is 0 when a feature matched and 1 otherwise.
	 */
	@ResponseBody
	@RequestMapping(value = "/app/sip/dialing", method = RequestMethod.POST)
	public actionInfo setDialingStatus(HttpServletRequest request) throws SQLException {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		actionInfo returnValue = new actionInfo();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchConnection();
		// The finally block closes the connection even if the account lookup or a setter throws,
		// including when a missing feature or status parameter makes the comparison throw.
		try {
			userAccount ua = new userAccount(db.getConnection(), auth.getName(), request.getParameter("ext"));
			// Success is assumed up front; only the final else branch changes it.
			returnValue.setStatus(0);
			// Names match case-insensitively, so DND and dnd pick the same branch. The first five
			// features take a boolean: status true in any case enables, and any other text, for
			// example yes, disables.
			if (request.getParameter("feature").equalsIgnoreCase("dialout")) {
				ua.setDialingintercom(request.getParameter("status").equalsIgnoreCase("true"));
			} else if (request.getParameter("feature").equalsIgnoreCase("diallocal")) {
				ua.setDialinglocal(request.getParameter("status").equalsIgnoreCase("true"));
			} else if (request.getParameter("feature").equalsIgnoreCase("dialstd")) {
				ua.setDialingstd(request.getParameter("status").equalsIgnoreCase("true"));
			} else if (request.getParameter("feature").equalsIgnoreCase("dialisd")) {
				ua.setDialingisd(request.getParameter("status").equalsIgnoreCase("true"));
			} else if (request.getParameter("feature").equalsIgnoreCase("dnd")) {
				ua.setDonotdisturb(request.getParameter("status").equalsIgnoreCase("true"));
			} else if (request.getParameter("feature").equalsIgnoreCase("callforward-always")) {
				// Forwarding and follow-me settings receive the status text unchanged, so it
				// carries the value itself rather than an on/off flag.
				ua.setCallforwardall(request.getParameter("status"));
			} else if (request.getParameter("feature").equalsIgnoreCase("callforward-noanswer")) {
				ua.setCallforwardnoanswer(request.getParameter("status"));
			} else if (request.getParameter("feature").equalsIgnoreCase("callforward-busy")) {
				ua.setCallforwardbusy(request.getParameter("status"));
			} else if (request.getParameter("feature").equalsIgnoreCase("followme")) {
				ua.setFollowme(request.getParameter("status"));
			} else {
				// No setter runs for an unrecognized feature, so nothing on the account changes.
				returnValue.setStatus(1);
			}
		
			// The message follows the status, e.g. feature=fax gives status 1 and "Unknown
			// feature".
			returnValue.setMessage(returnValue.getStatus() == 0 ? "Feature update successully" : "Unknown feature");
		} finally {
			db.closeConnection();
		}
		return returnValue;
	}

}
