/*
 * Lists a user's unanswered calls from pbx.t_cdr, each as a missedCalls object holding caller,
 * callee, call time and caller name as strings. getMissedCalls runs one query, builds a new
 * missedCalls for each row and returns them newest first. The no-argument constructor loads the
 * log4j XML configuration. Because getMissedCalls calls it for every row it builds, the file is
 * reread once per missed call.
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

public class missedCalls {

	private static final Logger logger = Logger.getLogger( missedCalls.class );
	
	private String id;
	private String caller;
	private String callee;
	private String calldate;
	private String callername;
	
	public missedCalls() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	/**
	 * Configuration errors are swallowed silently.
	 */
	public static void Log4jPropertyConfigurator(String propertyName)
	{
		try {
			DOMConfigurator.configure(propertyName);
		} catch (Exception ex) {}
	}
			
	/**
	 * Falls back to the secondary exception's message if printing the trace fails.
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
	 * A call counts as missed when billsec is null or 0. It belongs to userId when the destination
	 * extension is tagged to that login id, or, when there is no tag, when the raw destination
	 * number equals userId. The list is never null: no match gives an empty list, and an
	 * SQLException gives the rows read before the failure.
	 */
	public ArrayList<missedCalls> getMissedCalls(Connection dbConnection, 	String userId)
	{		
		missedCalls missedCall;
		ArrayList<missedCalls> missedCallsDetails = new ArrayList<missedCalls>();

		// callername comes through the caller's extension tagging. Under standard SQL rules,
		// concatenating a NULL yields NULL, so a caller with no tagged extension gets a null name.
		String sql = "select  distinct a.id, row_number() OVER (order by a.id desc) sno, f.firstname || ' ' || f.lastname callername, a.caller_id_number caller, a.destination_number callee, a.start_stamp calldate, coalesce(d.loginid,a.destination_number) loginid\t "
					 + "from pbx.t_cdr a "
					 + "left join uc.m_userextensiontagging d on a.destination_number = d.extensions "
					 + "left join uc.m_userextensiontagging e on a.caller_id_number = e.extensions "
  				   	 + "left join uc.m_customeraccount f on e.loginid = f.profileid  "
  				   	 + "where coalesce(a.billsec,0) = 0 and coalesce(d.loginid,a.destination_number) = ? "
  				   	 + "order by a.id desc ";
		
		ResultSet userData = null;
		PreparedStatement query = null;
		
		try {
			query = dbConnection.prepareStatement(sql);
			query.setString(1,userId);
			userData = query.executeQuery();
			
			while(userData.next()) {			
				missedCall = new missedCalls();
				// id receives sno, the row_number position in descending call-id order, not the
				// call record id. For example, missed calls with ids 40, 25 and 7 get ids "1", "2"
				// and "3".
				missedCall.setId(userData.getString("sno"));
				missedCall.setCaller(userData.getString("caller"));
				missedCall.setCallee(userData.getString("callee"));
				missedCall.setCalldate(userData.getString("calldate"));
				missedCall.setCallername(userData.getString("callername"));
				missedCallsDetails.add(missedCall);
			}			
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			try {
				if (userData != null) userData.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		
		return missedCallsDetails;
	}

	public String getCallername() {
		return callername;
	}

	public void setCallername(String callername) {
		this.callername = callername;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getCallee() {
		return callee;
	}

	public void setCallee(String callee) {
		this.callee = callee;
	}

	public String getCalldate() {
		return calldate;
	}

	public void setCalldate(String calldate) {
		this.calldate = calldate;
	}
}
