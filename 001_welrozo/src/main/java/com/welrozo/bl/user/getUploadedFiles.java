/*
 * Reads one uploaded file's location, MIME type and name from uc.t_fileuploads by its string id
 * and holds them for the getters. The data constructor runs the query, stores the last matching
 * row, resets all three fields to "" on SQLException and closes its JDBC objects in finally. The
 * no-argument constructor only loads the log4j XML file and leaves the fields null.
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

public class getUploadedFiles {

	private static final Logger logger = Logger.getLogger( getUploadedFiles.class );
	
	private String filelocation;
	private String mimetype;
	private String filename;

	public getUploadedFiles() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	/**
	 * Exceptions are swallowed, so a missing or malformed configuration file goes unnoticed.
	 */
	public static void Log4jPropertyConfigurator(String propertyName)
	{
		try {
			DOMConfigurator.configure(propertyName);
		} catch (Exception ex) {}
	}
			
	/**
	 * Falls back to the secondary exception's message if rendering the trace itself fails.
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
	
	public getUploadedFiles(Connection dbConnection, String fileID)
	{		
		String sql = "select * from uc.t_fileuploads where fileid = ?";
		
		ResultSet userData = null;
		PreparedStatement query = null;
		
		try {
			query = dbConnection.prepareStatement(sql);
			query.setString(1,fileID);
			userData = query.executeQuery();
			
			// A missing id leaves every field null rather than "", so callers must handle both
			// values. When several rows match, the last one returned is kept.
			while(userData.next()) {			
				setFilelocation(userData.getString("filelocation"));
				// The MIME type is taken from the filetype column.
				setMimetype(userData.getString("filetype"));
				setFilename(userData.getString("filename"));
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			setFilelocation("");
			setMimetype("");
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

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
