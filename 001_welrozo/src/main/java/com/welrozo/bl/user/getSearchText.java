/*
 * Runs a substring search over uc.vw_extensionserach and returns each hit as a new getSearchText
 * holding the account name and extension. The instance the search is called on only supplies the
 * method, and results come back ordered by accountname.
 */
package com.welrozo.bl.user;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class getSearchText  {
	
	
	private String name;
	private String id;
	private static final Logger logger = Logger.getLogger(getSearchText.class);

	public getSearchText() {
	getSearchText.Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}

	public static void Log4jPropertyConfigurator(String propertyName){
	   	try
	       {
	           DOMConfigurator.configure(propertyName);
	       }
	       catch (Exception ex)
	       {
	       }
	   }
	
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
	
	
	public ArrayList<getSearchText> getSearchTextData(Connection dbConnection,String text){
		
		ArrayList<getSearchText> returnList = new ArrayList<getSearchText>();
		
		// The text is bound as a parameter and wrapped in % on both sides, so 10 matches
		// searchtext values such as 1001 or 2100. An empty text matches every non-null searchtext.
		// A null text makes the whole pattern null, so no row matches.
		String sql = "select * from uc.vw_extensionserach where searchtext like '%' ||  ? || '%' order by accountname";
		
		ResultSet userData = null;		
		PreparedStatement query = null;
		
		try{
		
			query = dbConnection.prepareStatement(sql);
			query.setString(1, text);
			userData = query.executeQuery();
			
			while(userData.next()){
				// Each hit goes through the no-argument constructor, so log4j is reconfigured once
				// per result.
				getSearchText searchResult = new getSearchText();
				searchResult.setName(userData.getString("accountname"));
				searchResult.setId(userData.getString("extension"));
				returnList.add(searchResult);
			}
		}
		catch (SQLException ex) {
        	// After an SQL error, the hits read so far are still returned.
        	ex.printStackTrace();
        	logger.error(ex.getMessage());         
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
		return returnList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
