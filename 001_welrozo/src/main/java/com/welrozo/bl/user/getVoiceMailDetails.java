/*
 * Fetches the stored path of one voicemail message by its numeric id, limited to the login's
 * extensions, and keeps it together with an alternate path for the getters. The data constructor
 * builds the query from a literal plus the allNotificationDetails.USER_EXTENSIONS fragment and
 * binds the id and the login id. It then copies matching rows into the fields and closes its JDBC
 * objects. The no-argument constructor only loads the log4j configuration.
 */
package com.welrozo.bl.user;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class getVoiceMailDetails {
	private static final Logger logger = Logger.getLogger( getVoiceMailDetails.class );
	
	private String filelocation;
	private String filename;
	private String hafilelocation;

	public getVoiceMailDetails() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	/**
	 * Any configuration error is swallowed silently.
	 */
	public static void Log4jPropertyConfigurator(String propertyName)
	{
		try {
			DOMConfigurator.configure(propertyName);
		} catch (Exception ex) {}
	}
			
	/**
	 * Returns the printed stack trace, or the message of whatever went wrong while printing it.
	 */
	public static String Log4jPrintStackTrace(Exception ex)
	{
		String _ret = "";
		
		try {
				
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();
			
		} catch (Exception ex2) {
			_ret = ex2.getMessage();
		}
		
		return _ret;
	}
	
	/**
	 * Only a voicemail of one of loginId's extensions matches. The last matching row wins, and no
	 * match leaves all fields null. On SQLException only
	 * filelocation and filename are reset to "", so hafilelocation keeps its prior value.
	 */
	public getVoiceMailDetails(Connection dbConnection, Double fileID, String loginId)
	{		
		// file_pathha is file_path with one substring replaced by another, the same rewrite the
		// fax lookup applies.
		String sql = "select file_path,replace(file_path,'coralswitch','coralswitchha') file_pathha from public.voicemail_msgs where coralid = ?"
				+ " and username in (" + allNotificationDetails.USER_EXTENSIONS + ")";
		
		ResultSet userData = null;
		PreparedStatement query = null;
		
		try {
			query = dbConnection.prepareStatement(sql);
			query.setDouble(1,fileID);
			// Index 2 relies on a placeholder inside USER_EXTENSIONS, since the literal text holds
			// only the first one.
			query.setString(2,loginId);
			userData = query.executeQuery();
			
			while(userData.next()) {			
				setFilelocation(userData.getString("file_path"));
				// Both filename and filelocation receive the full file_path, with no directory
				// stripped, unlike the fax lookup.
				setFilename(userData.getString("file_path"));
				setHafilelocation(userData.getString("file_pathha"));
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			setFilelocation("");
			setFilename("");
		} finally {
			try {
				if (userData != null) userData.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
	}

	public String getFilelocation() {
		return filelocation;
	}

	public void setFilelocation(String filelocation) {
		this.filelocation = filelocation;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getHafilelocation() {
		return hafilelocation;
	}

	public void setHafilelocation(String hafilelocation) {
		this.hafilelocation = hafilelocation;
	}

	
	

}
