/*
 * Stores participants of video conferences and reads the conference data needed to invite them,
 * using SQL on tables and functions in the pbx schema. Each data method takes a Connection from
 * the caller, stores it in the shared connection field and works through it, so the field holds
 * the most recent caller's connection. getconfvalueVideo also reads a user table through a second
 * connection. Instances also serve as the row objects that getParticipantDetailsVideo builds. SQL
 * failures are logged and reported as status 1, a return code of 1 or an empty list rather than
 * thrown.
 */
package com.welrozo.bl.user;

import com.welrozo.uc.actionInfo;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class addNewParticipantsvid {
	private static final Logger logger = Logger.getLogger(addNewParticipantsvid.class);  
	private String id;
	private String createdby;
	private String t_configureconferenceid;
	private String extensions;
	private String participantname;
	private String emailid;
	private String mobilenumber;	
	private String accesscode;
	/**
	 * Every construction reloads the log4j XML configuration, including each row object created in
	 * getParticipantDetailsVideo.
	 */
	public addNewParticipantsvid() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}


	/**
	 * Any exception from loading the file is swallowed, so a missing or bad configuration file
	 * never fails the constructor and leaves log4j as it was.
	 */
	public static void Log4jPropertyConfigurator(String PropertyName) {
		try {
			DOMConfigurator.configure(PropertyName);
		} catch (Exception e) {}

	}
	
	/**
	 * Writes the exception's full stack trace into a string; if that fails, the message of the
	 * second exception is returned instead.
	 */
	public static String Log4jPrintStackTrace(Exception ex) {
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
	 * Attempt counters copied from the emailsent, smssent and dialtry columns; they start at 0 for
	 * objects not loaded from the database.
	 */
	private Integer emailtry = 0;
	private Integer smstry = 0;
	private Integer dialtry = 0;

	
	/**
	 * Every data method overwrites this with the connection it was given; no method closes it, so
	 * the caller keeps ownership.
	 */
	private Connection connection = null;
	
	/**
	 * Inserts one participant row and returns an actionInfo with status 0 and the generated key as
	 * a string in its data, or with status 1 and the exception message. The conference id must
	 * parse as a long: a value such as "abc" throws NumberFormatException inside the
	 * try-with-resources block and ends as status 1, like any SQL error.
	 */
	public actionInfo saveNewParticipantsVideo(Connection connection,String _createdby,String _t_configureconferenceid,String _extensions,String _participantname,String _mobilenumber,String _emailid) throws SQLException {
		actionInfo _ret = new actionInfo();
		int affectedRows = 0;
		this.connection = connection;
				try {
					String _sql = "INSERT INTO pbx.t_conferenceparticipantvideo (createdby,t_configureconferencervideoid,extensions, participantname,mobilenumber,emailid) values(?,?,?,?,?,?)";
					 try (
					 		PreparedStatement statement = connection.prepareStatement(_sql, Statement.RETURN_GENERATED_KEYS);) {
						
						statement.setString(1, _createdby);
						statement.setLong(2, Long.parseLong(_t_configureconferenceid));
						statement.setString(3, _extensions);
						statement.setString(4, _participantname);
						statement.setString(5, _mobilenumber);
						statement.setString(6, _emailid);
						try {
							// A failed insert returns at once with status 1, so no key lookup is
							// attempted.
							affectedRows = statement.executeUpdate();
						} catch (Exception e) {
							_ret.setMessage(e.getMessage());
							_ret.setStatus(1);
							logger.error(e.getMessage());
							return _ret;
						}
						if (affectedRows == 0) {
							// This is caught by the catch that closes the statement's block, so an
							// insert of zero rows also ends as status 1 instead of leaving the
							// method.
							throw new SQLException("Creating user failed, no rows affected.");
						}
						// The first column of the first generated-key row is taken as the new id;
						// if no key row comes back, the exception below is turned into status 1.
						try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
							if (generatedKeys.next()) {
								Long newId = generatedKeys.getLong(1);
								_ret.setStatus(0);
								_ret.setData(newId.toString());
							} else {
							throw new SQLException("Creating user failed, no ID obtained.");
							}
							} catch (Exception ex) {
						_ret.setMessage(ex.getMessage());
						_ret.setStatus(1);
						logger.error(ex.getMessage());
						return _ret;
							}
					} catch (Exception e) {
						_ret.setMessage(e.getMessage());
						_ret.setStatus(1);
						logger.error(e.getMessage());
						return _ret;
					}
				} catch (Exception ex) {
					_ret.setStatus(1);
					_ret.setMessage(ex.getMessage());
					logger.error(ex.getMessage());
				}
				return _ret;
		  }

	/**
	 * Runs two database functions for the given id, the invite first and then the password
	 * generation, and returns 0 when both ran or 1 after an SQLException. If the first call fails,
	 * the second is skipped.
	 */
	public int inviteNewParticipantsVideo(Connection connection,int id) {
		int _ret = 1;
		String sql = "select * from pbx.fn_invitenewparticipantvideo(?)";
		PreparedStatement query = null;
		try {
			this.connection = connection;
			query = this.connection.prepareStatement(sql);
			query.setInt(1,id);
			query.execute();
			// The first statement is closed here because the variable is reused; the finally block
			// closes only the second one.
			query.close();
			sql = "select * from pbx.fn_generateconferencepasswordvideo(?)";
			query = this.connection.prepareStatement(sql);
			query.setInt(1,id);
			query.execute();
			_ret = 0;
		} catch (SQLException e) {
		  _ret = 1;
		  e.printStackTrace();
		  logger.error(e.getMessage());
		}
		finally
		{
			try {
				query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}		
		return _ret;
	}
	
	public ArrayList<rowconfigconference> getconfvalueVideo(Connection connection,String t_configureconferencerid,Connection coralConnection,String userID) {
		ArrayList<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();
		String moderatorname = "";
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		// Builds the display name as the description followed by the username in parentheses. A
		// null description becomes empty, so user "u1" with description "Sales" gives "Sales(u1)"
		// and with no description gives "(u1)".
		sql = "select coalesce(description,'') || '(' || username || ')' moderatorname from m_user where username = ? limit 1";
		try {
			query = coralConnection.prepareStatement(sql);
			query.setString(1, userID);
			rs = query.executeQuery();
			// Because of limit 1 the loop runs at most once; if no user matches or the query
			// fails, moderatorname stays empty.
			while(rs.next())
			{
				moderatorname = rs.getString("moderatorname");
			}
		} catch (SQLException e) {
		  e.printStackTrace();
		  logger.error(e.getMessage());
		}
		finally
		{
			try {
				if (rs != null) rs.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		
		try {

			this.connection = connection;
			// scheduleddate comes back already formatted as text: a three-letter month, a
			// two-digit day, a comma and a four-digit year.
			sql = "select id, to_char(scheduleddate, 'Mon DD, YYYY') as scheduleddate, fromtime , totime , mainmoderator from pbx.t_configureconferencervideo where id = ?";
			query = this.connection.prepareStatement(sql);
			// SQL errors are caught, but an id that is not a number throws NumberFormatException
			// out of the method.
			query.setLong(1,Long.parseLong(t_configureconferencerid));
			rs = query.executeQuery();
			while(rs.next())
			{
				rowconfigconference row = new rowconfigconference();
			
				row.setScheduleddate(rs.getString("scheduleddate"));
				row.setFromtime(rs.getTime("fromtime"));
				row.setTotime(rs.getTime("totime"));
				// A name found in the user table takes precedence over the stored mainmoderator
				// column.
				if(moderatorname.isEmpty())
				{
					row.setMainmoderator(rs.getString("mainmoderator"));
				}
				else
				{
					row.setMainmoderator(moderatorname);
				}
				
				row.setId(rs.getInt("id"));
				returnValue.add(row);
			}
		} catch (SQLException e) {
		  e.printStackTrace();
		  logger.error(e.getMessage());
		}
		finally
		{
			try {
				if (rs != null) rs.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}		
		return returnValue;
	}

	/**
	 * Loads the email and SMS template for video conferences. The type is matched without regard
	 * to case, and order by id with limit 1 keeps only the template with the lowest id, so the
	 * list holds zero or one element.
	 */
	public ArrayList<rowEmailMailer> getConferencereMailTextVideo(Connection connection) {
			ArrayList<rowEmailMailer> returnValue = new ArrayList<rowEmailMailer>();
			String sql = "";
			ResultSet rs = null;
			PreparedStatement query = null;
			try {

				this.connection = connection;
				sql = "select emailbody,smsbody,subject,emailgreeting,emailsignature from pbx.m_conferenceremailtext where lower(type) = 'videoconf' order by id limit 1";
				query = this.connection.prepareStatement(sql);
				rs = query.executeQuery();
				while(rs.next())
				{
					rowEmailMailer row = new rowEmailMailer();
					row.setEmailbody(rs.getString("emailbody"));
					row.setSmsbody(rs.getString("smsbody"));
					row.setSubject(rs.getString("subject"));
					row.setEmailgreeting(rs.getString("emailgreeting"));
					row.setEmailsignature(rs.getString("emailsignature"));
					returnValue.add(row);
				}
			} catch (SQLException e) {
			  e.printStackTrace();
			  logger.error(e.getMessage());
			}
			finally
			{
				try {
					if (rs != null) rs.close();
					if (query != null) query.close();
				} catch (SQLException e) {
					e.printStackTrace();
					logger.error(e.getMessage());
				}
			}		
			return returnValue;
		}

	/**
	 * Reads the access code and conference password of the participant rows with the given id. A
	 * non-numeric id throws NumberFormatException out of the method.
	 */
	public ArrayList<rowconfigconference> getpasswordaccesscodeVideo(Connection connection,String id) {
		ArrayList<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		try {

			this.connection = connection;
			sql = "select id,accesscode,conferencepassword from pbx.t_conferenceparticipantvideo where id = ? order by id";
			query = this.connection.prepareStatement(sql);
			query.setLong(1,Long.parseLong(id));
			rs = query.executeQuery();
			while(rs.next())
			{
				rowconfigconference row = new rowconfigconference();
				row.setId(rs.getInt("id"));
				row.setAccesscode(rs.getString("accesscode"));
				row.setConferencepassword(rs.getString("conferencepassword"));
				returnValue.add(row);
			}
		} catch (SQLException e) {
		  e.printStackTrace();
		  logger.error(e.getMessage());
		}
		finally
		{
			try {
				if (rs != null) rs.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}		
		return returnValue;
	}
	
	/**
	 * Counts one more sent email for the participant. coalesce turns a null count into 0 first, so
	 * null becomes 1 and 2 becomes 3. Returns 0 on success and 1 after an SQLException.
	 */
	public int updateemailstatusVideo(Connection connection,String id) {
		int _return = 1;
		String sql = "update pbx.t_conferenceparticipantvideo set emailsent = coalesce(emailsent,0) + 1 where id=?";
		PreparedStatement query = null;
		try {
			this.connection = connection;
			query = this.connection.prepareStatement(sql);
			query.setLong(1, Long.parseLong(id));
			query.execute();
			_return = 0;
		} catch (SQLException e) {
		  _return = 1;
		  e.printStackTrace();
		  logger.error(e.getMessage());
		}
		finally
		{
			try {
				query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}		
		return _return;
	}

	public int updateDialingstatusVideo(Connection connection,String id) {
	  int _return = 1;
	  // Marks the participant as dialed and raises dialtry in the same way, with null counting as
	  // 0.
	  String sql = "update pbx.t_conferenceparticipantvideo set dialed = true, dialtry = coalesce(dialtry,0) + 1 where id=?";
	  PreparedStatement query = null;
	  try {
		  this.connection = connection;
		  query = this.connection.prepareStatement(sql);
		  query.setLong(1, Long.parseLong(id));
		  query.execute();
		  _return = 0;
	  } catch (SQLException e) {
		_return = 1;
		e.printStackTrace();
		logger.error(e.getMessage());
	}
	  finally
	  {
		  try {
			  query.close();
		  } catch (SQLException e) {
			  e.printStackTrace();
			  logger.error(e.getMessage());
		  }
	  }		
	  return _return;
  }

	/**
	 * The inner join on roomid drops a conference whose room row is missing, so such an id yields
	 * an empty list. Retry, recording and announcement settings come from the conference row,
	 * while roomname and maxparticipants come from the room. A null numeric column reads as 0.
	 */
	public ArrayList<rowconfigconference> getConferenceConfigurationVideo(Connection connection,String t_configureconferencerid) {
		ArrayList<rowconfigconference> returnValue = new ArrayList<rowconfigconference>();
		String sql = "";
		ResultSet rs = null;
		PreparedStatement query = null;
		
		try {

			this.connection = connection;
			
			sql = "select a.*,b.roomname,b.maxparticipants from pbx.t_configureconferencervideo a inner join pbx.m_conferenceroomvideo b on a.roomid = b.id where a.id = ?";
			query = this.connection.prepareStatement(sql);
			query.setLong(1,Long.parseLong(t_configureconferencerid));
			rs = query.executeQuery();
			while(rs.next())
			{
				rowconfigconference row = new rowconfigconference();
				row.setRoomname(rs.getString("roomname"));
				row.setRetrycount(rs.getInt("retrycount"));
				row.setRetrydelay(rs.getInt("retrydelay"));
				row.setRecording(rs.getInt("recording"));
				row.setNameannouncementrequired(rs.getInt("nameannouncementrequired"));
				row.setMaxparticipants(rs.getInt("maxparticipants"));
				row.setId(rs.getInt("id"));
				returnValue.add(row);
			}
		} catch (SQLException e) {
		  e.printStackTrace();
		  logger.error(e.getMessage());
		}
		finally
		{
			try {
				if (rs != null) rs.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}		
		return returnValue;
	}

	/**
	 * Returns the listed participants that belong to the given conference, sorted by name and then
	 * by id. An empty list string returns an empty list without touching the database.
	 */
	public ArrayList<addNewParticipantsvid> getParticipantDetailsVideo(Connection connection,String listparticipants,Long conferenceid) {
		ArrayList<addNewParticipantsvid> returnValue = new ArrayList<addNewParticipantsvid>();
	
		if(listparticipants.length() > 0)
		{
			String sql = "";
			ResultSet rs = null;
			PreparedStatement query = null;
			try {
	
				this.connection = connection;
				// listparticipants is a comma separated list of participant ids, each bound as its own parameter
				String[] participantIds = listparticipants.split(",");
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < participantIds.length; i++) {
					// For "5, 7" this yields "?,?". The conference id takes parameter 1 and the
					// participant ids take parameters 2 and 3, and each id is trimmed so spaces
					// after commas are accepted.
					placeholders.append(i == 0 ? "?" : ",?");
				}
				sql = "select a.extensions extensions, a.participantname, a.mobilenumber, a.emailid, a.id participantid, b.id conderenceid, a.emailsent, a.smssent, a.dialtry from pbx.t_conferenceparticipantvideo a inner join pbx.t_configureconferencervideo b on a.t_configureconferencervideoid = b.id where b.id = ? and a.id in (" + placeholders + ") " +
					  " order by a.participantname,a.id";
				query = this.connection.prepareStatement(sql);
				query.setLong(1,conferenceid);
				for (int i = 0; i < participantIds.length; i++) {
					// An entry that is not a number, such as the empty one in "5,,7", throws
					// NumberFormatException before the query runs, and the catch below leaves the
					// result empty.
					query.setLong(i + 2, Long.parseLong(participantIds[i].trim()));
				}
				rs = query.executeQuery();
				while(rs.next())
				{
					addNewParticipantsvid row = new addNewParticipantsvid();
					// conderenceid is the alias given in the select above, so the two must be
					// changed together.
					row.setT_configureconferenceid(rs.getString("conderenceid"));
					row.setExtensions(rs.getString("extensions"));
					row.setParticipantname(rs.getString("participantname"));
					row.setMobilenumber(rs.getString("mobilenumber"));
					row.setEmailid(rs.getString("emailid"));
					row.setId(rs.getString("participantid"));
					// A null counter column counts as 0.
					row.setEmailtry(rs.getInt("emailsent"));
					row.setSmstry(rs.getInt("smssent"));
					row.setDialtry(rs.getInt("dialtry"));
					returnValue.add(row);
				}
			} catch (SQLException | NumberFormatException e) {
			  e.printStackTrace();
			  logger.error(e.getMessage());
			}
			finally
			{
				try {
					if (rs != null) rs.close();
					if (query != null) query.close();
				} catch (SQLException e) {
					e.printStackTrace();
					logger.error(e.getMessage());
				}
			}		
		}
		return returnValue;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public String getT_configureconferenceid() {
		return t_configureconferenceid;
	}

	public void setT_configureconferenceid(String t_configureconferenceid) {
		this.t_configureconferenceid = t_configureconferenceid;
	}

	public String getExtensions() {
		return extensions;
	}

	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}

	public String getParticipantname() {
		return participantname;
	}

	public void setParticipantname(String participantname) {
		this.participantname = participantname;
	}

	public String getEmailid() {
		return emailid;
	}

	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getAccesscode() {
		return accesscode;
	}

	public void setAccesscode(String accesscode) {
		this.accesscode = accesscode;
	}

	public Integer getEmailtry() {
		return emailtry;
	}

	/**
	 * getParticipantDetailsVideo fills this from the emailsent column, not from a column named
	 * emailtry.
	 */
	public void setEmailtry(Integer emailtry) {
		this.emailtry = emailtry;
	}

	public Integer getSmstry() {
		return smstry;
	}

	public void setSmstry(Integer smstry) {
		this.smstry = smstry;
	}

	public Integer getDialtry() {
		return dialtry;
	}

	public void setDialtry(Integer dialtry) {
		this.dialtry = dialtry;
	}


}
