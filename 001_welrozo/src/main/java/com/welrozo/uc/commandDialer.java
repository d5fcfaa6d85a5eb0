/*
 * Sends call-control commands to a switch over a line-based text socket, and runs local shell
 * commands to convert, copy and create files. Each synchronized operation runs the same sequence
 * after its argument checks. It reloads settings from the properties file, opens and authenticates
 * a fresh socket into the shared static serverSocket, and probes it with "api status". It then
 * sends one command and closes the socket in finally. The outcome goes into an actionInfo as
 * status 0 (success) or 1 (failure) with a message, and sometimes the reply as data. The instance
 * methods quote their arguments, run the command through /bin/sh -c, wait for it to exit, and
 * return its standard output. The JDBC helpers use the same settings to record a command's reply
 * against a table row.
 */
package com.welrozo.uc;

import com.welrozo.bl.user.rowconfigconference;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Mixes static socket and database helpers with instance methods that start processes; the
 * instance methods use no instance state beyond the logging setup done by the constructor.
 */
public class commandDialer
{
	
	private static final Logger logger = Logger.getLogger(commandDialer.class);
	/**
	 * Host and port of the command socket; both are filled by readConfig on every operation, so
	 * they hold whatever the last successful read loaded.
	 */
	private static String sipserver;
	private static int sipport;
	
	
	/**
	 * Creating an instance is where this class loads the XML logging configuration; the static
	 * operations work without it, using whatever log4j configuration is already in place.
	 */
	public commandDialer() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	
	 public static void Log4jPropertyConfigurator(String propertyName) {
       try {
           // Any failure, such as a missing file, is swallowed, so logging keeps its previous
           // configuration and construction never fails because of it.
           DOMConfigurator.configure(propertyName);
       } catch (Exception e) {
       }


   }
   /**
    * Turns an exception's stack trace into a string for logging; if printing the trace itself
    * throws, the inner exception's message is returned instead.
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
	 * Password sent in the socket handshake; readConfig replaces it with the "sippassword"
	 * property when that key exists and otherwise keeps the current value.
	 */
	private static String pwd="ClueCon";
	// one socket shared by every call, so the methods that open it are synchronized
	private static Socket serverSocket=null;
	/**
	 * Database settings start empty and are overwritten on each config read; a key missing from
	 * the file leaves the field null, because Properties.getProperty returns null for absent keys.
	 */
	private static String jdbcDriver="";
	private static String jdbcUrl="";
	private static String jdbcUser="";
	private static String jdbcPassword="";
	/**
	 * Loaded from the config file together with the other settings; no code in this class reads
	 * these three values.
	 */
	private static String extcreationpath="";
	private static String extsippassword="";
	private static String extcallgroup="";
	
	/**
	 * Re-reads the config file on every call, so edits to it take effect on the next operation
	 * without a restart.
	 */
	private static  boolean readConfig()
	{
		Properties prop = new Properties();
		InputStream input = null;
		boolean success=false;
		// A missing or unreadable file raises an IOException, which is caught, so the method
		// returns false and the caller reports a config error.
		String fileName="/etc/welrozo/conf/app.config";
		try
		{
			input = new FileInputStream(fileName);
			// load a properties file
			prop.load(input);
			jdbcDriver=prop.getProperty("jdbcdriver");
			jdbcUrl=prop.getProperty("jdbcUrl");
			jdbcUser=prop.getProperty("jdbcuser");
			jdbcPassword=prop.getProperty("jdbcpassword");
			sipserver=prop.getProperty("sipserver");
			// A missing or non-numeric sipport makes parseInt throw NumberFormatException, which
			// is not an IOException; it escapes this method and lands in the calling operation's
			// catch instead of producing a false return.
			sipport=Integer.parseInt(prop.getProperty("sipport"));
			pwd=prop.getProperty("sippassword", pwd);
			extcreationpath=prop.getProperty("extcreationpath");
			extsippassword=prop.getProperty("extsippassword");
			extcallgroup=prop.getProperty("extcallgroup");
			// Set only after every property is assigned, so a true result means the read
			// completed; the finally block still closes the stream on both paths.
			success=true;
		} catch (IOException ex) {
			System.out.println("Exception at loading config Error:"+ex.getMessage());
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					System.out.println("Exception at loading config Error:"+e.getMessage());
					logger.error("Exception at loading config Error:"+e.getMessage());
				}
			}
		}
		return success;
	}
	
	
	 /**
	  * Returns null when the driver class cannot be loaded or the connection fails; both errors
	  * are only logged, so callers must check for null.
	  */
	 private static Connection getdbConnection()
	    {
			Connection conn = null;
			try {
				// Loads the configured driver class by name before DriverManager is asked for a
				// connection from the configured URL and credentials.
				Class.forName(jdbcDriver);
				try {
					conn = DriverManager.getConnection(jdbcUrl,jdbcUser, jdbcPassword);
				} catch (SQLException ex) {
					System.out.println("Exception at Create DbConnection() Error:"+ex.getMessage());
					logger.error("Exception at Create DbConnection() Error:"+ex.getMessage());
				}
			}
			catch (ClassNotFoundException ex)
			{
				System.out.println("Exception at Create DBClass Error:"+ex.getMessage());
				logger.error("Exception at Create DBClass Error:"+ex.getMessage());
			}
			
			return conn;
		}
	  /**
	   * Opens a TCP connection, waits for the server's auth request line, and answers it with the
	   * password; it returns the socket even if the handshake never happened.
	   */
	  private static Socket create_Socket_stream(String ip,int port,String pwd)
	    {
		  Socket sSocket=null;
		  
		  PrintWriter out = null;
		  BufferedReader in = null;
		  String inputLine="";
		 	
		   	// Stops early only when the host is empty and the port is zero at the same time; any
		   	// other combination goes on to the connect attempt.
		   	if(ip.isEmpty() && port==0)
		   	{
		   		System.out.println("Error at ip: "+ip+" and port: "+Integer.toString(port));
		   		return sSocket;	
		   	}
		   		
		   	// Connect to socket server (freeswitch)
		   	try {
		   		// The Socket constructor connects immediately and throws on failure, in which case
		   		// sSocket stays null and null is returned.
		   		sSocket = new java.net.Socket(ip, port);
		   	
		   		if(!sSocket.isConnected()){
		   			System.out.println("socket_stream not connected");
		   			logger.debug("socket_stream not connected");
		   		}
		   		// Get output stream and pipe to socket
		   		out = new PrintWriter(sSocket.getOutputStream(), true);
		   		// Read 
		   		in = new BufferedReader(new InputStreamReader(sSocket.getInputStream()));

		   		// Pauses half a second before reading so the server's greeting has time to arrive;
		   		// readLine still blocks if nothing has been sent.
		   		Thread.sleep(500);
		   		while ((inputLine = in.readLine()) != null) {

		   			// Lines before the auth request are skipped; if the stream ends first,
		   			// readLine returns null, the loop exits and no password is sent.
		   			if (inputLine.equalsIgnoreCase("Content-Type: auth/request")){
		   				// Handshake
		   				out.write("auth " + pwd + "\n\n");
		   				out.flush();
		   			
		   				// Stops reading after the auth line is written, leaving any further server
		   				// output on the stream for the next command.
		   				break;
		   			}
		   		}
		   	}  catch (SocketException e) {
		   		System.out.println("SocketException at create_Socket_stream message:"+e.getMessage());
		   		logger.error("SocketException at create_Socket_stream message:"+e.getMessage());
		   	} catch (UnknownHostException e) {
		   		System.out.println("UnknownHostException at create_Socket_stream message:"+e.getMessage());
		   		logger.error("UnknownHostException at create_Socket_stream message:"+e.getMessage());
		   		e.printStackTrace();
		   		

		   	} catch (IOException e) {
		   		System.out.println("IOException at create_Socket_stream message:"+e.getMessage());
		   		logger.error("IOException at create_Socket_stream message:"+e.getMessage());
		   		e.printStackTrace();

		   	} catch (InterruptedException e) {
		   		System.out.println("InterruptedException at create_Socket_stream message:"+e.getMessage());
		   		logger.error("InterruptedException at create_Socket_stream message:"+e.getMessage());
		   	}
		  // After an IOException or an interrupted sleep, the already-created socket is still
		  // returned; after a failed connect the result is null.
		  return sSocket;
	    }
	  
	   /**
	    * Writes one command followed by a blank line and collects the reply body, using the
	    * Content-Length header to know when to stop.
	    */
	   private static String send_socket_stream(Socket sock,String cmd)
	    {
		    String data="";
		    // A command containing CR or LF would end the command early and start another, so it
		    // is refused and an empty string is returned.
		    if(cmd.indexOf('\n')>=0 || cmd.indexOf('\r')>=0)
		    {
		    	logger.error("command not sent: line break found in command");
		    	return data;
		    }
			try {
				logger.info("received command: "+cmd);
				PrintWriter out = null;
				BufferedReader in = null;
				String inputLine="";
				// A null socket makes this call throw NullPointerException, which is not caught
				// here and reaches the public operation's catch as a failure.
				if(sock.isConnected())
				{
					   out = new PrintWriter(sock.getOutputStream(), true);
			   		   in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			   		   // Each call wraps the socket's streams in a new writer and reader; the
			   		   // writer autoflushes only on println, so the explicit flush is what sends
			   		   // the text.
			   		   out.write(cmd+"\n\n");
			   		   out.flush();
			   		   int contentLength=0;
			   		   // If the server closes the stream before a Content-Length header, the loop
			   		   // ends at null and returns whatever was gathered, often an empty string.
			   		   while ((inputLine = in.readLine()) != null) {
			   			   	// Lines are saved only after a Content-Length value has been parsed,
			   			   	// so the header block itself is skipped; each saved line adds one for
			   			   	// its newline.
			   			   	if(contentLength > 0)
			   			   	data=data+inputLine+"\n";
			   			 	
			   			 // The header value is the text after the first colon, trimmed; a
			   			 // non-numeric value throws NumberFormatException, which propagates to the
			   			 // caller.
			   			 if (inputLine.contains("Content-Length"))
								{
									String values[] = inputLine.split(":");
									contentLength = Integer.parseInt(values[1].trim()); // using the trim
								}	
			   			// The count is in characters, newlines included. For example, with
			   			// Content-Length 12, a blank separator line adds 1 character and an
			   			// 11-character body line adds 12, so the total of 13 ends the loop.
			   			if (contentLength > 0 )
				 			{
				 				// we got a content-length in previous line, so we now loop until the length of the data is >= than the content-length			 			
				 				if (data.length() >= contentLength)
				 				{
				 					break;
				 				}
				 			}
			   		   }
			   		   
				}else{
					  System.out.println("socket not connected (may be die)");
			   	   }
			   	   
			} catch (IOException e) {
				System.out.println("IOException at send_socket_stream message:"+e.getMessage());
				logger.error("IOException at send_socket_stream message:"+e.getMessage());
				data="";
			}
		       return data;
	    }
	   /**
	    * Treats any non-empty reply to "api status" as proof that the socket is usable; an empty
	    * reply, a refused command or an IOException all give false.
	    */
	   private static boolean isSocketStreamConnected(Socket sock)
	   {
		   boolean isConnected=false;
		   String data="";
		   String switchCmd="api status";
		   data=send_socket_stream(sock,switchCmd);
		   if(!data.isEmpty()){
			   isConnected=true;
		   }
		   return isConnected;
	   }
	   /**
	    * Returns true when the probe query yields at least one row; an SQLException is logged and
	    * yields false, and a null connection throws.
	    */
	   private static boolean isDbConnected(Connection conn)
	   {
		   boolean isConnected=false;
		   String qry="select 1 as count";
		   PreparedStatement query = null;
		   ResultSet rs = null;
		   try
		   {
			   query = conn.prepareStatement(qry);
			   rs=query.executeQuery();
				   // Drains every row, though one row is enough to set the flag.
				   while(rs.next()){
					   isConnected=true;
				   }
		   }catch(SQLException e)
		   {
			   logger.error(e.getMessage());
		   }
		   return isConnected;
	   }
	   /**
	    * Sends the command in the background, then marks the matching row executed, storing the
	    * current time and the raw reply as its status.
	    */
	   private static void originateCall(Socket sock,Connection conn,String command,String executeId)
	   {
		   try
		   {
			   String data="";
			   // The time is stored as formatted text; java.sql.Date extends java.util.Date, so
			   // the hours, minutes and seconds are kept in the output.
			   DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			   Date date = new Date(System.currentTimeMillis());
			   data=send_socket_stream(sock,"api bgapi "+ command); 
			   // If executeId matches no row, executeUpdate changes nothing and no error is
			   // raised; every exception, including one from the socket, is only logged.
			   String qry="update pbx.executeCommand set execute = true, executiontime=?,status=? where id=?";
			   PreparedStatement query = conn.prepareStatement(qry);
			   query.setString(1, dateFormat.format(date));
			   query.setString(2, data);
			   query.setString(3, executeId);
			   query.executeUpdate();
		   }catch(Exception e)
		   {
			   logger.error(e.getMessage());
		   }
	   }
	   /**
	    * Rings the caller's registered user and, once it answers, transfers the call to the callee
	    * through the calltransfer dialplan entry.
	    */
	   public static synchronized actionInfo ClickToCall(String agent, String callerextension, String calleeextension)
	    {
	    	actionInfo result=new actionInfo();
	        String cmd = "";
	        String data="";	
	        try
	        {
	        	// Both extensions must be non-empty; a null argument throws NullPointerException,
	        	// which the catch turns into status 1.
	        	if(!callerextension.isEmpty() && !calleeextension.isEmpty())
	            {
	            	// The caller extension appears both as the dialed user and as the displayed
	            	// caller-ID number, and both extensions are stored in the coral_uc_* channel
	            	// variables.
	            	cmd="originate {ignore_early_media=true,origination_caller_id_number="+callerextension+",coral_app=uc,coral_uc_callerid="+callerextension+",coral_uc_calleeid="+calleeextension+"}user/"+callerextension+"  "+calleeextension+" XML calltransfer "+calleeextension;
		            System.out.println("originate Command: "+cmd);
		            
		            // Returning here still runs finally, which closes whatever socket serverSocket
		            // last held; closing an already-closed socket has no effect.
		            if(!readConfig()){
						System.out.println("Error to read config parameter");
						result.setStatus(1);
					    result.setMessage("Error to read config parameter");
						return result;					
					}
		            // The caller is waiting for the switch's reply; the class lock keeps a second
		            // thread from replacing serverSocket before this call closes it.
		            serverSocket=create_Socket_stream(sipserver, sipport, pwd);
		            // The reply to the background command is only printed; status 0 means the
		            // command was sent, not that the call connected.
		            if(isSocketStreamConnected(serverSocket)){
		            	data=send_socket_stream(serverSocket,"api bgapi "+cmd); 
		            	result.setStatus(0);
		            	result.setMessage("Click to call started");
		            	System.out.println("Click to call started");
		            }else{
		            	result.setStatus(1);
						result.setMessage("Socket is not connected.");
		            }	
			        System.out.println("originate Command Result: "+data);
	            }else{
	            	result.setStatus(1);
		            result.setMessage("Caller Extension/Caller Extension is mandatory");
	            }
	            
	        }catch (Exception ex) {
	            result.setStatus(1);
				result.setMessage("Error in Click to call : "+ex.getMessage());
				System.out.println("Error in Click to call : "+ex.getMessage());
	            logger.error("Error in Click to call : "+ex.getMessage());
	        }finally{
	        	try {
	        		if(serverSocket!=null)
	        			serverSocket.close();
				} catch (IOException ex) {
					logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
				}
	        }
			return result;
	    }
	   
	/**
	 * Fetches the conference member listing and returns the server's raw reply body as the result
	 * data.
	 */
	public static synchronized actionInfo getActiveParticipantsData(String _conferenceno) throws SQLException
    {
		actionInfo result=new actionInfo();
		
		String switch_cmd="";
		String data = null;
		try
		{
			if(!readConfig()){
				System.out.println("Error to read config parameter");
				result.setStatus(1);
			    result.setMessage("Error to read config parameter");
				return result;					
			}
			serverSocket=create_Socket_stream(sipserver, sipport, pwd);
			
			// The conference number is inserted unchecked; send_socket_stream refuses the command
			// if it contains a line break.
			switch_cmd = "conference "+_conferenceno+" xml_list";
			if(isSocketStreamConnected(serverSocket)){
				// Sent with plain api rather than bgapi, and the collected reply body becomes the
				// data returned to the caller.
				data=send_socket_stream(serverSocket,"api "+switch_cmd);
			}else{
				result.setStatus(1);
				result.setMessage("Socket is not connected.");
				return result;
			}
			
		    result.setStatus(0);
			result.setMessage("Conference participants list fetched Sucessfully.");
			result.setData(data);
			
		} catch (Exception EX) {
			System.out.println("Error in Conference participants list Data:"+EX.getMessage());
			result.setStatus(1);
			result.setMessage(EX.getMessage());
			logger.error("Error in Conference participants list Data:" + EX.getMessage());
		}finally{
			try {
				if(serverSocket!=null)
					serverSocket.close();
			} catch (IOException ex) {
				logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
			}
        }
       return result;

    }

    /**
     * Runs a conference subcommand, formatted as room, then action, then participant id, and
     * returns the server reply as data.
     */
    public static synchronized actionInfo executeconferencecommand(String conferenceRoom, String conferenceAction, String participantId) throws SQLException
    {
    	actionInfo result=new actionInfo();
    	String switch_cmd="";
    	String data=null;
		try
		{
			if(!readConfig()){
				System.out.println("Error to read config parameter");
				result.setStatus(1);
			    result.setMessage("Error to read config parameter");
				return result;					
			}
			serverSocket=create_Socket_stream(sipserver, sipport, pwd);
			
			switch_cmd = "conference "+conferenceRoom+" "+conferenceAction+" "+participantId;
			if(isSocketStreamConnected(serverSocket)){
				data=send_socket_stream(serverSocket,"api "+switch_cmd);
			}else{
				result.setStatus(1);
				result.setMessage("Socket is not connected.");
				return result;
			}
			
			result.setStatus(0);
			result.setMessage("Conference participants command executed Sucessfully.");
			result.setData(data);
			
		} catch (Exception EX) {
			// The log line holds the reply gathered so far, which is null if the failure came
			// before the command was sent.
			System.out.println("Error in Conference participants command execution:"+data);
			logger.error("Error in Conference participants command execution:"+data);
			result.setStatus(1);
			result.setMessage(EX.getMessage());
		}finally{
			try {
				if(serverSocket!=null)
					serverSocket.close();
			} catch (IOException ex) {
				logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
			}
        }
        return result;

    }
    
    /**
     * Dials one participant into a conference, using settings from the conference rows plus the
     * given caller-ID number and SIP host address.
     */
    public static synchronized actionInfo executeDialingCommand(String extensions, String participantname, String accesscode,List<rowconfigconference> rowparticipant, String _eth0Address, String _dodnumber,int ismoderatorrecord)
    
    {
    	actionInfo _actionInfo=new actionInfo();	
        String data="";	
        String switch_cmd="";
        try
        {
        	
        	logger.info("_eth0Address , _dodnumber"+_eth0Address+", "+_dodnumber);
        	// Spaces in the name become underscores so the name cannot split the space-separated
        	// originate arguments.
        	participantname=participantname.replaceAll(" ", "_");
        	if(!readConfig()){
				System.out.println("Error to read config parameter");
				_actionInfo.setStatus(1);
			    _actionInfo.setMessage("Error to read config parameter");
				return _actionInfo;					
			}
        	// The socket is opened before the row settings are read; it is closed in finally even
        	// when the command is never sent.
        	serverSocket=create_Socket_stream(sipserver, sipport, pwd);
        	String _roomname="";
            int _retrycount = 0;
            int _retrydelay = 0;
            int _recording = 0;
            int _nameannouncementrequired = 0;
            int _maxparticipants = 0;
            long _coraldialid = 0;
            boolean _isrecording = true;
            int _rptt=0;
            boolean _mutecaller = false;
            String _coral_conf_greetings="";
            
            
            // Each row overwrites the previous values, so the last row's settings are used; with
            // an empty list the defaults stay, such as an empty room name and zero retries.
            for (rowconfigconference row : rowparticipant)
            {
                try
                {
                    _roomname = row.getRoomname();
                    _retrycount = row.getRetrycount();
                    _retrydelay = row.getRetrydelay();
                    _recording = row.getRecording();
                    _nameannouncementrequired = row.getNameannouncementrequired();
                    _maxparticipants = row.getMaxparticipants();
                    // If any getter or the id parse fails, the row is logged and skipped. Fields
                    // assigned before the failure keep that row's values, and the rest keep the
                    // earlier row's values.
                    _coraldialid = Long.parseLong(row.getId().toString());
                    _rptt=row.getRptt();
                    _coral_conf_greetings=row.getCoral_conf_greetings_path();
                }
                catch (Exception ex)
                {
                	logger.error("Error in executeDialingCommand "+ex.getMessage(),ex);
                }
            }
            // Only a recording value of exactly 1 enables recording; 0, 2 and every other value
            // disable it.
            _isrecording = _recording==1;
            
            // The caller is muted when the row's rptt value is positive and the moderator-record
            // flag is 0; for example, rptt 2 with flag 0 sends coral_mute_caller=true.
            if(_rptt>0 && ismoderatorrecord==0)
    			_mutecaller=true;
            
        	logger.info("_nameannouncementrequired : "+_nameannouncementrequired);
        	// The two branches build the same variable block and differ only in the dialplan
        	// extension: confname_announcement when the flag is 1, otherwise addconference.
        	if (_nameannouncementrequired==1)
            {
                switch_cmd = "originate {ignore_early_media=true,"
                        + "originate_retries=" + _retrycount+","
                        + "originate_retry_sleep_ms=" + _retrydelay+","
                        + "origination_caller_id_number=" + _dodnumber+","
                        + "origination_caller_id_name=ConferenceCall,"
                        + "origination_callee_id_name=" + participantname+","
                        + "origination_callee_id_number=" + extensions+","
                        + "conf_accesscode="+accesscode+","
                        + "conf_recording="+_isrecording+","
                        + "coral_conf_room_num="+_roomname+","
                        + "coral_conf_max_member="+_maxparticipants+","
                        + "coral_conf_membername=" + participantname+","
                        + "totaltry=3,"
                        + "nooftry=1,"
                        + "coral_dialid=" + _coraldialid+","
                        + "coral_mute_caller=" + _mutecaller+","
                        + "coral_conf_greetings=" + _coral_conf_greetings+"}"
                        + "sofia/internal/"+extensions+"@"+_eth0Address+" "
                        + _roomname+" XML confname_announcement";
                        if(isSocketStreamConnected(serverSocket)){
        	            	data=send_socket_stream(serverSocket,"api bgapi "+switch_cmd); 
        	            }else{
        	            	_actionInfo.setStatus(1);
        					_actionInfo.setMessage("Socket is not connected.");
        					logger.error("Socket is not connected.");
        					return _actionInfo;
        	            }	
            }
            else
            {
                switch_cmd = "originate {ignore_early_media=true,"
                        + "originate_retries=" + _retrycount+","
                        + "originate_retry_sleep_ms=" + _retrydelay+","
                        + "origination_caller_id_number=" + _dodnumber+","
                        + "origination_caller_id_name=ConferenceCall,"
                        + "origination_callee_id_name=" + participantname+","
                        + "origination_callee_id_number=" + extensions+","
                        + "conf_accesscode="+accesscode+","
                        + "conf_recording="+_isrecording+","
                        + "coral_conf_room_num="+_roomname+","
                        + "coral_conf_max_member="+_maxparticipants+","
                        + "coral_conf_membername=" + participantname+","
                        + "totaltry=3,"
                        + "nooftry=1,"
                        + "coral_dialid=" + _coraldialid+","
                        + "coral_mute_caller=" + _mutecaller+","
                        + "coral_conf_greetings=" + _coral_conf_greetings+"}"
                        + "sofia/internal/"+extensions+"@"+_eth0Address+" "
                        + _roomname+" XML addconference";
                        
                        if(isSocketStreamConnected(serverSocket)){
        	            	data=send_socket_stream(serverSocket,"api bgapi "+switch_cmd); 
        	            }else{
        	            	_actionInfo.setStatus(1);
        					_actionInfo.setMessage("Socket is not connected.");
        					logger.error("Socket is not connected.");
        					return _actionInfo;
        	            }	
            }
            // Reached only after the background command is sent; the reply is not inspected, so
            // the participant may still fail to answer.
            _actionInfo.setStatus(0);
			_actionInfo.setMessage("No is Dialed");
        }
        catch (Exception ex)
        {
        	_actionInfo.setStatus(1);
			_actionInfo.setMessage("Error in Dialed "+ex.getMessage());
			logger.error("Error in Dialed "+ex.getMessage());
            
        }finally{
        	try {
        		if(serverSocket!=null)
        			serverSocket.close();
			} catch (IOException ex) {
				logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
			}
        }
		return _actionInfo;
    }
    
    
    /**
     * Queues a fax by originating a call to the fax number on the given host, with txfax applied
     * to the file path.
     */
    public static synchronized actionInfo uploadFax(String caller, String faxnumber, String filepath,String _eth0Address) {
    	
    	logger.info("In uploadFax Command Dialer, Creating CDR.");
        actionInfo result=new actionInfo();
        String cmd = "";
        String data="";
        try
        {
        	// Sender and recipient must be non-empty; filepath and the host address are not
        	// checked before being placed into the command.
        	if(!caller.isEmpty() && !faxnumber.isEmpty())
            {
        		cmd="originate {origination_caller_id_number="+caller+",coral_uc_callerid="+caller+",coral_uc_calleeid="+faxnumber+",coral_app=SendFax}sofia/internal/"+faxnumber+"@"+_eth0Address+" &txfax("+filepath+"))";
	            logger.info("originate Command: "+cmd);
	            
	            if(!readConfig()){
					System.out.println("Error to read config parameter");
					result.setStatus(1);
				    result.setMessage("Error to read config parameter");
					return result;					
				}
	            serverSocket=create_Socket_stream(sipserver, sipport, pwd);
	            if(isSocketStreamConnected(serverSocket)){
	            	data=send_socket_stream(serverSocket,"api bgapi "+cmd); 
	            }else{
	            	result.setStatus(1);
					result.setMessage("Socket is not connected.");
					return result;
	            }	
		        logger.info("originate Command Result: "+data);
		        result.setStatus(0);
				result.setMessage("Fax Queued successfully. Go to \"Send Fax Detail Reports\" For Current Status.");
				logger.info("Fax Queued successfully.");
            }else{
            	result.setStatus(1);
	            result.setMessage("Fax Sender and Recipient can not be blank!.");
            }
            
        }catch (Exception ex) {
            result.setStatus(1);
			result.setMessage("Error in Sending Fax : "+ex.getMessage());
			System.out.println("Error in Sending Fax : "+ex.getMessage());
            logger.error("Error in Sending Fax : "+ex.getMessage());
        }finally{
        	try {
        		if(serverSocket!=null)
        			serverSocket.close();
			} catch (IOException ex) {
				logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
			}
        }
		return result;
    }
    
    
    
    /**
     * Passes the whole string to /bin/sh -c, so the shell parses quoting, redirection and multiple
     * commands; callers quote each argument with shellQuote first.
     */
    public String[] readFullCommand(String cmd) 
    {
		 String[] commandArray = {
		        "/bin/sh",
		        "-c",
		        cmd
		    };
		return commandArray;
    }
    
    // Wraps a value in single quotes so the shell passes it on as one literal argument
    private static String shellQuote(String value)
    {
    	// Each embedded quote closes the quoted run, adds an escaped quote and reopens it; for
    	// example, it's becomes 'it'\''s'. A null value becomes 'null'.
    	return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
    
    /**
     * Converts a file from the temporary folder into a PDF in the share folder and returns what
     * the converter printed.
     */
    public actionInfo uploadFile(String filename)
    {
    	actionInfo _acInfo=new actionInfo();
    	String data="";
    	try
    	{
    		String s="";
    		System.out.println("read file cmd : "+ "\""+filename);
    		 logger.info("read file cmd : "+ "\""+filename);
    		// the output is named in full: unoconv 0.7 takes -o as the output file, not a folder
    		String cmd="unoconv -f pdf -o "+shellQuote("/etc/coraltelecom/collaboration/pdfshare/"+filename.replaceFirst("\\.[^.]*$", "")+".pdf")+" "+shellQuote("/tmp/"+filename);
    		String[] finalcommand = readFullCommand(cmd);
    		
    		 logger.info("Final Command => "+finalcommand[0]+"  "+finalcommand[1]+"  "+finalcommand[2]);
    		 Process p = Runtime.getRuntime().exec(finalcommand);
    		 // Output is read only after the process exits; a process that fills its pipe buffer
    		 // before exiting would block here.
    		 p.waitFor();
    			BufferedReader br=new BufferedReader(new InputStreamReader(p.getInputStream()));
    			
    			// Each new line is placed in front of the earlier ones, so the data comes out in
    			// reverse order: lines a then b give "b\na\n".
    			while((s=br.readLine())!=null){
    				data=s+"\n"+data;	
    			}
    				
    			logger.info("data : " + data);
    			System.out.println("data : " + data);
    			p.destroy();
    			// Status 0 is set whatever the process exit code was; on an exception, status and
    			// message are left unset on the returned object.
    			_acInfo.setStatus(0);
    		    _acInfo.setMessage("command executed Sucessfully.");
    			logger.info("command executed Sucessfully.");
    			_acInfo.setData(data);
    			return _acInfo;
    		 
    		
    	}catch(Exception ex)
    	{
    		  logger.info("Exception in uploadFile:"+ex.getMessage());
    		  System.out.println("Exception in uploadFile :"+ex.getMessage());
    	}
    	return _acInfo;
    }
 
    
    
    
    /**
     * Copies a file with scp using both paths as given; the exit code is not read, so status 0
     * only means the process ran.
     */
    public actionInfo CopyPDFFile(String SourceFilePath,String DestinationFilePath)
    {
    	actionInfo _acInfo=new actionInfo();
    	String data="";
    	try
    	{
    		String s="";
    		// Quoting each path lets spaces and shell characters pass unchanged, and a remote scp
    		// path of the form host:path still works inside the quotes.
    		String cmd="scp "+shellQuote(SourceFilePath)+" "+shellQuote(DestinationFilePath);
    		
    		String [] finalcommand = readFullCommand(cmd);
    		
    		logger.info("Final Command => "+finalcommand[0]+"  "+finalcommand[1]+"  "+finalcommand[2]);
    		
    		Process p = Runtime.getRuntime().exec(finalcommand);
    		p.waitFor();
    		BufferedReader br=new BufferedReader(new InputStreamReader(p.getInputStream()));
    			
    				
    			while((s=br.readLine())!=null){
    				data=s+"\n"+data;	
    			}
    			logger.info("data : " + data);
    			System.out.println("data : " + data);
    			p.destroy();
    			_acInfo.setStatus(0);
    		    _acInfo.setMessage("command executed Sucessfully.");
    			logger.info("command executed Sucessfully.");
    			_acInfo.setData(data);
    			return _acInfo;		
    	}catch(Exception ex)
    	{
    		  logger.info("Exception in CopyPDFFile :"+ex.getMessage());
    		  System.out.println("Exception in CopyPDFFil:"+ex.getMessage());
    	}
    	return _acInfo;
    }
    
    
    /**
     * Creates a directory and any missing parents; with -p, an existing directory is not an error.
     */
    public actionInfo CreateDirectory(String directoryPath)
    {
    	actionInfo _acInfo=new actionInfo();
    	String data="";
    	try
    	{
    		String s="";
    		String cmd="mkdir -p "+shellQuote(directoryPath);
    		
    		String [] finalcommand = readFullCommand(cmd);
    		
    		logger.info("Final Command => "+finalcommand[0]+"  "+finalcommand[1]+"  "+finalcommand[2]);
    		
    		Process p = Runtime.getRuntime().exec(finalcommand);
    		p.waitFor();
    		BufferedReader br=new BufferedReader(new InputStreamReader(p.getInputStream()));
    			
    				
    			while((s=br.readLine())!=null){
    				data=s+"\n"+data;	
    			}
    			logger.info("data : " + data);
    			System.out.println("data : " + data);
    			p.destroy();
    			_acInfo.setStatus(0);
    		    _acInfo.setMessage("Directory Created Sucessfully.");
    			logger.info("Directory Created Sucessfully.");
    			_acInfo.setData(data);
    			return _acInfo;		
    	}catch(Exception ex)
    	{

    		  // Unlike the other two process methods, an exception here sets status 1 and an error
    		  // message.
    		  _acInfo.setStatus(1);
    		  _acInfo.setMessage("Exception in CreateDirectory :"+ex.getMessage());
    		  logger.info("Exception in CreateDirectory :"+ex.getMessage());
    	}
    	return _acInfo;
    }
    
    
    /**
     * Calls the extension's registered user and places it directly into the named room, adding the
     * mute flag when requested.
     */
    public static synchronized actionInfo executeChannelActionCommand(String extensions, String participantname, String _eth0Address, String _dodnumber,String _roomname,boolean mute)
    
    {
    	actionInfo _actionInfo=new actionInfo();	
        String data="";	
        String switch_cmd="";
        try
        {
        	
        	logger.info("executeChannelActionCommand => _eth0Address , _dodnumber, extensions, participantname, _roomname "+_eth0Address+", "+_dodnumber+", "+extensions+", "+participantname+", "+_roomname);

        	participantname=participantname.replaceAll(" ", "_");
        	if(!readConfig()){
				System.out.println("Error to read config parameter");
				_actionInfo.setStatus(1);
			    _actionInfo.setMessage("Error to read config parameter");
				return _actionInfo;					
			}
        	serverSocket=create_Socket_stream(sipserver, sipport, pwd);
            
        	// The two commands differ only in the +flags{mute} suffix on the conference argument.
        	if(mute)
        	{
	        	switch_cmd = "originate {ignore_early_media=true,origination_caller_id_number="  + _dodnumber+",origination_caller_id_name=ConferenceCall,origination_callee_id_name=" + participantname+",origination_callee_id_number=" + extensions+"}user/"+extensions+" &conference("+_roomname+"+flags{mute})";
        	}else{
        		switch_cmd = "originate {ignore_early_media=true,origination_caller_id_number="  + _dodnumber+",origination_caller_id_name=ConferenceCall,origination_callee_id_name=" + participantname+",origination_callee_id_number=" + extensions+"}user/"+extensions+" &conference("+_roomname+")";
        	}
        	
            if(isSocketStreamConnected(serverSocket)){
            	data=send_socket_stream(serverSocket,"api bgapi "+switch_cmd); 
            	// Success is set as soon as the background command is written; the server reply is
            	// kept in data but not checked.
            	_actionInfo.setStatus(0);
    			_actionInfo.setMessage("No is Dialed");
            }else{
            	_actionInfo.setStatus(1);
				_actionInfo.setMessage("Socket is not connected.");
            	
            }			
        }
        catch (Exception ex)
        {
        	_actionInfo.setStatus(1);
			_actionInfo.setMessage("Error in Dialed "+ex.getMessage());
			logger.error("Error in Dialed "+ex.getMessage());
            
        }finally{
        	try {
        		if(serverSocket!=null)
        			serverSocket.close();
			} catch (IOException ex) {
				logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
			}
        }
		return _actionInfo;
    }
    
    /**
     * Sends any given command in the background on an authenticated socket; the success and error
     * messages are fixed texts whatever cmd holds.
     */
    public static synchronized actionInfo executeCommand(String cmd)
    
    {
    	actionInfo result=new actionInfo();	
        String data="";	
        try
        {
        	
            logger.info("originate Command: "+cmd);
            if(!readConfig()){
				System.out.println("Error to read config parameter");
				result.setStatus(1);
			    result.setMessage("Error to read config parameter");
				return result;					
			}
            serverSocket=create_Socket_stream(sipserver, sipport, pwd);
           
            if(isSocketStreamConnected(serverSocket)){
            	data=send_socket_stream(serverSocket,"api bgapi "+cmd); 
            }else{
            	result.setStatus(1);
				result.setMessage("Socket is not connected.");
				return result;
            }
			
	        logger.info("originate Command Result: "+data);
	        result.setStatus(0);
			// Status 0 means the command was sent and a reply read; the reply content is only
			// logged.
			result.setMessage("Voice Mail BLF Blinking Stoped.");
			logger.info("Voice Mail BLF Blinking Stoped.");
        }catch (Exception ex) {
            result.setStatus(1);
			result.setMessage("Error in Stoping Voice Mail BLF Blinking : "+ex.getMessage());
            logger.error("Error in Stoping Voice Mail BLF Blinking : "+ex.getMessage(),ex);
        }finally{
        	try {
        		if(serverSocket!=null)
        			serverSocket.close();
			} catch (IOException ex) {
				logger.error("Error in Closing Server Socket : " + ex.getMessage(),ex);
			}
        }
		return result;
		
    }   
}
