/*
 * Places calls into conferences on a telephony switch over its plain-text event socket, and runs a
 * few helper shell commands. Each public action reloads settings from a properties file into
 * static fields and opens a socket that answers the switch's auth request. It then sends one or
 * more "api" commands, reads each reply body, and closes the socket. A reply containing "Err"
 * becomes status 1 on the returned actionInfo; any other reply becomes status 0. Caller-supplied
 * names and numbers go through dialStringValue before being placed in a command, and
 * requireSingleLine checks every command before it is written. readConfig must run before
 * create_Socket_stream, because the socket uses the static host, port and password that readConfig
 * fills.
 */
package com.welrozo.web.app.conference;

import com.welrozo.uc.actionInfo;
import com.welrozo.web.app.home.controllerAppHome;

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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Holds no per-instance state: settings sit in static fields shared by every instance and thread,
 * and each public call rewrites them through readConfig.
 */
public class commandDialer {

    /**
     * sipserver and sipport are set only by readConfig; pwd has a default that readConfig also
     * falls back to when the sippassword key is absent.
     */
    private static String sipserver, pwd = "ClueCon";
    private static int sipport;
    private static Socket serverSocket = null;
    private static final Logger logger = Logger.getLogger(commandDialer.class);
    /**
     * Renders the full stack trace through a StringWriter; if that fails, the message of the
     * second exception is returned instead.
     */
    public static String Log4jPrintStackTrace(Exception ex) {
        String _ret = "";
        try {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            _ret = sw.toString();  // stack trace as a string
        } catch (Exception e) {
            _ret = e.getMessage();
        }
        return _ret;
    }

    /**
     * Loads the fixed properties file and copies its keys into the static fields, returning true
     * only when the file was opened and every assignment ran. A missing or non-numeric sipport
     * makes Integer.parseInt throw NumberFormatException, which is not an IOException, so it
     * leaves this method and reaches the caller's catch-all.
     */
    private static boolean readConfig() {
        Properties prop = new Properties();
        InputStream input = null;
        boolean success = false;
        String fileName = "/etc/welrozo/conf/app.config";
        try {
            input = new FileInputStream(fileName);

            // load a properties file
            prop.load(input);

            // A key absent from the file yields null here and overwrites whatever an earlier call
            // had stored.
            jdbcDriver = prop.getProperty("jdbcdriver");
            jdbcUrl = prop.getProperty("jdbcUrl");
            jdbcUser = prop.getProperty("jdbcuser");
            jdbcPassword = prop.getProperty("jdbcpassword");
            sipserver = prop.getProperty("sipserver");
            sipport = Integer.parseInt(prop.getProperty("sipport"));
            pwd = prop.getProperty("sippassword", "ClueCon");
            extcreationpath = prop.getProperty("extcreationpath");
            extsippassword = prop.getProperty("extsippassword");
            extcallgroup = prop.getProperty("extcallgroup");
            
            success = true;

        } catch (IOException ex) {
            logger.error("Error in read config " + ex.getMessage(), ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    logger.error("Error in read config " + ex.getMessage(), ex);
                }
            }
        }
        return success;

    }


    /**
     * Connects to the switch and waits for its auth request line, then answers with the password.
     * The reply to the auth line is not read here; it stays on the stream for the next read. On
     * any caught exception, the half-set-up socket is still returned, or null if the constructor
     * itself failed.
     */
    private static Socket create_Socket_stream(String ip, int port, String pwd) {
        Socket sSocket = null;
        String inputLine = "";
        // Returns null only when the ip is empty and the port is zero together; a null ip would
        // throw NullPointerException here, before the try.
        if (ip.isEmpty() && port == 0) {
            logger.info("Error at ip: " + ip + " and port: " + Integer.toString(port));
            return sSocket;
        }
        try {
            sSocket = new Socket(ip, port);
            // new Socket(host, port) either connects or throws, so this branch can only log.
            if (!sSocket.isConnected()) {
                logger.info("socket_stream not connected");
            }
            PrintWriter out = new PrintWriter(sSocket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(sSocket.getInputStream()));

            Thread.sleep(500);
            // If the stream ends before the auth request line appears, no auth is sent and the
            // unauthenticated socket is still returned.
            while ((inputLine = in.readLine()) != null) {
                if (inputLine.equalsIgnoreCase("Content-Type: auth/request")) {
                    // The event socket ends every command with a blank line, hence the two
                    // newlines.
                    out.write("auth " + pwd + "\n\n");
                    out.flush();
                    break;
                }
            }

        } catch (SocketException ex) {
            logger.error("SocketException at create_Socket_stream message : " + ex.getMessage(), ex);
        } catch (UnknownHostException ex) {
            logger.error("UnknownHostException at create_Socket_stream message : " + ex.getMessage(), ex);
        } catch (IOException ex) {
            logger.error("IOException at create_Socket_stream message : " + ex.getMessage(), ex);
        } catch (InterruptedException ex) {
            logger.error("InterruptedException at create_Socket_stream message : " + ex.getMessage(), ex);
        }
        return sSocket;
    }

    /**
     * Commands end at a blank line, so an embedded CR or LF would split one command into extra
     * headers or commands. The IllegalArgumentException thrown here is not an IOException, so it
     * passes through send_socket_stream to the public caller's catch-all, which reports status 1.
     */
    private static void requireSingleLine(String cmd) {
        if (cmd.indexOf('\r') >= 0 || cmd.indexOf('\n') >= 0) {
            throw new IllegalArgumentException("Command must be a single line");
        }
    }

    /*A caller-supplied name or number put into a switch command: without the characters that would end its field there
      (a quoted name keeps its blanks, commas and semicolons; a bare number keeps none of them)*/
    private static String dialStringValue(String value, boolean quoted) {
        // String.valueOf turns null into the text "null". Example, bare mode: "1001@host, x" loses
        // the @, comma and space and becomes "1001hostx". Example, quoted mode: "O'Neil {A}" loses
        // the apostrophe and braces and becomes "ONeil A".
        return String.valueOf(value).replaceAll(quoted ? "['\\\\{}]" : "['\"\\\\{}\\[\\],;|@\\s]", "");
    }

    /**
     * Writes the command and then reads reply lines; a line is appended only once a Content-Length
     * header has been seen, so that header line itself is never kept. The length test counts the
     * "\n" added per line. Example: "Content-Length: 10" sets 10; the blank line that follows
     * gives data "\n" (1); "+OK 123456" gives 12, which is at least 10, so the loop stops. Without
     * any Content-Length, reading goes on until the stream ends.
     */
    private static String send_socket_stream(Socket sock, String cmd) {
        String data = "";
        try {

            logger.info("received command: " + cmd);
            requireSingleLine(cmd);

            String inputLine = "";
            // isConnected stays true once the socket has ever connected, so a peer that has gone
            // away shows up as an IOException or end of stream rather than this else branch.
            if (sock.isConnected()) {
                PrintWriter out = new PrintWriter(sock.getOutputStream(), true);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(sock.getInputStream()));
                out.write(cmd + "\n\n");
                out.flush();
                int contentLength = 0;
                while ((inputLine = in.readLine()) != null) {

                    if (contentLength > 0) {
                        data += inputLine + "\n";
                    }

                    /*To avoid unwanted infinite loop. This will get out from while loop after specified contentLength is met*/
                    if (inputLine.contains("Content-Length")) {
                        String[] values = inputLine.split(":");
                        // The header is split on ":", so "Content-Length: 10" yields " 10", which
                        // trim turns into 10.
                        contentLength = Integer.parseInt(values[1].trim());
                    }
                    if (contentLength > 0) {
                        if (data.length() >= contentLength) {
                            break;
                        }
                    }

                }
            } else {
                logger.info("socket not connected (may be die)");
            }
        } catch (IOException ex) {
            logger.error("IOException at send_socket_stream message : " + ex.getMessage(), ex);
            // Cleared so that a partially read body is never returned after an I/O error.
            data = "";
        }
        return data;
    }

    /**
     * Same write-and-read logic as the two-argument form; printCommand false suppresses the
     * command log line, as the status probe and the participant listing do.
     */
    private static String send_socket_stream(Socket sock, String cmd, boolean printCommand) {
        String data = "";
        try {

            if (printCommand) {
                logger.info("received command: " + cmd);
            }
            requireSingleLine(cmd);

            String inputLine = "";
            if (sock.isConnected()) {
                PrintWriter out = new PrintWriter(sock.getOutputStream(), true);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(sock.getInputStream()));
                out.write(cmd + "\n\n");
                out.flush();
                int contentLength = 0;
                while ((inputLine = in.readLine()) != null) {

                    if (contentLength > 0) {
                        data += inputLine + "\n";
                    }

                    /*Only lines after the Content-Length header are collected, up to that length*/
                    if (inputLine.contains("Content-Length")) {
                        String[] values = inputLine.split(":");
                        contentLength = Integer.parseInt(values[1].trim());
                    }
                    if (contentLength > 0) {
                        if (data.length() >= contentLength) {
                            break;
                        }
                    }

                }
            } else {
                logger.info("socket not connected (may be die)");
            }
        } catch (IOException ex) {
            logger.error("IOException at send_socket_stream message : " + ex.getMessage(), ex);
            data = "";
        }
        return data;
    }

    /**
     * Catches every Exception, so both a close failure and a null socket (NullPointerException)
     * are only logged.
     */
    private static void socketclose(Socket sock) {
        try {
            sock.close();
        } catch (Exception ex) {
            logger.error("Error in closing socket : " + ex.getMessage(), ex);
        }
    }

    /**
     * Treats any non-empty reply body to "api status" as proof that the socket works. A null
     * socket makes send_socket_stream throw NullPointerException, which the public callers turn
     * into status 1.
     */
    private static boolean isSocketStreamConnected(Socket sock) {
        boolean isConnected = false;
        String data = "";
        String switchCmd = "api status";
        data = send_socket_stream(sock, switchCmd, false);
        if (!data.isEmpty()) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Database settings, overwritten by readConfig on every public call.
     */
    private static String jdbcDriver = "";
    private static String jdbcUrl = "";
    private static String jdbcUser = "";
    private static String jdbcPassword = "";
    /**
     * Extension settings, also overwritten by readConfig; a key missing from the file leaves null
     * here.
     */
    private static String extcreationpath = "";
    private static String extsippassword = "";
    private static String extcallgroup = "";
    private static String originatestring = "";

    /**
     * Runs a constant query and reports true if it returns at least one row; a SQLException is
     * logged and gives false.
     */
    private static boolean isDbConnected(Connection conn) {
        boolean isConnected = false;
        PreparedStatement query = null;
        ResultSet rs = null;
        String qry = "select 1 as count";

        try {
            query = conn.prepareStatement(qry);
            rs = query.executeQuery();
            while (rs.next()) {
                isConnected = true;
            }
        } catch (SQLException ex) {
            logger.error(ex.getMessage(), ex);
        }
        return isConnected;
    }

    static String _infoMessage = "";
    static String _debugMessage = "";
    static String _errorMessage = "";


    /**
     * Marks the caller's channel with member flags and a name, optionally names the other party's
     * channel, then transfers both legs of mycalluuid into the room conf_<callerextension>_1 in
     * the dialplan context conftype. Each step's reply is checked for "Err", and the first failure
     * returns immediately, before the transfer is attempted.
     */
    public actionInfo initiateMultiPartyConference(String mycalluuid, String callerextension, String conftype,String conference_user_name, String otherpartyuuid,String second_conference_user_name ) {
        actionInfo returnValue = new actionInfo();
        
        Socket serverSocket = null;
        String data = "";
        String _conferenceRoom = "";
        
        try{
            if (!readConfig()) {
                returnValue.setStatus(1);
                returnValue.setMessage("Error to read config parameter");
                returnValue.setData(null);
                return returnValue;
            }
           try {
                // Example: callerextension "1001" gives "conf_1001_1"; a null extension gives
                // "conf_null_1", since string concatenation does not throw.
                _conferenceRoom = "conf_" + callerextension + "_" + "1";
           }
           catch(Exception ex){
              logger.error(ex.getMessage(),ex);
           }    
           if (!_conferenceRoom.isEmpty() && _conferenceRoom.length() < 6) {
                    returnValue.setStatus(1);
                    returnValue.setMessage("Error in creating Conference Room :" + _conferenceRoom);
                    returnValue.setData(null);
                    return returnValue;
                }
           // Every send below is guarded by serverSocket != null; if it is null, no command is
           // sent and the final branch reports that the socket is not opened.
           serverSocket = create_Socket_stream(sipserver, sipport, pwd);   
           String command = "";
           // The name is wrapped in single quotes, so quoted-mode dialStringValue removes any
           // apostrophe that would end the value early.
           command = "api bgapi uuid_setvar_multi " + mycalluuid + " conference_member_flags=endconf|moderator;conference_user_name='" + dialStringValue(conference_user_name, true) + "'";
           if (serverSocket != null && !command.isEmpty()) {
                        data = send_socket_stream(serverSocket, command);
                        if (data.contains("Err")) {
                            returnValue.setStatus(1);
                            returnValue.setMessage("Err : Error in Setting uuid_setvar command" + data);
                            returnValue.setData(null);
                            return returnValue;
                        } 
           }
           // A null otherpartyuuid throws NullPointerException here, which the outer catch turns
           // into status 1; an empty one skips naming the second channel.
           if(!otherpartyuuid.isEmpty()){
                command = "";
                command = "api bgapi uuid_setvar "+ otherpartyuuid + " conference_user_name '" + dialStringValue(second_conference_user_name, true) + "'";
                if (serverSocket != null && !command.isEmpty()) {
                        data = send_socket_stream(serverSocket, command);
                        if (data.contains("Err")) {
                            returnValue.setStatus(1);
                            returnValue.setMessage("Err : Error in Setting uuid_setvar command" + data);
                            returnValue.setData(null);
                            return returnValue;
                        } 
                }
             command = "";
           }
            // Example: room conf_1001_1 with conftype "audioconf" sends both legs to
            // "conf_1001_1/XML/audioconf".
            command = "api bgapi uuid_dual_transfer " + mycalluuid + " " + _conferenceRoom + "/XML/" + conftype + " "+ _conferenceRoom + "/XML/" + conftype;
            if (serverSocket != null && !command.isEmpty()) {
                        data = send_socket_stream(serverSocket, command);
                        if (data.contains("Err")) {
                            returnValue.setStatus(1);
                            returnValue.setMessage("Err : " + data);
                            returnValue.setData(null);
                        } else {
                            returnValue.setStatus(0);
                            returnValue.setMessage("MutliParty Conference Initiated.");
                            returnValue.setData(null);
                        }
             
            } else {
                    returnValue.setStatus(1);
                    returnValue.setMessage("Socket is not opened");
                    returnValue.setData(null);
            }
            socketclose(serverSocket);
        }
        catch(Exception ex){
            returnValue.setStatus(1);
            returnValue.setMessage(ex.getMessage());
            returnValue.setData(null);
            logger.error(ex.getMessage(), ex);
        }    
        
      return returnValue;
        
    }
    
    
    /**
     * Dials calleeextension into a conference room, using either the room given or the default
     * conf_<callerextension>_1. A non-moderator callee is reached through a sofia profile at a
     * looked-up address, or through verto when the switch lists the callee there. A moderator is
     * dialled as user/<callee> with moderator flags. The result reports only whether the switch
     * reply contained "Err".
     */
    public actionInfo multiPartyConf(String callerextension, String calleeextension,int ismoderator,int isvideoconf,JdbcTemplate db,String _conferenceRoom,String conference_user_name) {

        
        actionInfo returnValue = new actionInfo();

        Socket serverSocket = null;
        String data = "";
        String command = "";
        String _context = "";
        int _isVertoUser = 0;
        try {

            if (!readConfig()) {
                returnValue.setStatus(1);
                returnValue.setMessage("Error to read config parameter");
                returnValue.setData(null);
                return returnValue;
            }
            
            
            try{
            
                // A caller-supplied room that does not start with "conf_" switches the dialplan
                // context to "default"; otherwise the context is chosen from isvideoconf when the
                // command is built.
                if(_conferenceRoom.isEmpty()){
                    _conferenceRoom = "conf_" + callerextension + "_" + "1";
                    if (!_conferenceRoom.isEmpty() && _conferenceRoom.length() < 6) {
                         returnValue.setStatus(1);
                         returnValue.setMessage("Error in creating Conference Room :" + _conferenceRoom);
                         returnValue.setData(null);
                         return returnValue;
                    }
                }
                else {
                    
                    if(!_conferenceRoom.startsWith("conf_")){
                        _context = "default";
                    }
                    
                }
            }
            catch(Exception ex){
                logger.error(ex.getMessage(),ex);
            }
            
            serverSocket = create_Socket_stream(sipserver, sipport, pwd);

            controllerAppHome objDao = new controllerAppHome();
            String rluCode = objDao.getRluCode(callerextension, db);
            String virtualIp = "";
            // The virtual IP is looked up only when an RLU code was found for the caller.
            if (!rluCode.isEmpty()) {
                virtualIp = objDao.getVirtualIp(rluCode, db);
            }

            if (rluCode.isEmpty()) {
                //no RLU code: use the internal profile
                rluCode = "internal";
            }
            // Falls back to asking the switch on this host for its local address;
            // getFSCommandResult returns an empty string if that fails.
            if (virtualIp.isEmpty()) {
                //if virtual ip not found then get the local ip v4
                virtualIp = getFSCommandResult("global_getvar local_ip_v4");
            }
            // The callee is cleaned before it is used in both the verto check and the dial string,
            // so "1001@x" becomes "1001x".
            calleeextension = dialStringValue(calleeextension, false);
            conference_user_name = dialStringValue(conference_user_name, true);
            try{
                // isVertoUser returns the grep count as text, e.g. "2", which parses to 2 and
                // selects the verto endpoint. An empty or non-numeric result throws here and is
                // treated as 0, meaning not a verto user.
                _isVertoUser = Integer.parseInt(isVertoUser(calleeextension));
            }
            catch(Exception ex){
                _isVertoUser = 0;
                logger.error(ex.getMessage(),ex);
            }
            command = "";
            // Non-moderator, non-verto example: rluCode "internal" and callee "1002" dial
            // "sofia/internal/1002@<virtualIp>". The last part is the context "default" for
            // non-conf_ rooms, otherwise audioconf when isvideoconf is 0 and videoconf when it is
            // not.
            if( ismoderator == 0){
                if (_isVertoUser == 0) {
                    command = "originate {origination_callee_id_name=" + calleeextension + ",origination_caller_id_number=" + callerextension + ",ignore_early_media=true,origination_caller_id_name='" + callerextension + "',conference_user_name='" + conference_user_name + "'}sofia/" + rluCode + "/" + calleeextension + "@" + virtualIp + "  " + _conferenceRoom + " XML " + (_context == "default" ? _context : isvideoconf == 0 ? "audioconf" : "videoconf");
                } else {
                    command = "originate {origination_callee_id_name=" + calleeextension + ",origination_caller_id_number=" + callerextension + ",ignore_early_media=true,origination_caller_id_name='" + callerextension + "',conference_user_name='" + conference_user_name + "'}verto.rtc/" + calleeextension + "  " + _conferenceRoom + " XML " + (_context == "default" ? _context : isvideoconf == 0 ? "audioconf" : "videoconf");
                }
                
            }
            else {
                // The moderator branch ignores the verto check and the "default" context; it
                // always dials user/<callee> with a codec list and moderator flags in audioconf or
                // videoconf.
                command = "originate {absolute_codec_string='H264,VP8',origination_callee_id_name=" + calleeextension + ",origination_caller_id_number=" + callerextension + ",ignore_early_media=true,origination_caller_id_name='" + callerextension + "',conference_member_flags=endconf|moderator,conference_user_name='" + conference_user_name + "'}user/" + calleeextension + "  " + _conferenceRoom + " XML " + (isvideoconf == 0 ? "audioconf" : "videoconf");
            }
            if (serverSocket != null && !command.isEmpty()) {
                data = send_socket_stream(serverSocket, "api bgapi " + command);
                if (data.contains("Err")) {
                    returnValue.setStatus(1);
                    returnValue.setMessage("Err : " + data);
                    returnValue.setData(null);
                } else {
                    returnValue.setStatus(0);
                    returnValue.setMessage(" Conference Joined");
                    returnValue.setData(null);
                }
            } else {
                returnValue.setStatus(1);
                returnValue.setMessage("Socket is not opened");
                returnValue.setData(null);
            }
            
            socketclose(serverSocket);
        } catch (Exception ex) {
            returnValue.setStatus(1);
            returnValue.setMessage(ex.getMessage());
            returnValue.setData(null);
            logger.error(ex.getMessage(), ex);
        }
        return returnValue;

    }

    
    
    /**
     * Reads config, connects, probes the socket with "api status", then asks for the room's member
     * list as XML, e.g. "api conference conf_1001_1 xml_list". On success the trimmed body is
     * returned in the message field, and data stays null.
     */
    public static actionInfo getActiveParticipantsData(String conferenceRoom) throws SQLException {
        actionInfo returnValue = new actionInfo();
        String switch_cmd = "";
        String data = null;
        try {

            if (!readConfig()) {
                returnValue.setStatus(1);
                returnValue.setMessage("Error to read config parameter");
                returnValue.setData(null);
                return returnValue;
            }
            
            Socket serverSocket = create_Socket_stream(sipserver, sipport, pwd);

            // The room name is used as given; a line break in it makes requireSingleLine throw,
            // and the catch-all reports status 1.
            switch_cmd = "conference " + conferenceRoom + " xml_list";
            
            if (isSocketStreamConnected(serverSocket)) {
                data = send_socket_stream(serverSocket, "api " + switch_cmd, false);
                if (data.contains("Err")) {
                    returnValue.setStatus(1);
                    returnValue.setMessage("Err : " + data);
                    returnValue.setData(null);
                } else {
                    returnValue.setStatus(0);
                    returnValue.setMessage(data.trim());
                    returnValue.setData(null);
                }
            } else {
                returnValue.setStatus(1);
                returnValue.setMessage("Socket is not connected.");
                logger.error("Socket is not connected.");
                returnValue.setData(null);
            }
            socketclose(serverSocket);
        } catch (Exception ex) {
            returnValue.setStatus(1);
            returnValue.setMessage(ex.getMessage());
            logger.error(ex.getMessage(), ex);
        }

        return returnValue;
    }
    
    /**
     * Runs one conference action on a participant, with the room defaulting to
     * conf_<myextension>_1. Example: action "mute" and participantId "5" in conf_1001_1 send "api
     * conference conf_1001_1 mute 5".
     */
    public actionInfo executeconferencecommand(String myextension,String conferenceAction,String participantId,String _conferenceRoom) throws SQLException {
        actionInfo returnValue = new actionInfo();
        String switch_cmd = "";
        String data = null;
        try {

            if (!readConfig()) {
                returnValue.setStatus(1);
                returnValue.setMessage("Error to read config parameter");
                returnValue.setData(null);
                return returnValue;
            }
            
            try {
                if(_conferenceRoom.isEmpty()){
                   _conferenceRoom = "conf_" + myextension + "_" + 1;
                }
            }
            catch(Exception ex){
                 logger.error(ex.getMessage(),ex);
                
            }
            Socket serverSocket = create_Socket_stream(sipserver, sipport, pwd);

            switch_cmd = "conference " + _conferenceRoom + " " + conferenceAction +" " + participantId;
            
            if (isSocketStreamConnected(serverSocket)) {
                data = send_socket_stream(serverSocket, "api " + switch_cmd + "");
                if (data.contains("Err")) {
                    returnValue.setStatus(1);
                    returnValue.setMessage("Err : " + data);
                    returnValue.setData(null);
                } else {
                    returnValue.setStatus(0);
                    returnValue.setMessage("Conference participants command executed Sucessfully.");
                    returnValue.setData(null);
                }
            } else {
                returnValue.setStatus(1);
                returnValue.setMessage("Socket is not connected.");
                logger.error("Socket is not connected.");
                returnValue.setData(null);
            }
            socketclose(serverSocket);
            
        } catch (Exception ex) {
            returnValue.setStatus(1);
            returnValue.setMessage(ex.getMessage());
            logger.error(ex.getMessage(), ex);
        }

        return returnValue;
    }
    
    /**
     * Runs fs_cli with -x and the command as separate arguments, with no shell involved, and waits
     * for it to exit before reading stdout. Output lines are joined with no separator, and any
     * IOException or interruption gives an empty string.
     */
    public String getFSCommandResult(String cmd) {
        String rtrval = "";
        String str = "";
        String pstr = "";
        try {
            String[] cmd1 = {"fs_cli", "-x", cmd};
            Process p = Runtime.getRuntime().exec(cmd1);
            p.waitFor();
            BufferedReader outbuf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((str = outbuf.readLine()) != null) {
                pstr += str;
            }
            rtrval = pstr;
            logger.info("Command :" + cmd1 + ", Result :" + rtrval);
        } catch (IOException e) {
            logger.error("getswitchIPinfo Error => ", e);
        } catch (InterruptedException e) {
            logger.error("getswitchIPinfo Error => ", e);
        }
        return rtrval;
    }

    /**
     * Returns the number of "verto status" output lines that contain the user as a whole word, as
     * text such as "0" or "1"; on failure it returns an empty string. Example: user a'b is written
     * as 'a'\''b'. The -- stops grep from reading a user that starts with "-" as an option.
     */
    public String isVertoUser(String user) {
        String rtrval = "";
        String str = "";
        String pstr = "";
        try {
            // the user is single-quoted so the shell treats it as one literal argument; -w counts only lines where it stands as a whole word
            String cmd = "fs_cli -x \"verto status\" | grep -cw -- '" + String.valueOf(user).replace("'", "'\\''") + "'";
            String [] finalcommand = readFullCommand (cmd);
            logger.info("Final Command => " + finalcommand[0] + "  " + finalcommand[1] + "  "+ finalcommand[2]);
            Process p = Runtime.getRuntime().exec(finalcommand);
            p.waitFor();
            BufferedReader outbuf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((str = outbuf.readLine()) != null) {
                pstr += str;
            }
            rtrval = pstr;
            logger.info("Command :" + finalcommand + ", Result :" + rtrval);
        } catch (IOException e) {
            logger.error("getswitchIPinfo Error => ", e);
        } catch (InterruptedException e) {
            logger.error("getswitchIPinfo Error => ", e);
        }
        return rtrval;
    }

    /**
     * Wraps the text in /bin/sh -c so that pipes and quoting in cmd are interpreted by the shell
     * as one command line.
     */
    public String[] readFullCommand(String cmd) {
            return new String[] {"/bin/sh", "-c", cmd};
        
    }
    
    /**
     * Deletes the uploaded site logo path with a fixed shell command. Status 0 is set whenever no
     * exception occurs, because the exit code from waitFor is not inspected.
     */
    public actionInfo removeSiteLogoFile(){
        actionInfo _acInfo = new actionInfo() ;
        String data = "";
        String s = "";
        try{

            String cmd = "rm -rf /mnt/upload/site_logo_uploaded";
            String [] finalcommand = readFullCommand (cmd);
            logger.info("Final Command => " + finalcommand[0] + "  " + finalcommand[1] + "  "+ finalcommand[2]);
            Process p = Runtime.getRuntime().exec(finalcommand);
            p.waitFor();
            
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ( (s = br.readLine()) != null )
            {
                   // Each new line is put in front of the text read so far, so the output ends up
                   // in reverse order: lines "a" then "b" give "b\na\n".
                   data = s + "\n" +data;
            }
            logger.info("data : " + data);
            // Called only after stdout has been read to the end, so no output is lost.
            p.destroy();

            _acInfo.setStatus(0);
            _acInfo.setMessage("Site logo restored to default. Please close this menu and check again."); 
            logger.info("Site logo restored to default. Please close this menu and check again.");
            _acInfo.setData(data);
            
           
        }
        catch(Exception ex){
            _acInfo.setStatus(1);
            _acInfo.setMessage("Exception in removeSiteLogoFile :" + ex.getMessage()); 
            logger.info("Exception in removeSiteLogoFile :" + ex.getMessage()); 
        }        
        
        return _acInfo;
        
    }
    
}
