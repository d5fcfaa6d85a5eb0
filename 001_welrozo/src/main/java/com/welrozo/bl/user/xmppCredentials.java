/*
 * Loads one user's chat credentials and display details in the two-argument constructor. That
 * constructor queries uc.v_ucusers by loginid and copies the matching row into the five fields
 * through their setters. The no-argument constructor only reconfigures Log4j and leaves every
 * field null.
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

//Business entity to store the XMPP Credentials

public class xmppCredentials {

	private static final Logger logger = Logger.getLogger(xmppCredentials.class);
	
	// Constructors and other general functions
	
	// Constructor 
	public xmppCredentials()  
      {  
		// Call Log4jPropertyConfigurator at class instantiation.
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
      }
	    
	// Log4j Logger Configuration
	public static void Log4jPropertyConfigurator(final String propertyName) {
		try{
			DOMConfigurator.configure(propertyName);
		}
        catch(Exception ex) {     	
        }
    }
		
	// Function to extract the print stack trace as String.
	public static String Log4jPrintStackTrace(Exception ex) {
		String result = "";		
		try{
			StringWriter sw = new StringWriter();
		    ex.printStackTrace(new PrintWriter(sw));
		    result = sw.toString();
		}
		catch(Exception ex2) {		   
			result = ex2.getMessage();
		}	
		return  result;
	}
		
	
	private String userName;
	private String userKey;
	private String userProfilePic;
	private String userDesignation;
	private String userFullName;
	
	
	/**
	 * Unlike the no-argument constructor, this one does not reconfigure Log4j, so it logs with
	 * whatever configuration is already loaded.
	 */
	public xmppCredentials(Connection dbConnection,String userId) {
		//Initialize XMPP Credentials
        String sql = "select * from uc.v_ucusers where loginid = ?";
        ResultSet rs = null;
		PreparedStatement pre = null;
		try {
			pre =   dbConnection.prepareStatement(sql);				
			pre.setString(1,userId);		
			rs = pre.executeQuery();	
			// If several rows match, the last one wins; if none match, all five fields stay null.
			while (rs.next()) {
				this.setUserName(rs.getString("xmppid"));
				this.setUserKey(rs.getString("xmppkey"));
				this.setUserProfilePic(rs.getString("profilepicurl"));
				this.setUserDesignation(rs.getString("designation"));
				// Only the firstname column feeds userFullName; no other name column is appended.
				this.setUserFullName(rs.getString("firstname"));
			}      	    
		} 	
		catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			// Only the credential pair is blanked here; the three display fields keep any values
			// copied before the failure, or stay null.
			this.setUserName("");
			this.setUserKey("");
		}
		finally {
			try {
				// Closes the result set before its statement; the null checks cover a failure
				// before either was created.
				if (rs != null) rs.close();
				if (pre != null) pre.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
			
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getUserProfilePic() {
		return userProfilePic;
	}

	public void setUserProfilePic(String userProfilePic) {
		this.userProfilePic = userProfilePic;
	}

	public String getUserDesignation() {
		return userDesignation;
	}

	public void setUserDesignation(String userDesignation) {
		this.userDesignation = userDesignation;
	}

	public String getUserFullName() {
		return userFullName;
	}

	public void setUserFullName(String userFullName) {
		this.userFullName = userFullName;
	}
	
	

}
