/*
 * Loads a user's PBX extension settings (dialing permissions, do-not-disturb, voicemail, call
 * forwarding, follow-me, IVR password and the SIP login of the user's phone extension) from the
 * database, and sends changes to a call server as CLI commands. The constructor that takes a
 * connection reads all of this into fields, and the getters only return those cached values. Each
 * service setter stores the new value first and then calls updateRecords. updateRecords checks
 * whether the extension is a remote user, builds an "extension update" command and passes it to
 * commandaction, which encrypts it and runs it through apiMain. The list methods run their queries
 * on the same stored connection and user ID, and they log SQL errors and return whatever they have
 * collected instead of throwing.
 */
package com.welrozo.bl.user;

import com.welrozo.uc.actionInfo;
import com.welrozo.uc.api.apiMain;
import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * One instance is bound to one user and one extension; the connection, userID and extension fields
 * are shared by every query and command method below.
 */
public class userAccount {

	/**
	 * A single static logger shared by all instances and by the static helpers decryptContains and
	 * Log4jPrintStackTrace.
	 */
	private final static Logger	     logger	                  = Logger.getLogger(userAccount.class);
	/**
	 * The no-argument constructor only sets up log4j from a fixed XML path; it loads no data, so
	 * every service field keeps its default (false or empty).
	 */
	public userAccount() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	/**
	 * Turns an exception's full stack trace into a string for log messages; if writing the trace
	 * fails, it returns that secondary exception's message instead.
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
	 * Configures log4j from the given XML file. Any failure is swallowed, so a missing or bad file
	 * leaves logging as it was and does not throw.
	 */
	public static void Log4jPropertyConfigurator(String propertyName){
		try {
			DOMConfigurator.configure(propertyName);			
		}catch (Exception e) {
		}
		
	}
	/**
	 * Forwarding and follow-me targets start empty. An empty value is what the setters treat as
	 * "service off", and updateRecords appends these fields directly into the CLI command.
	 */
	private String callforwardnoanswer = "";
	private String callforwardall = "";
	private String followme = "";
	private String callforwardbusy = "";
	private String ivrpassword = "";
	private String extension = "";
	/**
	 * Each flag is true only when the constructor found a matching service_code row for this
	 * extension; with no rows they stay false.
	 */
	private boolean dialingstd = false;
	private boolean dialinglocal = false;
	private boolean dialingisd = false;
	private boolean dialingintercom = false;
	private boolean donotdisturb = false;
	private boolean voicemail = false;

	/**
	 * Set by the loading constructor and used by every later query. The no-argument constructor
	 * leaves it null until setConnection is called.
	 */
	private Connection connection = null;
	/**
	 * The SIP extension and decrypted SIP password of the user's 'phone' type extension. They can
	 * differ from the extension field, and stay null when no phone extension exists.
	 */
	private String ucSipExtension;
	private String ucSipPassword;
	private String userID;

	/**
	 * Runs three queries in order: service rows for the given extension, that extension's IVR
	 * password, and the user's phone-extension SIP credentials. The last two reuse the same query
	 * and userData variables, so each result set and statement is closed before the next is
	 * prepared.
	 */
	public userAccount(Connection dbConnection, String userId, String extension) {

		this.extension = extension;
		this.connection = dbConnection;
		this.userID = userId;
		// The join with the assigneduser filter means rows come back only when the extension
		// belongs to this user; for any other extension every service stays at its default.
		String sql = "select service_code, a.data from pbx.extensions_services a left join pbx.extensions b on a.extension = b.extension where b.assigneduser= ? and b.extension = ?";

		ResultSet userData = null;
		PreparedStatement query = null;

		try {
			query = dbConnection.prepareStatement(sql);
			query.setString(1, userId);
			query.setString(2, extension);

			userData = query.executeQuery();
			// Boolean services are on when their code is present at all. Forwarding and follow-me
			// codes take their target from the data column. Codes are matched ignoring case,
			// unknown codes are skipped, and a repeated code overwrites the earlier value.
			// Example: rows (dnd) and (fwd-all, 2005) give donotdisturb = true and callforwardall
			// = "2005".
			while (userData.next()) {
				if (userData.getString("service_code").equalsIgnoreCase("dialing-intercom")) {
					dialingintercom = true;
				} else if (userData.getString("service_code").equalsIgnoreCase("dialing-std")) {
					dialingstd = true;
				} else if (userData.getString("service_code").equalsIgnoreCase("dialing-local")) {
					dialinglocal = true;
				} else if (userData.getString("service_code").equalsIgnoreCase("dialing-isd")) {
					dialingisd = true;
				} else if (userData.getString("service_code").equalsIgnoreCase("dnd")) {
					donotdisturb = true;
				} else if (userData.getString("service_code").equalsIgnoreCase("VM")) {
					voicemail = true;
				} else if (userData.getString("service_code").equalsIgnoreCase("fwd-no-ans")) {
					callforwardnoanswer = userData.getString("data");
				} else if (userData.getString("service_code").equalsIgnoreCase("fwd-all")) {
					callforwardall = userData.getString("data");
				} else if (userData.getString("service_code").equalsIgnoreCase("fwd-busy")) {
					callforwardbusy = userData.getString("data");
				} else if (userData.getString("service_code").equalsIgnoreCase("follow-me")) {
					followme = userData.getString("data");
				}
			}
			userData.close();
			query.close();

			// Reads the password column of the same user and extension pair into ivrpassword; if
			// several rows match, the last one read wins.
			sql = "select a.password from pbx.extensions a where assigneduser = ? and extension =  ?";
			query = dbConnection.prepareStatement(sql);
			query.setString(1, userId);
			query.setString(2, extension);
			userData = query.executeQuery();
			while (userData.next()) {
				ivrpassword = userData.getString("password");
			}
			userData.close();
			query.close();

			// This query is not limited to the constructor's extension: it takes every 'phone'
			// extension assigned to the user, and the last row read decides ucSipExtension and
			// ucSipPassword.
			sql = "select a.extension, a.sip_password from pbx.extensions a where a.assigneduser = ? and extension_type = 'phone'";
			query = dbConnection.prepareStatement(sql);
			query.setString(1, userId);
			userData = query.executeQuery();
			while (userData.next()) {
				this.ucSipExtension = userData.getString("extension");
				// The stored sip_password is Base64 text of AES ciphertext; decryptContains turns
				// it back into plain text before caching it.
				this.ucSipPassword = decryptContains(userData.getString("sip_password"));

			}
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			// Closes whichever result set and statement the try block left open; a failure while
			// closing is only logged.
			try {

				userData.close();
				query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
	}

	/**
	 * Decrypts a Base64 string with AES in ECB mode and PKCS5 padding, using a key derived from
	 * the built-in passphrase. On any failure (bad Base64, wrong padding, missing algorithm) the
	 * error is logged and the input is returned unchanged.
	 */
	public static String decryptContains(String encryptValue) {
		MessageDigest sha = null;
		// rtrVal starts as the input, so when decryption throws, the caller gets the original
		// string back.
		String rtrVal = encryptValue;
		String privatekey = "<AES_PRIVATE_KEY>";
		String passwordkey = privatekey;
        try {
                // AES key: first 16 bytes of the SHA-1 digest of the passphrase
                byte[] key;
                key = passwordkey.getBytes("UTF-8");
                sha = MessageDigest.getInstance("SHA-1");
                key = sha.digest(key);
                // SHA-1 gives 20 bytes; keeping the first 16 yields a 128-bit AES key, so every
                // call with the same passphrase derives the same key.
                key = Arrays.copyOf(key, 16);
    		        	
    		    SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
    		    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
    		    cipher.init(Cipher.DECRYPT_MODE, secretKey);
    		    // The decrypted bytes become a String using the platform default charset.
    		    rtrVal =  new String(cipher.doFinal(Base64.decode(encryptValue)));
            }
        catch (Exception e) {
            logger.error(e.getMessage());
        }

		// Returns either the decrypted text or, after a failure, the untouched input.
		return rtrVal;
	}

	/**
	 * Lists every extension of type phone or remoteuser assigned to userID, in the order the
	 * database returns them. On a SQL error it returns whatever was collected before the error,
	 * possibly an empty list.
	 */
	public ArrayList<String> getExtensionList() {
		ArrayList<String> extlist = new ArrayList<String>();
		// The column alias "extensions" must match the name read in the loop below.
		String sql = "select extension extensions from pbx.extensions where extension_type in ('phone','remoteuser') and assigneduser = ? ";

		ResultSet userData = null;
		PreparedStatement query = null;
		try {
			query = connection.prepareStatement(sql);
			query.setString(1, userID);
			userData = query.executeQuery();
			while (userData.next()) {
				extlist.add(userData.getString("extensions"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			try {
				userData.close();
				query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		return extlist;
	}
	
	/**
	 * Returns one map per NGX remote-user extension of this user, holding its extension and data
	 * columns. An empty list means either no such extensions or a query error, which is logged
	 * with its stack trace.
	 */
	public List<Map<String, Object>> getRemoteExtensionList() {
		List<Map<String,Object>> _ret = new ArrayList<Map<String,Object>>();
		String sql = "";
		ResultSet userData = null;
		PreparedStatement query = null;
		sql = "select extension extensions,data from pbx.extensions where extension_type = 'remoteuser' and remoteusertype = 'ngx' and assigneduser = ?;";
	
		try {
			query = connection.prepareStatement(sql);
			query.setString(1, userID);
			userData = query.executeQuery();
			// Reads the column count once from the result metadata, so each row map gets exactly
			// the selected columns, keyed by the names the metadata reports.
			ResultSetMetaData rsmd = userData.getMetaData();
			int columncount = rsmd.getColumnCount();
			while (userData.next()) {
				Map<String,Object> row = new HashMap<>();
				for(int j=1;j<=columncount;j++) {
					// JDBC columns are numbered from 1, so the loop runs from 1 to columncount
					// inclusive.
					row.put(rsmd.getColumnName(j), userData.getObject(j));
				}
				_ret.add(row);
			}
		} catch(SQLException e) {
			logger.error(e.getMessage(),e);
		} finally {
				try {
					userData.close();
					query.close();
				}catch(SQLException e) {
					logger.error(e.getMessage(),e);
				}
			}
		
		return _ret;
	}

	/**
	 * Maps channel id to channel name for the active channel tags on any of the user's phone
	 * extensions. Because the map is keyed by id, a repeated id keeps the last name read.
	 */
	public Map<Integer, String> getChannelList() {
		Map<Integer, String> channellist = new HashMap<Integer, String>();
		// Uses PostgreSQL-style casts: the id is selected as text and read back below with getInt,
		// and the extension is cast to int so it can be compared with the tagging table's
		// extensions column.
		String sql = "select distinct b.id::text,b.channelsname from uc.m_userchannelstagging a inner join uc.m_channelslist b on a.channelscode = b.id where extensions in(select extension::int extensions from pbx.extensions where extension_type = 'phone' and assigneduser = ?) and a.active = 't';";

		ResultSet userData = null;
		PreparedStatement query = null;

		try {
			query = connection.prepareStatement(sql);
			query.setString(1, userID);
			userData = query.executeQuery();
			while (userData.next()) {
				channellist.put(userData.getInt("id"), userData.getString("channelsname"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			try {

				userData.close();
				query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		return channellist;
	}

	/**
	 * Runs one CLI command for the logged-in user. Status 0 means it was handed off successfully,
	 * 1 means an exception (its message is returned), and 2 means the session belongs to the
	 * anonymous user and nothing was run.
	 */
	public actionInfo commandaction(String _clicommand, String loggedinuser, String RSU) throws SQLException {
		actionInfo _actioninfo = new actionInfo();
		EncryptPassword encryptPassword =  new EncryptPassword();
		// Spring-style anonymous sessions are recognised by the name "anonymousUser", compared
		// ignoring case; only other users may run commands.
		if (!loggedinuser.equalsIgnoreCase("anonymousUser")) {
			try {
				String outputfilename = "";

				/** Load call server code from the manager conf **/
				Properties prop = new Properties();

				InputStream input = null;
				String scode = "";
				String fileName = "/etc/coraltelecom/callserver.manager.conf";
				String _clicommandencrypt ="";
				try {
					input = new FileInputStream(fileName);
					// Reading the manager conf only supplies the server code. If reading fails,
					// scode stays empty and status 1 is set, but execution still continues, and a
					// later successful call replaces that status with 0.
					prop.load(input);
					if (prop.getProperty("servercode") != null && prop.getProperty("servercode").length() > 0)
						scode = prop.getProperty("servercode");
				} catch (Exception e) {
					e.printStackTrace();
					_actioninfo.setStatus(1);
					_actioninfo.setMessage(e.getMessage());
					
				}

				/** Output file name: <epoch millis>-<server code> **/
				long epochtime = System.currentTimeMillis();
				// The output name is the current epoch milliseconds, a hyphen and the server code.
				// Example: time 1234 with code S1 gives "1234-S1", and an unreadable config gives
				// "1234-".
				outputfilename = new StringBuilder().append(epochtime).append("-").append(scode).toString();
				// The command text is encrypted before it is passed on; apiMain receives only the
				// encrypted form, together with the plain server code, RSU flag and this
				// instance's extension.
				_clicommandencrypt = encryptPassword.encryptContains(_clicommand);
				new apiMain(true).ExecuteCliCommandExternal(loggedinuser, outputfilename, _clicommandencrypt, scode, RSU, extension, "http");
				_actioninfo.setStatus(0);
				_actioninfo.setMessage("Command executed successfully");
				
			} catch (Exception EX) {
				EX.printStackTrace();
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(EX.getMessage());
			}
			return _actioninfo;
		} else {
			// Status 2 signals an expired session so that the caller can ask the user to log in
			// again.
			_actioninfo.setStatus(2);
			_actioninfo.setMessage("Session has been expired, please relogin.");
			return _actioninfo;
		}
	}
	
	/**
	 * Logs a CLI command to pbx.t_cliservercommandslog and reports status 0 on success or 1 with
	 * the exception message on any failure.
	 */
	public actionInfo dbinsert(String loggedinuser, String outfilename, String clicommand, String servercode, String RSU){
		// The creator column always gets a "UC-" prefix. Example: user 42 is stored as "UC-42".
		loggedinuser ="UC-"+loggedinuser;
		actionInfo _actionInfo = new actionInfo();
		String sql = "";
		try {
			sql = new StringBuilder().append("INSERT INTO pbx.t_cliservercommandslog(recordcreatedby")
					.append(",outputfilename,outputfilepath,clicommand,servercode,remoteusertype)").append("VALUES ").append("(?,?,?,?,?,?);").toString();
			PreparedStatement query = null;	
				query = connection.prepareStatement(sql);
				query.setString(1, loggedinuser);
				query.setString(2, outfilename);
				// The output file path is always stored as an empty string; only the output file
				// name is recorded.
				query.setString(3, "");
				query.setString(4, clicommand);
				query.setString(5, servercode);
				query.setString(6, RSU);
				query.execute();
				logger.info("Data Inserted to t_cliservercommandslog");
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Command executed successfully");
				
		} catch (Exception e) {
			_actionInfo.setStatus(1);
			_actionInfo.setMessage(e.getMessage());
			
		}
		return _actionInfo;
		
	}
	

	/**
	 * Turns one service change into an "extension update <ext> ..." CLI command and sends it
	 * through commandaction. For forwarding and follow-me it reads the target from the matching
	 * field, so callers must assign that field before calling; the setters do this.
	 */
	private void updateRecords(String key, boolean option, String val) {

		String firstsql = "";
		String secondsql = "";
		String sql = "";
		String _CLIcommand = "";
		
		String _remoteUserType = ""; 
		String _remoteUserIp = "";
		
		boolean isRSUCommand = false;
		boolean isOnlyCallServerCommand = false;
		
		try {
			// Looks up the extension's remote-user type and IP; both stay empty when the extension
			// is not a 'remoteuser' row or the lookup fails.
			if(!extension.isEmpty() && extension!=null) {
				ResultSet userData = null;
				PreparedStatement query = null;
				sql = "select remoteusertype,remoteuserip from pbx.extensions where extension_type = 'remoteuser' and extension = ? limit 1;";
				try {
					if(connection !=null) {
						query =  connection.prepareStatement(sql);
						query.setString(1, extension);
						userData = query.executeQuery();
						while (userData.next()) {
							_remoteUserType = userData.getString("remoteusertype");
							_remoteUserIp = userData.getString("remoteuserip");
						}	
					}
					
				}
				catch(SQLException ex) {
					logger.error("Error In Fetching Remote User Type/Ip Address. <-> "+ex.getMessage(),ex);
				}
				finally {
					try {
						userData.close();
						query.close();	
					}catch(SQLException ex) {
						logger.error("Error In Fetching Remote User Type/Ip Address. <-> "+ex.getMessage(),ex);
					}
				}
			}
        }catch(Exception ex) {
        	logger.error("Error In Fetching Remote User Type/Ip Address. <-> "+ex.getMessage(),ex);
        }
		
		// The extension counts as an RSU only when both type and IP were found; a row missing
		// either one is treated as a normal extension.
		if(!_remoteUserType.isEmpty() && !_remoteUserIp.isEmpty()){
			isRSUCommand = true;
			logger.info("Command is For RSU <-> "+_remoteUserType+", RSU IP <-> "+_remoteUserIp);
		}
		
		// Keys are compared with ==, which matches only because the setters pass string literals
		// and Java interns literals; callers need to pass these exact literals. Turning a dialing
		// level off also deletes the levels the branches list with it, for example intercom off
		// deletes intercom, std, isd and local.
		if (key == "dialing-intercom" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial intercom on").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dialing-intercom'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code) "+" values( "+" ? "+" ,'dialing-intercom')";
		} else if (key == "dialing-intercom" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial intercom off").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and (service_code='dialing-intercom' or service_code='dialing-std' "
					+ "or service_code='dialing-isd' or service_code='dialing-local')";
			secondsql = "";
		}

		if (key == "dialing-isd" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial isd on").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dialing-isd'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code) "+" values( "+" ? "+" ,'dialing-isd')";
		} else if (key == "dialing-isd" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial isd off").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dialing-isd'";
			secondsql = "";
		}

		if (key == "dialing-std" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial std on").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dialing-std'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code) "+" values( "+" ? "+" ,'dialing-std')";
		} else if (key == "dialing-std" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial std off").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and (service_code='dialing-isd' or service_code='dialing-std')";
			secondsql = "";
		}

		if (key == "dialing-local" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial local on").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dialing-local'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code) "+" values( "+" ? "+" ,'dialing-local')";
		} else if (key == "dialing-local" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dial local off").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and (service_code='dialing-isd' or service_code='dialing-std' "
					+ "or service_code='dialing-local')";
			secondsql = "";
		}
		
		if (key == "dnd" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dnd on").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dnd'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code) "+" values( "+" ? "+" ,'dnd')";
		} else if (key == "dnd" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" dnd off").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='dnd'";
			secondsql = "";
		}
		
		if (key == "VM" && option) {
			isOnlyCallServerCommand= true;
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" vm on").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='VM'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code) "+" values( "+" ? "+" ,'VM')";
		} else if (key == "VM" && !option) {
			isOnlyCallServerCommand= true;
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" vm off").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='VM'";
			secondsql = "";
		}

		// The command carries the current field value, not the val argument. Example: extension
		// 1001 with callforwardnoanswer "2002" gives "extension update 1001 cfna 2002", and
		// turning it off sends "cfna reset".
		if (key == "fwd-no-ans" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" cfna ")
					.append(callforwardnoanswer).toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='fwd-no-ans'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code,data) "+" values( "+" ? "
					+" ,'fwd-no-ans', ?"+" )";
		} else if (key == "fwd-no-ans" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" cfna reset").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='fwd-no-ans'";
			secondsql = "";
		}

		if (key == "fwd-busy" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" cfb ")
					.append(callforwardbusy).toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='fwd-busy'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code,data) "+" values( "+" ? "
					+" ,'fwd-busy', ?"+" )";
		} else if (key == "fwd-busy" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" cfb reset").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='fwd-busy'";
			secondsql = "";
		}

		if (key == "fwd-all" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" cfa ")
					.append(callforwardall).toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='fwd-all'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code,data) "+" values( "+" ? "
					+" ,'fwd-all', ?"+" )";
		} else if (key == "fwd-all" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" cfa reset").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='fwd-all'";
			secondsql = "";
		}
		if (key == "follow-me" && option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" fm ")
					.append(followme).toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='follow-me'";
			secondsql = " insert "+" into pbx.extensions_services(extension,service_code,data) "+" values( "+" ? "
					+" ,'follow-me', ?"+" )";
		} else if (key == "follow-me" && !option) {
			_CLIcommand = new StringBuilder().append("extension update ").append(extension).append(" fm reset").toString();
			firstsql = " delete "+" from pbx.extensions_services "+" where "+" extension= ? "+" and service_code='follow-me'";
			secondsql = "";
		}
		// The ivr-pwd branch sets no CLI command, so the dispatch below is skipped for it because
		// _CLIcommand stays empty.
		if (key == "ivr-pwd" && option) {
			isOnlyCallServerCommand = true;
			firstsql = "";
			secondsql = " update "+" pbx.extensions "+" set password = ? "+" where extension = ? ";

		}

		PreparedStatement query = null;
		try {
			
			// A command is sent only when there is an extension and some branch above built a
			// command; an unknown key leaves _CLIcommand empty and nothing is sent.
			if(!extension.isEmpty() && !_CLIcommand.isEmpty()) {
				String RSU ="";
				// For RSU extensions the command gets a trailing " rsu" and RSU is passed as
				// "rsu", except for voicemail, which is flagged to go to the call server only.
				// Example: "extension update 1001 dnd on" becomes "extension update 1001 dnd on
				// rsu".
				if(isRSUCommand && isOnlyCallServerCommand == false) {
					RSU = "rsu";
					_CLIcommand = new StringBuilder().append(_CLIcommand).append(" ").toString();
					_CLIcommand = new StringBuilder().append(_CLIcommand).append("rsu").toString();
				}
		     	// The command is run as userID, so the anonymous-user check in commandaction
		     	// applies to the stored ID; the outcome is only logged and is not returned to the
		     	// setter's caller.
		     	actionInfo _actioninfo = commandaction(_CLIcommand,userID, RSU);
		     	if(_actioninfo.getStatus()==0) {
		     		logger.info("Service Configured Successfully for Number "+extension);
		     	}
		     	else {
		     		logger.info("Error : Service Configured Successfully for Number "+extension);
		     	}
			}
		     	
		} catch (SQLException e) {
			e.printStackTrace();
			logger.error(e.getMessage());
		} finally {
			try {
				if (query != null)
					query.close();
			} catch (SQLException e) {
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
	}

	public String getCallforwardnoanswer() {
		return this.callforwardnoanswer;
	}
	/**
	 * The field is assigned before updateRecords, because updateRecords builds the cfna command
	 * from this field. An empty string turns the service off and sends "cfna reset"; any other
	 * value, including whitespace, turns it on.
	 */
	public void setCallforwardnoanswer(String val) {
		this.callforwardnoanswer = val;
		if ("".equals(val)) {
			this.updateRecords("fwd-no-ans", false, "");
		} else {
			this.updateRecords("fwd-no-ans", true, val);
		}
	}

	public String getCallforwardall() {
		return this.callforwardall;
	}
	public void setCallforwardall(String val) {
		this.callforwardall = val;
		if ("".equals(val)) {
			this.updateRecords("fwd-all", false, "");
		} else {
			this.updateRecords("fwd-all", true, val);
		}
	}

	public String getFollowme() {
		return this.followme;
	}
	public void setFollowme(String val) {
		this.followme = val;
		if ("".equals(val)) {
			this.updateRecords("follow-me", false, "");
		} else {
			this.updateRecords("follow-me", true, val);
		}
	}

	public boolean isDialingstd() {
		return this.dialingstd;
	}

	public boolean isDialinglocal() {
		return this.dialinglocal;
	}
	/**
	 * Each boolean setter stores the flag and then sends the on or off command for its key; no
	 * database value is re-read afterwards.
	 */
	public void setDialinglocal(boolean val) {
		this.dialinglocal = val;
		this.updateRecords("dialing-local", val, "");
	}

	public boolean isDialingisd() {
		return this.dialingisd;
	}
	public void setDialingisd(boolean val) {
		this.dialingisd = val;
		this.updateRecords("dialing-isd", val, "");
	}

	public boolean isDialingintercom() {
		return this.dialingintercom;
	}
	public void setDialingintercom(boolean val) {
		this.dialingintercom = val;
		this.updateRecords("dialing-intercom", val, "");
	}
	public String getCallforwardbusy() {
		return this.callforwardbusy;
	}
	public void setCallforwardbusy(String val) {
		this.callforwardbusy = val;
		if ("".equals(val)) {
			updateRecords("fwd-busy", false, "");
		} else {
			updateRecords("fwd-busy", true, val);
		}
	}

	public boolean isDonotdisturb() {
		return this.donotdisturb;
	}
	public void setDonotdisturb(boolean val) {
		this.donotdisturb = val;
		this.updateRecords("dnd", val, "");
	}

	public boolean isVoicemail() {
		return this.voicemail;
	}
	public void setVoicemail(boolean val) {
		this.voicemail = val;
		this.updateRecords("VM", val, "");
	}

	public String getIvrpassword() {
		return this.ivrpassword;
	}
	/**
	 * Always passes option true. The ivr-pwd branch builds no CLI command, so this call sends
	 * nothing to the call server and only the cached field changes.
	 */
	public void setIvrpassword(String val) {
		this.ivrpassword = val;
		this.updateRecords("ivr-pwd", true, val);
	}

	/**
	 * Turning std off sends "dial std off". Its branch also lists isd for deletion together with
	 * std.
	 */
	public void setDialingstd(boolean val) {
		this.dialingstd = val;
		this.updateRecords("dialing-std", val, "");
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getUcSipExtension() {
		return ucSipExtension;
	}

	public void setUcSipExtension(String ucSipExtension) {
		this.ucSipExtension = ucSipExtension;
	}

	public String getUcSipPassword() {
		return ucSipPassword;
	}

	public void setUcSipPassword(String ucSipPassword) {
		this.ucSipPassword = ucSipPassword;
	}

	/**
	 * The connection is shared by reference. The query methods do not close it, only their own
	 * statements and result sets.
	 */
	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
}
