/*
 * Stores and reads conference participants, and serves as the row type that carries one
 * participant's fields. Each database method takes a caller-owned Connection and also stores it in
 * the shared connection field, so that field holds whatever connection the last call passed.
 * saveNewParticipants inserts a participant and returns its generated key. inviteNewParticipants
 * runs two database functions for a conference, and getParticipantDetails reads chosen
 * participants back into new instances of this class. Most failures are logged and returned as
 * status 1, an empty list or partial data instead of being thrown, so callers must check results.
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

public class addNewParticipants {
	private static final Logger logger = Logger.getLogger(addNewParticipants.class);
	
	/**
	 * Loads the Log4j XML configuration from the given file; any exception is swallowed, so a
	 * missing or malformed file leaves the current logging setup unchanged.
	 */
	public static void Log4jPropertyConfigurator(String filename)
	{
		try {
			DOMConfigurator.configure(filename);
		} catch (Exception e) {
		}
	}

	/**
	 * Turns an exception's full stack trace into a string for logging; if writing the trace fails,
	 * the secondary exception's message is returned instead.
	 */
	public static String Log4jPrintStackTrace(Exception ex)
	{
		String messagetoreturn = "";
		try {
			StringWriter errors = new StringWriter();
			ex.printStackTrace(new PrintWriter(errors));
			messagetoreturn= errors.toString();
		} catch (Exception e2) {
			messagetoreturn= e2.getMessage();
		}
		return messagetoreturn;
	}

  
    private String id;
    private String createdby;
    private String t_configureconferenceid;
    private String extensions;
    private String participantname;
    private String emailid;
    private String mobilenumber;
    private String accesscode;
    /**
     * Attempt counters filled from the emailsent, smssent and dialtry columns by
     * getParticipantDetails; they start at 0 for instances built any other way.
     */
    private Integer emailtry = 0;
    private Integer smstry = 0;
    private Integer dialtry = 0;
    /**
     * Shared by every method and overwritten on each call; it never opens or closes a connection,
     * so ownership stays with the caller.
     */
    private Connection connection = null;
        
    
    /**
     * Every construction reloads the logging configuration, including each row object that
     * getParticipantDetails builds.
     */
    public addNewParticipants() {
    	Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
    }
      
    
    /**
     * Returns an actionInfo with status 0 and the new row's key as a string in data (generated key
     * 42 gives "42"), or status 1 with the exception message; t_configureconferenceid must parse
     * as a long, and a value such as "abc" ends as status 1 through the catch below.
     */
    public actionInfo saveNewParticipants(Connection coraltelecomcore, 
    		String createdby, 
    		String t_configureconferenceid, 
    		String extensions, 
    		String participantname, 
    		String mobilenumber, 
    		String emailid) throws SQLException{
    	
    	actionInfo status = new actionInfo();
    	int affectedRows = 0;
    	connection = coraltelecomcore;
    	try {
    		String query = "INSERT INTO pbx.t_conferenceparticipant (createdby,t_configureconferencerid,extensions, participantname,mobilenumber,emailid) values(?,?,?,?,?,?)";
            // RETURN_GENERATED_KEYS is needed so that getGeneratedKeys can return the new
            // participant id after the insert.
            try (PreparedStatement stmt = connection.prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
                stmt.setString(1, createdby);
                // The key is bound as a long because the column takes a numeric conference id; a
                // parse failure here is caught by the catch that follows the resource block.
                stmt.setLong(2, Long.parseLong(t_configureconferenceid));
                stmt.setString(3, extensions);
                stmt.setString(4, participantname);
                stmt.setString(5, mobilenumber);
                stmt.setString(6, emailid);
                try {
                	affectedRows = stmt.executeUpdate();
                } catch (Exception ex) {
                	status.setMessage(ex.getMessage());
        	        status.setStatus(1);
        	        logger.error(ex.getMessage());
        	    	return status;
                }
                // Zero affected rows is turned into an SQLException so that the catch after the
                // resource block reports it as status 1 with this message.
                if (affectedRows == 0) {
                    throw new SQLException("Creating user failed, no rows affected.");
                }
                try (ResultSet generatedKeys = stmt.getGeneratedKeys()) {
                    if (generatedKeys.next()) {
                        // Reads the first generated column as a long and converts it to text
                        // because actionInfo carries the id as a string.
                        String newId = generatedKeys.getLong(1)+"";
                        status.setStatus(0);
                        status.setData(newId);
                    }
                    else {
                        throw new SQLException("Creating user failed, no ID obtained.");
                    }
                }
                catch (Exception ex) {
        	        status.setMessage(ex.getMessage());
        	        status.setStatus(1);
        	        logger.error(ex.getMessage());
        	    	return status;
        	    }
            }
            catch (Exception ex) {
    	        status.setMessage(ex.getMessage());
    	        status.setStatus(1);
    	        logger.error(ex.getMessage());
    	    	return status;
    	    }
       
    	} catch (Exception ex) {
    		status.setStatus(1);
    		status.setMessage(ex.getMessage());
    		logger.error(ex.getMessage() + "error in saveNewParticipants");
    	}
    	return status;
    }
    
    /**
     * Runs fn_invitenewparticipant and then fn_generateconferencepassword for the same conference,
     * in that order; status becomes 0 only when both execute without an SQLException, and if the
     * first fails the second is not run and 1 is returned.
     */
    public int inviteNewParticipants(Connection coraltelecomcore, int conferenceid) {
    	int status = 1;
    	String sqlquery = "select * from pbx.fn_invitenewparticipant(?)";
    	PreparedStatement pst = null;
    	

    		try {
    			connection = coraltelecomcore;
    			pst = connection.prepareStatement(sqlquery);
    			pst.setInt(1, conferenceid);
    			pst.execute();
        		
        		pst = null;
        		sqlquery = "select * from pbx.fn_generateconferencepassword(?)";
        		pst = connection.prepareStatement(sqlquery);
    			pst.setInt(1, conferenceid);
    			pst.execute();
    							
    			status = 0;
    		} catch (SQLException ex) {
    			status = 1;
    			ex.printStackTrace();
    			logger.error(ex.getMessage() + "error in inviteNewParticipants");
    		} finally {
    			try {
    				pst.close();
    			} catch (SQLException e1) {
    				e1.printStackTrace();
    				logger.error(e1.getMessage());
    			}
    		}

    	
    	return status;
    }
    
    /**
     * Builds a display name for the moderator from the login database, then reads the conference
     * row from the telephony database, so two different connections are used in sequence.
     */
    public ArrayList<rowconfigconference> getconfvalue(Connection coraltelecomcore,String t_configureconferencerid, Connection corallogin, String username) {

    	ArrayList<rowconfigconference> mylist = new ArrayList<rowconfigconference>();

    	String moderatorname = "";
    	String sqlquery = "";
    	ResultSet rs = null;
    	PreparedStatement pst = null;
    	
    	// Produces description followed by the username in brackets, for example "Sales(u1)"; a
    	// null description is replaced by an empty string, giving "(u1)".
    	sqlquery = "select coalesce(description,'') || '(' || username || ')' moderatorname from m_user where username = ? limit 1";
    	
    	
		try {
			pst = corallogin.prepareStatement(sqlquery);
			pst.setString(1, username);
			rs = pst.executeQuery();
			while (rs.next()) {
				moderatorname = rs.getString("moderatorname");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage() +"error in getconfvalue");
		} finally {
			try {
				if (rs != null) rs.close();
				if (pst != null) pst.close();
			} catch (SQLException e1) {
				e1.printStackTrace();
				logger.error(e1.getMessage());
			}
		}
    	
    	
    	try {
    		connection = coraltelecomcore;
    		// The date is formatted in SQL (for example "Mar 05, 2024"-style text) so the row
    		// object receives a ready-to-display string, while the times stay as SQL Time values.
    		sqlquery = "select id, to_char(scheduleddate, 'Mon DD, YYYY') as scheduleddate, fromtime , totime , mainmoderator,conferencetype from pbx.t_configureconferencer where id = ?";
    		pst = connection.prepareStatement(sqlquery);
    		// Only SQLException is caught, so a non-numeric id throws NumberFormatException out of
    		// this method after the statement is closed in finally.
    		pst.setLong(1, Long.parseLong(t_configureconferencerid));
    		rs = pst.executeQuery();
    		while (rs.next()) {
    			rowconfigconference myobject = new rowconfigconference();
    			myobject.setScheduleddate(rs.getString("scheduleddate"));
    			myobject.setFromtime(rs.getTime("fromtime"));
    			myobject.setTotime(rs.getTime("totime"));
    			// An empty name means no m_user row matched or the lookup failed, so the
    			// conference's own mainmoderator value is used instead.
    			if(moderatorname.isEmpty()) {
        			myobject.setMainmoderator(rs.getString("mainmoderator"));
    			} else {
    				myobject.setMainmoderator(moderatorname);
    			}
    			myobject.setId(rs.getInt("id"));
    			myobject.setConftype(rs.getString("conferencetype"));
    			
    			mylist.add(myobject);
    		}
    	} catch (SQLException ex) {
    		ex.printStackTrace();
    		logger.error(ex.getMessage());
    	} finally {
    		try {
    			if (rs != null) rs.close();
    			if (pst != null) pst.close();
    		} catch (SQLException e1) {
    			e1.printStackTrace();
    			logger.error(e1.getMessage());
    		}
    	}

    	return mylist;
    }
    
    /**
     * Returns at most one template, the lowest-id row whose type is "conf" in any letter case; the
     * list is empty when no such row exists or the query fails.
     */
    public ArrayList<rowEmailMailer> getConferencereMailText(Connection coraltelecomcore) {
    	ArrayList<rowEmailMailer> mylist = new ArrayList<rowEmailMailer>();

    	String sqlquery = "";
    	ResultSet rs = null;
    	PreparedStatement pst = null;

    	try {
    		connection = coraltelecomcore;
    		sqlquery = "select emailbody,smsbody,subject,emailgreeting,emailsignature from pbx.m_conferenceremailtext where lower(type) = 'conf' order by id limit 1";
    		pst = connection.prepareStatement(sqlquery);
    		rs = pst.executeQuery();
    		while (rs.next()) {
    			rowEmailMailer myobject = new rowEmailMailer();
    			myobject.setEmailbody(rs.getString("emailbody"));
    			myobject.setSmsbody(rs.getString("smsbody"));
    			myobject.setSubject(rs.getString("subject"));
    			myobject.setEmailgreeting(rs.getString("emailgreeting"));
    			myobject.setEmailsignature(rs.getString("emailsignature"));
    			
    			mylist.add(myobject);
    		}
    	} catch (SQLException ex) {
    		ex.printStackTrace();
    		logger.error(ex.getMessage() + "error in getConferencereMailText");
    	} finally {
    		try {
    			if (rs != null) rs.close();
    			if (pst != null) pst.close();
    		} catch (SQLException e1) {
    			e1.printStackTrace();
    			logger.error(e1.getMessage());
    		}
    	}

    	return mylist;
    }
    
    /**
     * Looks up one participant by primary key and returns its access code, conference password and
     * moderator flag; a non-numeric id throws NumberFormatException because only SQLException is
     * caught.
     */
    public ArrayList<rowconfigconference> getpasswordaccesscode(Connection coraltelecomcore, String id) {
    	ArrayList<rowconfigconference> mylist = new ArrayList<rowconfigconference>();

    	String sqlquery = "";
    	ResultSet rs = null;
    	PreparedStatement pst = null;

    	try {
    		connection = coraltelecomcore;
    		sqlquery = "select id,accesscode,conferencepassword,ismoderatorrecord from pbx.t_conferenceparticipant where id = ? order by id";
    		pst = connection.prepareStatement(sqlquery);
    		pst.setLong(1, Long.parseLong(id));
    		rs = pst.executeQuery();
    		while (rs.next()) {
    			rowconfigconference myobject = new rowconfigconference();
    			myobject.setId(rs.getInt("id"));
    			myobject.setAccesscode(rs.getString("accesscode"));
    			myobject.setConferencepassword(rs.getString("conferencepassword"));
    			// getInt yields 0 when ismoderatorrecord is SQL NULL, so a null flag reads as not
    			// set.
    			myobject.setIsmoderator(rs.getInt("ismoderatorrecord"));
    			mylist.add(myobject);
    		}
    	} catch (SQLException ex) {
    		ex.printStackTrace();
    		logger.error(ex.getMessage() + "error in getpasswordaccesscode");
    	} finally {
    		try {
    			if (rs != null) rs.close();
    			if (pst != null) pst.close();
    		} catch (SQLException e1) {
    			e1.printStackTrace();
    			logger.error(e1.getMessage());
    		}
    	}

    	return mylist;
    }
    	
    /**
     * Increments emailsent by one, treating NULL as 0, so a null count becomes 1 and a count of 2
     * becomes 3; returns 0 on success and 1 on SQLException.
     */
    public int updateemailstatus(Connection coraltelecomcore, String id) {
    	int status = 1;
    	String sqlquery = "update pbx.t_conferenceparticipant set emailsent = coalesce(emailsent,0) + 1 where id=?";
    	PreparedStatement pst = null;
    	

    		try {
    			connection = coraltelecomcore;
    			pst = connection.prepareStatement(sqlquery);
    			pst.setLong(1, Long.parseLong(id));
    			pst.execute();
    			status = 0;
    		} catch (SQLException ex) {
    			status = 1;
    			ex.printStackTrace();
    			logger.error(ex.getMessage() + "error in updateemailstatus");
    		} finally {
    			try {
    				pst.close();
    			} catch (SQLException e1) {
    				e1.printStackTrace();
    				logger.error(e1.getMessage());
    			}
    		}

    	
    	return status;
    }
    
    /**
     * Marks the participant as dialed and increments dialtry with the same NULL-as-0 rule, so
     * repeated calls keep counting attempts while dialed stays true.
     */
    public int updateDialingstatus(Connection coraltelecomcore, String id) {
    	int status = 1;
    	
    	logger.info("updating :  Dialing status After Dialing the Number ");
    	String sqlquery = "update pbx.t_conferenceparticipant set dialed = true, dialtry = coalesce(dialtry,0) + 1 where id=?";
    	PreparedStatement pst = null;
    	

    		try {
    			connection = coraltelecomcore;
    			pst = connection.prepareStatement(sqlquery);
    			pst.setLong(1, Long.parseLong(id));
    			pst.execute();
    			status = 0;
    			logger.info("updated :  Dialing status After Dialing the Number ");
    		} catch (SQLException ex) {
    			status = 1;
    			ex.printStackTrace();
    			logger.error(ex.getMessage() + "error in updateDialingstatus");
    		} finally {
    			try {
    				pst.close();
    			} catch (SQLException e1) {
    				e1.printStackTrace();
    				logger.error(e1.getMessage());
    			}
    		}

    	
    	return status;
    }
    
    /**
     * Joins the scheduled conference with its room to return the room name, capacity, retry and
     * recording settings and the dial-in number; the list is empty when the id has no matching row
     * or the room join finds nothing.
     */
    public ArrayList<rowconfigconference> getConferenceConfiguration(Connection coraltelecomcore, String t_configureconferencerid) {
    	logger.info("In Function getConferenceConfiguration() t_configureconferencerid => " + t_configureconferencerid);
    	ArrayList<rowconfigconference> mylist = new ArrayList<rowconfigconference>();

    	String sqlquery = "";
    	ResultSet rs = null;
    	PreparedStatement pst = null;

    	try {
    		connection = coraltelecomcore;
    		// did_mapping is coalesced to an empty string, so conferencenumber is empty rather
    		// than null when the room has no mapping.
    		sqlquery = "select a.*,b.roomname,b.maxparticipants,coalesce(b.did_mapping,'') did_mapping from pbx.t_configureconferencer a inner join pbx.m_conferenceroom b on a.roomid = b.id where a.id = ?";
    		pst = connection.prepareStatement(sqlquery);
    		pst.setLong(1, Long.parseLong(t_configureconferencerid));
    		rs = pst.executeQuery();
    		logger.info("getConferenceConfiguration Query : "  + pst.toString());
    		while (rs.next()) {
    			rowconfigconference myobject = new rowconfigconference();
    			myobject.setRoomname(rs.getString("roomname"));
    			// These columns come from a.*, and getInt returns 0 for SQL NULL, so unset retry,
    			// recording and announcement settings read as 0.
    			myobject.setRetrycount(rs.getInt("retrycount"));
    			myobject.setRetrydelay(rs.getInt("retrydelay"));
    			myobject.setRecording(rs.getInt("recording"));
    			myobject.setNameannouncementrequired(rs.getInt("nameannouncementrequired"));
    			myobject.setMaxparticipants(rs.getInt("maxparticipants"));
    			
    			myobject.setId(rs.getInt("id"));
    			myobject.setConferencenumber(rs.getString("did_mapping"));
    			myobject.setRptt(rs.getInt("rptt"));
    			myobject.setCoral_conf_greetings_path(rs.getString("coral_conf_greetings_path"));
    			mylist.add(myobject);
    			logger.info("Conference Configuration loaded.");
    			
    		}
    	} catch (SQLException ex) {
    		ex.printStackTrace();
    		logger.error(ex.getMessage() + "error in getConferenceConfiguration");
    	} finally {
    		try {
    			if (rs != null) rs.close();
    			if (pst != null) pst.close();
    		} catch (SQLException e1) {
    			e1.printStackTrace();
    			logger.error(e1.getMessage());
    		}
    	}

    	return mylist;
    }
    
    /**
     * Returns the participants of one conference whose ids appear in the comma-separated
     * listparticipants text, such as "12, 15,20", sorted by name and then id; an empty string
     * returns an empty list without querying.
     */
    public ArrayList<addNewParticipants> getParticipantDetails(Connection coraltelecomcore, String listparticipants, Long conferenceid) {
    	ArrayList<addNewParticipants> mylist = new ArrayList<addNewParticipants>();
    	if (listparticipants.length() > 0) {
        	// the list goes straight into the IN clause, so only numeric ids are allowed
        	if (!listparticipants.matches("[0-9,\\s]+")) {
        		logger.error("invalid participant list in getParticipantDetails");
        		return mylist;
        	}
        	String sqlquery = "";
        	ResultSet rs = null;
        	PreparedStatement pst = null;
        	try {
        		connection = coraltelecomcore;
        		// The conference id is still bound as a parameter, so ids in the list that belong
        		// to another conference are filtered out by the join condition.
        		sqlquery = "select a.extensions extensions, a.participantname, a.mobilenumber, a.emailid, a.id participantid, b.id conderenceid, a.emailsent, a.smssent, a.dialtry from pbx.t_conferenceparticipant a inner join pbx.t_configureconferencer b on a.t_configureconferencerid = b.id where b.id = ? and a.id in ("+listparticipants+") ";
        		sqlquery = sqlquery + " order by a.participantname,a.id";
        		pst = connection.prepareStatement(sqlquery);
        		pst.setLong(1, conferenceid);
        		rs = pst.executeQuery();
        		while (rs.next()) {
        			// Each result row becomes a new instance of this class, which acts purely as a
        			// data holder here.
        			addNewParticipants myobject = new addNewParticipants();
        			myobject.setT_configureconferenceid(rs.getString("conderenceid"));
        			myobject.setExtensions(rs.getString("extensions"));
        			myobject.setParticipantname(rs.getString("participantname"));
        			myobject.setMobilenumber(rs.getString("mobilenumber"));
        			myobject.setEmailid(rs.getString("emailid"));
        			myobject.setId(rs.getString("participantid"));
        			// The sent counters map onto the try fields, so emailtry holds emailsent and
        			// smstry holds smssent.
        			myobject.setEmailtry(rs.getInt("emailsent"));
        			myobject.setSmstry(rs.getInt("smssent"));
        			myobject.setDialtry(rs.getInt("dialtry"));
        			mylist.add(myobject);
        		}
        	} catch (SQLException ex) {
        		ex.printStackTrace();
        		logger.error(ex.getMessage() + "error in getParticipantDetails");
        	} finally {
        		try {
        			if (rs != null) rs.close();
        			if (pst != null) pst.close();
        		} catch (SQLException e1) {
        			e1.printStackTrace();
        			logger.error(e1.getMessage());
        		}
        	}
    	}
    	return mylist;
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
    
    /**
     * When loaded by getParticipantDetails this is never null, since getInt returns 0 for NULL,
     * but the setter accepts null.
     */
    public Integer getEmailtry() {
        return emailtry;
    }
    
    public void setEmailtry(Integer emailtry) {
        this.emailtry = emailtry;
    }

    public Integer getSmstry() {
        return smstry;
    }
    
    public void setSmstry(Integer smstry) {
        this.smstry = smstry;
    }
    
    /**
     * Holds the dialtry column as read, which updateDialingstatus increments in the database but
     * not on this object.
     */
    public Integer getDialtry() {
        return dialtry;
    }
    
    public void setDialtry(Integer dialtry) {
        this.dialtry = dialtry;
    }
     
}
