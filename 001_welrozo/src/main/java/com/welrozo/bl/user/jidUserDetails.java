/*
 * Maps an XMPP id to a user's profile id and first name by querying uc.v_ucusers, and returns the
 * result as a new jidUserDetails.
 */
package com.welrozo.bl.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class jidUserDetails {

	private String profileid;
	private String fullname;
	private String loginid;

	/**
	 * The receiver is left untouched; a fresh object is filled and returned. No match leaves both
	 * fields null, and an SQLException sets both to "". With several rows, the last one wins.
	 * loginid is never set here.
	 */
	public jidUserDetails getUserDetails( Connection dbConnection,	String jid)
	{		
		jidUserDetails returnValue = new jidUserDetails();
		
		String sql = "select * from uc.v_ucusers where xmppid = ?";
		
		ResultSet userData = null;
		PreparedStatement query = null;
		
		try {
			query = dbConnection.prepareStatement(sql);
			query.setString(1,jid);
			userData = query.executeQuery();
			
			while(userData.next()) {			
				returnValue.setProfileid(userData.getString("profileid"));
				// fullname holds only the firstname column, not a joined first and last name.
				returnValue.setFullname(userData.getString("firstname"));
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			returnValue.setProfileid("");
			returnValue.setFullname("");
		} finally {
			try {
				if (userData != null) userData.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				// Errors are only printed to standard error, because this class has no logger.
				e.printStackTrace();
			}
		}
		
		return returnValue;
	}
	
	public String getProfileid() {
		return profileid;
	}
	
	public void setProfileid(String profileid) {
		this.profileid = profileid;
	}
	
	public String getFullname() {
		return fullname;
	}
	
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	
	public String getLoginid() {
		return loginid;
	}
	
	public void setLoginid(String loginid) {
		this.loginid = loginid;
	}

}
