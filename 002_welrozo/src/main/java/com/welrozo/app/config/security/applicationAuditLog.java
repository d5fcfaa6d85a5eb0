/*
 * Records a user action both as an AUTOLOGINHISTORY row and as a log line. The user ID is
 * decrypted when possible and otherwise stored as it was given. Every exception is caught and
 * logged, so callers never see a failure.
 */
package com.welrozo.app.config.security;

import com.welrozo.app.config.classes.databaseUtilities;

import org.apache.log4j.Logger;

public class applicationAuditLog {
	private static final Logger logger = Logger.getLogger(applicationAuditLog.class);
	private static final String _secret = "CHANGE_ME_SECRET";
	databaseUtilities db = new databaseUtilities();
	
	public void updateAutoLoginHistory(String ipAddress, String requestURL, String userID, String userAction,String requestStatus, boolean error) {
		 try {
			 try {
				// After an IllegalAccessError, which is dropped without logging, or any other
				// exception, which is logged, userID keeps the value it was passed.
				userID = DataDecryptor.decryptContains(userID, _secret);
			 } catch (IllegalAccessError ex) {
			 } catch (Exception ex) {
				 logger.error("Error in Decrypting UserID " + ex.getMessage(), ex);
			 }
			 String message = "";
			 message = userAction;
			 message += ", ";
			 message += "For UserID -> ";
			 message += userID;
			 message += ". :::: ";
			 message += requestStatus;
			 
			 // The application column is always 'Conference' and both time columns come from the
			 // database's now(). The values are bound as parameters.
			 String sql = "INSERT INTO AUTOLOGINHISTORY(application,IPADDRESS,REQUESTURL,LOGINDATE,USERID,USERACTION,USERACTIONTIME,REQUESTSTATUS) VALUES('Conference',?,?,now(),?,?,now(),?);";
			 db.getUserJdbcTemplate().update(sql, new Object[] {ipAddress, 
					 requestURL,
					 userID,
					 userAction,
					 requestStatus
				});
			 // For example, "login", "u1" and "OK" log "login, For UserID -> u1. :::: OK". The
			 // line is written only after the insert succeeds.
			 if(error) {
				 message = "Error !!! In " + message;
				 logger.error(message);
			 } else {
				 logger.info(message);
			 }
		} catch (Exception ex) {
			logger.error("Error in Updating AutoLoginHistory " + ex.getMessage(), ex);
		}
	}
}
