/*
 * Looks up one participant's extension, profile id and XMPP id from uc.getconferencerooms and
 * keeps them as plain fields. The two-argument constructor runs the query itself, so a new
 * instance is already filled when it returns. The no-argument constructor only reconfigures log4j
 * and leaves all fields null.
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

public class getExtension {
	
	private static final Logger logger = Logger.getLogger(getExtension.class);
	private String extensions;
	private String profileid;
	private String xmppid;
    
    public static void Log4jPropertyConfigurator(String propertyName){
        try
        {
            DOMConfigurator.configure(propertyName);
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * Returns ex's stack trace as text, or the message of any exception raised while rendering it.
     */
    public static String Log4jPrintStackTrace(Exception ex){
        String _ret;
        try
        {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            _ret = sw.toString();
        }
        catch (Exception ex2)
        {
            _ret = ex2.getMessage();
        }
        return _ret;
    }
	
	public getExtension(){
    	getExtension.Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
    }
	
	/**
	 * Matches participant against either xmppid or profileid. If several rows match, the values
	 * from the last row read remain. With no match all three fields stay null, while an SQL error
	 * sets them to empty strings.
	 */
	public getExtension(Connection dbConnection, String participant) {
		
		String sql = "select * from uc.getconferencerooms where (xmppid = ? or profileid = ?)";
		
		ResultSet userData = null;		
		PreparedStatement query = null;
		
		try{
		
		query = dbConnection.prepareStatement(sql);
		query.setString(1, participant);
		query.setString(2, participant);
		
		userData = query.executeQuery();
		
		while (userData.next()) {
			setExtensions(userData.getString("extension"));
			setProfileid(userData.getString("profileid"));
			setXmppid(userData.getString("xmppid"));
		}
		}
		catch (SQLException ex){
        	ex.printStackTrace();
        	logger.error(ex.getMessage());
        	setExtensions("");
			setProfileid("");
			setXmppid("");
            }
		finally{
	        try{		        	
				if (userData != null) userData.close();
				if (query != null) query.close();		        	
	        }
	        catch (SQLException ex) {
	        	ex.printStackTrace();
				logger.error(ex.getMessage());         
	        }
	    }
	}

	public String getExtensions() {
		return extensions;
	}

	public void setExtensions(String extension) {
		this.extensions = extension;
	}

	public String getProfileid() {
		return profileid;
	}

	public void setProfileid(String profileid) {
		this.profileid = profileid;
	}

	public String getXmppid() {
		return xmppid;
	}

	public void setXmppid(String xmppid) {
		this.xmppid = xmppid;
	}
}
