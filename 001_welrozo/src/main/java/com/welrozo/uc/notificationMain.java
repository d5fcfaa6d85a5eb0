package com.welrozo.uc;

import com.welrozo.app.config.env.SystemConfig;
import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.CallBackDetails;
import com.welrozo.bl.user.MessageSubscriber;
import com.welrozo.bl.user.RestoreDatabase;
import com.welrozo.bl.user.allNotificationDetails;
import com.welrozo.bl.user.conferenceRoomDetails;
import com.welrozo.bl.user.fileUpload;
import com.welrozo.bl.user.getSearchText;
import com.welrozo.bl.user.getUploadedFaxDetails;
import com.welrozo.bl.user.getUploadedFiles;
import com.welrozo.bl.user.getVoiceMailDetails;
import com.welrozo.bl.user.jidUserDetails;
import com.welrozo.bl.user.missedCalls;
import com.welrozo.bl.user.rowFaxDetails;
import com.welrozo.bl.user.saveBroadCastsMessage;
import com.welrozo.bl.user.saveFaxTransferDetails;
import com.welrozo.bl.user.saveVMTransferDetails;
import com.welrozo.bl.user.userAccount;
import com.welrozo.bl.user.userNotification;
import com.welrozo.bl.user.userProfile;
import com.welrozo.uc.wsdl.ListFaxDetails;
import com.welrozo.uc.wsdl.OCSoapRPCCalls;
import com.welrozo.uc.wsdl.OCSoapRPCCallsImplService;
import com.welrozo.uc.wsdl.OcResponseObject;
import com.welrozo.uc.wsdl.RowFaxDetails;
import com.welrozo.uc.wsdl.RowOCResponse;
import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.PermissionDeniedDataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.MultipartFile;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Spring creates this controller as a singleton bean by default, so the instance field
 * __activeMQTypeUC and the static eth0Ip are shared by every request and every user. Handlers
 * otherwise keep their state in locals and open their own connections.
 */
@Controller
public class notificationMain 
{
	/**
	 * Used only to look up the appConfig bean named "appConfiguration" on each request. That bean
	 * supplies the HA flag, the upload folders for files and faxes, and the service URLs that
	 * getAppConfigValues returns.
	 */
	@Autowired
	private ApplicationContext appContext;
	/**
	 * Supplies the UC version, the server code and the value passed to every profile lookup. UC
	 * version 3 switches the notification lists to the PBX billing-v3 queries, and findEth0Ip uses
	 * the server code to find this node's IP.
	 */
	@Autowired
	private SystemConfig sysConfig;

	/**
	 * Orders notification rows newest first by col18, which the version-3 queries fill with epoch
	 * seconds. Every compared row needs a decimal col18, because Long.parseLong throws on null or
	 * text and the exception stops the sort.
	 */
	class AllNotificationSort implements Comparator<allNotificationDetails>
	{
		@Override
		public int compare(allNotificationDetails e1, allNotificationDetails e2) 
		{
			// Example: e1.col18 = "300" and e2.col18 = "500" returns 1 here, so e1 moves after e2.
			// With the values swapped, the third test returns -1 and e1 stays first. Equal values
			// fall through to 0.
			if(Long.parseLong(e1.getCol18()) < Long.parseLong(e2.getCol18()))
			{
				return 1;
			}
			else if(Long.parseLong(e1.getCol18()) < Long.parseLong(e2.getCol18()))
			{
				return 0;
			}
			else if(Long.parseLong(e1.getCol18()) > Long.parseLong(e2.getCol18()))
			{
				return -1;
			}
			return 0;
		}

	}
	
	/**
	 * Orders phonebook rows by ascending serial number, e.g. serial 2 before serial 5. Equal
	 * serials compare as 0, and Collections.sort is stable, so such rows keep the order they had
	 * in the list.
	 */
	class PhoneBookSort implements Comparator<allNotificationDetails>
	{
		@Override
		public int compare(allNotificationDetails e1, allNotificationDetails e2) 
		{
			if(e1.getSerialno() > e2.getSerialno())
			{
				return 1;
			}
			else if(e1.getSerialno() == e2.getSerialno())
			{
				return 0;
			}
			else if(e1.getSerialno() < e2.getSerialno())
			{
				return -1;
			}
			return 0;
		}
		
	}
	
	/**
	 * Log4j logger for every handler; its appenders come from the XML file that the constructor
	 * loads.
	 */
	private static final Logger logger = Logger.getLogger(notificationMain.class);
	/**
	 * Queue name prefix shared by all requests. It starts as "", and findEth0Ip turns it into
	 * "UC." plus the user name of that call. Once it is longer than three characters,
	 * userProfileDetails builds each user's queue name from its first three characters.
	 */
	private String __activeMQTypeUC = "";
	/**
	 * Wait value passed to MessageSubscriber.subscribeMessage with every subscription started from
	 * userProfileDetails, next to the batch size below.
	 */
	private static long __waitformessage = 7000;
	private static long __readmessagebatch = 500; //number of message to be read in a batch of 500
	/**
	 * Node IP of this server, read from pbx.m_nodeconfiguration by findEth0Ip. While it is empty,
	 * userProfileDetails skips the broker subscription and calls findEth0Ip instead.
	 */
	private static String eth0Ip = "";
	/**
	 * Root folder that getsharedpdffiles lists. markFileForSharing also requires a candidate
	 * source file to lie inside this folder.
	 */
	private static final String PDF_SHARE_FOLDER = "/etc/coraltelecom/collaboration/pdfshare";
	
	/**
	 * Each construction reconfigures log4j from a fixed XML file under /etc, so logging output
	 * depends on that file being present. A missing or invalid file is ignored.
	 */
	public notificationMain() 
	{
		String loglocation = "/etc/coraltelecom/Clouduclog4j.xml";
		Log4jPropertyConfigurator(loglocation);
	}

	/**
	 * DOMConfigurator.configure parses the XML and installs its appenders. Every exception is
	 * swallowed, so a bad path leaves log4j on whatever configuration it already had.
	 */
	public static void Log4jPropertyConfigurator(String propertyName)
	{
		try
		{
			DOMConfigurator.configure(propertyName);
		}
		catch(Exception ex)
		{

		}

	}
	
	/**
	 * Turns an exception's full stack trace into a string so it can be logged as a message with
	 * logger.error. If printing fails, the secondary exception's message is returned instead.
	 */
	public static String Log4jPrintStackTrace(Exception ex)
	{
		String _ret = "";
		try
		{
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret = sw.toString();
		}
		catch(Exception e)
		{
			_ret = e.getMessage();
		}

		return _ret;

	}
	
	/**
	 * Returns the signed-in user's missed calls, as built by missedCalls.getMissedCalls from the
	 * main database for auth.getName().
	 */
	@RequestMapping(value = { "/app/getmissedcallsinfo"})
	public @ResponseBody ArrayList<missedCalls> getMissedCallsInfo()
	{  
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		db.openConnection();
		ArrayList<missedCalls> returnValue = new ArrayList<missedCalls>();
		missedCalls missedCallsDetails = new missedCalls();
		// The list comes straight from getMissedCalls, and the connection is closed after it
		// returns.
		returnValue = missedCallsDetails.getMissedCalls(db.getConnection(), auth.getName());
		db.closeConnection();
		return returnValue;
	}
	
	/**
	 * Builds the signed-in user's profile from the main and switch-host databases. In HA mode the
	 * HA database is passed as well. Otherwise the call first tries to subscribe the user's queue
	 * on this node's broker, or resolves the node IP for later calls if it is not yet known.
	 * Finally, when the session holds RLU details, the callBackNotify count is replaced by the RLU
	 * servers' total.
	 */
	@RequestMapping(value = { "/app/getUserProfileinfo"})
	public @ResponseBody userProfile userProfileDetails(HttpSession session)
	{
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		db.openConnection();
		
		databaseUtilities dbHost = new databaseUtilities();
		dbHost.openSwitchHostConnection();
		
		userProfile returnValue = new userProfile();
		userProfile userProfileData = new userProfile();
		
		// The HA flag is a string. Only "true" after trimming and lower-casing, e.g. " TRUE ",
		// selects the HA branch; any other value takes the broker branch.
		appConfig configurations = (appConfig) appContext.getBean("appConfiguration");	   
		String isha = configurations.getHa();
		if(isha.trim().toLowerCase().contentEquals("true"))
		{
			databaseUtilities dbHA = new databaseUtilities();
			try 
			{
				dbHA.openHaConnection();
				
				// If openHaConnection left no connection, null is passed in the HA position
				// instead.
				if(dbHA.getConnection()!=null)
				{
					returnValue = userProfileData.getUserProfileData(db.getConnection(), auth.getName(), dbHA.getConnection(), dbHost.getConnection(), sysConfig.getUcVersion());
				}
				else
				{
					returnValue = userProfileData.getUserProfileData(db.getConnection(), auth.getName(), null, dbHost.getConnection(), sysConfig.getUcVersion());
				}
			}
			catch (Exception ex) 
			{
				logger.error(ex.getMessage());
			}
			finally
			{
				dbHA.closeConnection();
			}
		}
		else
		{
			// Both parts of the test depend on findEth0Ip having run. On the first call after
			// startup the else branch resolves the node IP, so the subscription happens only from
			// the next profile request on.
			if (__activeMQTypeUC.length()>3 && !eth0Ip.isEmpty())
			{
				// Rebuilds the queue name for the current user from the shared prefix. With
				// __activeMQTypeUC = "UC.alice" and user bob, substring(0,3) is "UC.", replaceAll
				// removes nothing, and the result is "UC.bob".
				String __userMQTypeUC = __activeMQTypeUC.substring(0,3);
				__userMQTypeUC = __userMQTypeUC.replaceAll(auth.getName(),"").trim() + auth.getName();
				logger.info("Processing the uc message. " + __userMQTypeUC + ", " + eth0Ip);

				try
				{
						String __activeMQServer = 	"tcp://" +eth0Ip+ ":9890";
						if(!__activeMQServer.isEmpty())
						{
							
							synchronized(__activeMQServer)
							{
								try
								{
								MessageSubscriber obj = new MessageSubscriber();
								// Subscribes with the broker URL, the per-user queue name, the
								// type "UC" and the wait and batch values. A failure is logged and
								// the profile is still loaded below.
								obj.subscribeMessage(__activeMQServer, __userMQTypeUC, "UC", __waitformessage,__readmessagebatch);
								}
								catch (Exception ex) 
								{
									logger.error(MessageFormat.format("Error in subscribing uc message. Error {0}.", ex.getLocalizedMessage()), ex);
								}
							}    
						}
					// Every request that takes this branch blocks for 3000 ms after the
					// subscription attempt, before the profile query runs.
					Thread.sleep(3000L);
				}
				catch (Exception ex) 
				{
					logger.error(MessageFormat.format("Error in subscribing uc message. Error {0}.", ex.getLocalizedMessage()), ex);
				}
								
			}
			else
			{
				// Reached while the prefix or the node IP is missing. The log line shows the
				// current shared prefix.
				logger.info("Unabled to find loggedin user. " + __activeMQTypeUC);

				if (auth!=null)
				{
					// Resolves the node IP and the prefix so that a later profile request can
					// subscribe.
					findEth0Ip(auth);
				}
			}
			
			// Non-HA profile lookup, with null passed in the HA connection position.
			returnValue = userProfileData.getUserProfileData(db.getConnection(), auth.getName(),null, dbHost.getConnection(), sysConfig.getUcVersion());
		}
		
		// Both connections are closed before the RLU step, which works through daoOperations
		// instead.
		db.closeConnection();
		dbHost.closeConnection();
		
		try
		{
			// Reads the session attribute "rludetails". When it is absent or empty, the profile is
			// returned unchanged.
			List<rowRluDetails> rluDetails = (List<rowRluDetails>) session.getAttribute("rludetails");	
			
			if(rluDetails == null)
			{
				return returnValue;
			}
			else if(rluDetails.size() == 0)
			{
				return returnValue;
			}
			else
			{
				if(returnValue != null)
				{
					daoOperations objDao = new daoOperations();
					// A total of -1 or lower leaves the stored counts alone. A total of 0 or more
					// overwrites every callBackNotify entry; e.g. 4 becomes the string "4".
					int rluCallBackCount = objDao.getTotalCallBackCountOnRlu(rluDetails);
					if(rluCallBackCount > -1)
					{
						for(userNotification data:returnValue.getNotification())
						{
							if(data.getNotificationtype().equalsIgnoreCase("callBackNotify"))
							{
								logger.info("RLU Server's CallBack Count =>" +  rluCallBackCount);
								data.setCount(Integer.toString(rluCallBackCount));
							}
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			// A failure in the RLU adjustment is logged, and the unadjusted profile is still
			// returned.
			logger.error("Error in Setting Callback Count From RLU Servers",ex);
		}
		
		return returnValue;
	}
	
	/**
	 * Lazily resolves the node IP and the queue prefix. The query runs only while the shared
	 * prefix is at most three characters, so after one run the method does nothing for any user.
	 * The result stays in the static eth0Ip for the life of the class.
	 */
	public void findEth0Ip(Authentication auth)
	{
		try
		{
			if (auth!=null)
			{
				if (auth.getName()!=null)
				{
					if (!auth.getName().isEmpty() && (__activeMQTypeUC.length()<=3))
					{
						// The prefix is set to "UC." before the query. If the query throws, the
						// prefix stays at length 3, so the next call tries again.
						__activeMQTypeUC = "";
						__activeMQTypeUC = "UC.";
						String sql = "select coalesce(nodeip,'') nodeip from pbx.m_nodeconfiguration where servercode = ? limit 1;";
						
						// Reads nodeip for the configured server code from the switch database.
						// The extractor returns the first row's value, or "" when no row exists;
						// coalesce also turns a NULL nodeip into "".
						String thevalue = databaseUtilities.getSwitchServerJdbcTemplate().query(sql, new Object[] {sysConfig.getServerCode()},
								new ResultSetExtractor<String>() {
	 
									@Override
									public String extractData(ResultSet rs) throws SQLException, DataAccessException {
										if (rs.next())
										{
											return rs.getString("nodeip");
										}
										return "";
									}
								});
						
						// An empty result is stored as well. Because the prefix is still rewritten
						// below, later calls do not repeat the lookup.
						eth0Ip = thevalue;
						logger.info("Eth0Ip : " + thevalue + ", serverCode : " + sysConfig.getServerCode());
						
						// Produces "UC." followed by the user name, e.g. "UC.alice", which takes
						// the length past three.
						__activeMQTypeUC = __activeMQTypeUC.substring(0,3);
						__activeMQTypeUC = __activeMQTypeUC.replaceAll(auth.getName(),"").trim() + auth.getName();
					}
				}
			}
		}
		catch(Exception ex)
		{
			logger.error("Error in getting eth0Ip : " + ex.getMessage(),ex);
		}
	}
	
	/**
	 * Dispatches on the path segment. "phonebook" returns displayPhoneBook's own serial-ordered
	 * list, while "voicemail" and "callback" use their helpers. Any other type reads notification
	 * rows from the main or billing database plus HA copies, or, on UC version 3, reads missed
	 * calls and call history from PBX billing tables. Every type except phonebook is sorted newest
	 * first at the end.
	 */
	@RequestMapping(value = { "/app/getallNotificationinfo/{NotificationType}" }, method = RequestMethod.GET)
	public @ResponseBody ArrayList<allNotificationDetails> getallNotificationDetailsInfo(@PathVariable("NotificationType") final String NotificationType, HttpSession session)
	{
		ArrayList<allNotificationDetails> returnValue = new ArrayList<allNotificationDetails>();
		ArrayList<allNotificationDetails> returnValueOutgoing = new ArrayList<allNotificationDetails>();
		
		// contentEquals is case-sensitive, so "Phonebook" or "VoiceMail" fall into the generic
		// branch. The inner type tests use equalsIgnoreCase instead.
		if(NotificationType.contentEquals("phonebook"))
		{
			returnValue = displayPhoneBook("phonebook");
			return returnValue;
		}
		else if(NotificationType.contentEquals("voicemail"))
		{
			returnValue = displayVoiceMails("voicemail");
		}
		else if(NotificationType.contentEquals("callback"))
		{
			returnValue = displayCallBack(session);
		}
		else
		{
			  // Versions other than 3 read the notification tables; version 3 reads missed calls
			  // and call history from the billing-v3 database.
			  if (sysConfig.getUcVersion()!=3)
			{
				  ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
				  ArrayList<allNotificationDetails> _haDBList = new ArrayList<allNotificationDetails>();
				
				if(!NotificationType.isEmpty())
				{
					Authentication auth = SecurityContextHolder.getContext().getAuthentication();
					// An all-empty instance used only to call the query methods; none of its own
					// values reach the result.
					allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
						null, null, null, null, 
						null, 0L, null, null, null, 
						null, null, null, null, null, 
						null, null, null, null, null, 
						null, null, null, null, null,
						null, null, null, null, null,
						null, null, null);
					
					try
					{
						// Call history comes from the billing connection and every other type from
						// the main connection. A null connection leaves the list empty.
						if (NotificationType.equalsIgnoreCase("callhistory"))
						{
							databaseUtilities db = new databaseUtilities();
							db.openBillingConnection();
							if(db.getConnection() != null)
							{
								_mainDBlist = _allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(), NotificationType);
							}
							db.closeConnection();
						}
						else
						{
							databaseUtilities db = new databaseUtilities();
							db.openConnection();
							if(db.getConnection() != null)
							{
								_mainDBlist = _allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(), NotificationType);
							}
							db.closeConnection();
						}
					}
					catch(Exception ex)
					{
						// A failed main read is logged and leaves the main list empty, so HA rows
						// may still be returned on their own.
						logger.error(ex.getMessage());
					}		
					
					// Each row is copied field by field, with the last argument tagging its source
					// as "main". Rows read further down from the HA database carry "ha".
					if(_mainDBlist.size()>0)
					{
						for(int k=0;k<=_mainDBlist.size()-1;k++)
						{
							returnValue.add(new allNotificationDetails(
									_mainDBlist.get(k).getRowid(),
									_mainDBlist.get(k).getSerialno(),
									_mainDBlist.get(k).getRecorddate(),
									_mainDBlist.get(k).getSourcenumber(),
									_mainDBlist.get(k).getSourcename(),
									_mainDBlist.get(k).getDestinationnumber(),
									_mainDBlist.get(k).getDestinationname(),
									_mainDBlist.get(k).getCallduration(),
									_mainDBlist.get(k).getHangupcause(),
									_mainDBlist.get(k).getUploadedfileid(),
									_mainDBlist.get(k).getUploadedfilemime(),
									_mainDBlist.get(k).getFilename(),
									_mainDBlist.get(k).getFilepath(),
									_mainDBlist.get(k).getCol1(),
									_mainDBlist.get(k).getCol2(),
									_mainDBlist.get(k).getCol3(),
									_mainDBlist.get(k).getCol4(),
									_mainDBlist.get(k).getCol5(),
									_mainDBlist.get(k).getCol6(),
									_mainDBlist.get(k).getCol7(),
									_mainDBlist.get(k).getCol8(),
									_mainDBlist.get(k).getCol9(),
									_mainDBlist.get(k).getCol10(),
									_mainDBlist.get(k).getCol11(),
									_mainDBlist.get(k).getCol12(),
									_mainDBlist.get(k).getCol13(),
									_mainDBlist.get(k).getCol14(),
									_mainDBlist.get(k).getCol15(),
									_mainDBlist.get(k).getCol16(),
									_mainDBlist.get(k).getCol17(),
									_mainDBlist.get(k).getCol18(),
									_mainDBlist.get(k).getCol19(),"main"
									));
						}
					}
					
					// In HA mode the HA master is updated first and the HA copy is read
					// afterwards, so the returned HA rows reflect that update.
					appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
					String isha = configurations.getHa();
					
					
					if(isha.trim().toLowerCase().contentEquals("true"))
					{
						
						try
						{
							databaseUtilities dbHAMaster = new databaseUtilities();
							dbHAMaster.openHaMasterConnection();
							if(dbHAMaster.getConnection() != null)
							{
								_allNotificationDetails.updateNotificationHA(dbHAMaster.getConnection(), auth.getName(), NotificationType);
							}
							dbHAMaster.closeConnection();
						}
						catch(Exception ex)
						{
							logger.error(ex.getMessage());
						}
						
						try
						{
							databaseUtilities dbHA = new databaseUtilities();
							dbHA.openHaConnection();
							// Set to null so that a missing HA connection skips the append below.
							// An exception thrown here is discarded without logging and also
							// leaves the list null.
							_haDBList = null;
							if(dbHA.getConnection() != null)
							{
								_haDBList =_allNotificationDetails.getallNotificationDetailsHA(dbHA.getConnection(), auth.getName(), NotificationType);
							}
							dbHA.closeConnection();	
						}
						catch(Exception ex)
						{
						}
						
						
						// HA rows are appended after the main rows; only the final date sort
						// settles their relative order.
						if(_haDBList != null && _haDBList.size()>0)
						{
							for(int k=0;k<=_haDBList.size()-1;k++)
							{
								returnValue.add(new allNotificationDetails(
										_haDBList.get(k).getRowid(),
										_haDBList.get(k).getSerialno(),
										_haDBList.get(k).getRecorddate(),
										_haDBList.get(k).getSourcenumber(),
										_haDBList.get(k).getSourcename(),
										_haDBList.get(k).getDestinationnumber(),
										_haDBList.get(k).getDestinationname(),
										_haDBList.get(k).getCallduration(),
										_haDBList.get(k).getHangupcause(),
										_haDBList.get(k).getUploadedfileid(),
										_haDBList.get(k).getUploadedfilemime(),
										_haDBList.get(k).getFilename(),
										_haDBList.get(k).getFilepath(),
										_haDBList.get(k).getCol1(),
										_haDBList.get(k).getCol2(),
										_haDBList.get(k).getCol3(),
										_haDBList.get(k).getCol4(),
										_haDBList.get(k).getCol5(),
										_haDBList.get(k).getCol6(),
										_haDBList.get(k).getCol7(),
										_haDBList.get(k).getCol8(),
										_haDBList.get(k).getCol9(),
										_haDBList.get(k).getCol10(),
										_haDBList.get(k).getCol11(),
										_haDBList.get(k).getCol12(),
										_haDBList.get(k).getCol13(),
										_haDBList.get(k).getCol14(),
										_haDBList.get(k).getCol15(),
										_haDBList.get(k).getCol16(),
										_haDBList.get(k).getCol17(),
										_haDBList.get(k).getCol18(),
										_haDBList.get(k).getCol19(),"ha"
										));
							}
						}
						
						
					}
				}
			}
			else 
			if (sysConfig.getUcVersion()==3)
			{
				// Version-3 path. The user's extensions come from the switch database and drive
				// both PBX queries below.
				Authentication auth = SecurityContextHolder.getContext().getAuthentication();
				ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
				ArrayList<allNotificationDetails> _haDBList = new ArrayList<allNotificationDetails>();
				databaseUtilities dbSwitch = new databaseUtilities();
				
				ArrayList<String> listuserExtension = null;
				try 
				{
					dbSwitch.openSwitchConnection();
					userAccount ua = new userAccount(dbSwitch.getConnection(),
							auth.getName(), "");
					// Stays null if the switch lookup throws; that failure is logged only at info
					// level.
					listuserExtension = ua.getExtensionList();//getting extensions of particular user.
				} 
				catch (Exception ex) 
				{
					logger.info("Error in finding user extension list. " + ex.getMessage(),ex);
				}
				finally
				{
					dbSwitch.closeConnection();
				}
				
				
				if(!NotificationType.isEmpty())
				{
					
					if(NotificationType.equalsIgnoreCase("missedcalls"))
					{
						// Requires an authenticated, non-blank user with at least one extension;
						// otherwise missed calls return an empty list.
						if (auth!=null && (!auth.getName().isEmpty() && listuserExtension.size()>0))
						{
						
							//marking messages read
							databaseUtilities.getSwitchServerJdbcTemplate().update("UPDATE UC.T_NOTIFICATION A SET ISMESSAGENOTIFIED = TRUE WHERE A.LOGINID = ? AND A.MESSAGETYPE = '4'", new Object[] { 
									auth.getName()
									});
						
							//query to get missed call data from pbx
							String inSql = String.join(",", Collections.nCopies(listuserExtension.size(), "?"));
							// Before the read, the user's message type '4' notifications are
							// marked as notified. inSql holds one "?" per extension, e.g. three
							// extensions give "?,?,?", which String.format puts into the IN list
							// while the values are bound separately. The query returns 33 columns
							// in constructor order. epoch/1000 fills RECORDDATE and COL18, the
							// sort key, and ROW_NUMBER gives serial 1 to the newest call.
							String sql = String.format("SELECT \r\n" + 
									"id::BIGINT ROWID,\r\n" + 
									"ROW_NUMBER() OVER (ORDER BY epoch DESC)::BIGINT SERIALNO,\r\n" + 
									"to_timestamp(epoch/1000)::TIMESTAMP RECORDDATE,\r\n" + 
									"COALESCE(actuallocaluser,localuser)::TEXT SOURCENUMBER,\t\t\r\n" + 
									"localname::TEXT SOURCENAME,\r\n" + 
									"actualremoteuser::TEXT DESTINATIONNUMBER,\r\n" + 
									"remotename::TEXT DESTINATIONNAME,\r\n" + 
									"0::BIGINT CALLDURATION,\r\n" + 
									"''::TEXT HANGUPCAUSE,\r\n" + 
									"''::TEXT UPLOADEDFILEID,\r\n" + 
									"''::TEXT UPLOADEDFILEMIME,\r\n" + 
									"''::TEXT FILENAME,\r\n" + 
									"''::TEXT FILEPATH,\r\n" + 
									"''::TEXT  COL1,''::TEXT  COL2,''::TEXT  COL3,''::TEXT  COL4,''::TEXT  COL5,''::TEXT  COL6,''::TEXT COL7,''::TEXT COL8,\r\n" + 
									"''::TEXT COL9,''::TEXT COL10,''::TEXT COL11,''::TEXT COL12,''::TEXT COL13,''::TEXT COL14,''::TEXT COL15,''::TEXT COL16,''::TEXT COL17,\r\n" + 
									"(epoch/1000)::text COL18,''::TEXT COL19,''::TEXT COL20\t\r\n" + 
									"from channels\r\n" + 
									"where ucmissedcall = 1 and coalesce(actualremoteuser,remoteuser) in (%s)", inSql);
							List<Map<String, Object>> missedCalls = new ArrayList<Map<String, Object>>();
							
							try 
							{
								// Spring's queryForList returns one column map per row, keyed in
								// SELECT order; the positional reads below rely on that order.
								missedCalls = databaseUtilities.getJdbcBillingV3Template().queryForList(sql, listuserExtension.toArray());
								for(Map<String, Object> _entry : missedCalls)
								{
									try
									{
										// Values are read by position: 0 and 1 are ROWID and
										// SERIALNO, 7 is CALLDURATION, 30 is COL18, and the 33rd
										// value, COL20, fills the last constructor argument. A
										// NULL column, such as a missing localname, makes toString
										// throw, and only that row is skipped.
										Object[] value = _entry.values().toArray();
										allNotificationDetails _allNotificationDetails = new allNotificationDetails(
												Long.parseLong(value[0].toString()), 
												Long.parseLong(value[1].toString()),
												value[2].toString(), 
												value[3].toString(), 
												value[4].toString(), 
												value[5].toString(),
												value[6].toString(), 
												Long.parseLong(value[7].toString()), 
												value[8].toString(), 
												value[9].toString(),
												value[10].toString(),
												value[11].toString(), 
												value[12].toString(),
												value[13].toString(),
												value[14].toString(),
												value[15].toString(),
												value[16].toString(),
												value[17].toString(),
												value[18].toString(),
												value[19].toString(),
												value[20].toString(), 
												value[21].toString(),
												value[22].toString(),
												value[23].toString(),
												value[24].toString(),
												value[25].toString(),
												value[26].toString(),
												value[27].toString(),
												value[28].toString(),
												value[29].toString(), 
												value[30].toString(),
												value[31].toString(),
												value[32].toString());
										returnValue.add(_allNotificationDetails);
									}
									catch(Exception ex)
									{
										logger.error("Error in Fetching missed call Details " + ex.getMessage(), ex);
									}
								}
							} 
							catch (Exception ex) 
							{
								// A failing query is logged, and the rows already added are kept.
								logger.error("Error in fetching missed call details : " + ex.getLocalizedMessage(), ex);
							}
						}
					}
					else if(NotificationType.equalsIgnoreCase("callhistory"))
					{
						
						// Call history needs the same guard as missed calls and runs two queries
						// over v_channels_uc.
						if (auth!=null && (!auth.getName().isEmpty() && listuserExtension.size()>0))
						{
						
							//query to get call history incoming details from pbx
							String inSql = String.join(",", Collections.nCopies(listuserExtension.size(), "?"));
							// Incoming calls are rows whose destination_number is one of the
							// user's extensions, tagged 'INCOMING' in COL1. A null destination
							// becomes '' and never matches.
							String sql = String.format("SELECT \r\n" + 
									"id::BIGINT ROWID,\r\n" + 
									"ROW_NUMBER() OVER (ORDER BY epoch DESC)::BIGINT SERIALNO,\r\n" + 
									"start_stamp::TIMESTAMP RECORDDATE,\r\n" + 
									"COALESCE(caller_id_number,'')::TEXT SOURCENUMBER,\t\t\r\n" + 
									"caller_id_name::TEXT SOURCENAME,\r\n" + 
									"destination_number::TEXT DESTINATIONNUMBER,\r\n" + 
									"''::TEXT DESTINATIONNAME,\r\n" + 
									"billsec::BIGINT CALLDURATION,\r\n" + 
									"''::TEXT HANGUPCAUSE,\r\n" +
									"''::TEXT UPLOADEDFILEID,\r\n" +
									"''::TEXT UPLOADEDFILEMIME,\r\n" +
									"''::TEXT FILENAME,\r\n" + 
									"''::TEXT FILEPATH,\r\n" +
									"'INCOMING'::TEXT  COL1,''::TEXT  COL2,''::TEXT  COL3,''::TEXT  COL4,''::TEXT  COL5,''::TEXT  COL6,''::TEXT COL7,''::TEXT COL8,\r\n" + 
									"''::TEXT COL9,''::TEXT COL10,''::TEXT COL11,''::TEXT COL12,''::TEXT COL13,''::TEXT COL14,''::TEXT COL15,''::TEXT COL16,''::TEXT COL17,\r\n" + 
									"(epoch/1000)::text COL18,''::TEXT COL19,''::TEXT COL20\t\r\n" + 
									"from v_channels_uc\r\n" +
									"where coalesce(destination_number,'') in (%s)", inSql);
							
							// Outgoing calls are rows whose caller_id_number is one of the
							// extensions, tagged 'OUTGOING'. A call between two of the user's own
							// extensions matches both queries and appears twice, once with each
							// tag.
							String sqlOutgoing = String.format("SELECT \r\n" + 
									"id::BIGINT ROWID,\r\n" + 
									"ROW_NUMBER() OVER (ORDER BY epoch DESC)::BIGINT SERIALNO,\r\n" + 
									"start_stamp::TIMESTAMP RECORDDATE,\r\n" + 
									"COALESCE(caller_id_number,'')::TEXT SOURCENUMBER,\t\t\r\n" + 
									"caller_id_name::TEXT SOURCENAME,\r\n" + 
									"destination_number::TEXT DESTINATIONNUMBER,\r\n" + 
									"''::TEXT DESTINATIONNAME,\r\n" + 
									"billsec::BIGINT CALLDURATION,\r\n" + 
									"''::TEXT HANGUPCAUSE,\r\n" +
									"''::TEXT UPLOADEDFILEID,\r\n" +
									"''::TEXT UPLOADEDFILEMIME,\r\n" +
									"''::TEXT FILENAME,\r\n" + 
									"''::TEXT FILEPATH,\r\n" +
									"'OUTGOING'::TEXT  COL1,''::TEXT  COL2,''::TEXT  COL3,''::TEXT  COL4,''::TEXT  COL5,''::TEXT  COL6,''::TEXT COL7,''::TEXT COL8,\r\n" + 
									"''::TEXT COL9,''::TEXT COL10,''::TEXT COL11,''::TEXT COL12,''::TEXT COL13,''::TEXT COL14,''::TEXT COL15,''::TEXT COL16,''::TEXT COL17,\r\n" + 
									"(epoch/1000)::text COL18,''::TEXT COL19,''::TEXT COL20\t\r\n" + 
									"from v_channels_uc\r\n" + 
									"where coalesce(caller_id_number,'') in (%s);", inSql);
							
							List<Map<String, Object>> cdr = new ArrayList<Map<String, Object>>();
							List<Map<String, Object>> cdrOutgoing = new ArrayList<Map<String, Object>>();
							
							try 
							{
								// Incoming rows go straight into the result, using the same
								// positional mapping as missed calls.
								cdr = databaseUtilities.getJdbcBillingV3Template().queryForList(sql, listuserExtension.toArray());
								for(Map<String, Object> _entry : cdr)
								{
									try
									{
										Object[] value = _entry.values().toArray();
										allNotificationDetails _allNotificationDetails = new allNotificationDetails(
												Long.parseLong(value[0].toString()), 
												Long.parseLong(value[1].toString()),
												value[2].toString(), 
												value[3].toString(), 
												value[4].toString(), 
												value[5].toString(),
												value[6].toString(), 
												Long.parseLong(value[7].toString()), 
												value[8].toString(), 
												value[9].toString(),
												value[10].toString(),
												value[11].toString(), 
												value[12].toString(),
												value[13].toString(),
												value[14].toString(),
												value[15].toString(),
												value[16].toString(),
												value[17].toString(),
												value[18].toString(),
												value[19].toString(),
												value[20].toString(), 
												value[21].toString(),
												value[22].toString(),
												value[23].toString(),
												value[24].toString(),
												value[25].toString(),
												value[26].toString(),
												value[27].toString(),
												value[28].toString(),
												value[29].toString(), 
												value[30].toString(),
												value[31].toString(),
												value[32].toString());
										returnValue.add(_allNotificationDetails);
									}
									catch(Exception ex)
									{
										logger.error("Error in fetching cdr call Details " + ex.getMessage(), ex);
									}
								}
								
								
								// Outgoing rows are gathered separately and appended after all
								// incoming rows. If this query throws, the incoming rows already
								// added are kept.
								cdrOutgoing = databaseUtilities.getJdbcBillingV3Template().queryForList(sqlOutgoing, listuserExtension.toArray());
								for(Map<String, Object> _entryOutgoing : cdrOutgoing)
								{
									try
									{
										Object[] value = _entryOutgoing.values().toArray();
										allNotificationDetails _allNotificationDetails = new allNotificationDetails(
												Long.parseLong(value[0].toString()), 
												Long.parseLong(value[1].toString()),
												value[2].toString(), 
												value[3].toString(), 
												value[4].toString(), 
												value[5].toString(),
												value[6].toString(), 
												Long.parseLong(value[7].toString()), 
												value[8].toString(), 
												value[9].toString(),
												value[10].toString(),
												value[11].toString(), 
												value[12].toString(),
												value[13].toString(),
												value[14].toString(),
												value[15].toString(),
												value[16].toString(),
												value[17].toString(),
												value[18].toString(),
												value[19].toString(),
												value[20].toString(), 
												value[21].toString(),
												value[22].toString(),
												value[23].toString(),
												value[24].toString(),
												value[25].toString(),
												value[26].toString(),
												value[27].toString(),
												value[28].toString(),
												value[29].toString(), 
												value[30].toString(),
												value[31].toString(),
												value[32].toString());
										returnValueOutgoing.add(_allNotificationDetails);
									}
									catch(Exception ex)
									{
										logger.error("Error in fetching cdr call Details " + ex.getMessage(), ex);
									}
								}
								
								returnValue.addAll(returnValueOutgoing);
							} 
							catch (Exception ex) 
							{
								logger.error("Error in fetching cdr call details : " + ex.getLocalizedMessage(), ex);
							}
						}
					}
					else
					{
						// Other types on version 3 follow the same main-then-HA path as older
						// versions. Call history never reaches here, so the main connection is
						// used for every type.
						allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
								null, null, null, null, 
								null, 0L, null, null, null, 
								null, null, null, null, null, 
								null, null, null, null, null, 
								null, null, null, null, null,
								null, null, null, null, null,
								null, null, null);
						try
						{
							databaseUtilities db = new databaseUtilities();
							db.openConnection();
							if(db.getConnection() != null)
							{
								_mainDBlist = _allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(), NotificationType);
							}
							db.closeConnection();
						}
						catch(Exception ex)
						{
							logger.error(ex.getMessage());
						}
						
						if(_mainDBlist.size()>0)
						{
							for(int k=0;k<=_mainDBlist.size()-1;k++)
							{
								returnValue.add(new allNotificationDetails(
										_mainDBlist.get(k).getRowid(),
										_mainDBlist.get(k).getSerialno(),
										_mainDBlist.get(k).getRecorddate(),
										_mainDBlist.get(k).getSourcenumber(),
										_mainDBlist.get(k).getSourcename(),
										_mainDBlist.get(k).getDestinationnumber(),
										_mainDBlist.get(k).getDestinationname(),
										_mainDBlist.get(k).getCallduration(),
										_mainDBlist.get(k).getHangupcause(),
										_mainDBlist.get(k).getUploadedfileid(),
										_mainDBlist.get(k).getUploadedfilemime(),
										_mainDBlist.get(k).getFilename(),
										_mainDBlist.get(k).getFilepath(),
										_mainDBlist.get(k).getCol1(),
										_mainDBlist.get(k).getCol2(),
										_mainDBlist.get(k).getCol3(),
										_mainDBlist.get(k).getCol4(),
										_mainDBlist.get(k).getCol5(),
										_mainDBlist.get(k).getCol6(),
										_mainDBlist.get(k).getCol7(),
										_mainDBlist.get(k).getCol8(),
										_mainDBlist.get(k).getCol9(),
										_mainDBlist.get(k).getCol10(),
										_mainDBlist.get(k).getCol11(),
										_mainDBlist.get(k).getCol12(),
										_mainDBlist.get(k).getCol13(),
										_mainDBlist.get(k).getCol14(),
										_mainDBlist.get(k).getCol15(),
										_mainDBlist.get(k).getCol16(),
										_mainDBlist.get(k).getCol17(),
										_mainDBlist.get(k).getCol18(),
										_mainDBlist.get(k).getCol19(),"main"
										));
							}
						}
						
						// Same HA sequence as above: update the HA master, read the HA copy, and
						// append its rows tagged "ha".
						appConfig configurations = (appConfig) appContext.getBean("appConfiguration");	   
						String isha = configurations.getHa();
						if(isha.trim().toLowerCase().contentEquals("true"))
						{
							try
							{
								databaseUtilities dbHAMaster = new databaseUtilities();
								dbHAMaster.openHaMasterConnection();
								if(dbHAMaster.getConnection() != null)
								{
									_allNotificationDetails.updateNotificationHA(dbHAMaster.getConnection(), auth.getName(), NotificationType);
								}
								dbHAMaster.closeConnection();
							}
							catch(Exception ex)
							{
								logger.error(ex.getMessage());
							}
							
							try
							{
								databaseUtilities dbHA = new databaseUtilities();
								dbHA.openHaConnection();
								_haDBList = null;
								if(dbHA.getConnection() != null)
								{
									_haDBList =_allNotificationDetails.getallNotificationDetailsHA(dbHA.getConnection(), auth.getName(), NotificationType);
								}
								dbHA.closeConnection();	
							}
							catch(Exception ex)
							{
							}
							
							
							if(_haDBList != null && _haDBList.size()>0)
							{
								for(int k=0;k<=_haDBList.size()-1;k++)
								{
									returnValue.add(new allNotificationDetails(
											_haDBList.get(k).getRowid(),
											_haDBList.get(k).getSerialno(),
											_haDBList.get(k).getRecorddate(),
											_haDBList.get(k).getSourcenumber(),
											_haDBList.get(k).getSourcename(),
											_haDBList.get(k).getDestinationnumber(),
											_haDBList.get(k).getDestinationname(),
											_haDBList.get(k).getCallduration(),
											_haDBList.get(k).getHangupcause(),
											_haDBList.get(k).getUploadedfileid(),
											_haDBList.get(k).getUploadedfilemime(),
											_haDBList.get(k).getFilename(),
											_haDBList.get(k).getFilepath(),
											_haDBList.get(k).getCol1(),
											_haDBList.get(k).getCol2(),
											_haDBList.get(k).getCol3(),
											_haDBList.get(k).getCol4(),
											_haDBList.get(k).getCol5(),
											_haDBList.get(k).getCol6(),
											_haDBList.get(k).getCol7(),
											_haDBList.get(k).getCol8(),
											_haDBList.get(k).getCol9(),
											_haDBList.get(k).getCol10(),
											_haDBList.get(k).getCol11(),
											_haDBList.get(k).getCol12(),
											_haDBList.get(k).getCol13(),
											_haDBList.get(k).getCol14(),
											_haDBList.get(k).getCol15(),
											_haDBList.get(k).getCol16(),
											_haDBList.get(k).getCol17(),
											_haDBList.get(k).getCol18(),
											_haDBList.get(k).getCol19(),"ha"
											));
								}
							}
						}
					}
					
				}
			}
		}
		
		//Sorting by Date and Time, Recent first
		List<allNotificationDetails> list = new ArrayList<allNotificationDetails>(returnValue);
	    // This runs outside any try block, so a row with a non-numeric col18 fails the whole
	    // request instead of returning unsorted rows.
	    Collections.sort(list, new AllNotificationSort());
		// The cast holds because list was built as an ArrayList.
		return (ArrayList<allNotificationDetails>) list;

	}
	
	/**
	 * Builds the phonebook from up to five sources, each tagged by origin. They are the user's
	 * personal directory on the switch host, UC users and LDAP users from the main database,
	 * remote users from the HA database in HA mode, and, for "phonebook", system extensions from
	 * the switch. Rows are gathered in a HashSet, so their order comes only from PhoneBookSort.
	 */
	private ArrayList<allNotificationDetails> displayPhoneBook(String NotificationType)
	{
		HashSet<allNotificationDetails> result = new HashSet<allNotificationDetails>();
		ArrayList<allNotificationDetails> _personalPhoneBook = new ArrayList<allNotificationDetails>();
		ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
		ArrayList<allNotificationDetails> _switchPhoneBook = new ArrayList<allNotificationDetails>();
		ArrayList<allNotificationDetails> _haDBList = new ArrayList<allNotificationDetails>();
		ArrayList<allNotificationDetails> _ldapPhoneBook = new ArrayList<allNotificationDetails>();
		
		// Stays null when the type is empty, so the caller then receives null rather than an empty
		// list.
		List<allNotificationDetails> list = null;
		if(!NotificationType.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			
			databaseUtilities dbOwn = new databaseUtilities();
			dbOwn.openSwitchHostConnection();
			allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
					null, null, null, null, 
					null, 0L, null, null, null, 
					null, null, null, null, null, 
					null, null, null, null, null, 
					null, null, null, null, null,
					null, null, null, null, null,
					null, null, null);
			
			 // Personal entries are read first and tagged "Personal Dir".
			 _personalPhoneBook = _allNotificationDetails.getUserOwnPhoneBook(dbOwn.getConnection(), auth.getName(), NotificationType);
			 dbOwn.closeConnection();
			
			 if(_personalPhoneBook.size()>0)
				{
					for(int k=0;k<=_personalPhoneBook.size()-1;k++)
					{
						result.add(new allNotificationDetails(
								_personalPhoneBook.get(k).getRowid(),
								_personalPhoneBook.get(k).getSerialno(),
								_personalPhoneBook.get(k).getRecorddate(),
								_personalPhoneBook.get(k).getSourcenumber(),
								_personalPhoneBook.get(k).getSourcename(),
								_personalPhoneBook.get(k).getDestinationnumber(),
								_personalPhoneBook.get(k).getDestinationname(),
								_personalPhoneBook.get(k).getCallduration(),
								_personalPhoneBook.get(k).getHangupcause(),
								_personalPhoneBook.get(k).getUploadedfileid(),
								_personalPhoneBook.get(k).getUploadedfilemime(),
								_personalPhoneBook.get(k).getFilename(),
								_personalPhoneBook.get(k).getFilepath(),
								_personalPhoneBook.get(k).getCol1(),
								_personalPhoneBook.get(k).getCol2(),
								_personalPhoneBook.get(k).getCol3(),
								_personalPhoneBook.get(k).getCol4(),
								_personalPhoneBook.get(k).getCol5(),
								_personalPhoneBook.get(k).getCol6(),
								_personalPhoneBook.get(k).getCol7(),
								_personalPhoneBook.get(k).getCol8(),
								_personalPhoneBook.get(k).getCol9(),
								_personalPhoneBook.get(k).getCol10(),
								_personalPhoneBook.get(k).getCol11(),
								_personalPhoneBook.get(k).getCol12(),
								_personalPhoneBook.get(k).getCol13(),
								_personalPhoneBook.get(k).getCol14(),
								_personalPhoneBook.get(k).getCol15(),
								_personalPhoneBook.get(k).getCol16(),
								_personalPhoneBook.get(k).getCol17(),
								_personalPhoneBook.get(k).getCol18(),
								_personalPhoneBook.get(k).getCol19(),"Personal Dir"
								));
					}
				}
			 
				// UC users come from the main database under the same type and are tagged "UC
				// Users".
				databaseUtilities db = new databaseUtilities();
				db.openConnection();
				
				_mainDBlist = _allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(),
						NotificationType);
				db.closeConnection();
			
				if (_mainDBlist.size() > 0) 
				{
					for (int k = 0; k <= _mainDBlist.size() - 1; k++) 
					{
						result.add(new allNotificationDetails(_mainDBlist
								.get(k).getRowid(),
								_mainDBlist.get(k).getSerialno(), _mainDBlist
										.get(k).getRecorddate(), _mainDBlist
										.get(k).getSourcenumber(), _mainDBlist
										.get(k).getSourcename(), _mainDBlist
										.get(k).getDestinationnumber(),
								_mainDBlist.get(k).getDestinationname(),
								_mainDBlist.get(k).getCallduration(),
								_mainDBlist.get(k).getHangupcause(),
								_mainDBlist.get(k).getUploadedfileid(),
								_mainDBlist.get(k).getUploadedfilemime(),
								_mainDBlist.get(k).getFilename(),
								_mainDBlist.get(k).getFilepath(), _mainDBlist
										.get(k).getCol1(), _mainDBlist
										.get(k).getCol2(), _mainDBlist
										.get(k).getCol3(), _mainDBlist
										.get(k).getCol4(), _mainDBlist
										.get(k).getCol5(), _mainDBlist
										.get(k).getCol6(), _mainDBlist
										.get(k).getCol7(), _mainDBlist
										.get(k).getCol8(), _mainDBlist
										.get(k).getCol9(), _mainDBlist
										.get(k).getCol10(), _mainDBlist
										.get(k).getCol11(), _mainDBlist
										.get(k).getCol12(), _mainDBlist
										.get(k).getCol13(), _mainDBlist
										.get(k).getCol14(), _mainDBlist
										.get(k).getCol15(), _mainDBlist
										.get(k).getCol16(), _mainDBlist
										.get(k).getCol17(), _mainDBlist
										.get(k).getCol18(), _mainDBlist
										.get(k).getCol19(), "UC Users"));
					}
				}
				
				// LDAP entries are read through a main-database connection and tagged "LDAP
				// Users".
				databaseUtilities dbLDAP = new databaseUtilities();
				dbLDAP.openConnection();
				_ldapPhoneBook = _allNotificationDetails.getLDAPPhoneBook(dbLDAP.getConnection(), auth.getName(), NotificationType);
				dbLDAP.closeConnection();
				if(_ldapPhoneBook.size()>0)
				{
					for(int k=0;k<=_ldapPhoneBook.size()-1;k++)
					{
						result.add(new allNotificationDetails(
								_ldapPhoneBook.get(k).getRowid(),
								_ldapPhoneBook.get(k).getSerialno(),
								_ldapPhoneBook.get(k).getRecorddate(),
								_ldapPhoneBook.get(k).getSourcenumber(),
								_ldapPhoneBook.get(k).getSourcename(),
								_ldapPhoneBook.get(k).getDestinationnumber(),
								_ldapPhoneBook.get(k).getDestinationname(),
								_ldapPhoneBook.get(k).getCallduration(),
								_ldapPhoneBook.get(k).getHangupcause(),
								_ldapPhoneBook.get(k).getUploadedfileid(),
								_ldapPhoneBook.get(k).getUploadedfilemime(),
								_ldapPhoneBook.get(k).getFilename(),
								_ldapPhoneBook.get(k).getFilepath(),
								_ldapPhoneBook.get(k).getCol1(),
								_ldapPhoneBook.get(k).getCol2(),
								_ldapPhoneBook.get(k).getCol3(),
								_ldapPhoneBook.get(k).getCol4(),
								_ldapPhoneBook.get(k).getCol5(),
								_ldapPhoneBook.get(k).getCol6(),
								_ldapPhoneBook.get(k).getCol7(),
								_ldapPhoneBook.get(k).getCol8(),
								_ldapPhoneBook.get(k).getCol9(),
								_ldapPhoneBook.get(k).getCol10(),
								_ldapPhoneBook.get(k).getCol11(),
								_ldapPhoneBook.get(k).getCol12(),
								_ldapPhoneBook.get(k).getCol13(),
								_ldapPhoneBook.get(k).getCol14(),
								_ldapPhoneBook.get(k).getCol15(),
								_ldapPhoneBook.get(k).getCol16(),
								_ldapPhoneBook.get(k).getCol17(),
								_ldapPhoneBook.get(k).getCol18(),
								_ldapPhoneBook.get(k).getCol19(),"LDAP Users"
								));
					}
				}
				
				appConfig configurations = (appConfig) appContext.getBean("appConfiguration");	   
				String isha = configurations.getHa();
				// In HA mode the HA copy adds entries tagged "UC Remote Users".
				if(isha.trim().toLowerCase().contentEquals("true"))
				{
					databaseUtilities dbHA = new databaseUtilities();
					dbHA.openHaConnection();
					_haDBList =_allNotificationDetails.getallNotificationDetailsHA(dbHA.getConnection(), auth.getName(), NotificationType);
					dbHA.closeConnection();	
					
					if(_haDBList.size()>0)
					{
						for(int k=0;k<=_haDBList.size()-1;k++)
						{
							result.add(new allNotificationDetails(
									_haDBList.get(k).getRowid(),
									_haDBList.get(k).getSerialno(),
									_haDBList.get(k).getRecorddate(),
									_haDBList.get(k).getSourcenumber(),
									_haDBList.get(k).getSourcename(),
									_haDBList.get(k).getDestinationnumber(),
									_haDBList.get(k).getDestinationname(),
									_haDBList.get(k).getCallduration(),
									_haDBList.get(k).getHangupcause(),
									_haDBList.get(k).getUploadedfileid(),
									_haDBList.get(k).getUploadedfilemime(),
									_haDBList.get(k).getFilename(),
									_haDBList.get(k).getFilepath(),
									_haDBList.get(k).getCol1(),
									_haDBList.get(k).getCol2(),
									_haDBList.get(k).getCol3(),
									_haDBList.get(k).getCol4(),
									_haDBList.get(k).getCol5(),
									_haDBList.get(k).getCol6(),
									_haDBList.get(k).getCol7(),
									_haDBList.get(k).getCol8(),
									_haDBList.get(k).getCol9(),
									_haDBList.get(k).getCol10(),
									_haDBList.get(k).getCol11(),
									_haDBList.get(k).getCol12(),
									_haDBList.get(k).getCol13(),
									_haDBList.get(k).getCol14(),
									_haDBList.get(k).getCol15(),
									_haDBList.get(k).getCol16(),
									_haDBList.get(k).getCol17(),
									_haDBList.get(k).getCol18(),
									_haDBList.get(k).getCol19(),"UC Remote Users"
									));
						}
					}
				}		
			 
				// Only the exact type "phonebook" adds switch extensions tagged "System Ext" and
				// sorts by ascending serial. Any other type returns the set's contents in hash
				// order.
				if(NotificationType.contentEquals("phonebook"))
				{
					//Non Coral Users
					databaseUtilities dbSwitch = new databaseUtilities();
					dbSwitch.openSwitchConnection();
					_switchPhoneBook = _allNotificationDetails.getPhoneBookExtensions(dbSwitch.getConnection(), auth.getName(), NotificationType);
					dbSwitch.closeConnection();
					if(_switchPhoneBook.size()>0)
					{
						for(int k=0;k<=_switchPhoneBook.size()-1;k++)
						{
							result.add(new allNotificationDetails(
									_switchPhoneBook.get(k).getRowid(),
									_switchPhoneBook.get(k).getSerialno(),
									_switchPhoneBook.get(k).getRecorddate(),
									_switchPhoneBook.get(k).getSourcenumber(),
									_switchPhoneBook.get(k).getSourcename(),
									_switchPhoneBook.get(k).getDestinationnumber(),
									_switchPhoneBook.get(k).getDestinationname(),
									_switchPhoneBook.get(k).getCallduration(),
									_switchPhoneBook.get(k).getHangupcause(),
									_switchPhoneBook.get(k).getUploadedfileid(),
									_switchPhoneBook.get(k).getUploadedfilemime(),
									_switchPhoneBook.get(k).getFilename(),
									_switchPhoneBook.get(k).getFilepath(),
									_switchPhoneBook.get(k).getCol1(),
									_switchPhoneBook.get(k).getCol2(),
									_switchPhoneBook.get(k).getCol3(),
									_switchPhoneBook.get(k).getCol4(),
									_switchPhoneBook.get(k).getCol5(),
									_switchPhoneBook.get(k).getCol6(),
									_switchPhoneBook.get(k).getCol7(),
									_switchPhoneBook.get(k).getCol8(),
									_switchPhoneBook.get(k).getCol9(),
									_switchPhoneBook.get(k).getCol10(),
									_switchPhoneBook.get(k).getCol11(),
									_switchPhoneBook.get(k).getCol12(),
									_switchPhoneBook.get(k).getCol13(),
									_switchPhoneBook.get(k).getCol14(),
									_switchPhoneBook.get(k).getCol15(),
									_switchPhoneBook.get(k).getCol16(),
									_switchPhoneBook.get(k).getCol17(),
									_switchPhoneBook.get(k).getCol18(),
									_switchPhoneBook.get(k).getCol19(),"System Ext"
									));
						}
					}
						
						list = new ArrayList<allNotificationDetails>(result);
					    Collections.sort(list, new PhoneBookSort());
						return (ArrayList<allNotificationDetails>) list;
				}
				else
				{
					list = new ArrayList<allNotificationDetails>(result);
				}
			 
		}
		
		return (ArrayList<allNotificationDetails>) list;
	}
	
	/**
	 * Returns only the UC users of the given type from the main database, tagged "UC Users" and
	 * ordered by ascending serial. Any failure is logged and yields whatever rows were gathered,
	 * possibly none.
	 */
	@RequestMapping(value = { "/app/getphonebook/{NotificationType}" }, method = RequestMethod.GET)
	public @ResponseBody ArrayList<allNotificationDetails> getPhoneBook(@PathVariable("NotificationType") final String NotificationType)
	{
		HashSet<allNotificationDetails> result = new HashSet<allNotificationDetails>();
		ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
		try
		{
			databaseUtilities db = new databaseUtilities();
			allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
					null, null, null, null, 
					null, 0L, null, null, null, 
					null, null, null, null, null, 
					null, null, null, null, null, 
					null, null, null, null, null,
					null, null, null, null, null,
					null, null, null);
			
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			db.openConnection();
			_mainDBlist =_allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(), NotificationType);
			db.closeConnection();
			
			if(_mainDBlist.size()>0)
			{
				for(int k=0;k<=_mainDBlist.size()-1;k++)
				{
					result.add(new allNotificationDetails(
							_mainDBlist.get(k).getRowid(),
							_mainDBlist.get(k).getSerialno(),
							_mainDBlist.get(k).getRecorddate(),
							_mainDBlist.get(k).getSourcenumber(),
							_mainDBlist.get(k).getSourcename(),
							_mainDBlist.get(k).getDestinationnumber(),
							_mainDBlist.get(k).getDestinationname(),
							_mainDBlist.get(k).getCallduration(),
							_mainDBlist.get(k).getHangupcause(),
							_mainDBlist.get(k).getUploadedfileid(),
							_mainDBlist.get(k).getUploadedfilemime(),
							_mainDBlist.get(k).getFilename(),
							_mainDBlist.get(k).getFilepath(),
							_mainDBlist.get(k).getCol1(),
							_mainDBlist.get(k).getCol2(),
							_mainDBlist.get(k).getCol3(),
							_mainDBlist.get(k).getCol4(),
							_mainDBlist.get(k).getCol5(),
							_mainDBlist.get(k).getCol6(),
							_mainDBlist.get(k).getCol7(),
							_mainDBlist.get(k).getCol8(),
							_mainDBlist.get(k).getCol9(),
							_mainDBlist.get(k).getCol10(),
							_mainDBlist.get(k).getCol11(),
							_mainDBlist.get(k).getCol12(),
							_mainDBlist.get(k).getCol13(),
							_mainDBlist.get(k).getCol14(),
							_mainDBlist.get(k).getCol15(),
							_mainDBlist.get(k).getCol16(),
							_mainDBlist.get(k).getCol17(),
							_mainDBlist.get(k).getCol18(),
							_mainDBlist.get(k).getCol19(),"UC Users"
							));
				}
			}
			
		}
		catch(Exception ex)
		{
			logger.error(ex.getMessage());
		}
		
		List<allNotificationDetails> list = new ArrayList<allNotificationDetails>(result);
	    Collections.sort(list, new PhoneBookSort());
		
		return (ArrayList<allNotificationDetails>) list;

	}
	
	/**
	 * Reads the user's voicemails from the main database. If there are any, it then tries to clear
	 * the message-waiting light of each remote extension assigned to the user by originating a
	 * call through commandDialer. Every early return in that second part still returns the
	 * voicemails already collected.
	 */
	private ArrayList<allNotificationDetails> displayVoiceMails(String NotificationType)
	{
		ArrayList<allNotificationDetails> result = new ArrayList<allNotificationDetails>();
		ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
		if(!NotificationType.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			
			databaseUtilities db = new databaseUtilities();
			db.openConnection();
			
			allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
					null, null, null, null, 
					null, 0L, null, null, null, 
					null, null, null, null, null, 
					null, null, null, null, null, 
					null, null, null, null, null,
					null, null, null, null, null,
					null, null, null);
			
			_mainDBlist =_allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(), NotificationType);
			db.closeConnection();
			
			if(_mainDBlist.size()>0)
			{
				for(int k=0;k<=_mainDBlist.size()-1;k++)
				{
					result.add(new allNotificationDetails(
							_mainDBlist.get(k).getRowid(),
							_mainDBlist.get(k).getSerialno(),
							_mainDBlist.get(k).getRecorddate(),
							_mainDBlist.get(k).getSourcenumber(),
							_mainDBlist.get(k).getSourcename(),
							_mainDBlist.get(k).getDestinationnumber(),
							_mainDBlist.get(k).getDestinationname(),
							_mainDBlist.get(k).getCallduration(),
							_mainDBlist.get(k).getHangupcause(),
							_mainDBlist.get(k).getUploadedfileid(),
							_mainDBlist.get(k).getUploadedfilemime(),
							_mainDBlist.get(k).getFilename(),
							_mainDBlist.get(k).getFilepath(),
							_mainDBlist.get(k).getCol1(),
							_mainDBlist.get(k).getCol2(),
							_mainDBlist.get(k).getCol3(),
							_mainDBlist.get(k).getCol4(),
							_mainDBlist.get(k).getCol5(),
							_mainDBlist.get(k).getCol6(),
							_mainDBlist.get(k).getCol7(),
							_mainDBlist.get(k).getCol8(),
							_mainDBlist.get(k).getCol9(),
							_mainDBlist.get(k).getCol10(),
							_mainDBlist.get(k).getCol11(),
							_mainDBlist.get(k).getCol12(),
							_mainDBlist.get(k).getCol13(),
							_mainDBlist.get(k).getCol14(),
							_mainDBlist.get(k).getCol15(),
							_mainDBlist.get(k).getCol16(),
							_mainDBlist.get(k).getCol17(),
							_mainDBlist.get(k).getCol18(),
							_mainDBlist.get(k).getCol19(),"main"
							));
				}
				
				//****************** Marking VM As Read And Stop BLF Blinking Started *******************//
				databaseUtilities dbVM = new databaseUtilities();
				try
				{
					logger.info("================= Marking VM As Read And Stop BLF Blinking =======================");
					dbVM.openConnection();
					userAccount ua = new userAccount(dbVM.getConnection(), auth.getName(), "");
					// Each map holds the extension at position 0 and its dial string at position
					// 1. A null list means no remote extension is assigned and ends the work here.
					List<Map<String, Object>> remoteextensions = ua.getRemoteExtensionList();
					dbVM.closeConnection();
					
					if(remoteextensions == null)
					{
						logger.info("================= No NGX Type Remote User Is Assigned To " + auth.getName() + ". =======================");
						return result;
					}
					else if(remoteextensions.size() > 0)
					{
						daoOperations dao = new daoOperations();
						// Each system-config row gives, by position, an auth user, a
						// message-waiting code and a logger code. The loop keeps the values of the
						// last row.
						List<Map<String, Object>> remoteUserDetails = dao.getRemoteUserDetailsFromSystemConfig();
						if(remoteUserDetails.size() == 0)
						{
							logger.info("================= No NGX Type Remote User Details Found in System Config. =======================");
							return result;
						}
						else
						{
							String ngx_authuser = "" ,ngx_vmmwicode = "",  ngx_loggercode = "";
							
							for(Map<String, Object> _entry : remoteUserDetails)
							{
								try
								{
										Object[] value = _entry.values().toArray();
										ngx_authuser = value[0].toString();
										ngx_vmmwicode = value[1].toString();
										ngx_loggercode = value[2].toString();
								}
								catch(Exception ex)
								{
									logger.error("Error in Fetching Remote User Details " + ex.getMessage(), ex);
								}
							}
							
							// All three values must be non-empty. For example, an empty logger
							// code stops the work before any command is sent, even though the
							// command uses only the auth user and the code.
							if (ngx_authuser.isEmpty() || ngx_vmmwicode.isEmpty() || ngx_loggercode.isEmpty()) 
							{
								logger.info("================= No ngx_authuser Or ngx_vmmwicode Or ngx_loggercode in System Config. =======================");
								return result;
							}
							
							for(Map<String, Object> _entry : remoteextensions)
							{
								Object[] value = _entry.values().toArray();
								String _extension = value[0].toString();
								String _data = value[1].toString();
								
								String finalNgxURL = "";
								String finalCommand = "";
								
								// Remote extensions with an empty extension or an empty dial
								// string are skipped.
								if(!_extension.isEmpty() && !_data.isEmpty())
								{
									logger.info("====== Marking VM As Read And Stop BLF Blinking For Remote User : " + _extension + ",URL : " + _data + " ===== ");
									try
									{ 
										// Swaps the user part of the dial string for the
										// message-waiting code, the extension and a trailing 0.
										// Example: dial string "x/y/1001@host", code "77",
										// extension 205: split("/")[2] is "1001@host", and its
										// user part "1001" becomes "772050". String.replace
										// changes every occurrence of "1001" in the string. A dial
										// string with fewer than three slash-separated parts
										// throws, which ends the loop.
										finalNgxURL = _data.replace(_data.split("/")[2].split("@")[0], ngx_vmmwicode+_extension+"0"); 
									}
									catch(Exception ex)
							        {
							        	logger.error("Error in Constructing finalNgxURL " + ex.getMessage(), ex);
							        	finalNgxURL = "";
							        	return result;
							        }
	
									// Builds an originate command that sets the caller ID number
									// to the configured auth user, dials the rewritten string and
									// runs echo. commandDialer.executeCommand sends it, and a
									// failure stops processing of the remaining extensions.
									finalCommand = "originate {origination_caller_id_number=" + ngx_authuser + "}" + finalNgxURL + " &echo()";
									logger.info("====== Final Command : " +finalCommand + "======");
									
									if(!finalCommand.isEmpty())
									{
										try
										{
											commandDialer cmdDialer = new commandDialer();
											cmdDialer.executeCommand(finalCommand);
										}
										catch(Exception ex)
										{
											logger.error("Error in executing Command " + ex.getMessage(), ex);
											return result;
										}
									}
								}
							}
						}
					}
				}
				catch(Exception ex)
				{
					logger.error("================= Error In Marking VM As Read And Stop BLF Blinking ======================= . " + ex.getMessage(),ex);
				}
				finally
				{
					// The finally block closes dbVM again, and it also runs after each early
					// return above.
					if(dbVM != null)
					{
						dbVM.closeConnection();
					}
				}
				//****************** Marking VM As Read And Stop BLF Blinking Finished *******************//
			}
			

		}
		
		return result;
	}
	
	/**
	 * The ":.+" pattern keeps any dots in the jID path segment, which Spring would otherwise cut
	 * off as a file extension. The looked-up details are returned with loginid overwritten by the
	 * signed-in user's name.
	 */
	@RequestMapping(value = { "/app/getUserDetails/{jID:.+}" }, method = RequestMethod.GET)
	public @ResponseBody jidUserDetails userDetails(@PathVariable("jID") String jID)
	{
		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		db.openConnection();
		jidUserDetails returnValue = new jidUserDetails();
		jidUserDetails userProfileData = new jidUserDetails();
		// getUserDetails looks up the given jID in the main database, whoever is asking.
		returnValue = userProfileData.getUserDetails(db.getConnection(), jID);
		returnValue.setLoginid(auth.getName());
		db.closeConnection();
		return returnValue;
	}
	
	
	/**
	 * Stores an uploaded file for another user. The bytes are written under a random UUID name in
	 * the configured upload folder, then a fileUpload row links that UUID to the original name,
	 * type, folder, sender and recipient. An empty recipient returns status 1 without touching
	 * disk or database.
	 */
	@RequestMapping(value = { "/app/savefiles" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo saveFiles(HttpServletRequest request,
			@RequestParam("uploadedFiles") MultipartFile multiPart, 
			@RequestParam("toUser") String _toUser,
			@RequestParam("fileType") String _fileType,
			@RequestParam("fileName") String _fileName,
			@RequestParam("fileExt") String _fileExt) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		
		if(!_toUser.isEmpty())
		{
			appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			UUID idFiles = UUID.randomUUID();
			String filePath = configurations.getLocUploadedFiles();
			String fileID = idFiles.toString();
			
			File convFile = new File(filePath+"/"+fileID);
			// The file is written before the database row exists; the row refers to it only
			// through the UUID name.
			multiPart.transferTo(convFile);
			
			databaseUtilities db = new databaseUtilities();
			db.openConnection();
			
			fileUpload filedata = new fileUpload(db.getConnection());
			filedata.getProfileId().setValue(auth.getName());
			filedata.getData(fileID);
			filedata.getTouser().setValue(_toUser);
			filedata.getFilename().setValue(_fileName);
			filedata.getFilelocation().setValue(filePath);
			filedata.getFiletype().setValue(_fileType);
			filedata.getFileid().setValue(fileID);
			filedata.save();
			filedata.cleanData();
			
			db.closeConnection();
			
			// Status 0 means success and 1 means failure, the convention used across the
			// actionInfo results of these handlers.
			result.setStatus(0);
			result.setMessage("File Uploaded successfully");
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Some Error while uploading the File, Please try again");
		}
		return result;
	}
	
	/**
	 * Streams an uploaded file, found by its UUID name, as an attachment. When the stored values
	 * are empty, the location, MIME type and download name fall back to the configured upload
	 * folder, application/octet-stream and the on-disk name.
	 */
	@RequestMapping(value = { "/app/downloadFiles/{fileName}" }, method = RequestMethod.GET)
	public @ResponseBody void downloadFiles(HttpServletRequest request, @PathVariable("fileName") String fileName,
			HttpServletResponse response) throws IllegalStateException, IOException, SQLException 
	{
		appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
		if (!fileName.isEmpty()) 
		{
			databaseUtilities db = new databaseUtilities();
			db.openConnection();
			
			// Metadata is read by the same UUID that names the file on disk.
			getUploadedFiles _getUploadedFiles = new getUploadedFiles(db.getConnection(), fileName);
			db.closeConnection();
			
			String filePath = null;
			if(!_getUploadedFiles.getFilelocation().isEmpty())
			{
				filePath = _getUploadedFiles.getFilelocation();
			}
			else
			{
				filePath = configurations.getLocUploadedFiles();
			}
			
			
			String mimeType = null;
			if(!_getUploadedFiles.getMimetype().isEmpty())
			{
				mimeType = _getUploadedFiles.getMimetype();
			}
			else
			{
				mimeType = "application/octet-stream";
			}
			
			// The path is the folder, "/" and the UUID, matching how saveFiles wrote the file.
			String fullPath = filePath + "/" + fileName;
			File downloadFile = new File(fullPath);
			
			String fileExt = null;
			if(!_getUploadedFiles.getFilename().isEmpty())
			{
				fileExt = _getUploadedFiles.getFilename();
			}
			else
			{
				fileExt = downloadFile.getName();
			}
			FileInputStream inputStream = new FileInputStream(downloadFile);

			// set content attributes for the response
			response.setContentType(mimeType);
			// The content length is taken from the file on disk before the file is read.
			response.setContentLength((int) downloadFile.length());

			// set headers for the response
			String headerKey = "Content-Disposition";
			// For example, a stored name of report.pdf gives: attachment; filename="report.pdf".
			String headerValue = String.format("attachment; filename=\"%s\"",fileExt);
			response.setHeader(headerKey, headerValue);

			// get output stream of the response
			ServletOutputStream out = response.getOutputStream();

			// The whole file is read into memory and written in a single call.
			byte[] bytes = IOUtils.toByteArray(inputStream);
			out.write(bytes);

			out.close();
			out.flush();
		}
	}
	
	
	
	/**
	 * Plays a voicemail by its numeric id. vmSource picks the database: "" or "main" uses the main
	 * database and its file location, while any other value, e.g. "ha" or "x", uses the HA
	 * database and its HA file location. The lookup also receives the signed-in user's name.
	 */
	@RequestMapping(value = { "/app/playVM/{fileName}/{vmSource}" }, method = RequestMethod.GET)
	public void playVM(HttpServletRequest request, @PathVariable("fileName") String fileName, @PathVariable("vmSource")final String vmSource,
			HttpServletResponse response) throws IllegalStateException, IOException, SQLException 
	{
		String filePath = null;
		getVoiceMailDetails _getVoiceMailDetails = null;
		if (!fileName.isEmpty()) 
		{
			String _vmSource = (vmSource.isEmpty()||vmSource.contentEquals("main"))?"main":"ha";
			if(!_vmSource.contentEquals("ha"))
			{
				try
				{
					databaseUtilities db = new databaseUtilities();
					db.openConnection();
					if(db.getConnection() != null)
					{
						// fileName must parse as a number. Otherwise the exception is logged,
						// filePath stays null and the response has no body.
						_getVoiceMailDetails = new getVoiceMailDetails(db.getConnection(), Double.parseDouble(fileName), SecurityContextHolder.getContext().getAuthentication().getName());
						if(!_getVoiceMailDetails.getFilelocation().isEmpty())
						{
							filePath = _getVoiceMailDetails.getFilelocation();
						}
					}
					db.closeConnection();
				}
				catch(Exception ex)
				{
					logger.error(ex.getMessage());
				}
			}
			else
			{
				try
				{
					databaseUtilities dbHA = new databaseUtilities();
					dbHA.openHaConnection();
					if(dbHA.getConnection() != null)
					{
						_getVoiceMailDetails = new getVoiceMailDetails(dbHA.getConnection(), Double.parseDouble(fileName), SecurityContextHolder.getContext().getAuthentication().getName());
						if(!_getVoiceMailDetails.getHafilelocation().isEmpty())
						{
							filePath = _getVoiceMailDetails.getHafilelocation();
						}
					}
					dbHA.closeConnection();	
				}
				catch(Exception ex)
				{
					logger.error(ex.getMessage());
				}
			}	
			
			if(filePath != null && !filePath.isEmpty())
			{
				File file = new File(filePath);

		        byte[] buffer = null;
		        try {
		            FileInputStream fis = new FileInputStream(file);
		            // The buffer is sized by available(), which for a local file is its remaining
		            // length, and is filled by a single read.
		            buffer = new byte[fis.available()];
		            fis.read(buffer);
		            fis.close();
		        } catch (FileNotFoundException e) {
		            e.printStackTrace();
		            logger.error(e.getMessage());
		        } catch (IOException e) {
		            e.printStackTrace();
		            logger.error(e.getMessage());
		        }
		        // The content type is fixed to audio/vnd.wave, whatever the stored file's format.
		        response.setContentType("audio/vnd.wave"); 
		        try {
		            response.getOutputStream().write(buffer);
		        } catch (IOException e) {
		            e.printStackTrace();
		            logger.error(e.getMessage());
		        }
				 
			}
		}
	}
	
	/**
	 * Returns one configured URL, chosen by substring tests on the lower-cased type, with the
	 * user's name as data. The tests run in order and the last match wins. "sendfaxurl" also
	 * contains "faxurl" but ends on sendFaxUrl, "havmurl" contains "vmurl" but ends on havmUrl,
	 * and "hafaxurl" ends on hafaxUrl. An unknown type returns status 0 with a null message.
	 */
	@RequestMapping(value = { "/app/getAppConfigValues/{Type}" }, method = RequestMethod.GET)
	public @ResponseBody actionInfo getAppConfigValues(HttpServletRequest request, @PathVariable("Type") String Type,
			HttpServletResponse response) throws IllegalStateException, IOException, SQLException 
	{
		actionInfo returnValue = new actionInfo();
		String path=null;
		String type = Type.toLowerCase();
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
		if (type.contains("vmurl"))
		{
			path = configurations.getVmUrl();
		}
		if (type.contains("clicktocallurl"))
		{
			path = configurations.getClickToCallUrl();
		}
		if (type.contains("faxurl"))
		{
			path = configurations.getFaxUrl();
		}
		if (type.contains("sendfaxurl"))
		{
			path = configurations.getSendFaxUrl();
		}
		if (type.contains("conferencelisturl"))
		{
			path = configurations.getConferenceListUrl();
		}
		if (type.contains("conferenceactionurl"))
		{
			path = configurations.getConferenceActionUrl();
		}
		if (type.contains("havmurl"))
		{
			path = configurations.getHavmUrl();
		}
		if (type.contains("hafaxurl"))
		{
			path = configurations.getHafaxUrl();
		}
		
		returnValue.setStatus(0);
	    returnValue.setMessage(path);
	    returnValue.setData(auth.getName());
	    return returnValue;

}
	
	/**
	 * Downloads a fax as image/tiff. The source segment chooses the database as in playVM. The
	 * stored main or HA path is opened directly, and when it is empty the configured upload folder
	 * is used instead. Without a database connection, or with a non-numeric id, nothing is
	 * written.
	 */
	@RequestMapping(value = { "/app/downloadFax/{fileName}/{faxSource}" }, method = RequestMethod.GET)
	public @ResponseBody void downloadFax(HttpServletRequest request, @PathVariable("fileName") String fileName, @PathVariable("faxSource")final String faxSource,
			HttpServletResponse response) throws IllegalStateException, IOException, SQLException 
	{
		String filePath = null;
		appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
		getUploadedFaxDetails _getUploadedFaxDetails = null;
		
		if (!fileName.isEmpty()) 
		{
			String _faxSource = (faxSource.isEmpty()||faxSource.contentEquals("main"))?"main":"ha";
			if(!_faxSource.contentEquals("ha"))
			{
				try
				{
					databaseUtilities db = new databaseUtilities();
					db.openConnection();
					if(db.getConnection() != null)
					{
						_getUploadedFaxDetails = new getUploadedFaxDetails(db.getConnection(), Double.parseDouble(fileName));
						if(!_getUploadedFaxDetails.getFilelocation().isEmpty())
						{
							filePath = _getUploadedFaxDetails.getFilelocation();
						}
						else
						{
							filePath = configurations.getLocUploadedFiles();
						}
					}
					db.closeConnection();
				}
				catch(Exception ex)
				{
					logger.error(ex.getMessage());
				}
			}
			else
			{
				try
				{
					databaseUtilities dbHa = new databaseUtilities();
					dbHa.openHaConnection();
					if(dbHa.getConnection() != null)
					{
						_getUploadedFaxDetails = new getUploadedFaxDetails(dbHa.getConnection(), Double.parseDouble(fileName));
						if(!_getUploadedFaxDetails.getHafilelocation().isEmpty())
						{
							filePath = _getUploadedFaxDetails.getHafilelocation();
						}
						else
						{
							filePath = configurations.getLocUploadedFiles();
						}
					}
					dbHa.closeConnection();
				}
				catch(Exception ex)
				{
					logger.error(ex.getMessage());
				}
			}	
			
			if (filePath != null && !filePath.isEmpty()) 
			{
			
			String mimeType = "image/tiff";
			File downloadFile = new File(filePath);
			
			String fileExt = null;
			// The download name is the stored file name, or the on-disk name when that is empty.
			if(!_getUploadedFaxDetails.getFilename().isEmpty())
			{
				fileExt = _getUploadedFaxDetails.getFilename();
			}
			else
			{
				fileExt = downloadFile.getName();
			}
			FileInputStream inputStream = new FileInputStream(downloadFile);

			// set content attributes for the response
			response.setContentType(mimeType);
			response.setContentLength((int) downloadFile.length());

			// set headers for the response
			String headerKey = "Content-Disposition";
			String headerValue = String.format("attachment; filename=\"%s\"",fileExt);
			response.setHeader(headerKey, headerValue);

			// get output stream of the response
			ServletOutputStream out = response.getOutputStream();

			byte[] bytes = IOUtils.toByteArray(inputStream);
			out.write(bytes);

			out.close();
			out.flush();
		}
	  }
	}
	
	/**
	 * Records that a fax, identified by hdnkeyvalue, is handed from the signed-in user to a
	 * recipient with remarks, under a new UUID. All three fields are required, otherwise status 1
	 * is returned.
	 */
	@RequestMapping(value = { "/app/saveTransferFaxDetails" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo saveTransferFaxDetails(HttpServletRequest request,
			@RequestParam("recipient") String recipient, 
			@RequestParam("remarks") String remarks,
			@RequestParam("hdnkeyvalue") String hdnkeyvalue) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		
		if(!recipient.isEmpty() && !remarks.isEmpty() && !hdnkeyvalue.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			UUID uuid = UUID.randomUUID();
			
			databaseUtilities db = new databaseUtilities();
			db.openConnection();
			
			saveFaxTransferDetails faxData = new saveFaxTransferDetails(db.getConnection());
			faxData.getSourceuser().setValue(auth.getName());
			faxData.getKeyvalue().setValue(hdnkeyvalue);
			faxData.getDestinationuser().setValue(recipient);
			faxData.getRemarks().setValue(remarks);
			faxData.getUuid().setValue(uuid.toString());
			faxData.save();
			faxData.cleanData();
			
			db.closeConnection();
			
			result.setStatus(0);
			result.setMessage("Fax Transferred successfully");
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Please fill the Mandatory Fields");
		}
		return result;
	}
	
	/**
	 * Lower-cases the query text and returns getSearchText's matches from the main database.
	 */
	@RequestMapping(value = { "/app/getSearchedValues" }, method = RequestMethod.GET)
	public @ResponseBody ArrayList<getSearchText> getSearchedValues(HttpServletRequest request, @RequestParam("query") String Text,
			HttpServletResponse response) throws IllegalStateException, IOException, SQLException 
	{
		ArrayList<getSearchText> returnValue = new ArrayList<getSearchText>();
		String text = Text.toLowerCase();
		databaseUtilities db = new databaseUtilities();
		db.openConnection();
		
		getSearchText getSearchTextData = new getSearchText();
		returnValue = getSearchTextData.getSearchTextData(db.getConnection(),text);
		
		db.closeConnection();
		return returnValue;
	}
	
	/**
	 * Saves a broadcast message from the signed-in user. Type "_selection" stores one row whose
	 * destination is the buddy list wrapped in braces, e.g. "alice,bob" becomes "{alice,bob}".
	 * Type "all" stores one row with an empty destination, and any other type stores one row per
	 * buddy. All rows of one call share a UUID.
	 */
	@RequestMapping(value = { "/app/saveBraodCastsMessage" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo saveMessage(HttpServletRequest request,
			@RequestParam("type") String type, 
			@RequestParam("message") String message,
			@RequestParam("buddylist") String buddylist) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		
		if(!type.isEmpty() && !message.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			UUID uuid = UUID.randomUUID();
			databaseUtilities db = new databaseUtilities();
			db.openConnection();
			
			if(type.equalsIgnoreCase("_selection"))
			{
					saveBroadCastsMessage messageData = new saveBroadCastsMessage(db.getConnection());
					messageData.getSourceuser().setValue(auth.getName());
					messageData.getBroadcasttype().setValue(type);
					messageData.getDestinationuser().setValue("{"+buddylist+"}");
					messageData.getMessage().setValue(message);
					messageData.getUuid().setValue(uuid.toString());
					messageData.save();
					messageData.cleanData();
			}
			else if(type.equalsIgnoreCase("all") || type.equalsIgnoreCase("_selection"))
			{
				saveBroadCastsMessage messageData = new saveBroadCastsMessage(db.getConnection());
				messageData.getSourceuser().setValue(auth.getName());
				messageData.getBroadcasttype().setValue(type);
				messageData.getDestinationuser().setValue("");
				messageData.getMessage().setValue(message);
				messageData.getUuid().setValue(uuid.toString());
				messageData.save();
				messageData.cleanData();
			}
			else
			{
				if(!buddylist.isEmpty())
				{
					// Splits on commas with any surrounding spaces, then strips brackets and
					// quotes, so ["alice", "bob"] yields alice and bob. An empty list saves
					// nothing but still reports success.
					ArrayList<String> items=new ArrayList<String>(Arrays.asList(buddylist.split("\\s*,\\s*")));
					for(String buddy : items)
					{
						saveBroadCastsMessage messageData = new saveBroadCastsMessage(db.getConnection());
						buddy = buddy.replace("[", "");
						buddy = buddy.replace("]", "");
						buddy = buddy.replace("\"", "");
						messageData.getSourceuser().setValue(auth.getName());
						messageData.getBroadcasttype().setValue(type);
						messageData.getDestinationuser().setValue(buddy);
						messageData.getMessage().setValue(message);
						messageData.getUuid().setValue(uuid.toString());
						messageData.save();
						messageData.cleanData();
					}
				}
			}
			
			db.closeConnection();
			
			
			result.setStatus(0);
			result.setMessage("Message Send successfully");
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Please Type Your Message First.");
		}
		return result;
	}
	
	/**
	 * Starts a click-to-call locally through commandDialer.ClickToCall. The caller extension is
	 * the profile's extension unless it is empty or "0", in which case the user's first switch
	 * extension is used. With neither, status 1 is returned.
	 */
	@RequestMapping(value = { "/app/clicktocalllocal" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo ClickToCallLocal(HttpServletRequest request,
			@RequestParam("calleeextension") String calleeextension
			) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		
		if(!calleeextension.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			
			String agent = auth.getName();
			
			databaseUtilities db = new databaseUtilities();
			databaseUtilities dbHost = new databaseUtilities();
			
			ArrayList<String> listuserExtension = null;
			String callerextension = "";
			if( !agent.isEmpty())
			{
				try
				{
					db.openConnection();
					dbHost.openSwitchHostConnection();
					
					userProfile _userProfile = new userProfile();
					// Profile lookup without an HA connection, as in the non-HA path of
					// userProfileDetails.
					userProfile listuserProfile = _userProfile.getUserProfileData(db.getConnection(), agent, null, dbHost.getConnection(), sysConfig.getUcVersion());
			
					// An extension of "0" counts as none, so a profile extension of "0" forces the
					// switch lookup.
					if(listuserProfile!=null &&  !listuserProfile.getExtension().isEmpty() && !listuserProfile.getExtension().contentEquals("0"))
					{
						callerextension = listuserProfile.getExtension().trim();
					}
					
					
					databaseUtilities dbSwitch = new databaseUtilities();
					
					if(callerextension.isEmpty())
					{
						try
						{
							dbSwitch.openSwitchConnection();
							userAccount ua = new userAccount(dbSwitch.getConnection(), auth.getName(), "");
							listuserExtension = ua.getExtensionList();
							
							if (listuserExtension!=null && listuserExtension.size()>0)
							{
								callerextension = listuserExtension.get(0);
							}
						}
						catch(Exception ex)
						{
							logger.info(ex.getMessage());
							
							result.setStatus(1);
							result.setMessage("Error :"+ex.getMessage());
							logger.error("Error :"+ex.getMessage());
						}
						finally
						{
							// The connections are closed right after the fallback lookup; the
							// outer finally closes db and dbHost again.
							db.closeConnection();
							dbSwitch.closeConnection();
							dbHost.closeConnection();
						}
					}
					
					if(!callerextension.isEmpty() && !calleeextension.isEmpty())
					{
						// Reached only with both extensions non-empty; the dialer's result is
						// returned as it is.
						result = commandDialer.ClickToCall(agent, callerextension, calleeextension);
					}
					else
					{
						result.setStatus(1);
						result.setMessage("Callee Extension is required");
					}
				}
				catch (Exception ex) 
				{
					logger.info(ex.getMessage());
					
					result.setStatus(1);
					result.setMessage("Error :"+ex.getMessage());
					logger.error("Error :"+ex.getMessage());
				}
				finally
				{
					db.closeConnection();
					dbHost.closeConnection();
				}
			}
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Callee Extension is required");
		}
		return result;
	}
	
	/**
	 * Returns the view name of the password change page.
	 */
	@RequestMapping(value = { "/app/changepassword" })
	public String changepassword(HttpServletRequest request, HttpSession session, Model model) 
	{

		return "/xmppchat/changepassword";
	}	
	
	/**
	 * Delegates to daoOperations.changePassword with the old and new password and returns its
	 * status unchanged.
	 */
	@RequestMapping(value = { "/app/getchangepassword" }, method = RequestMethod.POST)
	public @ResponseBody actionInfo getchangepassword(HttpServletRequest request, HttpSession session, Model model,
			@RequestParam("oldpassword") String oldpassword,@RequestParam("newpassword") String newpassword) throws IllegalStateException, IOException, SQLException, NoSuchAlgorithmException 
	{	
		actionInfo _actionInfo = new actionInfo();
		daoOperations objadmin = new daoOperations();

		_actionInfo = objadmin.changePassword(oldpassword,newpassword);
		return _actionInfo;
	}
	
	/**
	 * Fills the model for the phone page that joins a conference room. It adds the user's UC SIP
	 * extension and password, the room, the access code, the md5 value, and a caller ID name
	 * looked up by md5. Any failure leaves the SIP values as empty strings, and the view name is
	 * returned in every case.
	 */
	@RequestMapping(value = { "/app/collaboration/{md5}/{accesscode}/{roomname}" })
	public String openmodeverto(HttpServletRequest request, HttpSession session, Model model,@PathVariable("md5") String md5,@PathVariable("accesscode") String accesscode,@PathVariable("roomname") String roomname) 
	{
		if(!roomname.isEmpty())
		{
			
			String vertoid = "";
			String vertopwd = "";
			String cidName = "";
			
			databaseUtilities dbSwitch = new databaseUtilities();
			
			try
			{
				Authentication auth = SecurityContextHolder.getContext().getAuthentication();
				dbSwitch.openSwitchConnection();
				userAccount ua = new userAccount(dbSwitch.getConnection(), auth.getName(), "");
				vertoid = ua.getUcSipExtension();
				vertopwd = ua.getUcSipPassword();
				dbSwitch.closeConnection();
				
				try
				{
					daoOperations objopr = new daoOperations();
					cidName = objopr.getParticipantName(md5);
					// An empty name becomes "clouduc". A null name makes length() throw into the
					// catch, which also yields "clouduc".
					cidName=(cidName.length()==0 || cidName.isEmpty())?"clouduc":cidName;
				}
				catch(Exception ex)
				{
					cidName ="clouduc";
				}
			}
			catch(Exception ex)
			{
			}
			finally
			{
				if (dbSwitch.getConnection()!=null)
				{
					dbSwitch.closeConnection();
				}
			}
			
			model.addAttribute("vertocidname", cidName);
			model.addAttribute("vertocid", vertoid);
			model.addAttribute("vertopwd", vertopwd);
			model.addAttribute("verto_conf_ext", roomname);
			model.addAttribute("accesscode", accesscode);
			model.addAttribute("md5", md5);
		}
		
		return "/phone/index";
	}
	
	/**
	 * Returns the user's conference rooms, read by daoOperations over two separate switch-host
	 * connections. Errors are logged and give an empty list, and the finally closes whatever is
	 * still open.
	 */
	@RequestMapping(value = { "/app/getmyconferences" }, method = RequestMethod.GET)
	public @ResponseBody List<conferenceRoomDetails> getMyConferences()
	{
		List<conferenceRoomDetails> returnValue = new ArrayList<conferenceRoomDetails>();
			
		databaseUtilities db = new databaseUtilities();
		databaseUtilities dbSwitch = new databaseUtilities();
		try
		{
			db.openSwitchHostConnection();
			dbSwitch.openSwitchHostConnection();
			
			daoOperations _objdao = new daoOperations();
			returnValue = _objdao.getMyConferences(dbSwitch.getConnection(),db.getConnection());
			
			db.closeConnection();
			dbSwitch.closeConnection();
		}
		catch(Exception ex)
		{
			logger.error(ex+"query may not be executed in getMyConferences method(notificationmain.java)");
		}
		finally
		{
			if (db.getConnection()!=null)
			{
				db.closeConnection();
			}
			if (dbSwitch.getConnection()!=null)
			{
				dbSwitch.closeConnection();
			}
		}
		
		return returnValue;
	}
	/**
	 * Returns daoOperations' session-id result for the access code and room type; on error an
	 * empty actionInfo is returned.
	 */
	@RequestMapping(value = { "/app/getsessionid/{accesscode}/{roomtype}" }, method = RequestMethod.GET)
	public @ResponseBody actionInfo getSessionId(@PathVariable("accesscode") String accesscode,@PathVariable("roomtype") String roomtype)
	{
		actionInfo _actionInfo = new actionInfo();
		try
		{
			daoOperations _objdao = new daoOperations();
			_actionInfo = _objdao.getSessionId(accesscode,roomtype);
		}
		catch(Exception ex)
		{
			logger.error(ex+"query may not be executed in geSessionId method(notificationmain.java)");
		}
		return _actionInfo;
	}
	
	/**
	 * Returns RestoreDatabase.databaserestore's entries for the shared PDF folder, called with the
	 * argument "pdf".
	 */
	@RequestMapping(value = { "/app/getsharedpdffiles" }, method = RequestMethod.GET)
	@ResponseBody ArrayList<RestoreDatabase> getsharedpdffiles()
	{
		  ArrayList<RestoreDatabase> returnValue = new  ArrayList<RestoreDatabase>();
		  RestoreDatabase obj = new RestoreDatabase();
		  returnValue = obj.databaserestore(PDF_SHARE_FOLDER,"pdf");
		return returnValue;
	}
    
	
	//*****save pptx files of client side*****
	@RequestMapping(value = { "/app/savepptfile" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public @ResponseBody actionInfo savePptFile(HttpServletRequest request, @RequestParam("uploadedpptfile") MultipartFile multiPart) throws SQLException,IllegalStateException, IOException 
	{
		actionInfo result = new actionInfo();
		// Only the last name component of the client's file name is kept, e.g. "../../x.pptx"
		// becomes "x.pptx", and the file is written to the JVM temp folder. This write happens
		// before the isEmpty test below.
		File convFile = new File(System.getProperty("java.io.tmpdir"), new File(multiPart.getOriginalFilename()).getName());
		multiPart.transferTo(convFile);
		if (!multiPart.isEmpty())
		   { 
			    try 
			    {
				//Save File in TMP Folder
				Runtime run = Runtime.getRuntime();
				// cp runs with an argument array rather than through a shell, so the file name is
				// passed as one literal argument. waitFor blocks until the copy finishes.
				Process p = run.exec(new String[] {"cp", convFile.toString(), "/tmp"});
				p.waitFor();
				logger.info(convFile + " File Saved in Temp Folder");
				Thread.sleep(2000);
	            
				logger.info(convFile + " File Conversion started");
				commandDialer obj = new commandDialer();
		    	// commandDialer.uploadFile receives only the bare file name. The fixed sleeps of 2
		    	// s and 5 s make each successful request take at least 7 s.
		    	obj.uploadFile(convFile.getName());
		    	Thread.sleep(5000);
	    	    logger.info(convFile + " File Conversion Done");
	    	    
	    	    result.setStatus(0);
			    result.setMessage("Success!!!!!!");
			    logger.info("Success!!!!!!");
			    
			    }
			    catch (Exception e) 
		    {
			    	// Any failure gives status 1, with the exception text appended to the message.
			    	result.setStatus(1);
			    	result.setMessage("PPT Uploading failed"+e);
		    }
		   }
		
		return result;
	}
	
	//*******Path For Sharing PDF Files*******
	private String getPDFDestinationFolder()
	{
		// Default folder, used when the config file or its pptsharingfolder key is missing.
		String returnValue = "/usr/local/tomcat7/webapps/collaboration/static/samples/";
		
		Properties prop = new Properties();
		InputStream input = null;
		String fileName = "/etc/coraltelecom/app.config";
		
		try
		{
			input = new FileInputStream(fileName);
			
			prop.load(input);
			
			// The value is concatenated directly with the file name, so it needs a trailing
			// separator. For example, "/srv/share" plus "Presentations-Tips.pdf" gives
			// "/srv/sharePresentations-Tips.pdf".
			if(prop.getProperty("pptsharingfolder") != null)
			{
				returnValue = prop.getProperty("pptsharingfolder");
			}
		}
		catch (IOException ex)
		{
			logger.info("Exception at getPDFDestinationFolder :"+ex.getMessage());
		}
		finally
		{
			if (input != null) 
			{
				try 
				{
					input.close();
				}
				catch (IOException e) 
				{
					logger.info("Exception at getPDFDestinationFolder :"+e.getMessage());
					logger.error("Exception at getPDFDestinationFolder :"+e.getMessage());
				}
			}
		}
		
		return returnValue;
	}
	
	//*******Sharing PDF Files*******
	@RequestMapping(value = { "/app/markfileforsharing" }, method = RequestMethod.POST)
	public @ResponseBody actionInfo markFileForSharing(HttpServletRequest request, HttpServletResponse response,
			@RequestParam("backupfile") String backupfile,@RequestParam("size") String size) throws SQLException 
	{
		actionInfo _actionInfo = new actionInfo();
		String filename = "Presentations-Tips.pdf";
		try 
		{
			File _file = new File(backupfile);
			// Containment is checked on canonical paths, so ".." segments or links that lead
			// outside the share folder are rejected in the same way as missing files.
			if(!_file.exists() || !isInsideFolder(_file, new File(PDF_SHARE_FOLDER)))
			{
				  _actionInfo.setStatus(1);
				  _actionInfo.setMessage("File "+backupfile+" not found. Please try Again.");
				  logger.info("File "+backupfile+" not found. Please try Again.");
				  
				  return _actionInfo;
			}
			
			if(_file.exists())
		       {
		    	logger.info("File "+backupfile+" Exists.");
		    	
		    	// getPDFDestinationFolder rereads the config file here, and again when the target
		    	// path is built.
		    	File DestinationFolder = new File(getPDFDestinationFolder());
		    	// The destination folder is not created here; a missing folder is reported with
		    	// status 1.
		    	if(!DestinationFolder.exists())
		    	{
		    		_actionInfo.setStatus(1);
		    		_actionInfo.setMessage("Folder "+DestinationFolder+" not Exists. Please Make Folder.");
		    		logger.info("Folder "+DestinationFolder+" not Exists. Please Make Folder.");
					  
					  return _actionInfo;
		    		
		    	}
		    	
				if(DestinationFolder.exists())
				{
					String DestinationFilePath = getPDFDestinationFolder() + filename;
					
					//Copy PDF File
					logger.info("Copy Start From "+backupfile+" To "+DestinationFilePath);
			    	commandDialer obj = new commandDialer();
			    	// CopyPDFFile is followed by a fixed 2 s wait before success is reported.
			    	obj.CopyPDFFile(backupfile,DestinationFilePath);
			    	Thread.sleep(2000);
			    	logger.info("Copy Done From "+backupfile+" To "+DestinationFilePath);
			    	
			    	_actionInfo.setStatus(0);
					_actionInfo.setMessage("Success. File Marked For Sharing");
					logger.info("Success. File Marked For Sharing");
				}
		       }
		    } 
		      catch (Exception ex) 
		      {
		    	  _actionInfo.setStatus(1);
				  _actionInfo.setMessage("Exception in Mark File For Sharing "+ex.getMessage());
				  logger.error("Exception in Mark File For Sharing "+ex.getMessage());
		      }
		
		return _actionInfo;
	}
	
	
	/**
	 * Compares canonical paths, with a trailing separator added to the folder. So "/a/share/x.pdf"
	 * is inside "/a/share", while "/a/share2/x.pdf" and the folder itself are not.
	 */
	private static boolean isInsideFolder(File file, File folder) throws IOException
	{
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	/**
	 * Returns daoOperations' email URL result, or an empty actionInfo on error.
	 */
	@RequestMapping(value = { "/app/getemailurl" }, method = RequestMethod.GET)
	public @ResponseBody actionInfo getEmailURL() 
	{
		actionInfo _actionInfo = new actionInfo();
		try
		{
			daoOperations _objdao = new daoOperations();
			_actionInfo = _objdao.getEmailURL();
		}
		catch(Exception ex)
		{
			logger.error(ex+"query may not be executed in getEmailURL method(notificationmain.java)");
		}
		return _actionInfo;
	}
	
	
	/**
	 * Click-to-call through the SOAP service on the caller's server. The caller extension is
	 * chosen as in ClickToCallLocal, and the request protocol supplies the URL scheme.
	 */
	@RequestMapping(value = { "/app/clicktocall" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo ClickToCall(HttpServletRequest request,
			@RequestParam("calleeextension") String calleeextension
			) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		// For example, "HTTP/1.1" gives "HTTP"; an empty protocol string gives "Http".
		String protocol = request.getProtocol().isEmpty()?"Http":request.getProtocol().split("/")[0];
		
		if(!calleeextension.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			
			String agent = auth.getName();
			
			databaseUtilities db = new databaseUtilities();
			databaseUtilities dbHost = new databaseUtilities();
			databaseUtilities dbSwitch = new databaseUtilities();
			
			ArrayList<String> listuserExtension = null;
			String callerextension = "";
			// A blank user name skips all the work and returns the empty actionInfo.
			if( !agent.isEmpty())
			{
				try
				{
					db.openConnection();
					dbHost.openSwitchHostConnection();
					
					userProfile _userProfile = new userProfile();
					userProfile listuserProfile = _userProfile.getUserProfileData(db.getConnection(), agent, null, dbHost.getConnection(), sysConfig.getUcVersion());
			
					if(listuserProfile!=null &&  !listuserProfile.getExtension().isEmpty() && !listuserProfile.getExtension().contentEquals("0"))
					{
						callerextension = listuserProfile.getExtension().trim();
					}
					
					if(callerextension.isEmpty())
					{
						try
						{
							dbSwitch.openSwitchConnection();
							userAccount ua = new userAccount(dbSwitch.getConnection(), auth.getName(), "");
							listuserExtension = ua.getExtensionList();
							
							if (listuserExtension!=null && listuserExtension.size()>0)
							{
								callerextension = listuserExtension.get(0);
							}
						}
						catch(Exception ex)
						{
							logger.info(ex.getMessage());
							
							result.setStatus(1);
							result.setMessage("Error :"+ex.getMessage());
							logger.error("Error :"+ex.getMessage());
						}
					}
					
					if(!callerextension.isEmpty() && !calleeextension.isEmpty())
					{
						// Both extensions are encrypted and sent by ClickToCallExternal.
						result = ClickToCallExternal(agent, callerextension, calleeextension, protocol);
					}
					else
					{
						result.setStatus(1);
						result.setMessage("Callee Extension is required");
					}
				}
				catch (Exception ex) 
				{
					logger.info(ex.getMessage());
					
					result.setStatus(1);
					result.setMessage("Error :"+ex.getMessage());
					logger.error("Error :"+ex.getMessage());
				}
				finally
				{
					db.closeConnection();
					dbSwitch.closeConnection();
					dbHost.closeConnection();
				}
			}
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Callee Extension is required");
		}
		return result;
	}
	
	/**
	 * Runs a call action limited to one active channel. The caller must be on selectedchannel, and
	 * for any type other than "clicktocall" the caller is added to the callee list. Each callee on
	 * the same channel is then either joined by a channel command ("multicastchannel" or
	 * "broadcastchannel") or called through the SOAP click-to-call. The returned result reflects
	 * the last callee processed.
	 */
	@RequestMapping(value = { "/app/clicktocallchannels" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo ClickToCallChannels(HttpServletRequest request,
			@RequestParam("calleeextension") String calleeextension,
			@RequestParam("selectedchannel") Integer selectedchannel,
			@RequestParam("type") String type) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		String protocol = request.getProtocol().isEmpty()?"Http":request.getProtocol().split("/")[0];
		
		if(!calleeextension.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			
			String agent = auth.getName();
			
			databaseUtilities db = new databaseUtilities();
			databaseUtilities dbHost = new databaseUtilities();
			databaseUtilities dbSwitch = new databaseUtilities();
			
			ArrayList<String> listuserExtension = null;
			String callerextension = "";
			if( !agent.isEmpty())
			{
				try
				{
					db.openConnection();
					dbHost.openSwitchHostConnection();
					
					userProfile _userProfile = new userProfile();
					userProfile listuserProfile = _userProfile.getUserProfileData(db.getConnection(), agent, null, dbHost.getConnection(), sysConfig.getUcVersion());
			
					if(listuserProfile!=null &&  !listuserProfile.getExtension().isEmpty() && !listuserProfile.getExtension().contentEquals("0"))
					{
						callerextension = listuserProfile.getExtension().trim();
					}
					
					if(callerextension.isEmpty())
					{
						try
						{
							dbSwitch.openSwitchConnection();
							userAccount ua = new userAccount(dbSwitch.getConnection(), auth.getName(), "");
							if (ua == null) {
								logger.error("Error : Please check your profile setting. No extension Found for You.");
								result.setStatus(1);
								result.setMessage("Error : Please check your profile setting. No extension Found for You.");
								return result; 
							} 
							else if (ua.getExtensionList() == null) {
								logger.error("Error : Please check your profile setting. No extension Found for You.");
								result.setStatus(1);
								result.setMessage("Error : Please check your profile setting. No extension Found for You.");
								return result;
							}
							listuserExtension = ua.getExtensionList();
							if (listuserExtension!=null && listuserExtension.size()>0)
							{
								callerextension = listuserExtension.get(0);
							}
						}
						catch(Exception ex)
						{
							logger.info(ex.getMessage());
							
							result.setStatus(1);
							result.setMessage("Error :"+ex.getMessage());
							logger.error("Error :"+ex.getMessage());
						}
						finally
						{
							db.closeConnection();
							dbSwitch.closeConnection();
							dbHost.closeConnection();
						}
					}
					
					if(!callerextension.isEmpty() && !calleeextension.isEmpty())
					{
						try
						{
							// The caller's channel is checked before the selectedchannel > 0 test.
							// So a channel of 0 or less fails here as inactive, unless the
							// caller's active channels include that number.
							boolean isValidChannel = validateChannels(selectedchannel, callerextension);
							
							if(!isValidChannel)
							{
								result.setStatus(1);
								result.setMessage("Channel "+ selectedchannel +" is no more Active. Please select another channel.");
								return result;
							}
							
							if(!type.equalsIgnoreCase("clicktocall") && !calleeextension.isEmpty())
							{
								// For example, callees "201,202" with caller 200 and type
								// "multicastchannel" become "201,202,200".
								calleeextension = calleeextension + "," + callerextension;
							}
							
							// Empty parts produced by doubled commas are skipped inside the loop.
							String[] callees = calleeextension.split(",");
	
							// One UUID is shared by all channel commands of this request.
							UUID uuid = UUID.randomUUID();
							
							daoOperations objdao = new daoOperations();
							// An empty eth0 address falls back to loopback.
							String _eth0Address = objdao.getETH0IpAddress();
							
							if(_eth0Address.isEmpty())
							{
								_eth0Address = "127.0.0.1";
							}
							
							for(String callee : callees)
							{
								if(!callee.isEmpty())
								{
									if(selectedchannel>0)
									{
										logger.info("selectedchannel " + selectedchannel);
										
										isValidChannel = validateChannels(selectedchannel, callee);
										
										if(isValidChannel)
										{
											logger.info("Callee and caller in same channel. Action is going to performed => " + type);
											
											if(type.equalsIgnoreCase("multicastchannel"))
											{
												commandDialer objCMD = new commandDialer();
												result = objCMD.executeChannelActionCommand(callee, callee, _eth0Address, callerextension, uuid.toString(),false);
											}
											else if(type.equalsIgnoreCase("broadcastchannel"))
											{
												// every callee except the caller is muted
												boolean mute = false;
												if(!callee.equalsIgnoreCase(callerextension))
												{
													mute = true;
												}
												
												commandDialer objCMD = new commandDialer();
												result = objCMD.executeChannelActionCommand(callee, callee, _eth0Address, callerextension, uuid.toString(),mute);
											}
											else
											{
												result = ClickToCallExternal(agent, callerextension, callee, protocol);
											}
										}
										else
										{
											// A callee on another channel only sets an error.
											// Later callees still run, and their results may
											// overwrite it.
											result.setStatus(1);
											result.setMessage("Callee Number : "+callee+" is on different channel, You can not call. Please choose the number, who is active on Channel "+selectedchannel);
										}
									}
									else
									{
										// A selectedchannel of 0 or less stops at the first
										// non-empty callee.
										result.setStatus(1);
										result.setMessage("Please Select Channel First.");
										
										return result;
									}
								}
							}
							
							
						}
						catch(Exception ex)
						{
							result.setStatus(1);
							result.setMessage("Error :"+ex.getMessage());
							logger.error("Error :"+ex.getMessage());
						}
					}
					else
					{
						result.setStatus(1);
						result.setMessage("Callee Extension is required");
					}
				}
				catch (Exception ex) 
				{
					logger.info(ex.getMessage());
					
					result.setStatus(1);
					result.setMessage("Error :"+ex.getMessage());
					logger.error("Error :"+ex.getMessage());
				}
				finally
				{
					db.closeConnection();
					dbHost.closeConnection();
				}
			}
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Callee Extension is required");
		}
		return result;
	}
	
	/**
	 * Returns true when the extension's active channels, keyed by channel number, contain
	 * selectedchannel. Integer.equals compares by value, so channel 5 matches key 5 even when the
	 * boxed objects differ. A null or empty map, or any exception, gives false.
	 */
	public boolean validateChannels(Integer selectedchannel,String calleeextension )
	{
		logger.info("In validateChannels Function");
		
		boolean _ret = false;
		Map<Integer,String> channellist = new HashMap<Integer,String>();
		
		try
		{
			daoOperations objdao = new daoOperations();
			channellist = objdao.getActiveChannel(calleeextension);
			
			if(channellist==null)
			{
				logger.info("channellist is null");
				return false;
			}
			else if(channellist.size()==0)
			{
				logger.info("channellist size is 0");
				return false;
			}
			
			for (Map.Entry<Integer, String> entry : channellist.entrySet()) 
			{
				if(entry.getKey()!=null && entry.getKey().equals(selectedchannel))
				{
					logger.info("Channels Found. => "+entry.getKey()+", "+entry.getValue());
					_ret = true;
					break;
				}
			}
		}
		catch(Exception ex)
		{
			_ret = false;
			logger.error("Error :"+ex.getMessage());
		}
		
		return _ret;
	}
	
	public actionInfo ClickToCallExternal(String agent, String callerextension, String calleeextension, String protocol) 
	{
		actionInfo result = new actionInfo();
			
				String _callerextension = "";
				String _calleeextension = "";
				
				try
				{
					_callerextension = encrypt(callerextension);
					_calleeextension = encrypt(calleeextension);
				
					String _virtualip = "";
					try
					{
						daoOperations objDao = new daoOperations();
						_virtualip = objDao.getVirtualIp(callerextension);
						
						if(_virtualip.isEmpty())
						{
							_virtualip = getSipServerURL();
							
							if(_virtualip.isEmpty())
							{
								_virtualip = "127.0.0.1";
							}
						}
						
						logger.info("Ip Found For Initiating Click To Call is => "+_virtualip);
					}
					catch(Exception ex)
					{
						logger.error("Exception at ClickToCallExternal Error in getting Virual Ip For Extension : "+callerextension+", "+ex.getMessage());
						
						logger.error(Log4jPrintStackTrace(ex));
					}
					
					String _url = protocol+"://"+_virtualip+":9998/OCSoapRPCCalls";
					if(_url.isEmpty())
					{
						result.setStatus(1);
						result.setMessage("Error in creating URL" +_url);
						logger.info("Error in creating URL" +_url);
						
						return result;
					}
					
					// new URL checks the string's syntax; a malformed URL throws into the catch
					// below.
					URL url = new URL(_url);
					
					if(url != null)
					{
						result = ClickToCallExternalMethod(_url,agent, _callerextension, _calleeextension);
					}
				}
				catch(Exception ex)
				{
					logger.error("Exception at ClickToCallExternal Error:"+ex.getMessage());
					
					logger.error(Log4jPrintStackTrace(ex));
				}
		
		return result;
	}
	
	/**
	 * Sends a UCClickToCall SOAP request by hand. The envelope is built by concatenating the agent
	 * and the encrypted extensions as arg0 to arg2, then POSTed with a SOAPAction header. The
	 * reply is parsed for responsecode and responsemessage, or for faultcode and faultstring.
	 */
	public actionInfo ClickToCallExternalMethod(String _wsdlurl, String agent, String callerextension, String calleeextension)throws MalformedURLException, IOException
	{
		logger.info("ClickToCallExternalMethod : "+_wsdlurl+" : "+agent+" : "+callerextension+" : "+ calleeextension);
		logger.info("ClickToCallExternalMethod : "+_wsdlurl+" : "+agent+" : "+callerextension+" : "+ calleeextension);
		
		
		actionInfo result = new actionInfo();

		try {
			String responseString = "";
			String outputString = "";
			
			URL url = new URL(_wsdlurl);
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConn = (HttpURLConnection) connection;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			String xmlInput ="<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\"http://ws.ocsoaprpccalls.welrozo.com/\"> <soapenv:Header/>    <soapenv:Body> <ws:UCClickToCall> <arg0>"+agent+"</arg0>" +
			 " <arg1>"+callerextension+"</arg1>" +
			" <arg2>"+calleeextension+"</arg2>" +
			" </ws:UCClickToCall>" +
	                " </soapenv:Body>" +
	                " </soapenv:Envelope>";
			
			// Content-Length is taken from the same byte array that is written, so the two agree.
			byte[] buffer = xmlInput.getBytes();
			bout.write(buffer);
			byte[] b = bout.toByteArray();
			String SOAPAction = "UCClickToCall";
			// Set the appropriate HTTP parameters.
			httpConn.setRequestProperty("Content-Length", String.valueOf(b.length));
			httpConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			httpConn.setRequestProperty("SOAPAction", SOAPAction);
			httpConn.setRequestMethod("POST");
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			OutputStream out = httpConn.getOutputStream();
			// Write the content of the request to the outputstream of the HTTP Connection.
			out.write(b);
			out.close();

			InputStreamReader isr = null;

			// Non-200 replies are read from the error stream, which is where SOAP faults arrive.
			if (httpConn.getResponseCode() == 200) {

				isr = new InputStreamReader(httpConn.getInputStream());
			} else {

				isr = new InputStreamReader(httpConn.getErrorStream());
			}

			BufferedReader in = new BufferedReader(isr);

			// Write the SOAP message response to a String.
			while ((responseString = in.readLine()) != null) {
				// readLine drops line breaks, so the reply becomes a single line.
				outputString = outputString + responseString;
			}
			
			logger.info(outputString);
			logger.info(outputString);
			
			Document document = parseXmlFile(outputString);

			//strip out responsecode and responsemessage from the xml output
			
			NodeList nodeLst = document.getElementsByTagName("responsecode");
			NodeList nodeLst1 = document.getElementsByTagName("responsemessage");
			
			NodeList _faultcode = document.getElementsByTagName("faultcode");
			NodeList _faultstring = document.getElementsByTagName("faultstring");
			
			
			// -99 marks that no responsecode was found.
			int responsecode = -99;
			String responsemessage = "";
			
			String faultcode = "";
			String faultstring = "";
			
			try
			{
				// A missing element makes item(0) null, and the resulting exception leaves the
				// defaults. A reply that failed to parse leaves document null; the lookups above
				// then throw to the outer catch, which gives status 1.
				responsecode = Integer.parseInt(nodeLst.item(0).getTextContent());
				responsemessage =  nodeLst1.item(0).getTextContent();
				
				logger.info(responsecode+" : "+responsemessage);
			}
			catch (Exception ex)
			{
				
			}
			
			try
			{
				faultcode = _faultcode.item(0).getTextContent();
				faultstring =  _faultstring.item(0).getTextContent();
				
				logger.info(faultcode+" : "+faultstring);
			}
			catch (Exception ex)
			{
				
			}
			
			// Codes 0 and 1 are copied as the status, with the message placed in both message and
			// data. With any other code and no fault, result keeps its defaults.
			if(responsecode == 0 || responsecode == 1)
			{
				result.setStatus(responsecode);
				result.setMessage(responsemessage);
				result.setData(responsemessage);
			}
			else if(!faultcode.isEmpty()) 
			{
				result.setStatus(1);
				result.setMessage(faultstring);
				
				logger.info("faultcode, faultstring"+faultcode+" , "+faultstring);
			}
			
		} catch (Exception e) {
			logger.info("Exception at ClickToCallExternalMethod Error:"+e.getMessage());
			logger.error("Exception at ClickToCallExternalMethod Error:"+e.getMessage());
			logger.error(Log4jPrintStackTrace(e));
			
			result.setStatus(1);
			result.setMessage(e.getMessage());
			result.setData(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Parses the reply into a DOM document. It returns null for an empty string or a parse error.
	 */
	private Document parseXmlFile(String outputString){
		Document doc = null;
		
		if(!outputString.isEmpty())
		{
			try {
				
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				// Any DOCTYPE declaration in the reply makes the parse fail, so no external
				// entities are resolved.
				dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				// Newlines are removed before parsing, although readLine has normally removed them
				// already.
				InputSource is = new InputSource(new StringReader(outputString.replaceAll("\n", "")));
				doc = dBuilder.parse(is);
				doc.getDocumentElement().normalize();
				
			} catch (Exception e) {
				e.printStackTrace();
				logger.error("ERROR :"+e.getMessage());
			}
		}
		return doc;
	}
	
	/**
	 * Reads the sipserver value from the application config file. A read error gives "", and a
	 * missing key gives null.
	 */
	private String getSipServerURL()
	{
		String _ret = "";
		
		Properties prop = new Properties();
		InputStream input = null;
		String fileName = "/etc/welrozo/conf/app.config";
		
		try
		{
			input = new FileInputStream(fileName);
			
			prop.load(input);
			_ret = prop.getProperty("sipserver");
		}
		catch (IOException ex)
		{
			logger.error("Exception at getSipServerURL Error:"+ex.getMessage());
			logger.error(Log4jPrintStackTrace(ex));
		}
		finally
		{
			if (input != null) 
			{
				try 
				{
					input.close();
				}
				catch (IOException ex) 
				{
					logger.error("Exception at getSipServerURL Error:"+ex.getMessage());
					logger.error(Log4jPrintStackTrace(ex));
				}
			}
		}
		
		return _ret;
	}
	
	/**
	 * Encrypts a value for the SOAP service. The UTF-8 bytes of the fixed key string are hashed
	 * with SHA-1, and the first 16 of the 20 digest bytes form an AES-128 key. The value is then
	 * encrypted with AES/ECB/PKCS5Padding and Base64-encoded. An empty input, or any crypto error,
	 * returns "".
	 */
	public String encrypt(String keyvalue)
	{
		String rtrVal = "";
		
		if(!keyvalue.isEmpty())
		{
			MessageDigest sha = null;
			String privatekey ="REPLACE_WITH_SOAP_CLIENT_KEY";
			String passwordkey = privatekey;
			
			try
			{
				byte[] key = passwordkey.getBytes("UTF-8");
				sha = MessageDigest.getInstance("SHA-1");
				key = sha.digest(key);
				key = Arrays.copyOf(key, 16); // use only first 128 bit
	
				SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
	
	            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
	            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
	            // PKCS5 padding rounds up to whole 16-byte blocks. A 4-character extension such as
	            // "1001" gives one 16-byte block, which Base64 turns into 24 characters. ECB with
	            // a fixed key produces the same output for the same input every time.
	            byte[] rtv = cipher.doFinal(keyvalue.getBytes("UTF-8"));
	            rtrVal = Base64.encode(rtv);
			}
			catch(NoSuchAlgorithmException ex)
			{
				logger.error("Exception at encrypt Error:"+ex.getMessage());
				logger.error(Log4jPrintStackTrace(ex));
			}
			catch(UnsupportedEncodingException ex)
			{
				logger.error("Exception at encrypt Error:"+ex.getMessage());
				logger.error(Log4jPrintStackTrace(ex));
			}
			catch(Exception ex)
			{
				logger.error("Exception at encrypt Error:"+ex.getMessage());
				logger.error(Log4jPrintStackTrace(ex));
			}
		}
		
		return rtrVal;
	}
	
	/**
	 * Sends an email as the given sender through the SMTP server named in the call-server config.
	 * The {type} part of the path follows "sendmail" directly, e.g. /app/sendmailfax gives "fax".
	 * Sender and recipient are required, and an attachment path must pass isOwnFile; otherwise the
	 * result is status 1 "Mail Details not found".
	 */
	@RequestMapping(value = { "/app/sendmail{type}" }, method = RequestMethod.POST)
	public @ResponseBody actionInfo sendMail(HttpServletRequest request, HttpServletResponse response,
		@RequestParam("filelocation") String _filelocation,@RequestParam("fromemail") String fromEmail,
		@RequestParam("toemail") String toEmail,@RequestParam("cc") String cc,
		@RequestParam("bcc") String bcc,
		@RequestParam("remarks") String emailbody,@RequestParam("subject") String subject,@RequestParam("password") String password,
		@RequestParam("uploadfilemime") String uploadFileMime,
		@PathVariable("type") String _type) throws IllegalStateException, IOException 
	{	
		actionInfo _actionInfo = new actionInfo();
		String _mailhost = "";
		String _mailport = "";
		String _mailauth = "";
		try
		{
			InputStream input = null;
			Properties prop = new Properties();
			String fileName = "/etc/coraltelecom/callserver.manager.conf";
			
			// If the config file cannot be read, host, port and auth stay "", and sending still
			// goes ahead with those values.
			input = new FileInputStream(fileName);
			
			prop.load(input);
			
			_mailhost = prop.getProperty("mail.server");
			_mailport  =  prop.getProperty("mail.port");
			_mailauth  =  prop.getProperty("mail.smtpauth");
			logger.info("_mailhost:"+_mailhost);

		}
		catch (IOException ex)
		{
			logger.info("Exception at loading config Error:"+ex.getMessage());
			logger.error("Exception at loading config Error:"+ex.getMessage());
		}
		
		if(!fromEmail.isEmpty() && !toEmail.isEmpty() && isOwnFile(_filelocation))
		{

			try 
			{
				
				logger.debug("SSLEmail Start");
				// SMTP runs over SSL, with the socket factory port equal to the SMTP port. A key
				// missing from the config makes props.put throw, because Properties rejects null
				// values, and that ends in status 1.
				Properties props = new Properties();
				props.put("mail.smtp.host", _mailhost); //SMTP Host
				props.put("mail.smtp.port", _mailport); //SMTP Port
				props.put("mail.smtp.auth", _mailauth); //enable authentication
				props.put("mail.smtp.socketFactory.port", _mailport); //SSL Port
				props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory"); //SSL Factory Class
				//create Authenticator object to pass in Session.getInstance argument
				Authenticator auth = new Authenticator() 
				{
					//override the getPasswordAuthentication method
					protected PasswordAuthentication getPasswordAuthentication() 
					{
						
						// Authenticates with the sender address as the user name and the password
						// from the request.
						return new PasswordAuthentication(fromEmail, password);
					}
				};
				
				Session session = Session.getInstance(props, auth);
				logger.debug("session:"+session);
				// EmailUtility.sendCustomEmail does the sending, and its actionInfo becomes the
				// result.
				_actionInfo = EmailUtility.sendCustomEmail(session, toEmail,subject, emailbody,fromEmail,_filelocation,cc,bcc,uploadFileMime);
				
				
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error(ex.getMessage()+"in sendMail method(apiMain"); 
			}
		}
		else
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage("Mail Details not found");
		}
		
		return _actionInfo;
	}
	
	/** Whether the file is none or one of the signed-in user's voicemails, faxes or files, the only ones that are mailed. */
	private boolean isOwnFile(String filePath)
	{
		// An empty path means no attachment and is accepted.
		if(filePath.isEmpty())
		{
			return true;
		}
		databaseUtilities db = new databaseUtilities();
		try
		{
			db.openConnection();
			// Checks the user's voicemail, fax and file rows for an exact file-path match. The
			// rows are read with getallNotificationDetailsHA over a main-database connection, and
			// any error returns false.
			allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, null, null, null, null, null, 0L, null, null,
					null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
			for(String type : new String[] { "voicemail", "fax", "filedetails" })
			{
				for(allNotificationDetails row : _allNotificationDetails.getallNotificationDetailsHA(db.getConnection(),
						SecurityContextHolder.getContext().getAuthentication().getName(), type))
				{
					if(filePath.equals(row.getFilepath()))
					{
						return true;
					}
				}
			}
		}
		catch(Exception ex)
		{
			logger.error("Error in isOwnFile " + ex.getMessage());
		}
		finally
		{
			db.closeConnection();
		}
		return false;
	}
	
	/**
	 * Returns daoOperations' email-id result for the user; on error the status is 1.
	 */
	@RequestMapping(value = { "/app/getuseremailid" }, method = RequestMethod.GET)
	public @ResponseBody actionInfo getUserEmailID(HttpServletRequest request, HttpServletResponse response) throws IllegalStateException, IOException 
	{
		actionInfo _actionInfo = new actionInfo();
		try
		{
			daoOperations objdao = new daoOperations();
			_actionInfo = objdao.getUserEmailID();
		}
		catch(Exception ex)
		{
			_actionInfo.setStatus(1);
		}
		return _actionInfo;
	}
	
	/**
	 * Lists the user's callbacks. If the session's RLU details map to RLU codes and virtual IPs,
	 * each RLU server's database is queried and its rows are tagged with the RLU code. Otherwise
	 * the main database is used and rows are tagged "main". One try block covers all servers, so
	 * an error on one server stops the rest and the rows already gathered are returned.
	 */
	private ArrayList<allNotificationDetails> displayCallBack(HttpSession session)
	{
		ArrayList<allNotificationDetails> result = new ArrayList<allNotificationDetails>();
		
		daoOperations objDao = new daoOperations();
		Connection conn = null;
		
		try
		{
			Map<String, String> rluList = new HashMap<String, String>();
			
			List<rowRluDetails> rluDetails = (List<rowRluDetails>) session.getAttribute("rludetails");	
			
			if(rluDetails != null)
			{
				if(rluDetails.size() > 0)
				{
					try
					{
						// A failure here leaves the map empty, which falls back to the local
						// database.
						rluList = objDao.getRLUList(rluDetails);
					}
					catch(Exception ex)
					{
						logger.error("Error in getting RLU Vertual IP For CallBack",ex);
					}
				}
			}
			
			// An empty map also occurs when the session has no RLU details at all.
			if(rluList.size() > 0)
			{
				logger.info("Diplaying Callback from RLU Servers");
				for(Map.Entry<String, String> entry : rluList.entrySet()) 
				{
					 logger.info(entry.getKey()+"/"+entry.getValue());
					 
					 String rluCode = entry.getKey();
					 String virtualIP = entry.getValue();
					 
					 if(!virtualIP.isEmpty() && !rluCode.isEmpty())
					 {
						// A null connection, e.g. from an unreachable server, skips that RLU.
						conn = objDao.getVirtualIpConnection(virtualIP);
						if(conn != null)
						{
							ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
							Authentication auth = SecurityContextHolder.getContext().getAuthentication();
							allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
									null, null, null, null, 
									null, 0L, null, null, null, 
									null, null, null, null, null, 
									null, null, null, null, null, 
									null, null, null, null, null,
									null, null, null, null, null,
									null, null, null);
							
							_mainDBlist =_allNotificationDetails.getallNotificationDetails(conn, auth.getName(), "callback");
							// The connection is closed right after the query; the copying below
							// works only on the returned list.
							conn.close();
							
							if(_mainDBlist.size()>0)
							{
								for(int k=0;k<=_mainDBlist.size()-1;k++)
								{
									result.add(new allNotificationDetails(
											_mainDBlist.get(k).getRowid(),
											_mainDBlist.get(k).getSerialno(),
											_mainDBlist.get(k).getRecorddate(),
											_mainDBlist.get(k).getSourcenumber(),
											_mainDBlist.get(k).getSourcename(),
											_mainDBlist.get(k).getDestinationnumber(),
											_mainDBlist.get(k).getDestinationname(),
											_mainDBlist.get(k).getCallduration(),
											_mainDBlist.get(k).getHangupcause(),
											_mainDBlist.get(k).getUploadedfileid(),
											_mainDBlist.get(k).getUploadedfilemime(),
											_mainDBlist.get(k).getFilename(),
											_mainDBlist.get(k).getFilepath(),
											_mainDBlist.get(k).getCol1(),
											_mainDBlist.get(k).getCol2(),
											_mainDBlist.get(k).getCol3(),
											_mainDBlist.get(k).getCol4(),
											_mainDBlist.get(k).getCol5(),
											_mainDBlist.get(k).getCol6(),
											_mainDBlist.get(k).getCol7(),
											_mainDBlist.get(k).getCol8(),
											_mainDBlist.get(k).getCol9(),
											_mainDBlist.get(k).getCol10(),
											_mainDBlist.get(k).getCol11(),
											_mainDBlist.get(k).getCol12(),
											_mainDBlist.get(k).getCol13(),
											_mainDBlist.get(k).getCol14(),
											_mainDBlist.get(k).getCol15(),
											_mainDBlist.get(k).getCol16(),
											_mainDBlist.get(k).getCol17(),
											_mainDBlist.get(k).getCol18(),
											_mainDBlist.get(k).getCol19(),rluCode
											));
								}
							}
						}
					 }
				} 
			}
			else
			{
				logger.info("Diplaying Callback from Current Server");
				ArrayList<allNotificationDetails> _mainDBlist = new ArrayList<allNotificationDetails>();
				Authentication auth = SecurityContextHolder.getContext().getAuthentication();
				
				databaseUtilities db = new databaseUtilities();
				db.openConnection();

				allNotificationDetails _allNotificationDetails = new allNotificationDetails(0L, 0L, 
						null, null, null, null, 
						null, 0L, null, null, null, 
						null, null, null, null, null, 
						null, null, null, null, null, 
						null, null, null, null, null,
						null, null, null, null, null,
						null, null, null);
				
				_mainDBlist =_allNotificationDetails.getallNotificationDetails(db.getConnection(), auth.getName(), "callback");
				db.closeConnection();
				
				if(_mainDBlist.size()>0)
				{
					for(int k=0;k<=_mainDBlist.size()-1;k++)
					{
						result.add(new allNotificationDetails(
								_mainDBlist.get(k).getRowid(),
								_mainDBlist.get(k).getSerialno(),
								_mainDBlist.get(k).getRecorddate(),
								_mainDBlist.get(k).getSourcenumber(),
								_mainDBlist.get(k).getSourcename(),
								_mainDBlist.get(k).getDestinationnumber(),
								_mainDBlist.get(k).getDestinationname(),
								_mainDBlist.get(k).getCallduration(),
								_mainDBlist.get(k).getHangupcause(),
								_mainDBlist.get(k).getUploadedfileid(),
								_mainDBlist.get(k).getUploadedfilemime(),
								_mainDBlist.get(k).getFilename(),
								_mainDBlist.get(k).getFilepath(),
								_mainDBlist.get(k).getCol1(),
								_mainDBlist.get(k).getCol2(),
								_mainDBlist.get(k).getCol3(),
								_mainDBlist.get(k).getCol4(),
								_mainDBlist.get(k).getCol5(),
								_mainDBlist.get(k).getCol6(),
								_mainDBlist.get(k).getCol7(),
								_mainDBlist.get(k).getCol8(),
								_mainDBlist.get(k).getCol9(),
								_mainDBlist.get(k).getCol10(),
								_mainDBlist.get(k).getCol11(),
								_mainDBlist.get(k).getCol12(),
								_mainDBlist.get(k).getCol13(),
								_mainDBlist.get(k).getCol14(),
								_mainDBlist.get(k).getCol15(),
								_mainDBlist.get(k).getCol16(),
								_mainDBlist.get(k).getCol17(),
								_mainDBlist.get(k).getCol18(),
								_mainDBlist.get(k).getCol19(),"main"
								));
					}
				}
			}
		}
		catch(Exception ex)
		{
			logger.error("Exception in Showing Callback",ex);
		}
		
		return result;
	}
	
	/**
	 * Returns daoOperations' sent-fax list for the signed-in user's login id.
	 */
	@RequestMapping(value = { "/app/getsendfaxdetails" }, method = RequestMethod.GET)
	public @ResponseBody List<rowFaxDetails> getSendFaxDetails() throws SQLException {
		
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		String loginid= auth.getName();
		
		List<rowFaxDetails> returnValue = new ArrayList<rowFaxDetails>();
			
		daoOperations _objfaxdetails = new daoOperations();
		returnValue = _objfaxdetails.getsendfaxdetails(loginid);
		
		return returnValue;
	}
	
	/**
	 * Fetches the progress rows of a sent fax from the server hosting the sender extension,
	 * through the generated SOAP client, and copies each RowFaxDetails into a rowFaxDetails. IP
	 * resolution is the same as for click-to-call. Errors are logged and return the rows copied so
	 * far.
	 */
	@RequestMapping(value = { "/app/getfaxprogressdetails/{fileid}/{fromuser}" }, method = RequestMethod.GET)
	public @ResponseBody List<rowFaxDetails> getFaxProgressDetails(HttpServletRequest request, @PathVariable("fileid") String _fileid, @PathVariable("fromuser") String caller) throws SQLException {
		
		List<rowFaxDetails> _rowFaxDetails = new ArrayList<rowFaxDetails>();
		
		if(!_fileid.isEmpty() && !caller.isEmpty() && caller!=null)
		{
			try
			{
				String protocol = request.getProtocol().isEmpty()?"Http":request.getProtocol().split("/")[0];
				String _virtualip = "";
				
				try
				{
					daoOperations objDao = new daoOperations();
					_virtualip = objDao.getVirtualIp(caller);
					
					if(_virtualip.isEmpty())
					{
						_virtualip = getSipServerURL();
						
						if(_virtualip.isEmpty())
						{
							_virtualip = "127.0.0.1";
						}
					}
					
					logger.info("Ip Found For get fax progressdetails is => "+_virtualip);
				}
				catch(Exception ex)
				{
					logger.error("Exception in getFaxPogressDetails Error in getting Virual Ip For Extension : "+caller+", "+ex.getMessage());
					
					logger.error(Log4jPrintStackTrace(ex));
				}
				
				String _url = protocol+"://"+_virtualip+":9998/OCSoapRPCCalls";
				if(_url.isEmpty())
				{
					logger.info("Error in creating getFaxPogressDetails URL" +_url);
					
					return _rowFaxDetails;
				}
				
				URL url = new URL(_url);
				
				if(url != null)
				{
					OCSoapRPCCallsImplService client = new OCSoapRPCCallsImplService(url);
			        OCSoapRPCCalls service = client.getOCSoapRPCCallsImplPort();
			        
					ListFaxDetails listfaxdetails = service.getFaxProgressDetails(_fileid);
					
					// A null list, or one with no rows, leaves the result empty.
					if(listfaxdetails!=null && listfaxdetails.getResponsedata().size()>0)
					{
						logger.info("Total Fax Records Fetched from RLU Server :"+listfaxdetails.getResponsedata().size());
						
						for(RowFaxDetails  _data:listfaxdetails.getResponsedata())
						{
							rowFaxDetails returnValue = new rowFaxDetails();
							
							returnValue.setTouser(_data.getTouser());
							returnValue.setFromuser(_data.getFromuser());
							returnValue.setCreatedon(_data.getCreatedon());
							returnValue.setFax_success(_data.getFaxSuccess());
							returnValue.setFax_result_code(_data.getFaxResultCode());
							returnValue.setFax_result_text(_data.getFaxResultText());
							returnValue.setFax_document_transferred_pages(_data.getFaxDocumentTransferredPages());
							returnValue.setFax_document_total_pages(_data.getFaxDocumentTotalPages());
							returnValue.setFax_image_resolution(_data.getFaxImageResolution());
							returnValue.setFax_image_size(_data.getFaxImageSize());
							returnValue.setFax_bad_rows(_data.getFaxBadRows());
							returnValue.setFax_transfer_rate(_data.getFaxTransferRate());
							returnValue.setRemarks1(_data.getRemarks1());
							returnValue.setRemarks2(_data.getRemarks2());
							returnValue.setFax_document_total_pages_str(_data.getFaxDocumentTotalPagesStr());
							
							_rowFaxDetails.add(returnValue);
						}
					}
				}
				
			}
			catch(Exception ex)
			{
				logger.error("Exception in getFaxPogressDetails "+ex.getMessage(),ex);
				Log4jPrintStackTrace(ex);
			}
		}
		
		return _rowFaxDetails;
	}
	
	/**
	 * Writes the upload to a file named after the client's original name, resolved against the
	 * working directory. An IOException gives null.
	 */
	public File multipartToFile(MultipartFile multipart) throws IllegalStateException, IOException  {
		try	{
			File convFile = new File(multipart.getOriginalFilename());

			multipart.transferTo(convFile);
			return convFile ;
		} catch (IOException ex) {
			logger.error("Error in convert Fax Multipart to File ::" + ex.getMessage(),ex);
			return null;
		}
	}
	
	
	/**
	 * Writes the upload to the given path. An IOException gives null, while an
	 * IllegalStateException propagates to the caller.
	 */
	public File convertFile(MultipartFile file, String filePath) throws IOException {
		try	{
			File convFile = new File(filePath);
			file.transferTo(convFile);
			return convFile ;
		} catch (IOException ex) {
			logger.error("convertFile :: Error in convert Fax Multipart to File ::" + ex.getMessage(),ex);
			return null;
		}
	}
    
	/**
	 * Sends a fax. The upload is saved as FAX-<uuid>.tif in the configured fax folder, and its
	 * bytes are read back. A send-fax entry is then created through daoOperations, and only if
	 * that returns status 0 are the bytes sent to the caller's server with UploadFaxExternal.
	 * Sender and fax number are required.
	 */
	@RequestMapping(value = { "/app/uploadfax" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public @ResponseBody actionInfo uploadFax(HttpServletRequest request,
			@RequestParam("file") MultipartFile multiPart,
			@RequestParam("faxnumber") String faxnumber,@RequestParam("caller") String caller,
			@RequestParam("filename") String filename, @RequestParam("filetype") String filetype,@RequestParam("fileext") String fileext) throws IllegalStateException, IOException, SQLException
	{		
		logger.info("In uploadfax Method");
		actionInfo result = new actionInfo();
			
		if(!faxnumber.isEmpty() && !caller.isEmpty())
		{
			try
			{
					appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
					String protocol = request.getProtocol().isEmpty()?"Http":request.getProtocol().split("/")[0];
					UUID idFiles = UUID.randomUUID();
					String filePath = configurations.getUploadfaxpath();
					// For example, uuid abc gives "FAX-abc.tif". The .tif name is used whatever
					// type was uploaded, while the database entry stores the bare uuid as its file
					// id.
					String fileID = "FAX-"+idFiles.toString()+"."+"tif";
					String finalFilePath = filePath + "/" + fileID;
					
					try
					{
						logger.info("finalFilePath : "+finalFilePath );
						File file = convertFile(multiPart, finalFilePath);
						
						if(file != null)
						{
							logger.info("multipartToFile : Valid multipartToFile File");
							
							FileInputStream fis = new FileInputStream(file);
				    		byte[] imageBytes;
				    		
				    		BufferedInputStream inputStream = new BufferedInputStream(fis);
				    	    // The array has the file's length and is filled by one read of the
				    	    // buffered stream.
				    	    imageBytes = new byte[(int) file.length()];
				    	    inputStream.read(imageBytes);
				    	    inputStream.close();
				    	    
				    	    if(imageBytes != null)
				    	    {
				    	    	logger.info("imageBytes "+imageBytes.length);
				    	    	
				    	    	rowFaxEntryDetails faxDetails = new rowFaxEntryDetails();
								faxDetails.setFromuser(caller);
								faxDetails.setTouser(faxnumber);
								faxDetails.setFilename(filename);
								faxDetails.setFilelocation(filePath);
								faxDetails.setFileid(idFiles.toString());
								faxDetails.setFullfilepath(finalFilePath);
								faxDetails.setFiletype(filetype);
								
								if(faxDetails != null)
								{
									logger.info("Saving Fax Details.");
									
									actionInfo faxsaved = new actionInfo();
									daoOperations objDao = new daoOperations();
									
									try
									{
										faxsaved = objDao.CreateSendFaxEntry(faxDetails);
										result = faxsaved;
										
										// A non-zero status from CreateSendFaxEntry is returned as
										// it is, and nothing is sent.
										if(result.getStatus() == 0)
										{
											logger.info("Fax Details Saved to DB.");
											
											// Node address for the SOAP call, with loopback used
											// when daoOperations returns an empty value.
											String _eth0Address = objDao.getETH0IpAddress();
											
											if(_eth0Address.isEmpty())
											{
												_eth0Address = "127.0.0.1";
											}
											logger.info("_eth0Address"+_eth0Address);
											
											// fileID (the .tif name) and the folder are sent to
											// the server along with the bytes.
											result = UploadFaxExternal(caller, faxnumber,filePath,fileID,protocol,imageBytes,_eth0Address);
										}
										else
										{
											logger.error("Error in Saving Send Fax Details =>" + faxsaved.getMessage());
										}
									}
									catch(Exception ex)
									{
										result.setStatus(1);
										result.setMessage("Error in Saving Send Fax Details => " + ex.getMessage());
										logger.error("Error in Saving Send Fax Details => ",ex);
									}
								}
				    	    }
				    	    else
				    	    {
				    	    	logger.info("Invalid File Uploaded or Unable to Process File For Uploading. imageBytes == null");
				    	    	
								result.setStatus(1);
								result.setMessage("Invalid File Uploaded or Unable to Process File For Uploading.");
				    	    }
						}
						else
						{
							logger.info("Invalid File Uploaded or Unable to Process File For Uploading. file == null");
							
							result.setStatus(1);
							result.setMessage("Invalid File Uploaded or Unable to Process File For Uploading.");
						}
					}
					catch(PermissionDeniedDataAccessException ex)
					{
						result.setStatus(1);
						result.setMessage("Error in Creating CDR for Sent Fax::" + ex.getMessage());
						logger.error("Error in uploading Fax(apiMain)::" + ex.getMessage(),ex);
						logger.info("Error in uploading Fax(apiMain)::" + ex.getMessage(),ex);
					}
					catch(MultipartException ex)
					{
						result.setStatus(1);
						result.setMessage("Error in Creating CDR for Sent Fax::" + ex.getMessage());
						logger.error("Error in uploading Fax(apiMain)::" + ex.getMessage(),ex);
						logger.info("Error in uploading Fax(apiMain)::" + ex.getMessage(),ex);
					}
					catch(Exception ex)
					{
						logger.error("Error in uploading Fax(apiMain)::" + ex.getMessage(),ex);
						result.setStatus(1);
						result.setMessage("Error in Creating CDR for Sent Fax::" + ex.getMessage());
					}
			}
			catch(Exception ex)
			{
				logger.error("Error in uploading Fax(apiMain)::" + ex.getMessage(),ex);
				result.setStatus(1);
				result.setMessage("Error in Sending Fax::" + ex.getMessage());
			}
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Fax Sender and Recipient can not be blank!.");
			logger.info("Fax Sender and Recipient can not be blank!.");
		}
		
		return result;
	}
	
	/**
	 * Resolves the caller's server exactly as ClickToCallExternal does, then passes the URL to
	 * UploadFaxExternalMethod. Exceptions are logged and give an actionInfo with no status set.
	 */
	public actionInfo UploadFaxExternal(String caller, String softfaxnumber, String filepath, String filename, String protocol,byte[] imageBytes,String _eth0Address) 
	{
		actionInfo result = new actionInfo();
		
		try
		{
			String _virtualip = "";
			
			try
			{
				daoOperations objDao = new daoOperations();
				_virtualip = objDao.getVirtualIp(caller);
				
				if(_virtualip.isEmpty())
				{
					_virtualip = getSipServerURL();
					
					if(_virtualip.isEmpty())
					{
						_virtualip = "127.0.0.1";
					}
				}
				
				logger.info("Ip Found For uploading fax is => "+_virtualip);
			}
			catch(Exception ex)
			{
				logger.error("Exception in UploadFaxExternal Error in getting Virual Ip For Extension : "+caller+", "+ex.getMessage());
				
				logger.error(Log4jPrintStackTrace(ex));
			}
			
			String _url = protocol+"://"+_virtualip+":9998/OCSoapRPCCalls";
			if(_url.isEmpty())
			{
				result.setStatus(1);
				result.setMessage("Error in creating Upload Fax URL" +_url);
				logger.info("Error in creating Upload Fax URL" +_url);
				
				return result;
			}
			
			URL url = new URL(_url);
			
			if(url != null)
			{
				result = UploadFaxExternalMethod(url, caller, softfaxnumber, filepath, filename, imageBytes,_eth0Address);
			}
		}
		catch(Exception ex)
		{
			logger.error("Exception in UploadFaxExternal Error:"+ex.getMessage());
			
			logger.error(Log4jPrintStackTrace(ex));
		}
		
		return result;
	}
	
	/**
	 * Calls ucUploadFax with the caller, fax number, file name, bytes, folder and node address,
	 * and takes the status and message from the first RowOCResponse. An empty response list throws
	 * into the catch and gives status 1.
	 */
	public actionInfo UploadFaxExternalMethod(URL url, String caller, String softfaxnumber, String filepath, String filename,byte[] imageBytes,String _eth0Address) throws MalformedURLException, IOException
	{
		logger.info("UploadFaxExternalMethod : "+url+" : "+caller+" : "+softfaxnumber+" : "+filename);
		
		actionInfo result = new actionInfo();
		
		try
		{
			OCSoapRPCCallsImplService client = new OCSoapRPCCallsImplService(url);
	        OCSoapRPCCalls service = client.getOCSoapRPCCallsImplPort();
			
			OcResponseObject response = service.ucUploadFax(caller, softfaxnumber, filename, imageBytes, filepath,_eth0Address);
			
			result.setStatus(((RowOCResponse) response.getOCResponseObject().get(0)).getResponsecode());
			result.setMessage(((RowOCResponse) response.getOCResponseObject().get(0)).getResponsemessage());
			
			logger.info(result.getStatus()+" : "+ result.getMessage());
		}
		catch(Exception ex)
		{
			logger.error("Exception at UploadFaxExternalMethod Error:"+ex.getMessage());
			
			logger.error(Log4jPrintStackTrace(ex));
			
			result.setStatus(1);
			result.setMessage(ex.getMessage());
			result.setData(ex.getMessage());
		}
		
		return result;
	}
	
	/**
	 * Records a voicemail handover, identified by hdnkeyvalue, from the signed-in user to a
	 * recipient with remarks, under a new UUID. All three fields are required.
	 */
	@RequestMapping(value = { "/app/saveTransferVMDetails" }, method = RequestMethod.POST,headers=("content-type=multipart/form-data"))
	public  @ResponseBody actionInfo saveTransferVMDetails(HttpServletRequest request,
			@RequestParam("recipient") String recipient, 
			@RequestParam("remarks") String remarks,
			@RequestParam("hdnkeyvalue") String hdnkeyvalue) throws IllegalStateException, IOException, SQLException
	{	
		actionInfo result = new actionInfo();
		
		if(!recipient.isEmpty() && !remarks.isEmpty() && !hdnkeyvalue.isEmpty())
		{
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
			UUID uuid = UUID.randomUUID();
			databaseUtilities db = new databaseUtilities();
			db.openConnection();
			
			saveVMTransferDetails vmData = new saveVMTransferDetails(db.getConnection());
			vmData.getSourceuser().setValue(auth.getName());
			vmData.getKeyvalue().setValue(hdnkeyvalue);
			vmData.getDestinationuser().setValue(recipient);
			vmData.getRemarks().setValue(remarks);
			vmData.getUuid().setValue(uuid.toString());
			vmData.save();
			vmData.cleanData();
			
			db.closeConnection();
			
			result.setStatus(0);
			result.setMessage("Voice Mail Transferred successfully");
		}
		else
		{
			result.setStatus(1);
			result.setMessage("Please fill the Mandatory Fields");
		}
		return result;
	}
	
	// Fetches failed callbacks for all extensions tagged to the logged-in user
	@RequestMapping(value ="/callbackdataget" , method = RequestMethod.GET)
	public @ResponseBody List<CallBackDetails> callbackdataget(HttpSession session) 
	{
		// Holds the last parsed reply. It is not cleared between extensions; the toUser filter
		// below keeps only the rows of the current extension.
		List<CallBackDetails> listfailedcallback = new ArrayList<CallBackDetails>();
		ArrayList<CallBackDetails> finalfailedcallback = new ArrayList<CallBackDetails>();
		
		Map<String, String> _extension = new HashMap<String, String>();
		ResultSet userData = null;
		PreparedStatement query = null;
			
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		
		try 
		{
			// Marks the user's message type '5' notifications as notified. The update sits in the
			// try, but the catch handles only SQLException, so an unchecked JdbcTemplate exception
			// from it leaves the handler.
			databaseUtilities.getSwitchServerJdbcTemplate().update("UPDATE UC.T_NOTIFICATION A SET ISMESSAGENOTIFIED = TRUE WHERE A.LOGINID = ? AND A.MESSAGETYPE = '5'", new Object[] { 
					auth.getName()
					});	
			
			db.openConnection();
			if (db.getConnection() != null)
			{
				// Maps each extension tagged to the user to its PBX name. The left join gives a
				// null name for an extension absent from pbx.extensions, and the HashMap keeps one
				// entry per extension.
				String sql = "select a.extensions,a.*,b.name from uc.m_userextensiontagging a\r\n" + 
						" left join pbx.extensions b on a.extensions = b.extension \r\n" + 
						" where a.loginname=?";
				
				query = db.getConnection().prepareStatement(sql);
				query.setString(1,auth.getName());
				
				userData = query.executeQuery();
				while (userData.next())
				{
					_extension.put(userData.getString("extensions"),userData.getString("name"));
				}
				
				logger.info("callback extension data retrive");
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage());
			
		}
		finally
		{
			try 
			{
				if (userData != null)
				{
					userData.close();
				}
				if (query != null)
				{
					query.close();
				}
				db.closeConnection();
			} 
			catch (SQLException e) 
			{
				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		if (_extension != null && _extension.size()>0)
		{
			try 
			{    
				for (String extension_ : _extension.keySet())
				{
					// Queries a local HTTP service on port 8989 for each extension's callbacks. A
					// non-200 reply leaves the previous list in place.
					String _url = "http://127.0.0.1:8989/getAllCallBackByNumber/"+extension_; 
					
					ObjectMapper mapper = new ObjectMapper(); 
					// Unknown JSON fields are ignored, so extra properties in the reply do not
					// break the mapping into CallBackDetails.
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					URL url = new URL(_url);  
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					con.setRequestMethod("GET");
					int responseCode = con.getResponseCode();   	     
					
					if(responseCode==200)   
					{ 
						String jsonbody = IOUtils.toString(con.getInputStream());
						
						if(!jsonbody.isEmpty())
						{
							listfailedcallback= mapper.readValue(jsonbody, new TypeReference<List<CallBackDetails>>(){});
						}
					}
					
					for (CallBackDetails extdata : listfailedcallback)
					{
						// Keeps the rows whose toUser equals the extension, ignoring case, and
						// sets their name from the map.
						if ((extension_.equalsIgnoreCase(extdata.getToUser())))
						{
							finalfailedcallback.add(extdata);
							extdata.setName(_extension.get(extension_));
							logger.info("callback api data retrive CoralUC");
						}
					}
				} 
				// An IOException on any extension stops the loop, and the rows collected so far
				// are then returned below.
				return finalfailedcallback ;  
			}
			catch (IOException e)  
			{
				logger.error("Not Show Data callback CoralUC"+e.getMessage());
				e.printStackTrace();
			}
		}
		return finalfailedcallback ;
	}
}
