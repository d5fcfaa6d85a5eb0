/*
 * Models one conference participant as a bean and loads lists of scheduled participants from the
 * database. The long constructor turns text flags into booleans. Two query methods fill blank
 * beans with room, number, name, password and ids, one reading the audio conference tables and one
 * the video tables. Each query method first stores the connection it is given in the instance's
 * connection field. It closes its statement and result set but leaves the connection open. Static
 * helpers configure log4j from an XML file and turn a stack trace into a string.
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

public class conferenceMember {
	
	/**
	 * One logger for the whole class, used by both query methods to record SQL errors.
	 */
	private static final Logger logger = Logger.getLogger(conferenceMember.class);
	
    /**
     * Each call reloads the log4j XML configuration from a fixed path, so every instance made this
     * way reads that file again.
     */
    public conferenceMember() {
		super();
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}

	/**
    * 
    * @param propertyName
    *            to configure Log4j
    */
   public static void Log4jPropertyConfigurator(String propertyName) {
        // Any exception from DOMConfigurator, such as one for a missing or malformed file, is
        // caught and dropped, so logging setup never makes construction fail.
        try {
               DOMConfigurator.configure(propertyName);

        } catch (Exception ex) {

        }
   }
   
   /**
    * Prints the trace into a StringWriter so it can be logged as a single string; if that fails,
    * the secondary exception's message is returned instead, and that message may be null.
    */
   public static String Log4jPrintStackTrace(Exception ex){
    	String _ret="";
    	try {
    		StringWriter sw = new StringWriter();
    		ex.printStackTrace(new PrintWriter(sw));
    		_ret=sw.toString();
    	} catch (Exception e) {
			_ret=e.getMessage();
		}    	
    	return _ret;
    }

	/**
	 * Fields from id through energy hold one member's live status; the boolean ones are set by
	 * parsing text in the long constructor.
	 */
	private String id;
	private boolean can_hear;
	private boolean can_speak;
	private boolean mute_detect;
	private boolean talking;
	private boolean has_video;
	private boolean video_bridge;
	private boolean has_floor;
	private boolean is_moderator;
	private boolean end_conference;
	private boolean is_ghost;
	private String uuid;
	private String caller_id_name;
	private String caller_id_number;
	private String join_time;
	private String last_talking;
	private String energy;
	
	//This attributes for extending the member class
	private String conferencename;
	/**
	 * Room-side extension fields; the query methods fill roomname and password, and joined and
	 * conferencename are set only by the constructor or setters.
	 */
	private String roomname;
	private String joined;
	private String password;
	/**
	 * Overwritten by each query method with the connection passed in; this class never closes it.
	 */
	private Connection connection=null;
	/**
	 * Both ids stay 0 unless a query method or setter assigns them.
	 */
	private long participantid = 0;
	private long conderenceid = 0;
	
	/**
	 * Volume levels are kept as raw strings with no parsing or range check.
	 */
	private String volume_in;
	private String volume_out;
	private String output_volume;
	private String input_volume;
	private String auto_adjusted_input_volume;
	
	/**
	 * These three are set only through the constructor or setters; nothing here derives
	 * waitingtimestr from waitingtime.
	 */
	private boolean iwanttospeak;
	private int waitingtime;	
	private String waitingtimestr;

	
	/**
	 * A flag becomes true only for the exact lowercase text "true", so "TRUE", "1", "yes" or null
	 * all give false; the query methods pass nulls, which leaves every flag false and every string
	 * null.
	 */
	public conferenceMember(String _id, String _can_hear, String _can_speak,
			String _mute_detect, String _talking, String _has_video,
			String _video_bridge, String _has_floor, String _is_moderator,
			String _end_conference, String _is_ghost, String _uuid,
			String _caller_id_name, String _caller_id_number,
			String _join_time, String _last_talking, String _energy,
			String _volume_in, String _volume_out, String _output_volume,
			String _input_volume, String _auto_adjusted_input_volume,
			String _conferencename,String _roomname,String _joined,String _password,
			boolean iwanttospeak, int waitingtime, String waitingtimestr) {
		super();
		this.id = _id;
		// The literal comes first so a null argument yields false instead of throwing
		// NullPointerException.
		this.can_hear = "true".equals(_can_hear)?true:false ;
		this.can_speak = "true".equals(_can_speak)?true:false;
		this.mute_detect = "true".equals(_mute_detect)?true:false;
		this.talking = "true".equals(_talking)?true:false;
		this.has_video = "true".equals(_has_video)?true:false;
		this.video_bridge = "true".equals(_video_bridge)?true:false;
		this.has_floor = "true".equals(_has_floor)?true:false;
		this.is_moderator = "true".equals(_is_moderator)?true:false;
		this.end_conference = "true".equals(_end_conference)?true:false;
		this.is_ghost = "true".equals(_is_ghost)?true:false;
		this.uuid = _uuid;
		this.caller_id_name = _caller_id_name;
		this.caller_id_number = _caller_id_number;
		this.join_time = _join_time;
		this.last_talking = _last_talking;
		this.energy = _energy;
		this.volume_in = _volume_in;
		this.volume_out = _volume_out;
		this.output_volume = _output_volume;
		this.input_volume = _input_volume;
		this.auto_adjusted_input_volume = _auto_adjusted_input_volume;
		this.conferencename = _conferencename;
		this.roomname = _roomname;
		this.joined = _joined;
		this.password = _password;
		this.iwanttospeak = iwanttospeak;
		this.waitingtime = waitingtime;		
		this.waitingtimestr = waitingtimestr;		
	}
	
	
	
	/**
	 * Returns the participants of the audio conference configuration whose row id is id, joined to
	 * that configuration and its room, ordered by participant name then participant id so
	 * same-named rows keep a stable order; no matching rows gives an empty list.
	 */
	public ArrayList<conferenceMember> getScheduledParticipants(
			Connection dbConnection, long id) {
		// Side effect: the instance's connection field now points at this connection, which
		// changes what getConnection returns.
		connection = dbConnection;
		ArrayList<conferenceMember> returnValue = new ArrayList<conferenceMember>();

		// coalesce gives the extension as text when present, otherwise the mobile number; for
		// example, a null extension and a mobile of 98765 yield "98765".
		String sql =
				"select  c.roomname, coalesce(a.extensions::text,a.mobilenumber) extensions, a.participantname, a.conferencepassword, a.id participantid, b.id conderenceid "
				+ "from pbx.t_conferenceparticipant a "
				+ "inner join pbx.t_configureconferencer b on a.t_configureconferencerid = b.id "
				+ "inner join pbx.m_conferenceroom c on b.roomid = c.id "
				+ "where b.id = ? "
				+ "order by a.participantname,a.id";
		ResultSet userData = null;
		PreparedStatement query = null;
		try {

			query = connection.prepareStatement(sql);
			// The configuration id is bound as a parameter, not concatenated into the SQL text.
			query.setLong(1, id);

			userData = query.executeQuery();
			while (userData.next()) {
				// A blank member comes from the full constructor with nulls, so all flags are
				// false, waitingtime is 0 and only the fields set below carry data.
				conferenceMember Member = new conferenceMember(null, null, null, null, null,
						null, null, null, null,
						null, null, null, null,null,
						null, null, null, null,
						null, null, null,null, 
						null,null, null, null, false, 0, null);

				Member.setRoomname(userData.getString("roomname"));
				Member.setCaller_id_number(userData.getString("extensions"));
				Member.setCaller_id_name(userData.getString("participantname"));
				Member.setPassword(userData.getString("conferencepassword"));
				// The id columns are read as text and parsed, e.g. "42" becomes 42L.
				Member.setParticipantid(Long.parseLong(userData.getString("participantid")));
				Member.setConderenceid(Long.parseLong(userData.getString("conderenceid")));
				returnValue.add(Member);

			}
		} catch (SQLException e) {
			// SQL errors are printed and logged but not rethrown, so the caller gets whatever rows
			// were added before the failure, possibly none.
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			// The result set is closed before its statement; the connection stays open for the
			// caller to reuse or close.
			try{
				if (userData != null) userData.close();
				if (query != null) query.close();
			}catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}

		return returnValue;
	
	}
	
	/**
	 * Same steps as getScheduledParticipants, but it reads the video participant, configuration
	 * and room tables; a change to one query usually belongs in both.
	 */
	public ArrayList<conferenceMember> getScheduledParticipantsVideo(
			Connection dbConnection, long id) {
		connection = dbConnection;
		ArrayList<conferenceMember> returnValue = new ArrayList<conferenceMember>();

		// The join goes through t_configureconferencervideoid, and the extension or mobile
		// fallback works as in the audio query.
		String sql =
				"select  c.roomname, coalesce(a.extensions::text,a.mobilenumber) extensions, a.participantname, a.conferencepassword, a.id participantid, b.id conderenceid "
				+ "from pbx.t_conferenceparticipantvideo a "
				+ "inner join pbx.t_configureconferencervideo b on a.t_configureconferencervideoid = b.id "
				+ "inner join pbx.m_conferenceroomvideo c on b.roomid = c.id "
				+ "where b.id = ? "
				+ "order by a.participantname,a.id";
		ResultSet userData = null;
		PreparedStatement query = null;
		try {

			query = connection.prepareStatement(sql);
			query.setLong(1, id);

			userData = query.executeQuery();
			while (userData.next()) {
				conferenceMember Member = new conferenceMember(null, null, null, null, null,
						null, null, null, null,
						null, null, null, null,null,
						null, null, null, null,
						null, null, null,null, 
						null,null, null, null, false, 0, null);

				Member.setRoomname(userData.getString("roomname"));
				Member.setCaller_id_number(userData.getString("extensions"));
				Member.setCaller_id_name(userData.getString("participantname"));
				Member.setPassword(userData.getString("conferencepassword"));
				Member.setParticipantid(Long.parseLong(userData.getString("participantid")));
				Member.setConderenceid(Long.parseLong(userData.getString("conderenceid")));
				returnValue.add(Member);

			}
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			try{
				if (userData != null) userData.close();
				if (query != null) query.close();
			}catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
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

	public boolean isCan_hear() {
		return can_hear;
	}

	public void setCan_hear(boolean can_hear) {
		this.can_hear = can_hear;
	}

	public boolean isCan_speak() {
		return can_speak;
	}

	public void setCan_speak(boolean can_speak) {
		this.can_speak = can_speak;
	}

	public boolean isMute_detect() {
		return mute_detect;
	}

	public void setMute_detect(boolean mute_detect) {
		this.mute_detect = mute_detect;
	}

	public boolean isTalking() {
		return talking;
	}

	public void setTalking(boolean talking) {
		this.talking = talking;
	}

	public boolean isHas_video() {
		return has_video;
	}

	public void setHas_video(boolean has_video) {
		this.has_video = has_video;
	}

	public boolean isVideo_bridge() {
		return video_bridge;
	}

	public void setVideo_bridge(boolean video_bridge) {
		this.video_bridge = video_bridge;
	}

	public boolean isHas_floor() {
		return has_floor;
	}

	public void setHas_floor(boolean has_floor) {
		this.has_floor = has_floor;
	}

	public boolean isIs_moderator() {
		return is_moderator;
	}

	public void setIs_moderator(boolean is_moderator) {
		this.is_moderator = is_moderator;
	}

	public boolean isEnd_conference() {
		return end_conference;
	}

	public void setEnd_conference(boolean end_conference) {
		this.end_conference = end_conference;
	}

	public boolean isIs_ghost() {
		return is_ghost;
	}

	public void setIs_ghost(boolean is_ghost) {
		this.is_ghost = is_ghost;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getCaller_id_name() {
		return caller_id_name;
	}

	public void setCaller_id_name(String caller_id_name) {
		this.caller_id_name = caller_id_name;
	}

	public String getCaller_id_number() {
		return caller_id_number;
	}

	public void setCaller_id_number(String caller_id_number) {
		this.caller_id_number = caller_id_number;
	}

	public String getJoin_time() {
		return join_time;
	}

	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}

	public String getLast_talking() {
		return last_talking;
	}

	public void setLast_talking(String last_talking) {
		this.last_talking = last_talking;
	}

	public String getEnergy() {
		return energy;
	}

	public void setEnergy(String energy) {
		this.energy = energy;
	}

	public String getVolume_in() {
		return volume_in;
	}

	public void setVolume_in(String volume_in) {
		this.volume_in = volume_in;
	}

	public String getVolume_out() {
		return volume_out;
	}

	public void setVolume_out(String volume_out) {
		this.volume_out = volume_out;
	}

	public String getOutput_volume() {
		return output_volume;
	}

	public void setOutput_volume(String output_volume) {
		this.output_volume = output_volume;
	}

	public String getInput_volume() {
		return input_volume;
	}

	public void setInput_volume(String input_volume) {
		this.input_volume = input_volume;
	}

	public String getAuto_adjusted_input_volume() {
		return auto_adjusted_input_volume;
	}

	public void setAuto_adjusted_input_volume(String auto_adjusted_input_volume) {
		this.auto_adjusted_input_volume = auto_adjusted_input_volume;
	}

	public String getConferencename() {
		return conferencename;
	}

	public void setConferencename(String conferencename) {
		this.conferencename = conferencename;
	}
	/**
	 * Filled from the room's name by both query methods.
	 */
	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}
	
	public String getJoined() {
		return joined;
	}

	public void setJoined(String joined) {
		this.joined = joined;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the last connection given to a query method or to setConnection, or null if there
	 * was none.
	 */
	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public long getParticipantid() {
		return participantid;
	}

	public void setParticipantid(long participantid) {
		this.participantid = participantid;
	}

	/**
	 * Holds the conference configuration row id, which the query methods copy from the joined
	 * configuration table.
	 */
	public long getConderenceid() {
		return conderenceid;
	}

	public void setConderenceid(long conderenceid) {
		this.conderenceid = conderenceid;
	}

	public boolean isIwanttospeak() {
		return iwanttospeak;
	}

	public void setIwanttospeak(boolean iwanttospeak) {
		this.iwanttospeak = iwanttospeak;
	}

	public int getWaitingtime() {
		return waitingtime;
	}

	public void setWaitingtime(int waitingtime) {
		this.waitingtime = waitingtime;
	}

	public String getWaitingtimestr() {
		return waitingtimestr;
	}

	public void setWaitingtimestr(String waitingtimestr) {
		this.waitingtimestr = waitingtimestr;
	}
	
	
}
