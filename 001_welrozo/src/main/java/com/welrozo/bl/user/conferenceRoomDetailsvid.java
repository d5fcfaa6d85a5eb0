/*
 * Loads video conference room data over JDBC and also serves as the row type that carries it.
 * getRoomDetailsVideo runs two queries in order. It first looks up the moderator's display name
 * and e-mail by username on its third connection argument. It then reads up to ten of that user's
 * conferences from the first connection and stamps every row with those moderator details.
 * getconferenceroomVideo lists active rooms and getretrydataVideo reads one room's retry settings.
 * Each query method catches SQL errors, logs them and returns whatever list it has built, so
 * callers see a failure only as a shorter or empty list.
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

public class conferenceRoomDetailsvid {
	private static final Logger logger = Logger.getLogger(conferenceRoomDetailsvid.class);
	private long id;
    private String roomname;
    private String accesscode;
    private String scheduleddate;
    private String fromtime;
    private String totime;
    /**
     * Holds the stage computed by the CASE in getRoomDetailsVideo, so rows from there only carry
     * 0, 1 or 2. Rows from getconferenceroomVideo keep the default 0.
     */
    private int conferencestage;
    private String mainmoderator;
    private String moderatoremailId;
    
    /**
     * Loads log4j settings from the given XML file with DOMConfigurator. Any exception it throws
     * is discarded, so logging setup never makes construction fail.
     */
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
     * Renders the full stack trace of ex into a string. If rendering itself throws, the message of
     * that second exception is returned instead.
     */
    public static String Log4jPrintStackTrace(Exception ex){
        String _ret;
        try
        {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            _ret = sw.toString();
        }
        catch (Exception exex)
        {
            _ret = exex.getMessage();
        }
        return _ret;
    }
    
	/**
	 * Every instance reconfigures log4j from a fixed XML path, including each result row the query
	 * methods create.
	 */
	public conferenceRoomDetailsvid() {
    	conferenceRoomDetailsvid.Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
    }
	
	public int getConferencestage() {
		return conferencestage;
	}
	
	public void setConferencestage(int conferencestage) {		
		this.conferencestage = conferencestage;
	}
	
	/**
	 * Only getRoomDetailsVideo sets these two fields, and they keep their values after it returns.
	 */
	private Connection connection = null;
	private String userID;		
		
		/**
		 * Returns at most ten conferences whose mainmoderator equals userId, read from
		 * dbConnection. The moderator name and e-mail on each row come from a lookup of userId on
		 * the third argument.
		 */
		public ArrayList<conferenceRoomDetailsvid> getRoomDetailsVideo(Connection dbConnection, String userId,Connection coralConnection) {
		    // Setting the class-level connection and userID
		    connection = dbConnection;
		    userID = userId;
		    
		    ArrayList<conferenceRoomDetailsvid> returnValue = new ArrayList<conferenceRoomDetailsvid>();    
		    String sql = "";    
		    ResultSet userData = null;        
		    PreparedStatement query = null;
		    
		    String moderatorname = "";
		    String moderatoremailid = "";
		    
		    // First fetch moderator name and e-mail from coral connection
		    sql = "select coalesce(description,'') || '(' || username || ')' moderatorname, coalesce(emailid,'') moderatoremailid from m_user where username = ? limit 1";
		    // The lookup builds the name as the description followed by the username in
		    // parentheses. For example, description Sales and username 1001 give Sales(1001), and
		    // a null description gives (1001). A null emailid becomes empty, and with no matching
		    // user both values stay empty strings.
		    try {
		        // Use coral connection to get moderator details
		        query = coralConnection.prepareStatement(sql);
		        query.setString(1, userID);
		        userData = query.executeQuery();
		        
		        while (userData.next()) {
		            moderatorname = userData.getString("moderatorname");
		            moderatoremailid = userData.getString("moderatoremailid");
		        }            
		    } catch (SQLException ex) {
		        // A failed lookup is only logged. The conference query still runs, and its rows
		        // then get no moderator details.
		        ex.printStackTrace();
		        logger.error(ex.getMessage());
		    } finally {
		        try {
		            if (userData != null) userData.close();
		            if (query != null) query.close();
		        } catch (SQLException ex) {
		            ex.printStackTrace();
		            logger.error(ex.getMessage());         
		        }
		    }
		    

		    // The CASE keeps a stored stage of 1 or 4 as it is. Otherwise it compares now with the
		    // slot's start and end epochs, built from scheduleddate plus fromtime and totime. For
		    // a 10:00–11:00 slot on today's date, a check at 10:30 or exactly 11:00 gives 0, 09:00
		    // gives 2 and 11:30 gives 3. Only 0, 1 and 2 pass the outer filter, so ended slots and
		    // stored 4 are dropped. Results are sorted by stage first and cut at ten.
		    sql = "select a.id,a.accesscode,a.scheduleddate,a.fromtime,a.totime,a.mainmoderator,a.roomname,a.conferencestage,a.moderatoremailid from(select a.id,a.accesscode "
					+ " , to_char(scheduleddate::timestamp, 'dd-Mon-YYYY') scheduleddate "
					+ " , to_char(a.fromtime, 'HH24:MI') fromtime, to_char(a.totime, 'HH24:MI') totime,a.mainmoderator,a.moderatoremailid,a.roomname, "
					+ " case "
					+ " when conferencestage = 1 then 1 "
					+ " when conferencestage = 4 then 4 "
					+ " when extract(epoch from now()::timestamp(0)) between fromtime_epoch and totime_epoch then 0 "
					+ " when extract(epoch from now()::timestamp(0)) < fromtime_epoch then 2"
					+ " when conferencestage = 3 or (extract(epoch from now()::timestamp(0)) > totime_epoch) then 3"
					+ " end conferencestage "
					+ " from( "
					+ " select "
					+ " a.id "
					+ " ,a.accesscode "
					+ " ,a.scheduleddate "
					+ " ,a.fromtime "
					+ " ,a.totime "
					+ " ,a.conferencestage "
					+ " ,a.mainmoderator "
					+ " ,a.moderatoremailid "
					+ " ,b.roomname"
					+ " ,extract(epoch from((a.scheduleddate::date || ' ' || a.fromtime )::timestamp))  fromtime_epoch"
					+ " ,extract(epoch from((a.scheduleddate::date|| ' ' || a.totime )::timestamp))  totime_epoch"
					+ " from pbx.t_configureconferencervideo a "
					+ " inner join pbx.m_conferenceroomvideo b on a.roomid=b.id "
					+ " where "
				    + " mainmoderator = ?"
				    + " )a)a where conferencestage in (0,1,2) "
				    + " order by conferencestage,a.scheduleddate,a.fromtime,a.totime limit 10";
		    try {
		        // connection was just set from dbConnection, so this query runs on the first
		        // argument.
		        query = connection.prepareStatement(sql);
		        query.setString(1, userID);
		        userData = query.executeQuery();

		        while (userData.next()) {
		            conferenceRoomDetailsvid row = new conferenceRoomDetailsvid();                    
		            row.setAccesscode(userData.getString("accesscode"));
		            row.setScheduleddate(userData.getString("scheduleddate"));
		            row.setFromtime(userData.getString("fromtime"));                    
		            row.setTotime(userData.getString("totime"));
		            row.setId(userData.getLong("id"));                    
		            row.setConferencestage(userData.getInt("conferencestage"));
		            row.setRoomname(userData.getString("roomname"));
				    System.out.println("emailid: " + moderatoremailid);
				    System.out.println("moderatorname: : :s" + moderatorname);    
				    
		            // Set moderator name only if it's not empty
		            if ((moderatorname.isEmpty()) == false) {
		            	row.setMainmoderator(moderatorname);                        
		            }
		            
					if ((moderatoremailid.isEmpty()) == false) {
						row.setModeratoremailid(moderatoremailid);
					}
		            returnValue.add(row);
		        }
		    } catch (SQLException ex) {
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
		    
		    // After an SQL error, the rows read before it are still returned.
		    return returnValue;
		}
		
		/**
		 * Returns one row per m_user entry whose username equals userID, with the description as
		 * username (empty if null) and the username as id. The outer catch discards any non-SQL
		 * exception without logging, for example the NullPointerException from a null connection,
		 * and returns the list built so far.
		 */
		public ArrayList<rowactiveuserlistvid> getactiveuserlistVideo(Connection coralConnection,String userID) {
			
			ArrayList<rowactiveuserlistvid> returnValue = new ArrayList<rowactiveuserlistvid>();	
			String sql = "";	
			ResultSet userData = null;		
			PreparedStatement query = null;
			
			try {
				sql = "select "
					+ "  coalesce(description,'') username "
					+ " ,username id "
					+ " ,emailid "
					+ " "
					+ " from  m_user where username = ? ";
				
				try {
					query = coralConnection.prepareStatement(sql);
					query.setString(1, userID);
					userData = query.executeQuery();
					
					while (userData.next()) {
						rowactiveuserlistvid _rowactiveuserlist_vc = new rowactiveuserlistvid();                    
						_rowactiveuserlist_vc.setId(userData.getString("id"));
						_rowactiveuserlist_vc.setUsername(userData.getString("username"));
						_rowactiveuserlist_vc.setemailId(userData.getString("emailid"));
						returnValue.add(_rowactiveuserlist_vc);
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
					logger.error(ex.getMessage());
				} finally {
					try {
						if (userData != null) userData.close();
						if (query != null) query.close();
					} catch (SQLException ex) {
						ex.printStackTrace();
						logger.error(ex.getMessage());
					}
				}
			} catch (Exception ex) {
			}
			return returnValue;
		}	
		
	/**
	 * Lists every room whose active flag is true. Ids are read with getInt and widened to long by
	 * setId, and all other fields keep their defaults.
	 */
	public ArrayList<conferenceRoomDetailsvid> getconferenceroomVideo(Connection dbConnection) {
			ArrayList<conferenceRoomDetailsvid> returnValue = new ArrayList<conferenceRoomDetailsvid>();		
			String sql = "";	
			ResultSet userData = null;		
			PreparedStatement query = null;

			try {

				sql = "select id, roomname from pbx.m_conferenceroomvideo where active = true";
				try {
					query = dbConnection.prepareStatement(sql);
					userData = query.executeQuery();

					while (userData.next()) {
						conferenceRoomDetailsvid row = new conferenceRoomDetailsvid();
						row.setId(userData.getInt("id"));
						row.setRoomname(userData.getString("roomname"));
						returnValue.add(row);
					}
				} catch (SQLException ex) {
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
			} catch (Exception ex) {
				logger.error(ex.getMessage());
			}
			return returnValue;
		}
		
	/**
	 * Returns retry count and delay for each room row matching id; an SQL NULL in either column
	 * reads as 0 through getInt. A null id fails when unboxed for setInt. That
	 * NullPointerException escapes the SQLException handler, is logged by the outer catch, and the
	 * method returns an empty list.
	 */
	public List<rowavailableroomvid> getretrydataVideo(Connection dbConnection, Integer id) {
			ArrayList<rowavailableroomvid> returnValue = new ArrayList<rowavailableroomvid>();		
			String sql = "";	
			ResultSet userData = null;		
			PreparedStatement query = null;

			try {
				sql = "select retrycount,retrydelay from pbx.m_conferenceroomvideo where id = ?";
				try {
					query = dbConnection.prepareStatement(sql);
					query.setInt(1, id);
					userData = query.executeQuery();
					while (userData.next()) {
						rowavailableroomvid _rowavailableroom_vc = new rowavailableroomvid();
						_rowavailableroom_vc.setRetrycount(userData.getInt("retrycount"));
						_rowavailableroom_vc.setRetrydelay(userData.getInt("retrydelay"));
						returnValue.add(_rowavailableroom_vc);
					}
				} catch (SQLException ex) {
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
			} catch (Exception ex) {
				logger.error(ex.getMessage());
			}
			return returnValue;
		}

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoomname() {
        return this.roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getAccesscode() {
        return this.accesscode;
    }

    public void setAccesscode(String accesscode) {
        this.accesscode = accesscode;
    }

    public String getScheduleddate() {
        return this.scheduleddate;
    }

    public void setScheduleddate(String scheduleddate) {
        this.scheduleddate = scheduleddate;
    }

    public String getFromtime() {
        return this.fromtime;
    }

    public void setFromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String getTotime() {
        return this.totime;
    }

    public void setTotime(String totime) {
        this.totime = totime;
    }
    
    public String getMainmoderator(){
		return this.mainmoderator;
    	
    }
	public void setMainmoderator(String mainmoderator) {
		this.mainmoderator = mainmoderator;
	}
	
	public String getModeratoremailid(){
		return this.moderatoremailId;
    	
    }
	public void setModeratoremailid(String moderatoremailid) {
		this.moderatoremailId= moderatoremailid;
	}
	
}
