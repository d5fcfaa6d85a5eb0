/*
 * Looks up a recorded file by numeric id across three tables (call records, feature call records
 * and send-fax progress) and keeps its name, path and alternate path in fields read through the
 * getters. The data constructor does all the work. It prepares one UNION query, binds the same id
 * to each of its three placeholders, copies each returned row into the fields, and closes the
 * result set and statement. The no-argument constructor only loads the log4j XML configuration and
 * leaves every field null.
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

public class getUploadedFaxDetails {

	/**
	 * Shared by all instances. The data constructor logs through it without loading any
	 * configuration itself.
	 */
	private static final Logger logger = Logger.getLogger( getUploadedFaxDetails.class );
	
	private String filelocation;
	private String filename;
	private String hafilelocation;

	public getUploadedFaxDetails() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	/**
	 * Any exception from DOMConfigurator, such as an unreadable file, is swallowed, so a failed
	 * setup leaves logging as it was and raises no error.
	 */
	public static void Log4jPropertyConfigurator(String propertyName)
	{
		try {
			DOMConfigurator.configure(propertyName);
		} catch (Exception ex) {}
	}
			
	/**
	 * Returns the full stack trace as text. If writing it fails, the message of that second
	 * exception is returned instead.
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
	
	public getUploadedFaxDetails(Connection dbConnection, Double fileID)
	{		
		// Each branch strips every "/tmp/" from the path to form FILENAME, so "/tmp/fax1.tif"
		// becomes "fax1.tif". FILEPATHHA is the same path with one substring replaced by another.
		// UNION drops identical rows, so an id found in two tables with the same path yields a
		// single row.
		String sql = "select REPLACE(CC_RECORD_FILENAME,'/tmp/','')::text FILENAME,CC_RECORD_FILENAME FILEPATH,\nreplace(CC_RECORD_FILENAME,'coralswitch','coralswitchha')FILEPATHHA \nfrom pbx.t_cdr \nwhere id = ?\nunion\nselect REPLACE(CC_RECORD_FILENAME,'/tmp/','')::text FILENAME,CC_RECORD_FILENAME FILEPATH,\nreplace(CC_RECORD_FILENAME,'coralswitch','coralswitchha')FILEPATHHA \nfrom pbx.feature_cdr \nwhere id = ?"
				 + "\nunion\n"
				 + "select REPLACE(A.variable_fax_filename,'/tmp/','')::text FILENAME,A.variable_fax_filename FILEPATH,\r\n"
				 + "replace(A.variable_fax_filename,'coralswitch','coralswitchha')FILEPATHHA\r\n"
				 + "from pbx.t_sendfaxprogress a\r\n"
				 + "where id = ?";
		
		
		ResultSet userData = null;
		PreparedStatement query = null;
		
		try {
			query = dbConnection.prepareStatement(sql);
			query.setDouble(1,fileID);
			query.setDouble(2,fileID);
			query.setDouble(3,fileID);
			userData = query.executeQuery();
			
			// With no ORDER BY, the last row the database returns is the one kept. No match leaves
			// all three fields null.
			while(userData.next()) {			
				logger.info("File Path : " + userData.getString("FILEPATH"));
				setFilelocation(userData.getString("FILEPATH"));
				setFilename(userData.getString("filename"));
				setHafilelocation(userData.getString("FILEPATHHA"));
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
			// hafilelocation is not reset here, so it keeps any value an earlier row already set.
			setFilelocation("");
			setFilename("");
		} finally {
			try {
				// Runs in finally on both success and failure, closing the result set before its
				// statement.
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
