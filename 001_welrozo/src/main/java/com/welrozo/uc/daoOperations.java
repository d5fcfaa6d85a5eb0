/*
 * Stores and reads conference bookings, participants, notifications, fax records and system
 * settings in SQL databases. Most methods get a Spring JdbcTemplate or a pooled connection from
 * databaseUtilities' static accessors and run parameterised SQL. Results come back in an
 * actionInfo status rather than as exceptions: 0 for success, 1 for a validation or unexpected
 * failure, 2 for a duplicate participant and 5 for a room clash. Callback notifications live on
 * remote RLU servers. getRLUDetailsOnLogin finds each server's address by reading its dial plan
 * page, getRLUList turns those rows into a code-to-address map, and getTotalCallBackCountOnRlu and
 * updateMarkedAsSeenCallBack open a direct connection to each address. Methods that take a
 * Connection argument leave closing it to the caller, except getCallBackCount, which closes it
 * itself.
 */
package com.welrozo.uc;

import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.UcMessage;
import com.welrozo.bl.user.addNewParticipants;
import com.welrozo.bl.user.addNewParticipantsvid;
import com.welrozo.bl.user.conferenceRoomDetails;
import com.welrozo.bl.user.conferenceRoomDetailsvid;
import com.welrozo.bl.user.rowFaxDetails;
import com.welrozo.bl.user.rowactiveuserlistvid;
import com.welrozo.bl.user.rowconfigconference;
import com.welrozo.uc.api.SecurityUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class daoOperations {
	/**
	 * Static so that the static helpers, such as createSystemLogs, can log through the same logger
	 * as the instance methods.
	 */
	private static final Logger logger = Logger.getLogger(daoOperations.class);
	
	/**
	 * Each construction re-runs the log4j XML configuration from a fixed file, so code that
	 * creates instances (getETH0IpAddress() makes one per call) reloads the logging setup every
	 * time.
	 */
	public daoOperations ()
	{
		Log4jPropertyConfigurator ("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	/**
	 * Applies log4j settings from the given XML file through DOMConfigurator. Any exception is
	 * swallowed, so a missing or malformed file leaves the current logging configuration in place
	 * and the caller is not told.
	 */
	public static void Log4jPropertyConfigurator (String propertyName) {
		
		try {
    		DOMConfigurator.configure (propertyName);
    		
		} catch (Exception e) {
			
		}
	}


	/**
	 * Prints the exception's full stack trace into a StringWriter so it can be passed to the
	 * logger as one string. If printing fails, the message of that second exception is returned
	 * instead.
	 */
	public static String Log4jPrintStackTrace (Exception ex) {
		
		// Starts as "" so that a failure path still returns a non-null string.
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
	 * Instance helper whose user-database connection getModeratorName opens and closes on each
	 * call; addconfigconferenceVideo declares its own local instance instead of using this one.
	 */
	databaseUtilities db = new databaseUtilities();
	
	@SuppressWarnings("unused")
	public  actionInfo addconfigconference (rowconfigconference row,String rowdata) {
		
		actionInfo _actioninfo = new actionInfo();
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		logger.debug("addconfigconference called...");
		String username = "";
		Connection conn = null;
		Integer _conferenceId = 0;
		// An anonymous session leaves username as "", and that empty value is what gets stored as
		// createdby below.
		if (!(auth instanceof AnonymousAuthenticationToken)) {
			username = SecurityContextHolder.getContext().getAuthentication().getName();
		}
		
		String _sql = "";
			try {
				// The SQL runs through the template, not through this connection; it is only
				// handed to inviteNewParticipants after the inserts. The finally block closes it
				// on every path, including the early returns.
				conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
				
				String _scheduledate = row.getScheduleddate();
				// Both times are turned into text with toString(), so a null time throws here and
				// ends in the outer catch as status 1.
				String _fromtime = row.getFromtime().toString();
				String _totime = row.getTotime().toString();
				int _roomid = row.getRoomid();
				int result = 0;
				
				// Rejects the request before any database work; a roomid of 0 or below counts as
				// no room chosen.
				if (_scheduledate.isEmpty () || _fromtime.isEmpty() || _totime.isEmpty() || _roomid <= 0) {
					
					_actioninfo.setStatus(1);
					_actioninfo.setMessage("Please Enter Scheduled Date, From Time, To Time and Room.");
					return _actioninfo;
				}

				// Turns each existing booking of the room into start and end epochs by joining its
				// date with its times. It then counts the bookings whose window contains the
				// candidate instant built from the requested date and time. BETWEEN includes both
				// ends, so a start exactly at another booking's end still counts as a clash.
				_sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencer a "
			   		 +"\tWhere a.roomid = ? )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch";
					
				// The first pass tests the requested start time. Example: the room holds
				// 10:00-11:00 and the request is 10:30-11:30; 10:30 lies inside that window, so
				// the count is 1.
				Object[] params = new Object[] {_roomid,_scheduledate, _fromtime};
				int[] types = new int[] {Types.INTEGER,Types.VARCHAR, Types.VARCHAR};
				
				result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params,types, Integer.class);
				logger.debug(result);
				// The same query runs again with the end time only when the start was free.
				// Example: a request for 09:00-10:30 against 10:00-11:00 gives 0 for the start and
				// 1 for the end.
				if (result == 0) {
					
					_sql = "";
					_sql = "Select Count(*) from ( "
							   		 +"\tselect "
							   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
							   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
							   		 +"\tfrom pbx.t_configureconferencer a "
							   		 +"\tWhere a.roomid = ? )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch";
						
					Object[] params1 = new Object[] {_roomid,_scheduledate, _totime};
					int[] types1 = new int[] {Types.INTEGER,Types.VARCHAR, Types.VARCHAR};
						
					result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params1,types1, Integer.class);
				}
				
				// Status 5 is the room-clash code; the two update methods return it as well.
				if (result == 1) {
					
					_actioninfo.setStatus(5);
					_actioninfo.setMessage("This room has already been booked for same time slot, Please choose some other time slot.");
					return _actioninfo;
				}
				
				// accesscode is written as an empty literal and source as the fixed text 'uc'. The
				// remaining 16 placeholders pair up by position with _insertParams and
				// _insertTypes, so adding a column means changing all three together.
				_sql = "insert into pbx.t_configureconferencer "
			      		+"(createdby,scheduleddate,fromtime,totime,roomid,accesscode,mainmoderator,voicerecognition,passwordrequired,dialerassisted,meetmeconference"
			      		+",retrycount ,retrydelay,recording,nameannouncementrequired"
			      		+",source"
			      		+",conferencetype"
			      		+",rptt"
			      		+") values(?,?,?,?,?,'',?,?,?,?,?,?,?,?,?,'uc',?,?)";
			     // The fields are read from row again instead of reusing the string copies above,
			     // so they are bound with their own types (DATE and TIME) rather than as text.
			     final Object[] _insertParams = new Object[] {username, row.getScheduleddate(), row.getFromtime(), row.getTotime(), row.getRoomid(), row.getMainmoderator(), row.getVoicerecognition(), row.getPasswordrequired(), row.getDialerassisted(), row.getMeetmeconference(), row.getRetrycount(), row.getRetrydelay(), row.getRecording(), row.getNameannouncementrequired(), row.getConftype(), row.getRptt()};
			     final int[] _insertTypes = new int[] {Types.VARCHAR, Types.DATE, Types.TIME, Types.TIME, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.INTEGER};
			     
			     // The insert uses a PreparedStatementCreator so that the statement can be
			     // prepared with "id" as the generated-key column, which GeneratedKeyHolder then
			     // exposes.
			     KeyHolder keyHolder = new GeneratedKeyHolder();
			     final String _finalSql = _sql;
			     databaseUtilities.getJdbcSwitchServerHostTemplate().update(
						   new PreparedStatementCreator() {
							   public PreparedStatement createPreparedStatement( Connection connection) throws SQLException {
						                	PreparedStatement ps = connection.prepareStatement(_finalSql, new String[] {"id"});
						                	for (int i = 0; i < _insertParams.length; i++) {
						                		// JDBC parameter indexes start at 1, hence i + 1.
						                		// Each value is bound with the SQL type at the same
						                		// array position.
						                		StatementCreatorUtils.setParameterValue(ps, i + 1, _insertTypes[i], _insertParams[i]);
						                	}
						                    return ps;
						           }
						    },
						    keyHolder);
				 
				 // Reads the single generated id. A driver that returns no key makes this throw,
				 // and the outer catch reports status 1 even though the row was inserted.
				 _conferenceId = keyHolder.getKey().intValue();
				 
				 if (_conferenceId > 0) {
					
					 // The greeting path arrives as a template containing XXXXX, which can only be
					 // filled in once the id exists. Example: the template "greet_XXXXX" with id
					 // 42 becomes "greet_42". A failure here is only logged and does not stop the
					 // participant step.
					 if (row.getCoral_conf_greetings_path () != null) {
						 
						 if (!row.getCoral_conf_greetings_path ().isEmpty()) {
							 
							 try {
								 
								 String _coral_conf_greetings_path = row.getCoral_conf_greetings_path ();
								 _coral_conf_greetings_path = _coral_conf_greetings_path.replace ("XXXXX",_conferenceId.toString ());
								 
								 if (!_coral_conf_greetings_path.isEmpty()) {
									 
									_sql = "update pbx.t_configureconferencer set coral_conf_greetings_path = ? where id = ?";
									databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,_coral_conf_greetings_path,_conferenceId);
								 }
								 
							 } catch (Exception ex) {
								 
								 logger.error ("Error in updating Conference Greeting File Path " + ex.getMessage(),ex);
							 }
						 }
					 }
					 
					 try {
						 
						 ObjectMapper mapper = new ObjectMapper();
						 // rowdata is a JSON array of strings laid out as alternating keys and
						 // values. Each time the element "extensions" appears at i, the values sit
						 // at i+1 (extension), i+3 (name), i+5 (mobile), i+7 (email) and i+9
						 // (moderator flag).
						 String[] array = mapper.readValue(rowdata, String[].class);
						 String extract = "extensions";
						 for (int i = 0; i < array.length; i++) {
							 if (extract.equals (array[i])) {
								 
								// A participant is skipped when this conference already has the
								// same extension or, if an email is given, the same email. A
								// skipped participant sets status 2 and the loop carries on with
								// the next one.
								_sql = "select count(*) from pbx.t_conferenceparticipant where extensions = ? and t_configureconferencerid = ?";
								Object[] param = new Object[] {array[i+1], _conferenceId};
								int[] type = new int[] {Types.VARCHAR, Types.INTEGER};
								int result1 = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,param,type, Integer.class);
								
								int resultemail = 0;
								if (array[i+7] != null && !array[i+7].isEmpty ()) {
									
									_sql = "";
									_sql = "select count(*) from pbx.t_conferenceparticipant where emailid = ? and t_configureconferencerid = ?";
									Object[] paramemail = new Object[] {array[i+7], _conferenceId};
									int[] typeemail = new int[] {Types.VARCHAR, Types.INTEGER};
									resultemail = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,paramemail,typeemail, Integer.class);
								}
								
								if (result1 == 0 && resultemail == 0)
								{
									_sql = "INSERT INTO pbx.t_conferenceparticipant (createdby,t_configureconferencerid,extensions, participantname,mobilenumber,emailid,ismoderatorrecord) values(?,?,?,?,?,?,?)";
									// Integer.parseInt throws for a non-numeric moderator flag.
									// That exception, and an index past the end of the array, are
									// caught below together with every other error from the
									// participant step.
									Object[] param3 = new Object[] {username, _conferenceId, array[i+1],array[i+3], array[i+5], array[i+7],Integer.parseInt (array[i+9])};
									int[] type3 = new int[] {Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,Types.VARCHAR, Types.INTEGER};
									databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql, param3, type3);
								}
								else
								{
									_actioninfo.setStatus(2);
									_actioninfo.setMessage("Extensions Already Exists");
								}
							 }
							 
						 }
						 
						 // Invitations are sent only after every participant row is in place, over
						 // the connection opened at the start of the method.
						 if (conn != null) {
							 
							 addNewParticipants participant = new addNewParticipants ();
							 participant.inviteNewParticipants (conn, _conferenceId);
						 }
					 } catch (Exception ex) {
						 logger.error(ex+"in addconfigconference(dao)",ex);
					 }
					 
				 }
				
				// Reached after the booking insert whenever no exception escaped, including the
				// case where the returned id was not positive.
				_actioninfo.setStatus(0);
				_actioninfo.setData (_conferenceId.toString ());
				_actioninfo.setMessage("Conference Configured Successfully");
				
			} catch (Exception ex) {
					_actioninfo.setStatus(1);
					_actioninfo.setMessage(ex.getMessage());
					logger.error(ex.getMessage()+"in addconfigconference(dao)",ex);
			} finally {
				
				if (conn != null) {
					
					try {
						
						conn.close();
						
					} catch (SQLException ex) {
						
						logger.error(ex.getMessage()+"in addconfigconference(dao)",ex);
					}
				}
			}
		return _actioninfo;
	}
	

	/**
	 * Deletes an audio booking by id. It first counts whether the booking is live at the current
	 * time in the Asia/Kolkata zone, then removes the participant rows and then the booking row.
	 */
	public actionInfo deleteconfigconference (Integer id) {
		
		actionInfo _actioninfo = new actionInfo();
			String _sql = "";
		try {
			
			// Same window test as the booking check, except that the candidate instant is the
			// current timestamp converted to Asia/Kolkata.
			_sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencer a "
			   		 +"\tWhere a.id = ? )a where extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') between a.fromtime_epoch and a.totime_epoch";
						
			Object[] params = new Object[] {id};
			int[] types = new int[] {Types.INTEGER};
			int result = 0;
			result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params,types, Integer.class);
			if ((result == 0 || result > 0)) {
			
				_sql = "";
				// Participant rows are removed first so that none is left pointing at a booking
				// that no longer exists.
				_sql = "delete  from pbx.t_conferenceparticipant where t_configureconferencerid = ?";
				
				Object[] params1 = new Object[] {id};
				int[] types1 = new int[] {Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				
				_sql = "";
				_sql = "delete  from pbx.t_configureconferencer where id = ?";
				
				Object[] params2 = new Object[] {id};
				int[] types2 = new int[] {Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params2, types2);
				
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Conference Record Deleted Successfully");
				return _actioninfo;
			}
			_actioninfo.setStatus(1);
			_actioninfo.setMessage("Conference is Live, You can not delete Conference.");
			return _actioninfo;
			
			}
			catch (Exception EX) {
				
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
				logger.error(EX.getMessage()+"in deleteconfigconferenceVideo(dao)");
				return _actioninfo;
			}
	}
	

	/**
	 * Removes one audio participant by its own id. Returns status 0 on success, or status 1 with
	 * the exception message if the delete fails.
	 */
	public actionInfo deleteparticipant(Integer id) {
		
		actionInfo _actioninfo = new actionInfo();
		
		String _sql = "";
		try {
			
			int result = 0;
			
			if (result == 0) {
				_sql = "";
				_sql = "delete  from pbx.t_conferenceparticipant where id = ?";
				
				Object[] params1 = new Object[] {id};
				int[] types1 = new int[] {Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Participant Record Deleted Successfully");
				return _actioninfo;
			}
			_actioninfo.setStatus(1);
			_actioninfo.setMessage("Conference is Live, You can not delete Participant's.");
			return _actioninfo;
			
		} catch (Exception EX) {
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage(EX.getMessage());
			logger.error(EX.getMessage()+"in deleteparticipantVideo(daoOperations)");
			return _actioninfo;
		}
	}
	
	/**
	 * Lists the VIP master entries, renaming their columns to the participant field names so each
	 * one fits a rowconfigconference. Rows read before a failure are still returned.
	 */
	public List<rowconfigconference> getVipData() {
		
		List<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		Connection conn = null;
		try
		{
			
			// Ordered by id so that the list comes back in the same order on every call.
			sql = "select id,officeext as extensions,name as participantname ,phone as mobilenumber, email as emailid from pbx.m_vipmaster order by id";
			
			try
			{
				conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
				query = conn.prepareStatement(sql);
				rs = query.executeQuery();
				
				while(rs.next()) 
				{
					rowconfigconference row = new rowconfigconference();
					row.setId(rs.getInt("id"));
					row.setExtensions(rs.getString("extensions"));
					row.setParticipantname(rs.getString("participantname"));
					row.setMobilenumber(rs.getString("mobilenumber"));
					row.setEmailid(rs.getString("emailid"));
					
					returnValue.add(row);
				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				logger.error(e+"query may not be executed in getVipData method(daoOperations)");
			}
			finally
			{
				try
				{
					rs.close	();
					query.close	();
					if(conn!=null)
					conn.close		();
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					logger.error(e+"exception in finally block of getVipDataVideo method(daoOperations)");
				}
			}
		}
		catch(Exception ex)
		{
			logger.error(ex+"in getVipDataVideo method(daoOperations) ");
		}
		
		return returnValue;
	}
	
	/**
	 * Returns a booking with its participants for editing: one rowconfigconference per
	 * participant, with the booking fields repeated on each. When the booking is live now, a
	 * single row with id -1 is returned instead, which marks it as in progress.
	 */
	public ArrayList<rowconfigconference> fetchconferencedetails (Integer id) {
		
		ArrayList<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();

		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		Connection conn = null;
		
		try {
			
			// The same live test as deleteconfigconference: the current Asia/Kolkata time lies
			// between the booking's start and end epochs.
			sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencer a "
			   		 +"\tWhere a.id = ? )a where extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') between a.fromtime_epoch and a.totime_epoch";
						
			Object[] params1 = new Object[] {id};
			int[] types1 = new int[] {Types.INTEGER};
			int result = 0;
			result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(sql,params1, types1,Integer.class);
		
			if (result == 0) {
			
					sql = "";
					// The outer joins keep the booking even when it has no participants or no
					// room. A bare booking then comes back as one row whose participant strings
					// are null and whose t_configureconferencerid reads as 0 through getInt.
					sql = "select a.id"
							+",a.scheduleddate::date scheduleddate"
							+",b.t_configureconferencerid"
							+",a.fromtime"
							+",a.totime"
							+",a.mainmoderator"
							+",c.roomname"
							+",a.roomid"
							+",a.voicerecognition "
							+",b.extensions"
							+",b.participantname"
							+",b.mobilenumber"
							+",b.emailid"
							+",a.passwordrequired"
							+",a.recording"
							+",a.nameannouncementrequired"
							+",a.dialerassisted"
							+",a.meetmeconference"
							+",a.retrycount"
							+",a.retrydelay"
							+",a.conferencetype"
							+",a.rptt"
							+" from pbx.t_configureconferencer a"
							+" left outer join   pbx.t_conferenceparticipant b on  a.id=b.t_configureconferencerid"
							+" LEFT OUTER JOIN pbx.m_conferenceroom c on a.roomid=c.id"
							+" where a.id = ?"
							;
					
					try
					{
						conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
						query = conn.prepareStatement(sql);
						query.setInt(1, id);
						rs = query.executeQuery();
						
						while(rs.next()) 
						{
							rowconfigconference row = new rowconfigconference();
							row.setId(rs.getInt("id"));
							row.setScheduleddate(rs.getString("scheduleddate"));
							row.setFromtime(rs.getTime("fromtime"));
							row.setTotime(rs.getTime("totime"));
							row.setMainmoderator(rs.getString("mainmoderator"));
							row.setRoomid(rs.getInt("roomid"));
							row.setRoomname(rs.getString("roomname"));
							row.setVoicerecognition(rs.getInt("voicerecognition"));
							row.setDialerassisted(rs.getInt("dialerassisted"));
							row.setMeetmeconference(rs.getInt("meetmeconference"));
							row.setRetrycount(rs.getInt("retrycount"));
							row.setRetrydelay(rs.getInt("retrydelay"));
							row.setPasswordrequired(rs.getInt("passwordrequired"));
							row.setExtensions(rs.getString("extensions"));
							row.setParticipantname(rs.getString("participantname"));
							row.setMobilenumber(rs.getString("mobilenumber"));
							row.setEmailid  (rs.getString("emailid"));
							row.setRecording(rs.getInt("recording"));
							row.setT_configureconferencerid(rs.getInt("t_configureconferencerid"));
							row.setNameannouncementrequired(rs.getInt("nameannouncementrequired"));
							row.setConftype(rs.getString("conferencetype"));
							row.setRptt(rs.getInt("rptt"));
							returnValue.add(row);
						}
		
					}
					catch (SQLException e) 
					{
						e.printStackTrace();
						logger.error(e+"sql exception in fetchconferencedetails(daoOperations)");
					}
					finally
					{
						try
						{
							if (rs != null) rs.close();
							if (query != null) query.close();
							if (conn != null) conn.close();
						}
						catch (SQLException e)
						{
							e.printStackTrace();
							logger.error(e+"__sql exception in fetchconferencedetails(daoOperations)");
						}
					}
					return returnValue;
					}
					else
					{
					// Sentinel row meaning that the booking is in progress.
					rowconfigconference _rowconfigconference = new rowconfigconference();
					_rowconfigconference.setId(-1);
					returnValue.add(_rowconfigconference);
					return returnValue;
				}
			}
			catch (Exception EX) {
				logger.error(EX+"in fetchconferencedetails(daoOperations)");
				return returnValue;
			}
	}
	
	/**
	 * Updates an audio booking after the same input validation as creation. The clash test leaves
	 * out the booking's own id and checks only the requested start time.
	 */
	public actionInfo updateconfigconference(rowconfigconference row){
		
		actionInfo _actioninfo = new actionInfo();
		logger.debug("updateconfigconference called...");
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		
		String _sql = "";
		try
		{
			String _scheduledate = row.getScheduleddate();
			String _fromtime = row.getFromtime().toString();
			String _totime = row.getTotime().toString();
			int _roomid = row.getRoomid();
			int _id = row.getId();
			int result = 0;
			
			if (_scheduledate.isEmpty () || _fromtime.isEmpty() || _totime.isEmpty() || _roomid <= 0)
			{
				_actioninfo.setStatus(1);
				_actioninfo.setMessage("Please Enter Scheduled Date, From Time, To Time and Room.");
				return _actioninfo;
			}
			
			// The a.id <> ? filter keeps the booking being edited out of the count. Example:
			// moving booking 7 from 10:00 to 10:15 inside its own 10:00-11:00 slot finds no clash.
			_sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 + "\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 + "\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 + "\tfrom pbx.t_configureconferencer a "
			   		 + "\tWhere a.roomid = ? and a.id <> ?  )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch";
						
			Object[] params = new Object[] {_roomid,_id, _scheduledate, _fromtime};
			int[] types = new int[] {Types.INTEGER,Types.INTEGER,Types.VARCHAR, Types.VARCHAR};

			result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params,types, Integer.class);
			logger.debug("count is" + result);
			
			if (result == 0) 
			{
				
				// modifiedby takes the current authentication's name and modifiedon is set by the
				// database. coral_conf_greetings_path is overwritten with whatever the row holds,
				// null included.
				_sql = "update  pbx.t_configureconferencer set scheduleddate=?,fromtime=?,totime=?,roomid=?,mainmoderator=?,voicerecognition=?,passwordrequired=?,recording=?,nameannouncementrequired=?, dialerassisted=?,meetmeconference=?,retrycount=? ,retrydelay=?,modifiedby=?,modifiedon = now(),conferencetype = ?,rptt =?,coral_conf_greetings_path = ?"
						+" where id=? ";
				
				// 18 values: the 17 SET columns in order, followed by the id for the WHERE clause.
				// The types array must follow the same order.
				Object[] params1 = new Object[] {row.getScheduleddate(), row.getFromtime(), row.getTotime(), row.getRoomid(), row.getMainmoderator(), row.getVoicerecognition(), row.getPasswordrequired(), row.getRecording(), row.getNameannouncementrequired(), row.getDialerassisted(), row.getMeetmeconference(), row.getRetrycount(), row.getRetrydelay(),auth.getName(), row.getConftype(), row.getRptt(), row.getCoral_conf_greetings_path(), row.getId()};
				int[] types1 = new int[] {Types.DATE,Types.TIME, Types.TIME, Types.INTEGER,Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Conference Details Updated Successfully");
				return _actioninfo;
			}
			
			_actioninfo.setStatus(5);
			_actioninfo.setMessage("This room has already been booked for same time slot, Please choose some other time slot.");
			return _actioninfo;
			}
			catch (Exception EX) {
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
				logger.error(EX+"in updateconfigconference(dao)");
				return _actioninfo;
			}
	}

	/**
	 * Marks notifications as read through the caller's connection. Type 5 (call back) goes to
	 * updateMarkedAsSeenCallBack, which may write to the RLU servers instead. Other types update
	 * UC.T_NOTIFICATION here, and the caller keeps ownership of conn.
	 */
	public actionInfo updateMarkedAsSeen(String messagereadby, String id, int messagetype,Connection conn,List<rowRluDetails> rludetails)
	{
		logger.info("In updateMarkedAsSeen Function With Messagetypeid=> " + messagetype);
		actionInfo _actioninfo = new actionInfo();
		
		String _sql = "";
		try {
			
			if (messagetype == 5)
			{
				_actioninfo = updateMarkedAsSeenCallBack (messagereadby, id, messagetype, conn, rludetails);
				return _actioninfo;
			}
			
			int result = 0;
			if (result != 0)
			{
				return _actioninfo;
			}
			// id is a comma-separated list. Example: "12, 15" gives two placeholders "?,?", so the
			// bound values are the reader at 1, the ids at 2 and 3, the type at 4 and, for type 6,
			// the reader again at 5 as loginid.
			String[] _messageIds = splitMessageIds(id);
			_sql = "update UC.T_NOTIFICATION set  ismessageread = true, messagereadtime = now(), messagereadby = ? where messageid::text in("+messageIdPlaceholders(_messageIds.length)+") and messagetype::int = ?";
						
			// For type 6 (message) the update is limited to rows whose loginid equals
			// messagereadby, so users mark only their own messages.
			if(messagetype == 6)
			{
				_sql = _sql + " and loginid = ?";				
			}
			
		    // messageid is cast to text in the SQL, so the ids are bound as strings whatever the
		    // column's type.
		    PreparedStatement statement = conn.prepareStatement(_sql);
		    statement.setString(1, messagereadby);
		    int _paramIndex = 2;
		    for (String _messageId : _messageIds)
		    {
		    	statement.setString(_paramIndex++, _messageId);
		    }
		    statement.setInt(_paramIndex++, messagetype);
		    if(messagetype == 6)
		    {
		    	statement.setString(_paramIndex, messagereadby);
		    }
		    
			try {
				
				statement.executeUpdate();				
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Data Marked as Read Successfully");
				logger.info("data marked successsfully in updateMarkedAsSeen(dao)");
				return _actioninfo;
				
			} catch (Exception e) {
				
				_actioninfo.setStatus(1);
				_actioninfo.setMessage("Error : "+e.getCause ().getMessage());
				logger.error("error in updateMarkedAsSeen(dao)"+e.getCause ().getMessage());
				return _actioninfo;
			}
		} catch (Exception EX) {
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage(EX.getMessage());
			logger.error(EX+"in updateMarkedAsSeen(dao)");
			return _actioninfo;
		} 		
	}
	
	/**
	 * Creates a video conference booking. It first looks up the caller in the active video user
	 * list through conferenceRoomDetailsvid to get the moderator id and email. It then runs the
	 * same clash check, insert and participant loop as the audio version against the video tables,
	 * and finally invites through addNewParticipantsvid.
	 */
	public actionInfo addconfigconferenceVideo(rowconfigconference row,String rowdata) {
		
		actionInfo _actioninfo = new actionInfo();
		String _emailid = "";
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		logger.debug("addconfigconferenceVideo called...");
		String username = "";
		String _mainModerator = "";
		Integer _conferenceId = 0;
		Connection conn = null;	
		
		if (!(auth instanceof AnonymousAuthenticationToken)) 
		{
			username = SecurityContextHolder.getContext().getAuthentication().getName();
		}
		
		String _sql = "";
		
		// A local helper, separate from the field db. Its connection serves only the active-user
		// lookup and is closed straight after it.
		databaseUtilities db = new databaseUtilities ();
		ArrayList<rowactiveuserlistvid> returnValue = new ArrayList<rowactiveuserlistvid>();
		conferenceRoomDetailsvid _conferenceRoomDetailsvid = new conferenceRoomDetailsvid ();
		
		try {
			
			conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
			
				db.openSwitchHostConnection();
				returnValue = _conferenceRoomDetailsvid.getactiveuserlistVideo (db.getConnection (), auth.getName ()); 
			
				logger.debug (returnValue);
				
				// When several rows come back, the last row's email and id are used; with no rows
				// both stay "" and are stored that way.
				for (rowactiveuserlistvid rowactiveuserlistvid : returnValue) {
					
					_emailid = rowactiveuserlistvid.getemailId ();
					_mainModerator = rowactiveuserlistvid.getId ();
				}
				
				db.closeConnection ();
		
		} catch (Exception ex) {
			
			try {
				if (db.getConnection () != null) 
				{
					db.closeConnection ();
				}
			} catch (Exception ex1) {
				
				logger.error (ex1+"ex1");
			}
			
			logger.error (ex+"in addconfigconferencevideo");
		}
		
		try {
				
				String _scheduledate = row.getScheduleddate();
				String _fromtime = row.getFromtime().toString();
				String _totime = row.getTotime().toString();
				int _roomid = row.getRoomid();
				int result = 0;
				
				if (_scheduledate.isEmpty () || _fromtime.isEmpty() || _totime.isEmpty() || _roomid <= 0) 
				{
					
					_actioninfo.setStatus(1);
					_actioninfo.setMessage("Please Enter Scheduled Date, From Time, To Time and Room.");
					return _actioninfo;
				}

				// Same start-then-end clash logic as addconfigconference, run against the video
				// booking table.
				_sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencervideo a "
			   		 +"\tWhere a.roomid = ? )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch";
					
				Object[] params = new Object[] {_roomid,_scheduledate, _fromtime};
				int[] types = new int[] {Types.INTEGER,Types.VARCHAR, Types.VARCHAR};
				
				result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params,types, Integer.class);
				
				if (result == 0)
				{	
					_sql = "";
					_sql = "Select Count(*) from ( "
							   		 +"\tselect "
							   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
							   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
							   		 +"\tfrom pbx.t_configureconferencervideo a "
							   		 +"\tWhere a.roomid = ? )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch";
						
					Object[] params1 = new Object[] {_roomid,_scheduledate, _totime};
					int[] types1 = new int[] {Types.INTEGER,Types.VARCHAR, Types.VARCHAR};
						
					result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params1,types1, Integer.class);
				}
				
				logger.debug(result);
				
				if (result == 1) 
				{	
					_actioninfo.setStatus(5);
					_actioninfo.setMessage("This room has already been booked for same time slot, Please choose some other time slot.");
					return _actioninfo;
				}
				
				// createdby gets a "-UC" suffix, and the moderator fields come from the lookup
				// above rather than from row. The 15 placeholders pair up with _insertParams and
				// _insertTypes by position.
				_sql = "insert into pbx.t_configureconferencervideo (createdby,scheduleddate,fromtime,totime,roomid,accesscode,mainmoderator,voicerecognition,passwordrequired,dialerassisted,meetmeconference"
			      		+",retrycount ,retrydelay,recording,nameannouncementrequired ,moderatoremailid,source) values(?,?,?,?,?,'',?,?,?,?,?,?,?,?,?,?,'uc')";
			     final Object[] _insertParams = new Object[] {username + "-UC", row.getScheduleddate(), row.getFromtime(), row.getTotime(), row.getRoomid(), _mainModerator, row.getVoicerecognition(), row.getPasswordrequired(), row.getDialerassisted(), row.getMeetmeconference(), row.getRetrycount(), row.getRetrydelay(), row.getRecording(), row.getNameannouncementrequired(), _emailid};
			     final int[] _insertTypes = new int[] {Types.VARCHAR, Types.DATE, Types.TIME, Types.TIME, Types.INTEGER, Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR};
			     
			     KeyHolder keyHolder = new GeneratedKeyHolder();
			     final String _finalSql = _sql;
			     databaseUtilities.getJdbcSwitchServerHostTemplate().update(
						   new PreparedStatementCreator() {
							   public PreparedStatement createPreparedStatement( Connection connection) throws SQLException 
							   {
								   PreparedStatement ps = connection.prepareStatement(_finalSql, new String[] {"id"});
								   for (int i = 0; i < _insertParams.length; i++) {
									   StatementCreatorUtils.setParameterValue(ps, i + 1, _insertTypes[i], _insertParams[i]);
								   }
								    
								   return ps;
						        }
						    },
						    keyHolder);
				 
				 _conferenceId = keyHolder.getKey().intValue();
				 if (_conferenceId > 0)
				 {
					 try {
						 
						 ObjectMapper mapper = new ObjectMapper();
						 // The key "emailidvid" marks a participant. Its values sit at i+1
						 // (email), i+3 (name), i+5 (extension), i+7 (mobile) and i+9 (moderator
						 // flag).
						 String[] array = mapper.readValue(rowdata, String[].class);
						 String extract = "emailidvid";
						 for (int i = 0; i < array.length; i++) 
						 {
							 if (extract.equals (array[i])) 
							 {
								 
								_sql = "select count(*) from pbx.t_conferenceparticipantvideo where extensions = ? and t_configureconferencervideoid = ?";
								Object[] param = new Object[] {array[i+1], _conferenceId};
								int[] type = new int[] {Types.VARCHAR, Types.INTEGER};
								int result1 = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,param,type, Integer.class);
								// When the count is zero the participant row is inserted;
								// otherwise status 2 is set and the loop moves on to the next key.
								if (result1 == 0)
								{
									_sql = "INSERT INTO pbx.t_conferenceparticipantvideo (createdby,t_configureconferencervideoid,emailid, participantname,extensions,mobilenumber,ismoderatorrecord) values(?,?,?,?,?,?,?)";
									Object[] param3 = new Object[] {username, _conferenceId, array[i+1],array[i+3], array[i+5], array[i+7],Integer.parseInt (array[i+9])};
									int[] type3 = new int[] {Types.VARCHAR, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,Types.VARCHAR, Types.INTEGER};
									databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql, param3, type3);
								}
								else
								{
									_actioninfo.setStatus(2);
									_actioninfo.setMessage("Extensions Already Exists");
								}
							 }
						 }
						 
						 if (conn != null) 
						 {
							 addNewParticipantsvid participant = new addNewParticipantsvid ();
							 participant.inviteNewParticipantsVideo (conn, _conferenceId);
						 }
						 
					 } catch (Exception e) {
						 e.printStackTrace();
						 logger.error(e+"in addconfigconferenceVideo(dao)");
					 }
				 }
				// Status 0 is set after the booking insert. Unlike the audio version, the new id
				// is not put into data.
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Conference Configured Successfully");
				
		} catch (Exception EX) {
				
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
				logger.error(EX+"in addconfigconferenceVideo(dao)");
				return _actioninfo;
				
		} finally {
			
			if (conn != null) 
			{
				try 
				{
					conn.close();
					
				} catch (SQLException ex) {
					
					logger.error(ex+"in addconfigconferenceVideo(dao)",ex);
				}
			}
		}
		return _actioninfo;
	}
	

	/**
	 * Deletes a video booking only when the current Asia/Kolkata time lies outside its window. A
	 * live booking returns status 1 with a message and nothing is removed.
	 */
	public actionInfo deleteconfigconferenceVideo (Integer id) 
	{
		actionInfo _actioninfo = new actionInfo();
			String _sql = "";
		try {
			
			_sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencervideo a "
			   		 +"\tWhere a.id = ? )a where extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') between a.fromtime_epoch and a.totime_epoch";
						
			Object[] params = new Object[] {id};
			int[] types = new int[] {Types.INTEGER};
			int result = 0;
			result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params,types, Integer.class);
			if (result == 0) 
			{
			
				_sql = "";
				// Participant rows are deleted before the booking row, in the same order as the
				// audio delete.
				_sql = "delete  from pbx.t_conferenceparticipantvideo where t_configureconferencervideoid = ?";
				Object[] params1 = new Object[] {id};
				int[] types1 = new int[] {Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				
				_sql = "";
				_sql = "delete  from pbx.t_configureconferencervideo where id = ?";
				Object[] params2 = new Object[] {id};
				int[] types2 = new int[] {Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params2, types2);
				
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Conference Record Deleted Successfully");
				return _actioninfo;
				
			}
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage("Conference is Live, You can not delete Conference.");
			return _actioninfo;
			
		} catch (Exception EX) {
			
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
				logger.error(EX+"in deleteconfigconferenceVideo(dao)");
				
				return _actioninfo;
				
			}
	}
	
	/**
	 * Removes one video participant row by its own id.
	 */
	public actionInfo deleteparticipantVideo(Integer id) 
	{
		actionInfo _actioninfo = new actionInfo();
		
		String _sql = "";
		try
		{
			int result = 0;
			
			if (result == 0) 
			{
				_sql = "";
				_sql = "delete  from pbx.t_conferenceparticipantvideo where id = ?";
				Object[] params1 = new Object[] {id};
				int[] types1 = new int[] {Types.INTEGER};
				databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Participant Record Deleted Successfully");
				return _actioninfo;
			}
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage("Conference is Live, You can not delete Participant's.");
			return _actioninfo;
			
		} catch (Exception EX) {
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage(EX.getMessage());
			logger.error(EX+"in deleteparticipantVideo(daoOperations)");
			return _actioninfo;
		}
	}
	
	/**
	 * Same as getVipData but keeps only VIP entries with a non-empty email, since video
	 * participants are keyed by email.
	 */
	public List<rowconfigconference> getVipDataVideo ()
	{
		List<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();
		
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		Connection conn = null;
	
		try
		{
			sql = "select id,officeext as extensions,name as participantname ,phone as mobilenumber, email as emailid from pbx.m_vipmaster where coalesce(email,'') <> '' order by id";
			
			try 
			{
				conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
				query = conn.prepareStatement(sql);
				rs = query.executeQuery();
				
			    while(rs.next()) 
			    {
					rowconfigconference row = new rowconfigconference();
					
					row.setId(rs.getInt("id"));
					row.setExtensions(rs.getString("extensions"));
					row.setParticipantname(rs.getString("participantname"));
					row.setMobilenumber(rs.getString("mobilenumber"));
					row.setEmailid(rs.getString("emailid"));
					
					returnValue.add(row);
			    }
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
				logger.error(e+"query may not be executed in getVipDataVideo method(daoOperations)");
			} 
			finally 
			{
				try 
				{
					if (rs != null) rs.close();
					if (query != null) query.close();
					if (conn != null) conn.close();
				} 
				catch (SQLException e) 
				{
					e.printStackTrace();
					logger.error(e+"exception in finally block of getVipDataVideo method(daoOperations)");
				}
			}
		} 
		catch(Exception ex) 
		{
			logger.error(ex+"in getVipDataVideo method(daoOperations) ");
		}
		
		return returnValue;
	}
	
	/**
	 * Video version of fetchconferencedetails. It also returns a single -1 row while the booking
	 * is live.
	 */
	public ArrayList<rowconfigconference> fetchconferencedetailsVideo (Integer id)
	{
		ArrayList<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();
		
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		Connection conn = null;
		
		try {
			
			sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencervideo a "
			   		 +"\tWhere a.id = ? )a where extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') between a.fromtime_epoch and a.totime_epoch";
						
			Object[] params = new Object[] {id};
			int[] types = new int[] {Types.INTEGER};
			int result = 0;
			result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(sql,params,types, Integer.class);
			
			if (result == 0) 
			{
			
				sql = "";
				// The participant foreign key is aliased to t_configureconferencerid so the same
				// column read as in the audio version works. No conference type or rptt column is
				// selected, so those fields stay unset.
				sql = "select a.id"
						+",a.scheduleddate::date scheduleddate"
						+",b.t_configureconferencervideoid t_configureconferencerid"
						+",a.fromtime"
						+",a.totime"
						+",a.mainmoderator"
						+",c.roomname"
						+",a.roomid"
						+",a.voicerecognition "
						+",b.extensions"
						+",b.participantname"
						+",b.mobilenumber"
						+",b.emailid"
						+",a.passwordrequired"
						+",a.recording"
						+",a.nameannouncementrequired"
						+",a.dialerassisted"
						+",a.meetmeconference"
						+",a.retrycount"
						+",a.retrydelay"
						+" from pbx.t_configureconferencervideo a"
						+" left outer join   pbx.t_conferenceparticipantvideo b on  a.id=b.t_configureconferencervideoid"
						+" LEFT OUTER JOIN pbx.m_conferenceroomvideo c on a.roomid=c.id"
						+" where a.id = ?"
						;
				
				try
				{
					conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
					query = conn.prepareStatement(sql);					
					query.setInt(1, id);
					rs = query.executeQuery();
					
					while(rs.next()) 
					{
						rowconfigconference row = new rowconfigconference();
						row.setId(rs.getInt("id"));
						row.setScheduleddate(rs.getString("scheduleddate"));
						row.setFromtime(rs.getTime("fromtime"));
						row.setTotime(rs.getTime("totime"));
						row.setMainmoderator(rs.getString("mainmoderator"));
						row.setRoomid(rs.getInt("roomid"));
						row.setRoomname(rs.getString("roomname"));
						row.setVoicerecognition(rs.getInt("voicerecognition"));
						row.setDialerassisted(rs.getInt("dialerassisted"));
						row.setMeetmeconference(rs.getInt("meetmeconference"));
						row.setRetrycount(rs.getInt("retrycount"));
						row.setRetrydelay(rs.getInt("retrydelay"));
						row.setPasswordrequired(rs.getInt("passwordrequired"));
						row.setExtensions(rs.getString("extensions"));
						row.setParticipantname(rs.getString("participantname"));
						row.setMobilenumber(rs.getString("mobilenumber"));
						row.setEmailid  (rs.getString("emailid"));
						row.setRecording(rs.getInt("recording"));
						row.setT_configureconferencerid(rs.getInt("t_configureconferencerid"));
						row.setNameannouncementrequired(rs.getInt("nameannouncementrequired"));
						
						returnValue.add(row);
					}
	
				}
				catch (SQLException e)
				{
					e.printStackTrace();
					logger.error(e+"sql exception in fetchconferencedetailsVideo(daoOperations)");
				}
				finally
				{
					try
					{
						if (rs != null) rs.close();
						if (query != null) query.close();
						if (conn != null) conn.close();
					}
					catch (SQLException e)
					{
						e.printStackTrace();
						logger.error(e+"__sql exception in fetchconferencedetailsVideo(daoOperations)");
					}
				}
				
				return returnValue;
			}
			else
			{
				rowconfigconference _rowconfigconference = new rowconfigconference();
				_rowconfigconference.setId(-1);
				returnValue.add(_rowconfigconference);
				return returnValue;
			}
		}
		catch (Exception EX)
		{
			logger.error(EX+"in fetchconferencedetailsVideo(daoOperations)");
			return returnValue;
		}
	}
	
	/**
	 * Updates a video booking. Besides the audio fields it can also change the moderator email.
	 */
	public actionInfo updateconfigconferenceVideo(rowconfigconference row)
	{
		actionInfo _actioninfo = new actionInfo();
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		logger.debug("updateconfigconferenceVideo called...");
		
		String _sql = "";
		try {
			
			String _scheduledate = row.getScheduleddate();
			String _fromtime = row.getFromtime().toString();
			String _totime = row.getTotime().toString();
			int _roomid = row.getRoomid();
			int _id = row.getId();
			// May be null, in which case the update keeps the stored moderator email.
			String _emailid = row.getModeratoremailid();
			int result = 0;
			
			if (_scheduledate.isEmpty () || _fromtime.isEmpty() || _totime.isEmpty() || _roomid <= 0) {
				_actioninfo.setStatus(1);
				_actioninfo.setMessage("Please Enter Scheduled Date, From Time, To Time and Room.");
				return _actioninfo;
			}
			
			_sql = "Select Count(*) from ( "
			   		 +"\tselect "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
			   		 +"\textract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
			   		 +"\tfrom pbx.t_configureconferencervideo a "
			   		 +"\tWhere a.roomid = ? and a.id <> ?  )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch";
						
			Object[] params = new Object[] {_roomid,_id, _scheduledate, _fromtime};
			int[] types = new int[] {Types.INTEGER,Types.INTEGER,Types.VARCHAR, Types.VARCHAR};

			result = databaseUtilities.getJdbcSwitchServerHostTemplate().queryForObject(_sql,params,types, Integer.class);
			
			if (result == 0)
			{
				
				// coalesce(?, moderatoremailid) leaves the column unchanged for a null email; an
				// empty string still overwrites it.
				_sql = "update  pbx.t_configureconferencervideo set scheduleddate=?,fromtime=?,totime=?,roomid=?,mainmoderator=?,voicerecognition=?,passwordrequired=?,recording=?,nameannouncementrequired=?, dialerassisted=?,meetmeconference=?,retrycount=? ,retrydelay=?,modifiedby=?,modifiedon = now(),moderatoremailid=coalesce(?,moderatoremailid) where id=? ";
				Object[] params1 = new Object[] {row.getScheduleddate(), row.getFromtime(), row.getTotime(), row.getRoomid(), row.getMainmoderator(), row.getVoicerecognition(), row.getPasswordrequired(), row.getRecording(), row.getNameannouncementrequired(), row.getDialerassisted(), row.getMeetmeconference(), row.getRetrycount(), row.getRetrydelay(),auth.getName(), _emailid, row.getId()};
				int[] types1 = new int[] {Types.DATE,Types.TIME, Types.TIME, Types.INTEGER,Types.VARCHAR, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.INTEGER, Types.VARCHAR, Types.VARCHAR, Types.INTEGER};
				 databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Conference Details Updated Successfully");
				return _actioninfo;
			}
			
			_actioninfo.setStatus(5);
			_actioninfo.setMessage("This room has already been booked for same time slot, Please choose some other time slot.");
			return _actioninfo;
			}
			
			catch (Exception EX)
			{
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
				logger.error(EX+"in updateconfigconferenceVideo method(daoOperations)");
				return _actioninfo;
			}
	}
	
	/**
	 * Sets one stage column on a video booking. The type picks the column, ignoring case: "vconf"
	 * for the conference stage, "dshare" for desktop sharing, "wbshare" for whiteboard sharing.
	 */
	public actionInfo UpdateStage(Integer id,String type,Integer stage)
	{
		actionInfo _actioninfo = new actionInfo();
		String _sql = "";
		try
		{
			if (type.equalsIgnoreCase("vconf"))
			{
				_sql = "update pbx.t_configureconferencervideo set conferencestage = ? where id = ?";
			}
			else if (type.equalsIgnoreCase("dshare"))
			{
				_sql = "update pbx.t_configureconferencervideo set desktopsharingstage = ? where id = ?";
			}
			else if (type.equalsIgnoreCase("wbshare"))
			{
				_sql = "update pbx.t_configureconferencervideo set whiteboardsharingstage = ? where id = ?";
			}
			
			// An unrecognised type, or an id of 0 or below, writes nothing and still returns
			// status 0. A null id or type throws inside the try and returns status 1.
			if (!_sql.isEmpty ())
			{
				if (id > 0)
				{
					Object[] params1 = new Object[] {stage, id};
					int[] types1 = new int[] {Types.INTEGER,Types.INTEGER};
					databaseUtilities.getJdbcSwitchServerHostTemplate().update(_sql,params1, types1);
				}
			}
			_actioninfo.setStatus(0);
			_actioninfo.setMessage("Updated Successfully");		
			
		} catch (Exception ex) 
		{
			_actioninfo.setStatus(1);
			_actioninfo.setMessage(ex.getMessage());
			ex.printStackTrace();

		}
		return _actioninfo;
	}
	
	/**
	 * Changes the logged-in user's password. It checks the old password against the stored bcrypt
	 * hash, refuses an empty new password, then stores a new bcrypt hash and stamps
	 * lastpasswordchange.
	 */
	public actionInfo changePassword (String oldpassword, String newpassword) {

		actionInfo _actioninfo = new actionInfo();
		
		final Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		String username = "";
		
		if (!(auth instanceof AnonymousAuthenticationToken)) {
			
			username = SecurityContextHolder.getContext().getAuthentication().getName();
		}

		// An anonymous session leaves username empty and is refused before any database access.
		if (username.isEmpty ()) {
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage("Invalid Session, Please Re-login and try again.");
			return _actioninfo;
		}
		
		String hashedPassword = null;
		String _sql = "";
		
		try {

			_sql = " select password from m_user"
				   + " where username=?";
			
				List<String> passwords = databaseUtilities.getJdbcUserTemplate().queryForList(_sql, new Object[] {username}, String.class);
				// A user with no row is compared against "", which the bcrypt encoder treats as no
				// match, so the caller gets the mismatch message.
				String _result = null;
				if (passwords.isEmpty()){
					 _result = "";
				 }
				else{
					_result = passwords.get(0);
				}

				BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
				if (encoder.matches(oldpassword, _result)) {

					// The new password is checked only after the old one has matched, so a wrong
					// old password is reported first.
					if (newpassword.length() > 0) {

						BCryptPasswordEncoder passwordEncoder = new BCryptPasswordEncoder(); 
						// encode() adds a fresh salt on each call, so the same password gives a
						// different hash each time; matches() is what compares them later.
						hashedPassword = passwordEncoder.encode (newpassword);
					}
					else {
						_actioninfo.setStatus(1);
						_actioninfo.setMessage("Please Enter New Password");
						return _actioninfo;
					}
					
					_sql = "";
					_sql = " update m_user set password = ?"
						   + ",lastpasswordchange = now()" + " where username = ?";
					
					databaseUtilities.getJdbcUserTemplate().update(_sql, hashedPassword, username);
					
					_actioninfo.setStatus(0);
					_actioninfo.setMessage ("Password Changed Successfully,It Will be  Logout Automatically Within 3 Seconds");
				} 
				else {
					_actioninfo.setStatus(1);
					_actioninfo.setMessage("Current Password Mismatched, Please Enter Correct Password");
				}

			} 
			catch (Exception EX) {

				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
			}

		return _actioninfo;
		
	}
	
	/**
	 * Builds a display label "description(username)" for a moderator id from the user database.
	 * Example: description "Sales" and username "u101" give "Sales(u101)"; a missing description
	 * gives "(u101)", and no row gives "".
	 */
	public String getModeratorName (String moderatorid) {
		
		String moderatorName = "";
		ResultSet rs = null;
		PreparedStatement query = null;
	
		try
		{
			String sql = "select coalesce(description,'') || '(' || username || ')' moderatorname from m_user where username = ? limit 1";
			
			// Opens the connection on the shared db field; the finally block closes it whether or
			// not the query succeeded.
			db.openUserConnection();
			query = db.getConnection().prepareStatement(sql);
			query.setString(1, moderatorid);
			rs = query.executeQuery();
			
			while(rs.next()) {
				moderatorName = rs.getString ("moderatorname");
			}
				
		} 
		catch (Exception ex) {
			
			logger.error(ex+"query may not be executed in getModeratorName method(daoOperations)");
			
		} finally {
			if (db.getConnection() != null) {
				db.closeConnection ();
			}
		}
		return moderatorName;
	}
	
	/**
	 * Lists the audio conferences in which the logged-in user is a participant. The user's
	 * extension and email come from appconnection, and switchconnection is then searched for
	 * bookings that list either of them. Both connections belong to the caller and are not closed
	 * here.
	 */
	public List<conferenceRoomDetails> getMyConferences (Connection switchconnection, Connection appconnection)
	{
		List<conferenceRoomDetails> returnValue = new ArrayList<conferenceRoomDetails>();
		
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		
		String extension = "";
		String emailid = "";
		
		try
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			String username = "";
			if (!(auth instanceof AnonymousAuthenticationToken)) {
				username = SecurityContextHolder.getContext().getAuthentication().getName();
			}
			
			if (appconnection != null)
			{
				try
				{
				
					// Several account rows would leave the values from the last one read.
					sql = "select extension::text,emailid from uc.m_customeraccount where profileid = ? limit 1";
					
					query = appconnection.prepareStatement(sql);
					query.setString(1, username);
					rs = query.executeQuery();
					
					while(rs.next()) {
						extension 	= rs.getString ("extension");
						emailid 	= rs.getString ("emailid");
					}
						
				} 
				catch (Exception ex)
				{
					logger.error(ex+"query may not be executed in getMyConferences method(daoOperations)");
				}
			}
			
			// With neither an extension nor an email there is nothing to match, so an empty list
			// is returned.
			if (switchconnection != null && (!extension.isEmpty () || !emailid.isEmpty ())) {
				
				// An empty email is replaced by a fixed text so that the emailid = ? test does not
				// match participants stored with an empty email.
				emailid = emailid.isEmpty () ? "xxxxxxXXX" : emailid;
				
				// The innermost query gives each booking its start and end epochs. The middle
				// query derives the stage: a stored 1 or 4 is kept; otherwise it is 0 while now is
				// inside the window, 2 before the start, and 3 after the end or when stored as 3.
				// Only stages 0, 1 and 2 remain, and live conferences sort first. The md5 of
				// access code, PIN and participant id is the token that getParticipantName later
				// matches.
				sql = "select a.id,a.accesscode,a.scheduleddate,a.fromtime,a.totime,a.mainmoderator,a.roomname,a.conferencestage,a.conferencetype,md5(a.accesscode||a.conferencepassword||a.participantid) md5,a.conferencepassword pin,participantname"
						+ " from(select a.id,a.accesscode, to_char(scheduleddate::timestamp, 'dd-Mon-YYYY') scheduleddate, to_char(a.fromtime, 'HH24:MI') fromtime,"
						+ " to_char(a.totime, 'HH24:MI') totime,a.mainmoderator,a.roomname,"
						+ " case  when conferencestage = 1 then 1"
						+ " when conferencestage = 4 then 4"
						+ " when extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') between fromtime_epoch and totime_epoch then 0"
						+ " when extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') < fromtime_epoch then 2"
						+ " when conferencestage = 3 or (extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') > totime_epoch) then 3"
						+ " end conferencestage, a.conferencetype,participantid,conferencepassword,participantname"
						+ " from ( select a.id,c.accesscode,"
						+ " a.scheduleddate,a.fromtime,a.totime,"
						+ " a.conferencestage,"
						+ " a.mainmoderator,"
						+ " case when coalesce(did_mapping,'') <> '' then b.did_mapping else b.roomname end roomname,"
						+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch,"
						+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch,"
						+ " case when a.conferencetype = 'a' then 'Audio' else 'Video' end conferencetype ,c.id participantid,c.conferencepassword,c.participantname"
						+ " from pbx.t_configureconferencer a"
						+ " inner join pbx.m_conferenceroom b on a.roomid = b.id"
						+ " inner join pbx.t_conferenceparticipant c on a.id = c.t_configureconferencerid"
						+ " where (c.extensions = ? or c.emailid = ?)"
						+ " )a)a"
						+ " where conferencestage in (0,1,2)" 
						+ " order by conferencestage,a.scheduleddate,a.fromtime,a.totime;";
				try
				{
				
					query = switchconnection.prepareStatement (sql);
					query.setString(1, extension);
					query.setString(2, emailid);
					rs = query.executeQuery();
					
					while (rs.next()) 
					{
						conferenceRoomDetails roomDetails = new conferenceRoomDetails();
						roomDetails.setId(rs.getLong("id"));
						roomDetails.setAccesscode(rs.getString("accesscode"));
						roomDetails.setScheduleddate(rs.getString("scheduleddate"));
						roomDetails.setFromtime(rs.getString("fromtime"));
						roomDetails.setTotime(rs.getString("totime"));
						
						roomDetails.setConferencestage(rs.getInt("conferencestage"));
						
						// getModeratorName runs its own user-database query and opens and closes a
						// connection on each call, so every row triggers more than one lookup.
						if (!getModeratorName(rs.getString("mainmoderator")).isEmpty ()) 
						{
							roomDetails.setMainmoderator(getModeratorName(rs.getString("mainmoderator")));
						} 
						else 
						{
							roomDetails.setMainmoderator(getModeratorName(rs.getString("mainmoderator")));
						}
						
						roomDetails.setRoomname(rs.getString("roomname"));
						roomDetails.setConferencestage(rs.getInt("conferencestage"));
						roomDetails.setConftype(rs.getString("conferencetype"));
						roomDetails.setMd5(rs.getString("md5"));
						roomDetails.setPin(rs.getString("pin"));
						roomDetails.setParticipantname(rs.getString("participantname"));
						returnValue.add(roomDetails);
					}
				} catch (SQLException e) {
					e.printStackTrace();
					logger.error(e+"query may not be executed in getMyConferences method(daoOperations)");
				} finally {
					try {
						rs.close();
						query.close();
					} catch (SQLException e) {
						e.printStackTrace();
						logger.error(e+"exception in finally block of getMyConferences method(daoOperations)");
					}
				}
			}
		} catch(Exception ex) {
			logger.error(ex+"in getVipDataVideo method(daoOperations) ");
		} finally {
			try {
				if (rs != null) rs.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e+"exception in finally block of getMyConferences method(daoOperations)");
			}
		}
		return returnValue;
	}
	
	
	/**
	 * Returns the moderator session id stored for a conference access code, with status 0 and the
	 * id in message. roomtype "ds", "wbs" or "pdf" picks the column. Any other type, or no
	 * matching booking, leaves status 1 with an empty message.
	 */
	public actionInfo getSessionId (String accesscode,String roomtype){
		
		actionInfo returnValue = new actionInfo();
		
		returnValue.setStatus(1);
		returnValue.setMessage("");
		
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		Connection conn = null;
		String fieldName = "";
		 
		// Empty inputs are refused with a message before any query runs.
		if (accesscode.isEmpty () || roomtype.isEmpty ()) {
			returnValue.setStatus(1);
			returnValue.setMessage("Empty values passed for Access Code / Room Type");
			return returnValue;
		}

		try {
			
			switch (roomtype) {
			case "ds":
				fieldName = "moderatordssessionid";
				break;
			case "wbs":
				fieldName = "moderatordssessionidwbs";
				break;
			case "pdf":
				fieldName = "moderatordssessionidppt";
				break;
			default:
				fieldName = "";
			}
			
			if (!fieldName.isEmpty ()) {
				
				// The column name is pasted into the SQL text, but only from the three fixed names
				// the switch above sets. coalesce turns a null session id into "".
				sql = "select coalesce(" +  fieldName +",'') as sessionid from pbx.t_configureconferencer a"
						+ " where accesscode = ? limit 1";
						 
				try
				{
					conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
					query = conn.prepareStatement(sql);
					query.setString (1, accesscode);
					rs = query.executeQuery();
					
			        // A match sets status 0; with no matching row the status stays 1.
			        while(rs.next()) {
						
			        	returnValue.setStatus (0);
			        	returnValue.setMessage(rs.getString ("sessionid"));
					}
				}
				catch (SQLException e) 
				{
					e.printStackTrace();
					logger.error(e+"query may not be executed in geSessionId method(daoOperations)");
				} 
				finally 
				{
					try 
					{
						if (rs != null) rs.close();
						if (query != null) query.close();
						
						if (conn != null) {
							conn.close ();
						}
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
						logger.error(e+"exception in finally block of geSessionId method(daoOperations)");
					}
				}
			}
			
		} 
		catch(Exception ex) 
		{
			logger.error(ex+"in geSessionId method(daoOperations) ");
		}
		
		return returnValue;
	}
	
	/**
	 * Finds the participant name for the token built in getMyConferences: the md5 of the
	 * participant row's access code, conference password and id. Returns "" when nothing matches
	 * or the query fails.
	 */
	public String getParticipantName (String md5)
	{
		
		String participantName = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		
		Connection conn = null;
		
		try
		{
			conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection ();
			
			String sql = "select coalesce(participantname,'') participantname from pbx.t_conferenceparticipant "
					+ " where md5(accesscode||conferencepassword||id) = ? limit 1";
			query = conn.prepareStatement(sql);
			query.setString(1, md5);
			rs = query.executeQuery();
			
			while(rs.next()) {
				participantName = rs.getString ("participantname");
			}
		} 
		catch (Exception ex) {
			logger.error(ex+"query may not be executed in getParticipantName method(daoOperations)");
			
		} finally {
			try {
				
				if (conn != null) {
					conn.close ();
				}
				
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
		}
		return participantName;
	}
	
	/**
	 * Returns the mail server URL from the system configuration in message, with status 0. An
	 * empty table or a failed query leaves status 1 with an empty message.
	 */
	public actionInfo getEmailURL (){
		
		actionInfo returnValue = new actionInfo();
		returnValue.setStatus(1);
		returnValue.setMessage("");
		
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		
		Connection conn = null;
	
		try {
			conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
			
				sql = "select email_mailserverurl from pbx.m_systemconfigs limit 1";
				
				try
				{
					query = conn.prepareStatement(sql);
					rs = query.executeQuery();
					
			        while(rs.next()) {
						
			        	returnValue.setStatus (0);
			        	returnValue.setMessage(rs.getString ("email_mailserverurl"));
					}
		
				}
				catch (SQLException e) 
				{
					e.printStackTrace();
					logger.error(e+"query may not be executed in getEmailURL method(daoOperations)");
				} 
				finally 
				{
					try 
					{
						rs.close();
						query.close();
						
						if (conn != null) {
							conn.close ();
						}
						
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
						logger.error(e+"exception in finally block of getEmailURL method(daoOperations)");
					}
				}
		
				return returnValue;
				
			} catch(Exception ex) {
				
				logger.error(ex+"in getEmailURL method(daoOperations) ");
				return returnValue;
				
			}
	}
	

	
	/**
	 * Resolves an extension to its RLU server's virtual IP in two steps on one connection:
	 * extension to rlucode, then rlucode to a non-empty virtualip. Returns "" when either step
	 * finds nothing or fails.
	 */
	public String getVirtualIp (String callerextension)
	{
		String _ret = "";
	
		String sql = "";
		String _rlucode = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		
		Connection conn = null;
		
		try {
		try
		{
			conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection();
			
			sql = "Select coalesce(rlucode,'') rlucode from pbx.extensions where extension = ? limit 1";
			query = conn.prepareStatement (sql);
			query.setString (1, callerextension);
			rs = query.executeQuery();
			
	        while(rs.next()) {
				
	            _rlucode = rs.getString ("rlucode");
			}
	        
	        // Without an rlucode the second lookup is skipped and "" is returned.
	        if (!_rlucode.isEmpty ()) {
	        	
	        	query = null;
	        	sql = "";
	        	rs = null;
	        	
	        	sql = "Select coalesce(virtualip,'') virtualip from pbx.m_control_rluserver where coalesce(virtualip,'') <> '' and rlucode = ? limit 1";
				query = conn.prepareStatement (sql);
				query.setString (1, _rlucode);
				rs = query.executeQuery();
				
		        while(rs.next()) {
		        	
		        	_ret = rs.getString ("virtualip");
				}
			}
	        
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			logger.error(e+"query may not be executed in getVirtualIp method(daoOperations)");
			_ret = "";
		} 
		finally 
		{
			try 
			{
				rs.close();
				query.close();
				
				if (conn != null) {
					conn.close ();
				}
				
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
				logger.error(e+"exception in finally block of getVirtualIp method(daoOperations)");
			}
		}
		} catch(Exception ex) {
			
			logger.error(ex+"in getVirtualIp method(daoOperations) ");
			_ret = "";
		}
		
		return _ret;
	}
	
	/**
	 * Looks up the IP configured for a server code, trimmed of spaces. Returns "" when none is set
	 * or the lookup fails.
	 */
	public String getETH0IpAddress(String servercode) {
		
		String _ret = "";
		String sql = "";
		
		ResultSet rs = null;
		PreparedStatement query = null;
		
		Connection conn = null;
		
		try {
			
			try
			{
				conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection ();
				sql = "select trim(coalesce(ipaddress,'')) ipaddress from pbx.m_nodeconfiguration where servercode = ? and coalesce(ipaddress,'') <> '' limit 1";
				
				query = conn.prepareStatement(sql);
				query.setString(1, servercode);
				rs = query.executeQuery();
				while(rs.next()) 
				{
					_ret = rs.getString ("ipaddress");
					logger.info("getETH0IpAddress ETH0 Ip Founded For Server Code => " + servercode + ", " + _ret);
				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				logger.error(e+"query may not be executed in getETH0IpAddress method(daoOperations)");
				_ret = "";
			} 
			finally 
			{
				try 
				{
					rs.close();
					query.close();
					
					if (conn != null) {
						conn.close ();
					}
					
				} 
				catch (SQLException e) 
				{
					e.printStackTrace();
					logger.error(e+"exception in finally block of getETH0IpAddress method(daoOperations)");
				}
			}
		} catch(Exception ex) {
			
			logger.error(ex+"in getETH0IpAddress method(daoOperations) ");
			_ret = "";
		}
		
		logger.info("getETH0IpAddress ETH0 Ip Founded For Server Code => " + servercode + ", " + _ret);
		return _ret;
	}
	
	/**
	 * Reads the system calling number. A null column becomes "0000" in the SQL, and an empty
	 * configuration table leaves "".
	 */
	public String getDODNumber () {
		
		String _ret = "";
		String sql = "";
		
		ResultSet rs = null;
		PreparedStatement query = null;
		
		Connection conn = null;
		
		try {
			
			try
			{
				conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection ();
				sql = "select coalesce(systemcallingnum,'0000') systemcallingnum from pbx.m_systemconfigs limit 1;";
				
				query = conn.prepareStatement(sql);
				rs = query.executeQuery();
				while(rs.next()) 
				{
					_ret = rs.getString ("systemcallingnum");
					logger.info("getDODNumber DOD Number Founded => " + _ret);
				}
			}
			catch (SQLException e) 
			{
				e.printStackTrace();
				logger.error(e+"query may not be executed in getDODNumber method(daoOperations)");
				_ret = "";
			} 
			finally 
			{
				try 
				{
					rs.close();
					query.close();
					
					if (conn != null) {
						conn.close ();
					}
					
				} 
				catch (SQLException e) 
				{
					e.printStackTrace();
					logger.error(e+"exception in finally block of getDODNumber method(daoOperations)");
				}
			}
		} catch(Exception ex) {
			
			logger.error(ex+"in getDODNumber method(daoOperations) ");
			_ret = "";
		}
		
		logger.info("getDODNumber DOD Number Founded => " + _ret);
		return _ret;
	}
	
	/**
	 * Returns the logged-in user's email in data with status 0; a null email comes back as "". A
	 * query failure sets status 1.
	 */
	public actionInfo getUserEmailID () {
		
		actionInfo _actionInfo = new actionInfo ();

		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		Connection conn = null;
		
		try {
			
			conn = databaseUtilities.getJdbcSwitchServerHostTemplate().getDataSource().getConnection ();
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			String username = "";
			if (!(auth instanceof AnonymousAuthenticationToken)) {
				username = SecurityContextHolder.getContext().getAuthentication().getName();
			}
			
			try
			{
				sql = "select coalesce(emailid,'') emailid from uc.m_customeraccount where profileid = ? limit 1;";
				query = conn.prepareStatement(sql);
				query.setString (1, username);
				rs = query.executeQuery();
				
		        while(rs.next()) {
					
		        	String eMailId = rs.getString ("emailid");
		        	_actionInfo.setStatus (0);
		        	_actionInfo.setData (eMailId);
		        	logger.info("getUserEmailID Email for User => " + username + ", " + eMailId);
				}
	
			}
			catch (SQLException e) 
			{
				_actionInfo.setStatus (1);
				
				logger.error(e+"query may not be executed in getUserEmailID method(daoOperations)");
			} 
			finally 
			{
				try 
				{
					rs.close();
					query.close();
					
					if (conn != null) {
						conn.close ();
					}
					
				} 
				catch (SQLException e) 
				{
					_actionInfo.setStatus (1);
					e.printStackTrace();
					logger.error(e+"exception in finally block of getUserEmailID method(daoOperations)");
				}
			}
	
			return _actionInfo;
			
		} catch(Exception ex) {
			
			_actionInfo.setStatus (1);
			logger.error(ex+"in getUserEmailID method(daoOperations) ");
			return _actionInfo;
		}
	}
	
	//get rlu list
	public Map<String, String> getRLUList (List<rowRluDetails> rludetails)
	{
		// Turns RLU rows into a map from rlucode to the eth IP found at login. Rows without an eth
		// IP are logged and left out, and a repeated rlucode keeps the last IP read. Null or empty
		// input gives an empty map.
		Map<String, String> rluList = new HashMap<String, String> ();
		try {
			
			if (rludetails == null || (rludetails != null && rludetails.size () <= 0)) {
				return rluList;
			}
			
			for (rowRluDetails data : rludetails) {
				
				if (data.getEthip () == null || (data.getEthip () != null && data.getEthip ().isEmpty ())) {
					logger.info("No ETH0 Ip Found For RluCode => " + data.getRlucode () + ", Virtual Ip => " + data.getVirtualip ());
				} else {
					rluList.put (data.getRlucode (), data.getEthip ());
				}
			}
			
		} catch (Exception ex) {
			logger.error ("Error in getRLUList Method", ex);
		}
		return rluList;
	}

	//get rlu details on login
	public ArrayList<rowRluDetails> getRLUDetailsOnLogin ()
	{
		// Collects the logged-in user's phone extensions, each with its RLU code, virtual IP and
		// the eth1 address read from that server's dial plan page on port 8080. Only rows whose
		// eth1 lookup returned text are kept, so an unreachable server drops out of the list.
		logger.info ("in getRLUDetailsOnLogin function");
		
		ArrayList<rowRluDetails> rluList = new ArrayList<rowRluDetails> ();
		
		// distinct drops repeats of the same extension, code and IP. An rlucode holding the
		// literal text 'null' is treated as having no code.
		String sql = "select distinct a.extension extensions,a.rlucode,b.virtualip from pbx.extensions a inner join pbx.m_control_rluserver  b on a.rlucode = b.rlucode "
				+ "where a.extension_type = 'phone'  and a.assigneduser = ? and coalesce(a.rlucode,'') <> '' and coalesce(a.rlucode,'') <> 'null' and coalesce(b.virtualip,'') <> ''";
		ResultSet userData = null;
		PreparedStatement query = null;
		Connection connection = null;
		try {
			
			Authentication auth = SecurityContextHolder.getContext ().getAuthentication ();
			String userID = "";
			if (!(auth instanceof AnonymousAuthenticationToken)) {
				userID = SecurityContextHolder.getContext ().getAuthentication ().getName ();
			}
			
			connection = databaseUtilities.getJdbcSwitchServerHostTemplate ().getDataSource ().getConnection ();
			query = connection.prepareStatement (sql);
			query.setString(1, userID);
			userData = query.executeQuery();
			
			while (userData.next ()) {
				
				rowRluDetails data = new rowRluDetails ();
				String eth1ip = "";
				
				String virtualip = userData.getString ("virtualip");
				logger.info("getRLUDetailsOnLogin() : Virtualip From Control Rlu Server Table => " + virtualip);
				if (!virtualip.isEmpty ()) {
					
					// Runs one shell command per row, so login time grows with the number of
					// extensions.
					eth1ip = getEth1IpAddressFromDialPlan (virtualip, 8080);
					
					logger.info("getRLUDetailsOnLogin() :  ETH1 Ip From Dial Plan => " + eth1ip);
					
					if (!eth1ip.isEmpty ()) {
						
						data.setExtensions (userData.getString("extensions"));
						data.setRlucode (userData.getString ("rlucode"));
						data.setVirtualip (userData.getString ("virtualip"));
						data.setEthip (eth1ip);
					}
				}

				// A row is kept only when getEthip() is non-null; setEthip is reached only with a
				// non-empty address.
				if (data.getEthip () != null) {
					rluList.add (data);
				} 
			}
			
		} catch (SQLException ex) {
			logger.error (ex.getMessage ());
		} finally {
			try {
				
				userData.close ();
				query.close ();
				
				if (connection != null) {
					connection.close ();
				}
				
			} catch (SQLException ex) {
				logger.error (ex.getMessage (), ex);
			}
		}
		return rluList;
	}

	//make connection to rlu server
	public Connection getVirtualIpConnection (String virtualIP) throws IOException
	{
		// Opens a direct PostgreSQL connection to the "switch" database on port 5432 of the given
		// host, with the user and password read from the call-server properties file. Returns null
		// when the connection fails; a missing properties file raises an IOException to the
		// caller. The caller must close the connection.
		Properties prop = new Properties();
		InputStream input = null;
		
		String user 		= "";
		String password 	= "";
		
		try {
			
			String _filepath = "/etc/coraltelecom/callserver.manager.conf";
			
			input = new FileInputStream(_filepath);
			prop.load(input);
	
			user 	 	= prop.getProperty ("db.switchuser");
			password 	= prop.getProperty ("db.switchpassword");
	
			Class.forName ("org.postgresql.Driver");
			
		} catch (ClassNotFoundException ex) {
			logger.error("Where is your PostgreSQL JDBC Driver? Include in your library path!",ex);
		}
		
		Connection connection = null;
	
		try {
			
			// The driver reads connectTimeout in seconds, so an unreachable RLU server costs about
			// two seconds before null is returned.
			connection = DriverManager.getConnection ("jdbc:postgresql://" + virtualIP + ":5432/switch" + "?connectTimeout=2", user,password);
			
		} catch (SQLException ex) {
			
			logger.error ("Connection Failed on Connecting => " + virtualIP, ex);
		}
		return connection;
	}
	
	//total callback count on rlu
	public int getTotalCallBackCountOnRlu (List<rowRluDetails> rludetails)
	{
		// Sums the unnotified callback notifications across all of the user's RLU servers,
		// connecting to each mapped IP and asking getCallBackCount. Servers that refuse the
		// connection are skipped. Returns -1 when the user has no usable RLU. Example: two RLUs
		// with 2 and 3 pending give 5.
		int _ret = 0;
		Connection conn = null;
		try {
	
			Map<String, String> rluList = new HashMap<String, String> ();
			
			try {
				rluList = getRLUList (rludetails);
			} catch (Exception ex) {
				logger.error ("Error in getting RLU Vertual IP For getTotalCallBackCountOnRlu => ", ex);
			}
			
			if (rluList.size () > 0) {
				
				for (Iterator<Entry<String, String>> iterator = rluList.entrySet ().iterator ( ); iterator.hasNext ( ); ) {
					 Entry<String, String> entry = iterator.next ();
					 logger.info(entry.getKey() + "/" + entry.getValue ());
					 
					 String rluCode 	= entry.getKey ();
					 String virtualIP 	= entry.getValue ();
					 
					 if (!virtualIP.isEmpty () && !rluCode.isEmpty ()) {
						 
						 conn = getVirtualIpConnection (virtualIP);
						if (conn == null) {
							continue;
						}
						
						// getCallBackCount closes the connection it is given.
						_ret += getCallBackCount (conn);
					 }
				}
			} else {
				_ret = -1;
			}
		} catch (Exception ex) {
			logger.error (ex.getMessage (), ex);
		} finally {
			if (conn != null) {
				try {
					conn.close ();
				} catch (SQLException ex) {
					logger.error (ex.getMessage (), ex);
				}
			}
		}
		return _ret;
	}
	
	//get callback count
	public int getCallBackCount (Connection conn)
	{
		// Counts the logged-in user's callback notifications (type 5) that are not yet marked
		// notified on the given connection, then closes that connection. A null ismessagenotified
		// counts as not notified. Example: three such rows give rcnt 3.
		int _ret = 0;
		// The left join keeps the type-5 row even when the user has no notifications, so the query
		// returns a count of 0 rather than no row.
		String sql = "Select A.code,Count(b.*) rcnt From uc.m_notificationtype a left join uc.t_notification b on a.id = b.messagetype::int and loginid = ? and coalesce(b.ismessagenotified,'f') = 'f' where a.id = 5 Group by a.code,b.loginid";
		ResultSet userData = null;
		PreparedStatement query = null;
		try {
			Authentication auth = SecurityContextHolder.getContext ().getAuthentication ();
			String userId = "";
			if (!(auth instanceof AnonymousAuthenticationToken)) {
				userId = SecurityContextHolder.getContext ().getAuthentication ().getName ();
			}
			query = conn.prepareStatement(sql);
			query.setString(1, userId);
			userData = query.executeQuery();
			while (userData.next ()) {
				// Only the row whose code is callBackNotify, ignoring case, sets the result;
				// otherwise 0 is returned.
				if (userData.getString ("code").equalsIgnoreCase ("callBackNotify")) {
					_ret = Integer.parseInt (userData.getString ("rcnt"));
				}
			}
		} catch (SQLException ex) {
			logger.error (ex.getMessage (), ex);
		} finally {
			try {
				
				if (userData != null) {
					userData.close ();
				}
				
				if (query != null) {
					query.close ();
				}
				
				if (conn != null) {
					conn.close ();
				}
				
			} catch (SQLException ex) {
				logger.error (ex.getMessage (), ex);
			}
		}
		
		return _ret;
	}
	
	/**
	 * Marks callback notifications as read. With RLU details, it opens a connection to each mapped
	 * IP, runs the update there and closes it, without using the passed conn. With no RLU it
	 * updates through the caller's conn instead. The returned status reflects the last server
	 * updated, and the first failure returns at once.
	 */
	public actionInfo updateMarkedAsSeenCallBack (String messagereadby, String id, int messagetype,Connection conn,List<rowRluDetails> rludetails)
	{
		logger.info("In updateMarkedAsSeenCallBack Function With Messagetypeid=> " + messagetype);
		actionInfo _actioninfo = new actionInfo();
		
		String _sql = "";
		try {
			
			Map<String, String> rluList = new HashMap<String, String> ();
			if (rludetails != null) {
				try {
					rluList = getRLUList (rludetails);
				} catch (Exception ex) {
					logger.error ("Error in getting RLU Vertual IP For getTotalCallBackCountOnRlu => ", ex);
				}
			}
			
			if (rluList.size () > 0) {
				for (Iterator<Entry<String, String>> iterator = rluList.entrySet ().iterator ( ); iterator.hasNext ( ); ) {
					 Entry<String, String> entry = iterator.next ();
					 logger.info("updateMarkedAsSeenCallBack() " + entry.getKey() + "/" + entry.getValue ());
					 
					 String rluCode 	= entry.getKey ();
					 String virtualIP 	= entry.getValue ();
					 
					 if (!virtualIP.isEmpty () && !rluCode.isEmpty ()) {
					
						 conn = getVirtualIpConnection (virtualIP);
						if (conn == null) {
							continue;
						}
						
						// Same id splitting and placeholders as updateMarkedAsSeen: the reader
						// first, then the ids, then the type, with no loginid filter.
						String[] _messageIds = splitMessageIds(id);
						_sql = "update UC.T_NOTIFICATION set  ismessageread = true, messagereadtime = now(), messagereadby = ? where messageid::text in("+messageIdPlaceholders(_messageIds.length)+") and messagetype::int = ?";
					    PreparedStatement statement = conn.prepareStatement(_sql);
					    statement.setString(1, messagereadby);
					    int _paramIndex = 2;
					    for (String _messageId : _messageIds) {
					    	statement.setString(_paramIndex++, _messageId);
					    }
					    statement.setInt(_paramIndex, messagetype);
					    
						try {
							
							statement.executeUpdate();				
							logger.info("Data Marked as Read Successfully On RLU => " + rluCode);
							
							_actioninfo.setStatus(0);
							_actioninfo.setMessage("Data Marked as Read Successfully On RLU => " + rluCode);
							logger.error("data marked successsfully in updateMarkedAsSeenCallBack(dao)  On RLU => " + rluCode);
							
						} catch (Exception e) {
							
							_actioninfo.setStatus(1);
							_actioninfo.setMessage("Error : "+e.getCause ().getMessage());
							logger.error("error in updateMarkedAsSeenCallBack(dao)"+e.getCause ().getMessage());
							return _actioninfo;
						} finally {
							// Both the statement and this server's connection are closed after
							// each update, whether it succeeded or failed.
							statement.close();
							conn.close();
						}
					 }
				}
				return _actioninfo;
				
			} else {
				try {
					
					// With no RLU and no caller connection nothing is updated, and the actionInfo
					// is returned unchanged.
					if (conn == null) {
						logger.error ("Unable to mark as Read, as Db Connection is null");
						return _actioninfo;
					}
					
					String[] _messageIds = splitMessageIds(id);
					_sql = "update UC.T_NOTIFICATION set  ismessageread = true, messagereadtime = now(), messagereadby = ? where messageid::text in("+messageIdPlaceholders(_messageIds.length)+") and messagetype::int = ?";
				    PreparedStatement statement = conn.prepareStatement(_sql);
				    statement.setString(1, messagereadby);
				    int _paramIndex = 2;
				    for (String _messageId : _messageIds) {
				    	statement.setString(_paramIndex++, _messageId);
				    }
				    statement.setInt(_paramIndex, messagetype);
				    
					try {
						
						statement.executeUpdate();				
						_actioninfo.setStatus(0);
						_actioninfo.setMessage("Data Marked as Read Successfully");
						logger.error("data marked successsfully in updateMarkedAsSeenCallBack(dao)");
						return _actioninfo;
						
					} catch (Exception e) {
						
						_actioninfo.setStatus(1);
						_actioninfo.setMessage("Error : "+e.getCause ().getMessage());
						logger.error("error in updateMarkedAsSeen(dao)"+e.getCause ().getMessage());
						return _actioninfo;
					}
					
				} catch (Exception EX) {
					
					_actioninfo.setStatus(1);
					_actioninfo.setMessage(EX.getMessage());
					logger.error(EX+"in updateMarkedAsSeenCallBack(dao)");
					return _actioninfo;
				} 	
			}
		} catch (Exception EX) {
			
			_actioninfo.setStatus(1);
			_actioninfo.setMessage(EX.getMessage());
			logger.error(EX+"in updateMarkedAsSeenCallBack(dao)");
			return _actioninfo;
		} 		
	}
	
	/**
	 * Reads a server's eth1 address by running a shell pipeline. w3m dumps the server's /dialplan
	 * page as text, grep keeps the lines containing eth1, and awk prints the second
	 * colon-separated field. Output lines are joined and trimmed, so a line "eth1: <addr>" yields
	 * "<addr>". Any failure returns "".
	 */
	public String getEth1IpAddressFromDialPlan (String virtualIp, int port) {
		
		String _ret = "";
		
		try {
			
			String str = "";
			String pstr = "";
			String cmd = "";
			
			try {
				
				cmd = "w3m -dump http://" + virtualIp + ":" + port + "/dialplan | grep eth1|awk -F: '{print $2}'";
				// Wrapped in bash -c so that the shell interprets the pipes and quotes instead of
				// passing them as literal arguments.
				final String[] finalcommand = readFullCommand(cmd);
				createSystemLogs ("getEth1IpAddressFromDialPlan",("Final Command => " + finalcommand[0] + "  " + finalcommand [1] + "  " + finalcommand [2]),false);
				Process p = Runtime.getRuntime().exec(finalcommand);

                // The process is awaited before its output is read.
                p.waitFor();

                BufferedReader outbuf = new BufferedReader(new InputStreamReader(p.getInputStream()));

                // Several matching lines are joined with no separator between them.
                while ((str = outbuf.readLine()) != null) {
                	pstr += str;
                }
                pstr = pstr.trim ();
                _ret = pstr;
                createSystemLogs ("getEth1IpAddressFromDialPlan","Command Result => " + finalcommand + " :=> " + pstr,false);
			} catch (IOException ex) {
				createSystemLogs ("getEth1IpAddressFromDialPlan","Command Execution Error=> " + ex,true);
				logger.error(Log4jPrintStackTrace (ex));
			} catch (InterruptedException ex) {
				createSystemLogs ("getEth1IpAddressFromDialPlan","Command Execution Error => " + ex,true);
				logger.error(Log4jPrintStackTrace (ex));
			}
			
		} catch (Exception ex) {
			createSystemLogs ("getEth1IpAddressFromDialPlan","Command Execution Error => " + ex,true);
			logger.error(Log4jPrintStackTrace (ex));
		}		
		return _ret;
	}
	
	/**
	 * Builds the argument array that runs a command string through bash -c.
	 */
	private static String[] readFullCommand(String cmd) {
        return new String[]{"/bin/bash", "-c", cmd};
	}
	
	/**
	 * Splits a comma list and trims each part: "12, 15 ,20" gives "12", "15" and "20". An empty
	 * string gives one empty id, and so one placeholder.
	 */
	private static String[] splitMessageIds (String id) {
		String[] _ids = id.split (",");
		for (int i = 0; i < _ids.length; i++) {
			_ids[i] = _ids[i].trim ();
		}
		return _ids;
	}
	
	/**
	 * Produces count question marks joined by commas for an IN list: 3 gives "?,?,?", and 0 gives
	 * "".
	 */
	private static String messageIdPlaceholders (int count) {
		StringBuilder _placeholders = new StringBuilder ();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				_placeholders.append (",");
			}
			_placeholders.append ("?");
		}
		return _placeholders.toString ();
	}
	
	/**
	 * Logs with a method tag: errors as "Error in[method] => message", everything else as info.
	 */
	private static void createSystemLogs (String method, String message, boolean iserror) {
		
		if (iserror) {
			logger.error ("Error in[" + method +"] => " + message);
		} else {
			logger.info ("Info Message : [" + method +"] => " + message);
		}
	}
	
	/**
	 * Records a queued fax send for the logged-in user, with the initial statuses "Fax Queued" and
	 * "Processing Fax...". All ten values are bound as VARCHAR. Uses getSwitchServerJdbcTemplate,
	 * a different template accessor from the one the conference methods use.
	 */
	public actionInfo CreateSendFaxEntry (rowFaxEntryDetails faxDetails) {
		
		actionInfo _actioninfo = new actionInfo();
		
		String sql = "";
		
		try {
			
			Authentication auth = SecurityContextHolder.getContext ().getAuthentication ();
			String username = "";
			if (!(auth instanceof AnonymousAuthenticationToken)) {
				username = SecurityContextHolder.getContext ().getAuthentication ().getName ();
			}
			
			sql = "insert into uc.t_sendfaxdetails(createdby,fromuser,touser,filename,filelocation,fullfilepath,filetype,fileid,laststatus,currentstatus) "
					+ "values(?,?,?,?,?,?,?,?,?,?)";
			
			Object[] params = new Object [] {username, faxDetails.getFromuser (), faxDetails.getTouser (), faxDetails.getFilename (),
					faxDetails.getFilelocation (), faxDetails.getFullfilepath (), faxDetails.getFiletype (),
					faxDetails.getFileid (), "Fax Queued", "Processing Fax..."};
			
			int[] types = new int [] {Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
					Types.VARCHAR, Types.VARCHAR, Types.VARCHAR,
					Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR};
			
			databaseUtilities.getSwitchServerJdbcTemplate ().update (sql, params, types);
			
			_actioninfo.setStatus(0);
			_actioninfo.setMessage ("Fax Entry Created Successfully.");
			
		} catch (Exception ex) {
			_actioninfo.setStatus(1);
			_actioninfo.setMessage(ex.getMessage());
			logger.error ("Error in saving fax details.",ex);
		}
		
		return _actioninfo;
	}
	
	/**
	 * Lists the fax sends created by userId, newest first. createdon is cast to timestamp(0), so
	 * it reads without fractional seconds. A failed connection returns an empty list.
	 */
	public List<rowFaxDetails> getsendfaxdetails(String userId)
	{
		List<rowFaxDetails> _sendfaxdetails = new ArrayList<rowFaxDetails>();
		
		ResultSet userData = null;
		PreparedStatement preparedstatement = null;
		
		String sql = null;
		
		Connection switchConn = null;
		try
		{
			try {
				switchConn = databaseUtilities.getSwitchServerJdbcTemplate().getDataSource().getConnection();
			} catch (Exception ex) {
				logger.error (ex);
			}
			if (switchConn != null) {
				sql = "select touser,createdon::timestamp(0),filename,currentstatus,laststatus,fileid,fromuser from uc.t_sendfaxdetails where createdby = ? " +
					  "order by createdon desc";
						
				preparedstatement = switchConn.prepareStatement(sql);
				preparedstatement.setString(1, userId);
				userData = preparedstatement.executeQuery();
				while (userData.next())
				{			
					rowFaxDetails returnValue = new rowFaxDetails();
					
					returnValue.setTouser(userData.getString("touser"));
					returnValue.setCreatedon(userData.getString("createdon"));
					returnValue.setFilename(userData.getString("filename"));
					returnValue.setCurrentstatus(userData.getString("currentstatus"));
					returnValue.setLaststatus(userData.getString("laststatus"));
					returnValue.setFileid(userData.getString("fileid"));
					returnValue.setFromuser(userData.getString("fromuser"));
					_sendfaxdetails.add(returnValue);
				}
			}
		} catch (Exception ex) {
			logger.error (ex);
		} finally {
			try {
				preparedstatement.close();
			} catch (SQLException ex) {
				logger.error (ex);
			}
			try {
				userData.close();
			} catch (SQLException ex) {
				logger.error (ex);
			}
			try {
				if (switchConn != null) {
					switchConn.close();
				}
			} catch (SQLException ex) {
				logger.error (ex);
			}
		}
		return _sendfaxdetails;
	}
	
	/**
	 * Returns the progress events for one fax fileid in insertion order (by id), limited to rows
	 * tagged with the SendFax application.
	 */
	public List<rowFaxDetails> getfaxprogressdetails(String userId, String fileid)
	{
		List<rowFaxDetails> _faxprogressdetails = new ArrayList<rowFaxDetails>();
		
		ResultSet userData = null;
		PreparedStatement preparedstatement = null;
		
		String sql = null;
		
		Connection switchConn = null;
		try
		{
			try {
				switchConn = databaseUtilities.getSwitchServerJdbcTemplate().getDataSource().getConnection();
			} catch (Exception ex) {
				logger.error (ex);
			}
			if (switchConn != null) {
				// Negative page counts come back as 0, and the text form of the total is '' when
				// the total is negative. Example: a total of -1 gives 0 and ''.
				sql = "select event_date_Local::timestamp(0) createdon,caller_orig_caller_id_number fromuser,caller_destination_number touser,fax_success,fax_result_code,fax_result_text," +
					  "case when fax_document_transferred_pages < 0 then 0 else fax_document_transferred_pages end fax_document_transferred_pages," +
					  "case when fax_document_total_pages < 0 then 0 else fax_document_total_pages end fax_document_total_pages," +
					  "fax_image_resolution,fax_image_size,fax_bad_rows,fax_transfer_rate, remarks1,remarks2," +
					  "case when fax_document_total_pages < 0 then '' else fax_document_total_pages::text end fax_document_total_pages_str " +
					  "from pbx.t_sendfaxprogress  where fileid = ?" +
					  " and variable_coral_app = 'SendFax' order by id ";

				preparedstatement = switchConn.prepareStatement(sql);
				preparedstatement.setString(1, fileid);
				userData = preparedstatement.executeQuery();
				while (userData.next())
				{			
					rowFaxDetails returnValue = new rowFaxDetails();
					
					returnValue.setTouser(userData.getString("touser"));
					returnValue.setFromuser(userData.getString("fromuser"));
					returnValue.setCreatedon(userData.getString("createdon"));
					returnValue.setFax_success(userData.getInt("fax_success"));
					returnValue.setFax_result_code(userData.getInt("fax_result_code"));
					returnValue.setFax_result_text(userData.getString("fax_result_text"));
					returnValue.setFax_document_transferred_pages(userData.getInt("fax_document_transferred_pages"));
					returnValue.setFax_document_total_pages(userData.getInt("fax_document_total_pages"));
					returnValue.setFax_image_resolution(userData.getString("fax_image_resolution"));
					returnValue.setFax_image_size(userData.getInt("fax_image_size"));
					returnValue.setFax_bad_rows(userData.getInt("fax_bad_rows"));
					returnValue.setFax_transfer_rate(userData.getInt("fax_transfer_rate"));
					returnValue.setRemarks1(userData.getString("remarks1"));
					returnValue.setRemarks2(userData.getString("remarks2"));
					returnValue.setFax_document_total_pages_str(userData.getString("fax_document_total_pages_str"));
					

					_faxprogressdetails.add(returnValue);
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				preparedstatement.close();
			} catch (SQLException ex) {
				logger.error (ex);
			}
			try {
				userData.close();
			} catch (SQLException ex) {
				logger.error (ex);
			}
			try {
				if (switchConn != null) {
					switchConn.close();
				}
			} catch (SQLException ex) {
				logger.error (ex);
			}
		}
		return _faxprogressdetails;
	}
	
	/**
	 * Reads servercode from the call-server properties file and looks up its IP through
	 * getETH0IpAddress(servercode) on a new daoOperations instance. A missing file or an empty
	 * servercode returns "".
	 */
	public String getETH0IpAddress() {
		
		String _ret = "";
		daoOperations objDao = new daoOperations ();
		
		try {
			
			try {
				
				Properties prop = new Properties ();
				InputStream input = null;
	
				String servercode = "";
	
				String fileName = "/etc/coraltelecom/callserver.manager.conf";
	
				try {
					
					input = new FileInputStream (fileName);
					prop.load (input);
	
					if (prop.getProperty ("servercode") != null && prop.getProperty ("servercode").length() > 0) {
						servercode = prop.getProperty ("servercode");
					}
				} catch (Exception ex) {
					
					logger.error("Exception in getETH0IpAddress(apiMain) " + ex.getMessage ());
					Log4jPrintStackTrace(ex);
				}
				
				if (!servercode.isEmpty ()) {
					_ret = objDao.getETH0IpAddress (servercode);
				}
			} catch (Exception ex) {
				
				logger.error("Exception in getETH0IpAddress(apiMain) " + ex.getMessage ());
				Log4jPrintStackTrace(ex);
			}
			
		} catch (Exception ex) {
			
			logger.error("Exception in getETH0IpAddress(apiMain) " + ex.getMessage ());
			Log4jPrintStackTrace(ex);
		}
		
		return _ret;
	}
	
	/**
	 * Reads the sipserver property from the application config file, defaulting to "" when the
	 * property or the file is missing.
	 */
	public String getSipServerIP() {
		
		String serverip = "";
		
		try {
			
			try {
				
				Properties prop = new Properties ();
				InputStream input = null;
				
				String fileName = "/etc/welrozo/conf/app.config";
	
				try {
					input = new FileInputStream (fileName);
					prop.load (input);

					serverip = prop.getProperty ("sipserver","");
					
				} catch (Exception ex) {
					logger.error("Exception in getSipServerIP(apiMain) " + ex.getMessage ());
					Log4jPrintStackTrace (ex);
				}
			} catch (Exception ex) {
				logger.error("Exception in getSipServerIP(apiMain) " + ex.getMessage ());
				Log4jPrintStackTrace (ex);
			}
		} catch (Exception ex) {
			logger.error("Exception in getSipServerIP(apiMain) " + ex.getMessage ());
			Log4jPrintStackTrace (ex);
		}
		return serverip;
	}
	
	/**
	 * Maps channel id to channel name for the channels actively tagged to an extension, comparing
	 * the extensions column as text. A failed connection returns an empty map, and a repeated id
	 * keeps the last name read.
	 */
	public Map<Integer, String> getActiveChannel (String extension)
	{
		logger.info ("In getActiveChannel Function");
		Map<Integer, String> channellist = new HashMap<Integer, String> ();

		Connection switchConn = null;
		
		String sql = "select b.id,b.channelsname from uc.m_userchannelstagging a inner join uc.m_channelslist b on a.channelscode = b.id where extensions::text = ? and a.active = 't';";
		ResultSet userData = null;
		PreparedStatement query = null;
		try {
			switchConn = databaseUtilities.getSwitchServerJdbcTemplate().getDataSource().getConnection();
		} catch (Exception ex) {
			logger.error (ex);
		}
		if (switchConn != null) {
			try
			{
				query = switchConn.prepareStatement(sql);
				query.setString(1, extension);
				logger.info ("In getActiveChannel Function. Sql : " + query);
				userData = query.executeQuery();
				while (userData.next ()) {
					
					channellist.put (userData.getInt ("id"), userData.getString("channelsname"));
				}
			} catch (SQLException e) {
				logger.error (e.getMessage ());
			} finally {
				try {
					userData.close();
					query.close();
				} catch (SQLException e) {
					logger.error (e.getMessage ());
				}
				try {
					if (switchConn != null) {
						switchConn.close();
					}
				} catch (SQLException e) {
					logger.error (e.getMessage ());
				}
			}
		}
		return channellist;
	}

	/**
	 * Lists the talk requests for a conference room that are still tied to a live channel, with
	 * how long each has waited. waitingtime is in seconds and waitingtimestr is HH24:MI:SS; for
	 * example, 75 seconds gives "00:01:15". Query errors return an empty list.
	 */
	public List<Map<String,Object>> getParticipantRequestForTalk (String conferenceroom) {
		
		List<Map<String, Object>> participantData = new ArrayList<Map<String, Object>> ();
		
		String sql = "";
		
		// A channel matches when its callee name is ConferenceCall or its application data
		// contains the room name; only requests with allowpermission true are listed.
		sql = "select a.uuid,datediff('second',a.createdon::timestamp(0),current_timestamp AT TIME ZONE 'Asia/Kolkata')::int waitingtime,TO_CHAR((datediff('second',a.createdon::timestamp(0),current_timestamp AT TIME ZONE 'Asia/Kolkata') || ' second')::interval, 'HH24:MI:SS') waitingtimestr from pbx.requestpermissiontotalkuser a " + 
				" inner join channels b on a.uuid = b.uuid" + 
				" and (b.callee_name = 'ConferenceCall' or application_data like '%' || a.conferenceroom || '%')" + 
				"   where a.conferenceroom = ? and a.allowpermission = 't'";
		
		try
		{
			participantData = databaseUtilities.getJdbcSwitchServerHostTemplate ().queryForList (sql, new Object [] {conferenceroom});
		}
		catch (Exception ex) 
		{
			logger.error (ex.getMessage() + " query may not be executed in getParticipantRequestForTalk method(daoOperations)",ex);
		}
		return participantData;
	}
	
	/**
	 * Returns the original number recorded on a channel after failover, or "" when the channel has
	 * none. Query errors are not caught here and reach the caller.
	 */
	public String getParticipantNumberAfterFailOver (String uuid) {
		
		String sql = "";
		
		sql = "select coral_original_num from channels where uuid = ? and coalesce(coral_original_num,'') <> ''";
		
		return databaseUtilities.getJdbcSwitchServerHostTemplate ().query (sql, new Object [] {uuid}, new ResultSetExtractor<String>() {
		    @SuppressWarnings("null")
			@Override
		    public String extractData(ResultSet rs) throws SQLException, DataAccessException {
		        
		    	return ((rs.next())?rs.getString ("coral_original_num"):"");
		    }
	      });
	}
	
	/**
	 * Removes a talk request by its channel uuid; failures are only logged.
	 */
	public void killParticipantRequestedForTalk (String uuid) {
		
		logger.info ("In Function killParticipantRequestedForTalk " + uuid);
		String sql = "";
		
		sql = "delete from pbx.requestpermissiontotalkuser a where a.uuid = ?";
			try {
				databaseUtilities.getJdbcSwitchServerHostTemplate ().update(sql,new Object [] {uuid});
				logger.info ("Participant Deleted From requestpermissiontotalkuser " + uuid);
			} catch (Exception ex) {
				logger.error (ex.getMessage() + " Error in Deleting Participant From Table requestpermissiontotalkuser",ex);
			}
	}
	
	/**
	 * Checks a username and password against the stored bcrypt hash. On a match it builds a token
	 * from the username and a random UUID with fixed marker text, encrypts it with
	 * SecurityUtils.encryptContains, stores it as the user's authenticatedsession and returns it.
	 * Returns "" on a mismatch or any failure. Each successful call replaces the stored token,
	 * which getAuthenticatedsession reads back.
	 */
	public String isPasswordMatched (String username, String password) {
		
		String _ret = "";
		String _sql = "";
		try {
			
			_sql = " select password from m_user where username = ?";
			List<String> passwords = databaseUtilities.getJdbcUserTemplate ().queryForList (_sql, new Object[] {username},String.class);
			String _result = null;
			
			if (passwords.isEmpty()) {
				 _result = "";
			} else {
				_result = passwords.get(0);
			}
	
			BCryptPasswordEncoder encoder = new BCryptPasswordEncoder();
			if (encoder.matches (password, _result)) {
				
				try {
					
					String authenticatedsession = "";
					// A fresh UUID per call makes each token different, even for the same user.
					String nonce = UUID.randomUUID().toString();
					authenticatedsession = username + "-A-m-!-T-" + nonce + "--SESSION_SECRET_1--" + username + "-SESSION_SECRET_2-" + nonce;
					authenticatedsession = SecurityUtils.encryptContains (authenticatedsession);
					
					// The token is saved and returned only when encryption produced text;
					// otherwise "" is returned.
					if (!authenticatedsession.isEmpty ()) {
						
						_sql = "update m_user set authenticatedsession = ? where username = ?";
						databaseUtilities.getJdbcUserTemplate ().update(_sql,new Object [] {authenticatedsession,username});
						_ret = authenticatedsession;
					}
					
				} catch (Exception ex) {
					logger.error (" Error in Updating authenticatedsession for user <-> " + username + ", Error <-> " + ex.getMessage (),ex);
				}
				
			} else {
				_ret = "";
			} 

		} catch (Exception ex) {
			_ret = "";
			logger.error (" Error in isPasswordMatched() " + ex.getMessage (),ex);
		}
		
		return _ret;
	}
	
	/**
	 * Returns the user's description, or "" when the user is missing or has no description.
	 */
	public String getUserName (String username) {
		
		String _result = "";
		String _sql = "";
		try {
			
			_sql = " select coalesce(description,'') username from m_user where username = ?";
			List<String> descriptions = databaseUtilities.getJdbcUserTemplate ().queryForList (_sql, new Object[] {username},String.class);
			
			if (descriptions.isEmpty()) {
				 _result = "";
			} else {
				_result = descriptions.get(0);
			}

		} catch (Exception ex) {
			logger.error (" Error in getUserName() " + ex.getMessage (),ex);
		}
		
		return _result;
	}
	
	/**
	 * Returns the token that isPasswordMatched last stored for the user, or "".
	 */
	public String getAuthenticatedsession (String username) {
		String _result = "";
		String _sql = "";
		try {
			
			_sql = " select coalesce(authenticatedsession,'') authenticatedsession from m_user where username = ?";
			List<String> sessions = databaseUtilities.getJdbcUserTemplate ().queryForList (_sql, new Object[] {username},String.class);
			
			if (sessions.isEmpty()) {
				 _result = "";
			} else {
				_result = sessions.get(0);
			}

		} catch (Exception ex) {
			logger.error (" Error in getAuthenticatedsession() " + ex.getMessage (),ex);
		}
		return _result;
	}
	
	/**
	 * Maps an extension to the user it is assigned to, or "" when none is assigned.
	 */
	public String getLoginIdByExtension (String extension) {
		
		String _result = "";
		String _sql = "";
		try {
			_sql = "select coalesce(assigneduser,'') assigneduser from pbx.extensions where extension = ? limit 1;";
			List<String> users = databaseUtilities.getJdbcSwitchServerHostTemplate ().queryForList (_sql, new Object[] {extension},String.class);
			
			if (users.isEmpty()) {
				 _result = "";
			} else {
				_result = users.get(0);
			}

		} catch (Exception ex) {
			logger.error (" Error in getLoginIdByExtension() For Param <-> " + extension + ", Error <-> " + ex.getMessage (),ex);
		}
		return _result;
	}
	
	/**
	 * Queues an SMS. It reads the SMS URL and the messaging flag from the system configuration and
	 * inserts a row into pbx.smsdetails with the caller id 'conference'. When the flag is 1 it
	 * also calls WhatsappSender.sendMessage. An empty URL returns status 1 without inserting;
	 * insert and send failures are only logged, so status 0 is still returned.
	 */
	public actionInfo createSMSEntry (String smstext,String destinationnumber ) {
		
		createSystemLogs ("createSMSEntry","In createSMSEntry Function",false);
		
		actionInfo _actioninfo = new actionInfo();
		
		String smsurl = "";
		String qry = "";
		int sendWhatsappMessage = 0;
		
		try {
			
			try {
				
				qry = "select coalesce(smsurl,'') smsurl from pbx.m_systemconfigs limit 1;";
				smsurl = databaseUtilities.getJdbcSwitchServerHostTemplate ().query(qry, new ResultSetExtractor<String>() {
				    @SuppressWarnings("null")
					@Override
				    public String extractData(ResultSet rs) throws SQLException, DataAccessException {
				        return (rs.next()) ? rs.getString ("smsurl") : "";
				    }
			      });
				
			} catch (Exception ex) {
				
				logger.error ("Error in getting SMS Url " + ex.getMessage(),ex);
			}
			
			try {
				
				qry = "select coalesce(sendWhatsappMessage,0) sendWhatsappMessage from pbx.m_systemconfigs limit 1;";
				sendWhatsappMessage = databaseUtilities.getJdbcSwitchServerHostTemplate ().query(qry, new ResultSetExtractor<Integer>() {
				    @SuppressWarnings("null")
					@Override
				    public Integer extractData(ResultSet rs) throws SQLException, DataAccessException {
				        // parseInt reads the column as text; a non-numeric value throws and leaves
				        // the flag at 0.
				        return (rs.next()) ? Integer.parseInt (rs.getString ("sendWhatsappMessage")) : 0;
				    }
			      });
				
			} catch (Exception ex) {
				logger.error ("Error in getting What's app Message Configuration " + ex.getMessage() + " in sendSMS method(apiMain) ",ex);
			}
			
			if (smsurl.isEmpty ()) {
				
				_actioninfo.setStatus (1);
				_actioninfo.setMessage ("SMS URL Not Defined in master.");
				return _actioninfo;
			}
			
			try {
				
				String sql = "insert into pbx.smsdetails(createdon,cli,smstext,destination,smsurl) "
						+ "select now() createdon,'conference' cli, ? , ?,?";
				
				// Only the last ten characters of the destination are stored. Example: a
				// 12-character number beginning with a 2-digit country code is stored without that
				// code. A number shorter than ten characters makes substring throw, which the
				// catch below logs.
				databaseUtilities.getJdbcSwitchServerHostTemplate ().update(sql, new Object [] {smstext,destinationnumber.substring(destinationnumber.length() - 10, destinationnumber.length()),smsurl});
				
			} catch (Exception ex) {
				logger.error ("Error in insert into pbx.smsdetails " + ex.getMessage(),ex);
			}

			if (sendWhatsappMessage == 1) {
				logger.info ("Sending whats's app message");
				
				try {
					
		            // The full destination, not the ten-character form, is passed to the sender.
		            WhatsappSender.sendMessage (destinationnumber, smstext);
		            
				} catch (Exception ex) {
					logger.error ("Error in sending What's app Message " + ex.getMessage (),ex);
				}
				
				
			} else {
				logger.info ("sendWhatsappMessage flag is set to 0 in system config table");
			}
			
			_actioninfo.setStatus(0);
			_actioninfo.setMessage("SMS Entry Created Successfully");
			
			createSystemLogs ("createSMSEntry","SMS Entry Created Successfully",false);
			
		} catch (Exception ex) {
			createSystemLogs ("createComplaints","Error in createSMSEntry => " + ex.getMessage (),true);
			logger.error ("Error in createSMSEntry " + ex.getMessage (),ex);
		}
		return _actioninfo;
	}
	
	
	/**
	 * Returns the three remote-user columns of the single system-config row as a one-element list
	 * of maps, with nulls turned into "". Returns an empty list on error.
	 */
	public List<Map<String,Object>> getRemoteUserDetailsFromSystemConfig () {
		
		List<Map<String, Object>> remoteUserDetails = new ArrayList<Map<String, Object>> ();
		
		String sql = "";
		sql = "select coalesce(ngx_authuser,'')ngx_authuser,coalesce(ngx_vmmwicode,'')ngx_vmmwicode,coalesce(ngx_loggercode,'')ngx_loggercode from pbx.m_systemconfigs limit 1";
		
		try
		{
			remoteUserDetails = databaseUtilities.getJdbcSwitchServerHostTemplate ().queryForList (sql);
		}
		catch (Exception ex) 
		{
			logger.error (ex.getMessage() + " query may not be executed in getRemoteUserDetailsFromSystemConfig method(daoOperations)",ex);
		}
		return remoteUserDetails;
	}

	//messagetype {vm:1,fax:2,fileupload:3,missed call:4,call back :5,message:6}
	public void UpdateUcNotification (UcMessage objUC)
	{
		// Inserts one notification row for a UcMessage, with the type following the mapping above.
		// When several flags are 1 the last one checked wins: call back and message together give
		// 6. A missing or empty loginId, or no flag set, inserts nothing, and errors are only
		// logged.
		int messageType = -1;
		
		try
		{
			if (objUC.getLoginId () == null || (objUC.getLoginId () != null && objUC.getLoginId ().isEmpty ())) {
				return;
			}
			
			if (objUC.getVm () == 1) {
				messageType = 1;
			}
			if (objUC.getFax () == 1) {
				messageType = 2;
			}
			if (objUC.getFileUpload () == 1) {
				messageType = 3;
			}
			if (objUC.getMissedCall () == 1) {
				messageType = 4;
			}
			if (objUC.getCallBack () == 1) {
				messageType = 5;
			}
			if (objUC.getMessage () == 1) {
				messageType = 6;
			}
			
			if (messageType > 0) {
				// messageid is always written as 1 and source as "amq".
				databaseUtilities.getSwitchServerJdbcTemplate ().update("insert into uc.t_notification(messageid,messagetype,fromuser,touser,loginid,source)\r\n" + 
						"values(?,?,?,?,?,?)"
								, new Object [] {1, messageType,objUC.getFromUser(), objUC.getToUser (), objUC.getLoginId ()
										, "amq"});
			}
			
		} catch (Exception ex) {
			logger.error ("Error in UpdateUcNotification :" + ex.getLocalizedMessage(),ex);
		}
	}
}
