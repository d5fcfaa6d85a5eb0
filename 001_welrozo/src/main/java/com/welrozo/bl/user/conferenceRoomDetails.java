/*
 * Reads conference data from SQL databases and also serves as the row object that carries one
 * conference room or booking. getRoomDetails first looks up the moderator's display name on one
 * connection, then lists up to ten of that moderator's current or upcoming bookings from another
 * and stamps the name onto each row. getconferenceroom lists active rooms, getretrydata reads a
 * room's retry settings, and getactiveuserlist reads a user's label and login. Every query method
 * logs SQL errors and returns whatever rows it built before the failure, so callers get an empty
 * or partial list rather than an exception.
 */
package com.welrozo.bl.user;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

public class conferenceRoomDetails {

	private static final Logger logger = Logger.getLogger(conferenceRoomDetails.class);
	
	 /**
	  * Every instance reconfigures log4j from a fixed XML path, including each row object created
	  * inside the query loops.
	  */
	 public conferenceRoomDetails() {
		 Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
			
	 }
	/**
	 * Any exception from loading the XML is swallowed, so a missing or bad file leaves logging as
	 * it was.
	 */
	public static void Log4jPropertyConfigurator(String propertyname) {
		try {
			DOMConfigurator.configure(propertyname);
		} catch (Exception ex) {
			
		}

	}

	/**
	 * Returns the full stack trace as text; if writing it fails, the message of that second
	 * exception is returned instead.
	 */
	public static String Log4jPrintStackTrace(Exception ex) {
		String message = "";
		try {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			message = sw.toString();
		} catch (Exception excpn) {
			message = excpn.getMessage();
		}
		return message;
	}
	
   private long id;
   private String roomname;
   private String accesscode; 
   private String scheduleddate;
   private String fromtime;
   private String totime;
   /**
    * Filled by getRoomDetails with the stage the query computes, not always the stored value.
    */
   private int conferencestage;
   private String mainmoderator;
   private String conftype;
   private String md5;
   private String pin;
   
   
   
   private String participantname;
	
	

	public int getConferencestage() {
	return conferencestage;
}

public void setConferencestage(int conferencestage) {
	this.conferencestage = conferencestage;
}






	/**
	 * Keeps the arguments of the last getRoomDetails call on the instance it was called on.
	 */
	private java.sql.Connection connection = null;
	private String userID = null;
	

	
	
	/**
	 * The name lookup runs on con and the booking query on connection, so the two may point at
	 * different databases.
	 */
	public ArrayList<conferenceRoomDetails> getRoomDetails(final java.sql.Connection connection,String userID,Connection con) {
		this.connection = connection;
		this.userID = userID;
		ArrayList<conferenceRoomDetails> returnValue = new ArrayList<conferenceRoomDetails>();
		String strsql = "";
		java.sql.ResultSet userData = null;
		java.sql.PreparedStatement userStatement = null;
			
			String moderatorname = "";
			
			
	 // moderator display name is looked up on the user database
	 strsql = "select coalesce(description,'') || '(' || username || ')' moderatorname from m_user where username = ? limit 1";
	 
	 
	 try {
			userStatement = con.prepareStatement(strsql);
			userStatement.setString(1, userID);
			userData = userStatement.executeQuery();
			// The query has limit 1, so at most one row is read.
			while (userData.next()) {
			moderatorname = userData.getString("moderatorname");
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			try {
				if (userData != null) userData.close();
				if (userStatement != null) userStatement.close();
			} catch(SQLException ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage());
			}
		}
	 
	 
	// The innermost query turns the scheduled date plus the start and end times into epoch
	// seconds; the middle one picks a stage; the outer one keeps stages 0, 1 and 2 and returns at
	// most ten rows ordered by stage, then date, start and end.
	strsql = "select a.id,a.accesscode,a.scheduleddate,a.fromtime,a.totime,a.mainmoderator,a.roomname,a.conferencestage" + 
			" from(select a.id,a.accesscode," + 
			" to_char(scheduleddate::timestamp, 'dd-Mon-YYYY') scheduleddate," + 
			" to_char(a.fromtime, 'HH24:MI') fromtime, to_char(a.totime, 'HH24:MI') totime," + 
			"a.mainmoderator,a.roomname," + 
			" case " + 
			" when conferencestage = 1 then 1" + 
			" when conferencestage = 4 then 4" + 
			" when extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') between fromtime_epoch and totime_epoch then 0" + 
			" when extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') < fromtime_epoch then 2" + 
			" when conferencestage = 3 or (extract(epoch from current_timestamp AT TIME ZONE 'Asia/Kolkata') > totime_epoch) then 3 end conferencestage from (" + 
			" select a.id,a.accesscode," + 
			" a.scheduleddate,a.fromtime,a.totime," + 
			" a.conferencestage, a.mainmoderator, b.roomname," + 
			" extract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch," + 
			" extract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch" + 
			" from pbx.t_configureconferencer a inner join pbx.m_conferenceroom b on a.roomid = b.id" + 
			" where mainmoderator = ? " + 
			")a)a where conferencestage in (0,1,2)" + 
			" order by conferencestage,a.scheduleddate,a.fromtime,a.totime limit 10";
			

			try {
				userStatement = connection.prepareStatement(strsql);
				userStatement.setString(1, userID);
				userData = userStatement.executeQuery();
				while (userData.next()) {
					// Each row object runs the constructor, so log4j is reconfigured once per row.
					conferenceRoomDetails cr = new conferenceRoomDetails();
					cr.setAccesscode(userData.getString("accesscode"));
					// Date and times arrive already formatted by the query, as dd-Mon-YYYY and
					// HH24:MI text.
					cr.setScheduleddate(userData.getString("scheduleddate"));
					cr.setFromtime(userData.getString("fromtime"));
					cr.setTotime(userData.getString("totime"));
					cr.setId(userData.getLong("id"));
					cr.setConferencestage(userData.getInt("conferencestage"));
					cr.setRoomname(userData.getString("roomname"));
					// When no name was found, mainmoderator stays null on every row rather than
					// holding an empty string.
					if (!moderatorname.isEmpty()) {
					cr.setMainmoderator(moderatorname);
					}
					
					
					returnValue.add(cr);
				}
			} catch(SQLException ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage());
			} finally {
				try {
					userData.close();
					userStatement.close();
				} catch(SQLException ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage());
				}
			}
		return returnValue;
	}
	
	
	
	
	/**
	 * Returns one entry per m_user row with the given username; the id is the login and the
	 * username is the description, or empty if that is null.
	 */
	public ArrayList<rowactiveuserlist> getactiveuserlist(Connection con,String userId) {
	
		ArrayList<rowactiveuserlist> returnValue = new ArrayList<rowactiveuserlist>();
		String strsql = "";
		java.sql.ResultSet userData = null;
		java.sql.PreparedStatement userStatement = null;
		try {
		strsql = "select  coalesce(description,'') username ," + 
				"username id,emailid  from  m_user where username = ? ";
		try {
			userStatement = con.prepareStatement(strsql);
			userStatement.setString(1, userId);
			userData = userStatement.executeQuery();
			while (userData.next()) {
			rowactiveuserlist inst = new rowactiveuserlist();
			inst.setId(userData.getString("id"));
			inst.setUsername(userData.getString("username"));
		
			
			returnValue.add(inst);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			try {
				if (userData != null) userData.close();
				if (userStatement != null) userStatement.close();
			} catch(SQLException ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage());
			}
		}
		} catch (Exception ex) {
		logger.error(ex.getMessage());
		}
		return returnValue;
	
	}
	
	/**
	 * Lists only rooms flagged active, each with just its id and name set.
	 */
	public ArrayList<conferenceRoomDetails> getconferenceroom(Connection con) {
		
		ArrayList<conferenceRoomDetails> returnValue = new ArrayList<conferenceRoomDetails>();
		String strsql = "";
		java.sql.ResultSet userData = null;
		java.sql.PreparedStatement userStatement = null;
		try {
		strsql = "select id, roomname from pbx.m_conferenceroom where active = true";
		try {
			userStatement = con.prepareStatement(strsql);
			userData = userStatement.executeQuery();
			while (userData.next()) {
			conferenceRoomDetails ia = new conferenceRoomDetails();
			// The id is read as an int and widened to the long field.
			ia.setId(userData.getInt("id"));
			ia.setRoomname(userData.getString("roomname"));
			returnValue.add(ia);
		}                               
		
		} catch(SQLException ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			try {
				userData.close();
				userStatement.close();
			} catch(SQLException ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage());
			}
		}
		} catch (Exception ex) {
		logger.error(ex.getMessage());
		}
		return returnValue;
	}

	/**
	 * Returns one entry per room with this id, normally zero or one.
	 */
	public List<rowavailableroom> getretrydata(Connection con,Integer id){
		
		ArrayList<rowavailableroom> returnValue = new ArrayList<rowavailableroom>();
		String strsql = "";
		java.sql.ResultSet userData = null;
		java.sql.PreparedStatement userStatement = null;
		try {
		strsql = "select retrycount,retrydelay from pbx.m_conferenceroom where id = ?";
		try {
			userStatement = con.prepareStatement(strsql);
			// A null id throws while unboxing; the outer catch logs it and the empty list is
			// returned.
			userStatement.setInt(1, id);
			userData = userStatement.executeQuery();
			while (userData.next()) {
			rowavailableroom ia = new rowavailableroom();
			ia.setRetrycount(userData.getInt("retrycount"));
			ia.setRetrydelay(userData.getInt("retrydelay"));
			returnValue.add(ia);
		}                        
		
		} catch(SQLException ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage());
		} finally {
			try {
				userData.close();
				userStatement.close();
			} catch(SQLException ex) {
				ex.printStackTrace();
				logger.error(ex.getMessage());
			}
		}
		} catch (Exception ex) {
		logger.error(ex.getMessage());
		}
		return returnValue;
		
	}


	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getRoomname() {
		return roomname;
	}
	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}
	public String getAccesscode() {
		return accesscode;
	}
	public void setAccesscode(String accesscode) {
		this.accesscode = accesscode;
	}
	public String getScheduleddate() {
		return scheduleddate;
	}
	public void setScheduleddate(String scheduleddate) {
		this.scheduleddate = scheduleddate;
	}
	public String getFromtime() {
		return fromtime;
	}
	public void setFromtime(String fromtime) {
		this.fromtime = fromtime;
	}
	public String getTotime() {
		return totime;
	}
	public void setTotime(String totime) {
		this.totime = totime;
	}
	public String getMainmoderator() {
		return mainmoderator;
	}
	public void setMainmoderator(String mainmoderator) {
		this.mainmoderator = mainmoderator;
	}
	public String getConftype() {
		return conftype;
	}
	public void setConftype(String conftype) {
		this.conftype = conftype;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public String getParticipantname() {
		return participantname;
	}
	public void setParticipantname(String participantname) {
		this.participantname = participantname;
	}
}
