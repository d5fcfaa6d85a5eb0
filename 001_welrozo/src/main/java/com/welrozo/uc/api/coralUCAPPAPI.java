/*
 * Exposes POST endpoints that let a client log a user in by extension and password, then use the
 * returned login id and secret to read notifications and counts, change calling features, mark
 * items as seen and start a video conference. Each handler passes its parameters through
 * SecurityUtils: decryptContains for the app routes, or decrypt on the first comma-separated token
 * for the Desktop routes. It then checks for empty inputs, and every handler except the two login
 * routes compares the secret with daoOperations.getAuthenticatedsession(loginid) before any
 * further work. Login and feature updates are split into a request handler and a plain method, so
 * the app and Desktop routes share one path. Handlers that query directly create their own
 * databaseUtilities and close it in a finally block, and most failures come back as a Failed
 * status or statuscode 1 rather than an HTTP error.
 */
package com.welrozo.uc.api;

import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.allNotificationDetails;
import com.welrozo.bl.user.userAccount;
import com.welrozo.bl.user.userNotification;
import com.welrozo.uc.actionInfo;
import com.welrozo.uc.daoOperations;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class coralUCAPPAPI {
	/**
	 * Static logger shared by every instance; its output depends on the configuration loaded in
	 * the constructor.
	 */
	private static final Logger logger = Logger.getLogger(coralUCAPPAPI.class);
	@Autowired
	@SuppressWarnings("unused")
	private ApplicationContext appContext;

	/**
	 * Reloads the log4j XML configuration from a fixed file path each time an instance is built,
	 * which is before Spring injects any fields.
	 */
	public coralUCAPPAPI() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");

	}

	/**
	 * Any exception from DOMConfigurator, such as a missing or malformed file, is swallowed, so
	 * logging setup can never make construction of the controller fail.
	 */
	public static void Log4jPropertyConfigurator(String propertyName) {

		try {
			DOMConfigurator.configure(propertyName);

		} catch (Exception ex) {
		}

	}

	/**
	 * Renders the full stack trace of ex into a string by printing it through a PrintWriter over a
	 * StringWriter. If that printing itself throws, the result falls back to the secondary
	 * exception's message, which may be null.
	 */
	public static String Log4jPrintStackTrace(Exception ex) {
		String _ret = "";
		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();
		} catch (Exception e) {
			_ret = e.getMessage();
		}
		return _ret;
	}

	/**
	 * A single daoOperations instance is held per controller and shared by every method below for
	 * login lookups and session checks.
	 */
	daoOperations _daoOperations = new daoOperations();

	/**
	 * Performs the actual login and is shared by both login routes, which hand it already-decoded
	 * values. The userid is treated as an extension: it is mapped to a login id, then the password
	 * is checked for that login id, and a non-empty result from isPasswordMatched becomes both the
	 * authorization flag and the secret returned to the caller. A wrong password still yields
	 * status "Success" but with empty secret and loginId, so callers must inspect those fields
	 * rather than the status alone. An unknown extension yields "Failed".
	 */
	public LoginResponse authorizeUCAPPUserMethod(String userid, String password) {
		LoginResponse returnValue = new LoginResponse();
		LoginResponseData obj = new LoginResponseData();
		boolean isauthorized = false;
		try {
			// A null userid or password throws here and is turned into a Failed response by the
			// catch below.
			if ((!userid.isEmpty()) && (!password.isEmpty())) {
				String loginId = _daoOperations.getLoginIdByExtension(userid);
				if (!loginId.isEmpty()) {
					String authenticatedsession = _daoOperations.isPasswordMatched(loginId, password);
					if (!authenticatedsession.isEmpty()) {
						isauthorized = true;
					}
					// The user name is looked up whether or not the password matched, so an
					// unauthorized response still carries the account's name.
					String userName = _daoOperations.getUserName(loginId);
					if (isauthorized) {
						logger.info("User " + loginId + " is Authorized For UC Notifications.");
						obj.setUserId(userid);
						obj.setUserName(userName);
						// This secret is the value later endpoints expect in their secret
						// parameter and compare against getAuthenticatedsession.
						obj.setSecret(authenticatedsession);
						obj.setLoginId(loginId);
						returnValue.setStatus("Success");
						returnValue.setData(obj);
					} else {
						logger.info("User " + userid + " is Not Authorized For UC Notifications.");
						obj.setUserId(userid);
						obj.setUserName(userName);
						obj.setSecret("");
						obj.setLoginId("");
						returnValue.setStatus("Success");
						returnValue.setData(obj);
					}
				} else {
					logger.info("No User Assigned For Extension " + userid + " Contact Admistrator.");
					obj.setUserId(userid);
					obj.setUserName("");
					obj.setSecret("");
					obj.setLoginId("");
					returnValue.setStatus("Failed");
					returnValue.setData(obj);
				}
			} else {
				logger.info("UnAuthorized Access " + userid + " Contact Admistrator.");
				obj.setUserId(userid);
				obj.setUserName("");
				obj.setSecret("");
				obj.setLoginId("");
				returnValue.setStatus("Failed");
				returnValue.setData(obj);
			}
		} catch (Exception ex) {
			// Any exception from the DAO calls, including a null return that is then dereferenced
			// with isEmpty, ends here with status Failed and empty credentials.
			logger.error(" Error in authorizeUCAPPUser() " + ex.getMessage(), ex);
			obj.setUserId(userid);
			obj.setUserName("");
			obj.setSecret("");
			obj.setLoginId("");
			returnValue.setStatus("Failed");
			returnValue.setData(obj);
		}
		return returnValue;
	}

	/**
	 * App login route. Both parameters go through decryptContains before the empty check, and the
	 * work is delegated to authorizeUCAPPUserMethod.
	 */
	@RequestMapping(value = { "/api/authorizeUCAPPUser" }, method = { RequestMethod.POST })
	public @ResponseBody LoginResponse authorizeUCAPPUser(@RequestParam("userid") String userid,
			@RequestParam("password") String password) {
		LoginResponse returnValue = new LoginResponse();
		LoginResponseData obj = new LoginResponseData();
		try {
			logger.info("Request For authorizeUCAPPUser " + userid);
			userid = SecurityUtils.decryptContains(userid);
			password = SecurityUtils.decryptContains(password);
			// Repeats the empty check after decoding because decoding may reduce a non-empty
			// parameter to an empty string, and such a request is rejected without reaching the
			// DAO.
			if ((!userid.isEmpty()) && (!password.isEmpty())) {
				returnValue = authorizeUCAPPUserMethod(userid, password);
			} else {
				logger.info("UnAuthorized Access " + userid + " Contact Admistrator.");
				obj.setUserId(userid);
				obj.setUserName("");
				obj.setSecret("");
				obj.setLoginId("");
				returnValue.setStatus("Failed");
				returnValue.setData(obj);
			}
		} catch (Exception ex) {
			logger.error(" Error in authorizeUCAPPUser() " + ex.getMessage(), ex);
			// userid holds whatever value it had when the exception occurred, either the raw
			// parameter or its decoded form.
			obj.setUserId(userid);
			obj.setUserName("");
			obj.setSecret("");
			obj.setLoginId("");
			returnValue.setStatus("Failed");
			returnValue.setData(obj);
		}
		return returnValue;
	}

	/**
	 * Desktop login route. It differs from the app route only in how it decodes: it keeps the
	 * first comma-separated token and uses SecurityUtils.decrypt instead of decryptContains.
	 */
	@RequestMapping(value = { "/api/authorizeUCAPPUserDesktop" }, method = { RequestMethod.POST })
	public @ResponseBody LoginResponse authorizeUCAPPUserSimple(@RequestParam("userid") String userid,
			@RequestParam("password") String password) {
		LoginResponse returnValue = new LoginResponse();
		LoginResponseData obj = new LoginResponseData();
		try {
			logger.info("Request For authorizeUCAPPUserDesktop " + userid);
			// Only the first comma-separated value of each parameter is used
			String[] _userid = userid.split(",");
			String[] _password = password.split(",");
			userid = _userid[0];
			password = _password[0];
			logger.info("Request For authorizeUCAPPUserDesktop " + userid);
			userid = SecurityUtils.decrypt(userid);
			password = SecurityUtils.decrypt(password);
			logger.info("Request For authorizeUCAPPUserDesktop " + userid);
			if ((!userid.isEmpty()) && (!password.isEmpty())) {
				returnValue = authorizeUCAPPUserMethod(userid, password);
			} else {
				logger.info("UnAuthorized Access " + userid + " Contact Admistrator.");
				obj.setUserId(userid);
				obj.setUserName("");
				obj.setSecret("");
				obj.setLoginId("");
				returnValue.setStatus("Failed");
				returnValue.setData(obj);
			}
		} catch (Exception ex) {
			logger.error(" Error in authorizeUCAPPUser() " + ex.getMessage(), ex);
			obj.setUserId(userid);
			obj.setUserName("");
			obj.setSecret("");
			obj.setLoginId("");
			returnValue.setStatus("Failed");
			returnValue.setData(obj);
		}
		return returnValue;
	}

	/**
	 * Returns the notification list for one category named in the path. Only "missedcalls" has a
	 * case, so any other type passes authentication and returns status Success with an empty list.
	 * The secret must match the stored session for loginid, with letter case ignored.
	 */
	@RequestMapping(value = { "/api/getallUCAPPNotification/{NotificationType}" }, method = { RequestMethod.POST })
	public @ResponseBody NotificationListResponse getallUCAPPNotification(
			@PathVariable("NotificationType") String NotificationType, @RequestParam("loginid") String loginid,
			@RequestParam("secret") String secret) {
		NotificationListResponse returnValue = new NotificationListResponse();
		// Starts as an empty list so the Failed branches always send a non-null, empty data array.
		ArrayList<allNotificationDetails> obj = new ArrayList<allNotificationDetails>();
		try {
			logger.info("Request For getallUCAPPNotification " + NotificationType + ", " + loginid);
			loginid = SecurityUtils.decryptContains(loginid);
			secret = SecurityUtils.decryptContains(secret);
			if ((!NotificationType.isEmpty()) && (!loginid.isEmpty()) && (!secret.isEmpty())) {
				if (secret.equalsIgnoreCase(_daoOperations.getAuthenticatedsession(loginid))) {
					switch (NotificationType) {
					case "missedcalls":
						databaseUtilities db = new databaseUtilities();
						try {
							db.openConnection();
							// This all-zero, all-null instance serves only as the receiver for
							// getallNotificationDetails_CoralUCAPP, which takes its connection and
							// login id as arguments.
							allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L,
									null, null, null, null, null, 0L, null, null, null, null, null, null, null,
									null, null, null, null, null, null, null, null, null, null, null, null, null,
									null, null, null, null, null);
							obj = _allNotificationDetails.getallNotificationDetails_CoralUCAPP(db.getConnection(),
									loginid);
						} catch (Exception ex) {
							logger.error(" Error in getallUCAPPNotification() " + ex.getMessage(), ex);
							returnValue.setStatus("Failed");
							returnValue.setData(obj);
						} finally {
							// Closes the per-request connection whether the query succeeded or
							// threw.
							db.closeConnection();
						}
						break;
					}
					if (obj != null) {
						returnValue.setStatus("Success");
						returnValue.setData(obj);
					}
				} else {
					logger.info("Invalid Information Given.");
					returnValue.setStatus("Failed");
					returnValue.setData(obj);
				}
			} else {
				logger.info("UnAuthorized Access " + loginid + " Contact Admistrator.");
				returnValue.setStatus("Failed");
				returnValue.setData(obj);
			}
		} catch (Exception ex) {
			logger.error(" Error in getallUCAPPNotification() " + ex.getMessage(), ex);
			returnValue.setStatus("Failed");
			returnValue.setData(obj);
		}
		return returnValue;
	}

	/**
	 * Returns per-type notification counts for an authenticated login. Each userNotification row
	 * becomes one entry with its type and count. On success with no rows the list is empty, while
	 * each failure branch returns exactly one entry with an empty type and count "0", which
	 * clients can treat as a zero total.
	 */
	@RequestMapping(value = { "/api/getUCAPPNotificationCount" }, method = { RequestMethod.POST })
	public @ResponseBody NotificationCountResponse getUCAPPNotificationCount(@RequestParam("loginid") String loginid,
			@RequestParam("secret") String secret) {
		NotificationCountResponse returnValue = new NotificationCountResponse();
		NotificationCountResponseData obj = null;
		List<NotificationCountResponseData> objList = new ArrayList<NotificationCountResponseData>();
		// Created before the try so the finally block can always close it, even on paths that
		// return before openConnection runs.
		databaseUtilities db = new databaseUtilities();
		try {
			logger.info("Request For getUCAPPNotificationCount " + loginid);
			ArrayList<userNotification> _objNotification = new ArrayList<userNotification>();
			loginid = SecurityUtils.decryptContains(loginid);
			secret = SecurityUtils.decryptContains(secret);
			if ((!loginid.isEmpty()) && (!secret.isEmpty())) {
				if (secret.equalsIgnoreCase(_daoOperations.getAuthenticatedsession(loginid))) {
					db.openConnection();
					userNotification _notificationCount = new userNotification(null, null);
					// The third argument is passed as null, and the call returns every
					// notification row for the login.
					_objNotification = _notificationCount.getNotification(db.getConnection(), loginid, null);
					if (_objNotification.size() > 0) {
						for (userNotification data : _objNotification) {
							obj = new NotificationCountResponseData();
							obj.setNotificationtype(data.getNotificationtype());
							obj.setCount(data.getCount());
							objList.add(obj);
						}
					}
					if (objList != null) {
						returnValue.setStatus("Success");
						returnValue.setData(objList);
					}
				} else {
					logger.info("Invalid Information Given.");
					returnValue.setStatus("Failed");
					obj = new NotificationCountResponseData();
					obj.setNotificationtype("");
					obj.setCount("0");
					objList.add(obj);
					returnValue.setData(objList);
				}
			} else {
				logger.info("UnAuthorized Access " + loginid + " Contact Admistrator.");
				returnValue.setStatus("Failed");
				obj = new NotificationCountResponseData();
				obj.setNotificationtype("");
				obj.setCount("0");
				objList.add(obj);
				returnValue.setData(objList);
			}
		} catch (Exception ex) {
			logger.error(" Error in getUCAPPNotificationCount() " + ex.getMessage(), ex);
			returnValue.setStatus("Failed");
			obj = new NotificationCountResponseData();
			obj.setNotificationtype("");
			obj.setCount("0");
			objList.add(obj);
			returnValue.setData(objList);
		} finally {
			db.closeConnection();
		}
		return returnValue;
	}

	/**
	 * Applies one feature change for an authenticated login on the switch database connection, and
	 * both update routes share it. For the flag features (dialout, diallocal, dialstd, dialisd,
	 * dnd), the flag is true only when featurecodedata equals "true" ignoring case, so "yes" or ""
	 * turn it off. The forwarding and followme codes pass featurecodedata through unchanged.
	 * Statuscode 0 means success and 1 means failure.
	 */
	public CommandResponse getUCAPPUpdateFeatureMethod(String loginid, String secret, String userid, String featurecode,
			String featurecodedata) {
		CommandResponse returnValue = new CommandResponse();
		databaseUtilities db = new databaseUtilities();
		try {
			logger.info("Request For getUCAPPUpdateFeatureMethod " + loginid + ", featurecode <-> " + featurecode
					+ ", featurecodedata <-> " + featurecodedata);
			// A null featurecodedata is not checked here, but it throws once it is compared
			// against "true" below, and that exception becomes statuscode 1.
			if ((!loginid.isEmpty()) && (!secret.isEmpty()) && (!featurecode.isEmpty())) {
				if (secret.equalsIgnoreCase(_daoOperations.getAuthenticatedsession(loginid))) {
					db.openSwitchConnection();
					// The userAccount is bound to the switch connection opened just above, so this
					// line must follow openSwitchConnection, and the setters below operate through
					// that account.
					userAccount ua = new userAccount(db.getConnection(), loginid, userid);
					if (featurecode.equalsIgnoreCase("dialout")) {
						ua.setDialingintercom(featurecodedata.equalsIgnoreCase("true"));
					} else if (featurecode.equalsIgnoreCase("diallocal")) {
						ua.setDialinglocal(featurecodedata.equalsIgnoreCase("true"));
					} else if (featurecode.equalsIgnoreCase("dialstd")) {
						ua.setDialingstd(featurecodedata.equalsIgnoreCase("true"));
					} else if (featurecode.equalsIgnoreCase("dialisd")) {
						ua.setDialingisd(featurecodedata.equalsIgnoreCase("true"));
					} else if (featurecode.equalsIgnoreCase("dnd")) {
						ua.setDonotdisturb(featurecodedata.equalsIgnoreCase("true"));
					} else if (featurecode.equalsIgnoreCase("callforward-always")) {
						ua.setCallforwardall(featurecodedata);
					} else if (featurecode.equalsIgnoreCase("callforward-noanswer")) {
						ua.setCallforwardnoanswer(featurecodedata);
					} else if (featurecode.equalsIgnoreCase("callforward-busy")) {
						ua.setCallforwardbusy(featurecodedata);
					} else if (featurecode.equalsIgnoreCase("followme")) {
						ua.setFollowme(featurecodedata);
					}
					returnValue.setStatuscode(0);
					returnValue.setStatus("Feature update successully");
				} else {
					logger.info("Invalid Information Given.");
					returnValue.setStatuscode(1);
					returnValue.setStatus("Invalid Information Given.");
				}
			} else {
				logger.info("Invalid Information Given.");
				returnValue.setStatuscode(1);
				returnValue.setStatus("Invalid Information Given.");
			}
		} catch (Exception ex) {
			logger.error(" Error in getUCAPPUpdateFeature() " + ex.getMessage(), ex);
			returnValue.setStatuscode(1);
			returnValue.setStatus("Error in Updating Feature.");
		} finally {
			db.closeConnection();
		}
		return returnValue;
	}

	/**
	 * App route for feature updates. All five parameters are decoded with decryptContains, and the
	 * actual update is delegated to getUCAPPUpdateFeatureMethod, which checks the secret.
	 */
	@RequestMapping(value = { "/api/getUCAPPUpdateFeature" }, method = { RequestMethod.POST })
	public @ResponseBody CommandResponse getUCAPPUpdateFeature(@RequestParam("loginid") String loginid,
			@RequestParam("secret") String secret, @RequestParam("userid") String userid,
			@RequestParam("featurecode") String featurecode, @RequestParam("featurecodedata") String featurecodedata) {
		CommandResponse returnValue = new CommandResponse();
		try {
			logger.info("Request For getUCAPPUpdateFeature " + loginid + ", featurecode <-> " + featurecode
					+ ", featurecodedata <-> " + featurecodedata);
			loginid = SecurityUtils.decryptContains(loginid);
			secret = SecurityUtils.decryptContains(secret);
			userid = SecurityUtils.decryptContains(userid);
			featurecode = SecurityUtils.decryptContains(featurecode);
			featurecodedata = SecurityUtils.decryptContains(featurecodedata);
			// Normalises "clear" requests for forwarding and followme. For example, featurecode
			// "callforward-busy" with data "NA" or "" becomes data "", which is then passed to the
			// setter and presumably clears the forward target. Flag features are left untouched.
			if (((featurecode.startsWith("callforward")) || (featurecode.startsWith("followme")))
					&& ((featurecodedata.isEmpty()) || (featurecodedata.equalsIgnoreCase("na")))) {
				featurecodedata = "";
			}
			// The same checks are made again inside getUCAPPUpdateFeatureMethod; doing them here
			// as well skips that call and its database connection for requests that are plainly
			// incomplete.
			if ((!loginid.isEmpty()) && (!secret.isEmpty()) && (!featurecode.isEmpty())) {
				returnValue = getUCAPPUpdateFeatureMethod(loginid, secret, userid, featurecode, featurecodedata);
			} else {
				logger.info("Invalid Information Given.");
				returnValue.setStatuscode(1);
				returnValue.setStatus("Invalid Information Given.");
			}
		} catch (Exception ex) {
			logger.error(" Error in getUCAPPUpdateFeature() " + ex.getMessage(), ex);
			returnValue.setStatuscode(1);
			returnValue.setStatus("Error in Updating Feature.");
		}
		return returnValue;
	}

	/**
	 * Desktop route for feature updates. It takes the first comma-separated token of each
	 * parameter, decodes it with SecurityUtils.decrypt, then follows the same normalisation and
	 * delegation as the app route.
	 */
	@RequestMapping(value = { "/api/getUCAPPUpdateFeatureDesktop" }, method = { RequestMethod.POST })
	public @ResponseBody CommandResponse getUCAPPUpdateFeatureSimple(@RequestParam("loginid") String loginid,
			@RequestParam("secret") String secret, @RequestParam("userid") String userid,
			@RequestParam("featurecode") String featurecode, @RequestParam("featurecodedata") String featurecodedata) {
		CommandResponse returnValue = new CommandResponse();
		try {
			logger.info("Request For getUCAPPUpdateFeatureSimple " + loginid + ", userid <-> " + userid
					+ ", featurecode <-> " + featurecode + ", featurecodedata <-> " + featurecodedata);
			// Only the first comma-separated value of each parameter is used
			String[] _loginid = loginid.split(",");
			String[] _secret = secret.split(",");
			String[] _userid = userid.split(",");
			String[] _featurecode = featurecode.split(",");
			String[] _featurecodedata = featurecodedata.split(",");
			loginid = _loginid[0];
			secret = _secret[0];
			userid = _userid[0];
			featurecode = _featurecode[0];
			featurecodedata = _featurecodedata[0];
			loginid = SecurityUtils.decrypt(loginid);
			secret = SecurityUtils.decrypt(secret);
			userid = SecurityUtils.decrypt(userid);
			featurecode = SecurityUtils.decrypt(featurecode);
			featurecodedata = SecurityUtils.decrypt(featurecodedata);
			logger.info("Request For getUCAPPUpdateFeatureSimple " + loginid + ", userid <-> " + userid + ", featurecode <-> " +
					 featurecode + ", featurecodedata <-> " + featurecodedata);
			if (((featurecode.startsWith("callforward")) || (featurecode.startsWith("followme")))
					&& ((featurecodedata.isEmpty()) || (featurecodedata.equalsIgnoreCase("na")))) {
				featurecodedata = "";
			}
			if ((!loginid.isEmpty()) && (!secret.isEmpty()) && (!featurecode.isEmpty())) {
				returnValue = getUCAPPUpdateFeatureMethod(loginid, secret, userid, featurecode, featurecodedata);
			} else {
				logger.info("Invalid Information Given.");
				returnValue.setStatuscode(1);
				returnValue.setStatus("Invalid Information Given.");
			}
		} catch (Exception ex) {
			logger.error(" Error in getUCAPPUpdateFeatureSimple() " + ex.getMessage(), ex);
			returnValue.setStatuscode(1);
			returnValue.setStatus("Error in Updating Feature.");
		}
		return returnValue;
	}

	/**
	 * Marks records as seen for an authenticated login. The type text is mapped to a numeric
	 * message type, and rowid is passed straight to daoOperations.updateMarkedAsSeen. The response
	 * status and message are copied from the returned actionInfo. Unlike the other handlers, the
	 * decoding and session lookup sit outside any try, so an exception there propagates to Spring
	 * instead of becoming a CommandResponse.
	 */
	@RequestMapping(value = { "/api/UCAPPupdatemarkedasseen" }, method = { RequestMethod.POST })
	public @ResponseBody CommandResponse updateMarkedAsSeen(final HttpServletRequest request,
			final HttpSession session, @RequestParam("rowid") String rowid, @RequestParam("type") String type,
			@RequestParam("loginid") String loginid, @RequestParam("secret") String secret) throws SQLException {
		CommandResponse returnValue = new CommandResponse();
		// Stays 0 for an unrecognised type, which leads to the "Please Select Atleast One Record"
		// reply below.
		int messagetype = 0;
		actionInfo objactionInfo = new actionInfo();
		logger.info("Request For UCAPPupdatemarkedasseen " + loginid + ", rowid <-> " + rowid + ", type <-> " + type);
		loginid = SecurityUtils.decryptContains(loginid);
		rowid = SecurityUtils.decryptContains(rowid);
		type = SecurityUtils.decryptContains(type);
		secret = SecurityUtils.decryptContains(secret);
		// The secret comparison is part of the same condition, so an empty field and a bad secret
		// both end in the same UnAuthorized message.
		if ((!loginid.isEmpty()) && (!rowid.isEmpty()) && (!type.isEmpty()) && (!secret.isEmpty())
				&& secret.equalsIgnoreCase(_daoOperations.getAuthenticatedsession(loginid))) {
			final databaseUtilities db = new databaseUtilities();
			// The checks are independent ifs on distinct strings, so at most one matches; for
			// example "Fax" gives 2 and "missedcalls" gives 4.
			if (type.equalsIgnoreCase("voicemail")) {
				messagetype = 1;
			}
			if (type.equalsIgnoreCase("fax")) {
				messagetype = 2;
			}
			if (type.equalsIgnoreCase("filedetails")) {
				messagetype = 3;
			}
			if (type.equalsIgnoreCase("missedcalls")) {
				messagetype = 4;
			}
			if (type.equalsIgnoreCase("callbackdetails")) {
				messagetype = 5;
			}
			if (type.equalsIgnoreCase("message")) {
				messagetype = 6;
			}
			try {
				db.openConnection();
				if ((messagetype > 0) && (!rowid.isEmpty())) {
					objactionInfo = _daoOperations.updateMarkedAsSeen(loginid, rowid, messagetype, db.getConnection(),
							null);
					// If the DAO returns null, the response keeps its default statuscode and
					// status.
					if (objactionInfo != null) {
						returnValue.setStatuscode(objactionInfo.getStatus());
						returnValue.setStatus(objactionInfo.getMessage());
					}
					db.closeConnection();
				} else {
					returnValue.setStatuscode(1);
					returnValue.setStatus("Please Select Atleast One Record");
				}
			} catch (Exception ex) {
				returnValue.setStatuscode(1);
				// Reports the underlying cause's message when the exception wraps one, otherwise
				// the exception's own message.
				returnValue.setStatus("Error in Deleting Record(s) : " + (ex.getCause() != null ? ex.getCause() : ex).getMessage());
				logger.error("Error in updateMarkedAsSeen(apiMain) : " + (ex.getCause() != null ? ex.getCause() : ex).getMessage());
			} finally {
				if (db != null) {
					db.closeConnection();
				}
			}
		} else {
			returnValue.setStatuscode(1);
			returnValue.setStatus("UnAuthorized Access " + loginid + " Contact Admistrator.");
		}
		return returnValue;
	}

	/**
	 * Checks that all numbers are present and that the secret matches the stored session, then
	 * reports statuscode 0 with "Video Conference Started."; no other service is called here. The
	 * userid is decoded but is not part of the empty check.
	 */
	@RequestMapping(value = { "/api/startVideoConference" }, method = { RequestMethod.POST })
	public @ResponseBody CommandResponse startVideoConference(@RequestParam("loginid") String loginid,
			@RequestParam("secret") String secret, @RequestParam("userid") String userid,
			@RequestParam("mynumber") String mynumber, @RequestParam("otherpartynumber") String otherpartynumber,
			@RequestParam("holdpartynumber") String holdpartynumber) {
		CommandResponse returnValue = new CommandResponse();
		try {
			logger.info("Request For startVideoConference " + loginid + ", mynumber <-> " + mynumber
					+ ", otherpartynumber <-> " + otherpartynumber + ", holdpartynumber <-> " + holdpartynumber);
			loginid = SecurityUtils.decryptContains(loginid);
			secret = SecurityUtils.decryptContains(secret);
			userid = SecurityUtils.decryptContains(userid);
			mynumber = SecurityUtils.decryptContains(mynumber);
			otherpartynumber = SecurityUtils.decryptContains(otherpartynumber);
			holdpartynumber = SecurityUtils.decryptContains(holdpartynumber);
			// All three numbers are required, so a request without a held party number is refused
			// before the session is looked up.
			if ((!loginid.isEmpty()) && (!secret.isEmpty()) && (!mynumber.isEmpty()) && (!otherpartynumber.isEmpty())
					&& (!holdpartynumber.isEmpty())) {
				if (secret.equalsIgnoreCase(_daoOperations.getAuthenticatedsession(loginid))) {
					logger.info("Video Conference Started.");
					returnValue.setStatuscode(0);
					returnValue.setStatus("Video Conference Started.");
				} else {
					logger.info("Invalid Information Given(Un-Authenticated Request).");
					returnValue.setStatuscode(1);
					returnValue.setStatus("Invalid Information Given(Un-Authenticated Request).");
				}
			} else {
				logger.info("Invalid Information Given.");
				returnValue.setStatuscode(1);
				returnValue.setStatus("Invalid Information Given.");
			}
		} catch (Exception ex) {
			logger.error(" Error in startVideoConference " + ex.getMessage(), ex);
			returnValue.setStatuscode(1);
			// The error text is the same one the feature-update routes use.
			returnValue.setStatus("Error in Updating Feature.");
		}
		return returnValue;
	}

}
