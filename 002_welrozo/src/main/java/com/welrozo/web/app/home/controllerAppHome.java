/*
 * Serves the home module of a conferencing web UI under /app/home. It provides page views, JSON
 * lists of bookings, contacts, call history and directory entries, and POST actions that edit
 * contacts, record calls, start or extend conferences, book rooms and manage the site logo. Most
 * data handlers first read the user name, SIP extension and full name from session attributes
 * through getLoggedInUserDetails, then query a fresh JdbcTemplate over dsSwitch and pass that
 * template on to the helper methods. Identifiers and key fields sent by the browser arrive
 * encrypted and are decrypted with _secret before parsing, and most failures come back as an
 * actionInfo with status 1 rather than as an HTTP error. Call history and bookings are written
 * header first through plain JDBC, so the generated id can link the detail or participant rows,
 * while the dialling itself is delegated to commandDialer.
 */
package com.welrozo.web.app.home;

import com.welrozo.uc.actionInfo;
import com.welrozo.app.config.classes.appMenu;
import com.welrozo.app.config.classes.databaseUtilities;
import com.welrozo.app.config.env.appMenus;
import com.welrozo.app.config.security.DataDecryptor;
import com.welrozo.app.config.security.ValidateUserInput;
import com.welrozo.app.config.security.user;
import com.welrozo.web.app.conference.CallHistory;
import com.welrozo.web.app.conference.ConferenceDetails;
import com.welrozo.web.app.conference.ConferenceParticipantDetails;
import com.welrozo.web.app.conference.Participants;
import com.welrozo.web.app.conference.ReadXMLFile;
import com.welrozo.web.app.conference.commandDialer;
import com.welrozo.bl.user.conferenceMember;
import com.welrozo.web.app.conference.rowOCExtCurrentStatus;
import com.welrozo.bl.user.rowconfigconference;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.session.SessionRegistry;
import org.springframework.security.web.access.WebInvocationPrivilegeEvaluator;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@Scope("session")
@RequestMapping("/app/home")
public class controllerAppHome {
	/**
	 * Used twice: as the modulePath model attribute and as the prefix of every view name the page
	 * handlers return. For example, "/dashboard" resolves to the view "app/home/dashboard".
	 */
	private static String modulePath = "app/home";
	private static String moduleId = "appHome";
	private static String moduleTitle = "Acme Conferencing Solution";
	private static String moduleIcon = "zmdi-videocam-switch";
	
	private ResourceLoader resourceLoader;
	/**
	 * Folder for uploaded files. Contact photos are stored here under their uuid, generic.jpg here
	 * is the fallback photo, and the site logo lives here under sitelogouploaded. Contact photo
	 * names taken from requests are resolved inside it by resolveInsideFolder.
	 */
	private final String imagePath = "/mnt/upload";
	/**
	 * Fixed file name of the uploaded site logo inside imagePath. createSystemEntry overwrites it,
	 * getSiteLogo reads it and restoreDefaultLogo checks for it. While it is absent, the logo.png
	 * resource on the classpath is served instead.
	 */
	private final String sitelogouploaded = "site_logo_uploaded";
	
    public ResourceLoader getResourceLoader() {
        return resourceLoader;
    }
 
    public void setResourceLoader(ResourceLoader resourceLoader) {
        this.resourceLoader = resourceLoader;
    }
	
	
	private static final Logger logger = Logger.getLogger(controllerAppHome.class);
	/**
	 * Key handed to DataDecryptor.decryptContains for each encrypted request parameter in this
	 * class. The browser side must encrypt with the matching key; otherwise decryption or the
	 * parse that follows throws, and the handler answers with status 1.
	 */
	private static final String _secret = "YOUR_SECRET_KEY";

	@Autowired
	DataSource dsUsers;
	
	/**
	 * Spring injects a proxy that resolves to the current request. Handlers that declare their own
	 * HttpServletRequest parameter shadow this field inside their bodies.
	 */
	@Autowired
	HttpServletRequest request;
	
	@Autowired
	ServletContext servletContext;
	
	@Autowired
	WebInvocationPrivilegeEvaluator privilegeEvaluator;
	
	
	/**
	 * Every database call in this class goes through this data source. Each handler wraps it in a
	 * fresh JdbcTemplate and hands that template to the helper methods, which take it as a
	 * parameter instead of building their own.
	 */
	@Autowired
	@Qualifier("dsSwitch")
	private DataSource dsSwitch;
	
	@Autowired
	@Qualifier("user")
	private user users;
	
	@Autowired
	@Qualifier("sessionRegistry")
	private SessionRegistry sessionRegistry;
	
	/**
	 * Handlers declare a local JdbcTemplate also named db, which hides this field inside those
	 * methods.
	 */
	databaseUtilities db = new databaseUtilities();
	
	/**
	 * Loads log4j settings from a fixed XML path on the host. Any exception, such as one from a
	 * missing or malformed file, is swallowed, so construction does not fail because of logging
	 * setup, and log4j keeps whatever configuration it already had.
	 */
	public static void Log4jPropertyConfigurator(){
        try{
        	DOMConfigurator.configure("/etc/acme/Conferencelog4j.xml");
        }catch(Exception ex){}
    }
	/**
	 * Called each time Spring creates the session-scoped instance, so log4j is reconfigured from
	 * the XML file once for every new session.
	 */
	public controllerAppHome() {
		Log4jPropertyConfigurator();
	}
	
	/**
	 * Page handler: fills the four module attributes plus pageTitle that the view reads, then
	 * returns the dashboard view name under modulePath.
	 */
	@RequestMapping(value="/dashboard", method = RequestMethod.GET)
	public String dashBoard(ModelMap model, Authentication auth) throws Exception {
		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Dashboard");
		return modulePath + "/dashboard";
	}
	
	/**
	 * Same module attributes as the dashboard. The view name is the module path followed by
	 * "angular-ui-notification".
	 */
	@RequestMapping(value="/notification", method = RequestMethod.GET)
	public String notification(ModelMap model, Authentication auth) throws Exception {
		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "notification");
		return modulePath + "/" + "angular-ui-notification";
	}
	/**
	 * Passes the appId path segment to the configure view unchanged, next to the common module
	 * attributes. No lookup or check is made on appId, so any string in the URL reaches the model.
	 */
	@RequestMapping(value="/configure/{appId}", method = RequestMethod.GET)
	public String configure(ModelMap model, Authentication auth, @PathVariable("appId") String appId ) throws NamingException, SQLException {
		
		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Dashboard");
		model.addAttribute("appId", appId);
		return modulePath + "/configure";
	}
	
	/**
	 * Like configure, but renders the reports view. appId is copied into the model without a
	 * lookup.
	 */
	@RequestMapping(value="/reports/{appId}", method = RequestMethod.GET)
	public String reports(ModelMap model, Authentication auth, @PathVariable("appId") String appId ) throws NamingException, SQLException {
		
		model.addAttribute("modulePath", modulePath);
		model.addAttribute("moduleId", moduleId);
		model.addAttribute("moduleTitle", moduleTitle);
		model.addAttribute("moduleIcon", moduleIcon);
		model.addAttribute("pageTitle", "Dashboard");
		model.addAttribute("appId", appId);
		return modulePath + "/reports";
	}
	
	
	/**
	 * Parses appmenus/appNMS.json, located through the servlet context's real path, into an
	 * appMenu with Jackson. A missing file or malformed JSON surfaces to the caller as an
	 * exception, since nothing is caught here.
	 */
	public void loadMenusSelf(appMenus userMenu) throws Exception {
		
		ObjectMapper mapper = new ObjectMapper();
		
		appMenu menus = mapper.readValue(new File(servletContext.getRealPath("/appmenus/appNMS.json")), appMenu.class);
	}
	
	
	/**
	 * Returns the session user's current and upcoming bookings as JSON rows, one map per booking,
	 * keyed by the column aliases of the query. If the session has no user id,
	 * getLoggedInUserDetails yields a null name. Because mainmoderator = NULL is never true in
	 * SQL, the list then comes back empty.
	 */
	@RequestMapping(value="/getbookedconference", method = RequestMethod.GET)
	@ResponseBody
	public List<Map<String,Object>> getBookedConference(ModelMap model, HttpSession session) {
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		String userName = "";
		try {
			LoggedInUserDetails objUser = getLoggedInUserDetails(session);
			userName = objUser.getUsername();
		}
		catch(Exception ex) {
			logger.error("Error in getting Sip Extension For User : " + userName + ex.getMessage(),ex);
		}
		
		// Three nested selects. The innermost builds start and end epochs from the booking date
		// plus times, and uses did_mapping as the room name when it is non-empty, else roomname.
		// The middle one derives the stage, and the outer one keeps stages 0, 1 and 2 and adds
		// scheduledtime such as "10:00 - 11:00". Stage rules, in order: stored 1 and 4 are kept;
		// otherwise now inside the window gives 0, before it 2, and stored 3 or past the end gives
		// 3. Example: a 10:00–11:00 booking today, checked at 10:30, gives 0 and sorts first.
		String qry = "select a.id,a.accesscode,a.scheduleddate,a.fromtime,a.totime,a.mainmoderator,a.roomname,a.conferencestage,a.fromtime ||' - ' || a.totime scheduledtime "
				+ "from("
				+ "select a.id,a.accesscode, to_char(scheduleddate::timestamp, 'dd-Mon-YYYY') scheduleddate, to_char(a.fromtime, 'HH24:MI') fromtime, to_char(a.totime, 'HH24:MI') totime,a.mainmoderator,a.roomname, "
				+ "case "
				+ " when conferencestage = 1 then 1 "
				+ " when conferencestage = 4 then 4 "
				+ " when extract(epoch from now()::timestamp(0)) between fromtime_epoch and totime_epoch then 0 "
				+ " when extract(epoch from now()::timestamp(0)) < fromtime_epoch then 2 "
				+ " when conferencestage = 3 or (extract(epoch from now()::timestamp(0)) > totime_epoch) then 3 end conferencestage,scheduleddateinitial "
				+ "from ("
				+ " select a.id,a.accesscode, a.scheduleddate,a.fromtime,a.totime, a.conferencestage, a.mainmoderator, case when coalesce(b.did_mapping,'') <> '' then b.did_mapping else b.roomname end roomname, "
				+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
				+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch, "
				+ " a.scheduleddate scheduleddateinitial "
				+ " from pbx.t_configureconferencer a inner join pbx.m_conferenceroom b on a.roomid = b.id "
				+ " where mainmoderator = ? "
				+ ")a"
				+ ")a where conferencestage in (0,1,2) order by conferencestage,a.scheduleddateinitial,a.fromtime,a.totime;";
		
		// The single parameter is compared with mainmoderator, so bookings are matched on the
		// moderator column, not on createdby.
		return db.queryForList(qry,new Object[]{userName});
	}
	/**
	 * Lists the user's own phone book entries, sorted by name and then extension. Each entry
	 * carries an imagepath under a /getimage/ path built from the contact's uuid, e.g.
	 * "/getimage/<uuid>?rnd=0.42".
	 */
	@RequestMapping(value="/getcontacts", method = RequestMethod.GET)
	@ResponseBody
	public List<Map<String,Object>> getContacts(ModelMap model, HttpSession session) {
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		String userName = "";
		String ranString = "";
		
		try {
			LoggedInUserDetails objUser = getLoggedInUserDetails(session);
			userName = objUser.getUsername();
			
			// random query suffix so the browser does not reuse a cached image
			Random rand = new Random(); 
			// The suffix is built only after the user lookup succeeds. If that lookup throws,
			// ranString stays empty and imagepath ends right after the uuid.
			ranString = "?rnd="+Double.toString(rand.nextDouble());
		}
		catch(Exception ex) {
			logger.error("Error in getting Sip Extension For User : " + userName + ex.getMessage(),ex);
		}
		
		// Bind order matters. The first placeholder sits inside the imagepath expression in the
		// select list and takes ranString; the second filters createdby and takes userName.
		String qry = "select  id,firstname,company,designation,extension,phoneoffice,phonehome,mobilenumber,faxnumber,emailid,addressone,addresstwo,uuid imageid,('/getimage/' || uuid  || ?) imagepath from uc.m_ownphonebook a where createdby = ? order by firstname,extension";
		
		return db.queryForList(qry,new Object[]{ranString,userName});
	}
	
	
	/**
	 * Resolves a comma-separated list of extensions from the path, such as "101,102", to display
	 * names from the user's phone book, one row per extension. Empty input returns null before any
	 * query runs.
	 */
	@RequestMapping(value="/getcustomsplitarray/{input}", method = RequestMethod.GET)
	@ResponseBody
	public List<Map<String,Object>> getCustomSplitArray(ModelMap model, @PathVariable("input") String input, HttpSession session) {
		
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		String userName = "";
		
		try {
			if(input.isEmpty())
			{
				return null;
			}
			
			// PostgreSQL's text[] cast needs array literal braces, so "101,102" becomes
			// "{101,102}". Input that already contains a brace anywhere is passed through
			// unchanged.
			if(!input.contains("{"))
			{
				input = "{" + input + "}";
			}
			
			LoggedInUserDetails objUser = getLoggedInUserDetails(session);
			userName = objUser.getUsername();
		}
		catch(Exception ex) {
			logger.error("Error in getting Sip Extension For User : " + userName + ex.getMessage(),ex);
		}
		
		// unnest turns the array into one row per extension, and the lateral call to
		// uc.getownphonebookdata looks each one up for the user. With no match, the left join
		// keeps the row: the extension itself becomes contactname, and the uuid falls back to the
		// fixed placeholder string.
		String qry = "select a.sipextension,coalesce(b.firstname,a.sipextension) contactname,coalesce(b.uuid,'xxxxxxxx-yyyy-zzzz-xxxx-yyyyyyyyyyyy') uuid "
				+ "from("
				+ " select unnest(?::text[])sipextension "
				+ ")a "
				+ "left join lateral(select * from uc.getownphonebookdata(a.sipextension,?))b on 1=1";

		return db.queryForList(qry,new Object[]{input,userName});
	}
	

	/**
	 * Builds up to 30 call history entries, newest first, each carrying its participant list. Each
	 * header row is converted inside its own try. A row that fails to parse, for example because a
	 * null createdby makes toString throw, is logged and left out while the others are still
	 * returned. A failure of the header query itself yields an empty list.
	 */
	@RequestMapping(value = "/getcallhistory", method = RequestMethod.GET)
    @ResponseBody
    public List<CallHistory> getCallHistory(ModelMap model, HttpSession session) {
		List<CallHistory> objCallHistoryList = new ArrayList<CallHistory>();
		List<ConferenceParticipantDetails> objConferenceParticipantDetailsList = new ArrayList<ConferenceParticipantDetails>();
		
		List<Map<String, Object>> callsummary = null;
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		String userName = "";
		String userSipExtension = "";
		try {
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				userName = objUser.getUsername();
				userSipExtension = objUser.getSipextension();
			}
			catch(Exception ex) {
				logger.error("Error in getting Sip Extension For User : " + userName + ex.getMessage(),ex);
			}
			
			// Header query: joins each history header to its detail rows, aggregates the detail
			// extensions into a comma-separated callingextension, and keeps headers created by
			// this user for their own extension. calltime shows HH24:MI only when the creation
			// date is later than the current date, otherwise dd/MM HH24:MI. The outer filter drops
			// headers whose aggregated list is exactly the user's own extension: for user 1001,
			// "1001" is dropped while "1001,1002" stays.
			String qry = "select "
					+ "* "
					+ "from("
					+ "select a.id,a.sipextension,a.calluuid,a.createdby,a.createdon::timestamp(0),a.isconferencecall,a.conferencetype,calltype,callstatus,isvideocall,a.callstartepoch,a.callendepoch,a.callendepochmoderator, "
					+ "case when a.createdon::date > now()::date then to_char(a.createdon, 'HH24:MI') else to_char(a.createdon, 'dd/MM HH24:MI') end calltime ,"
					+ "string_agg(b.sipextension, ',') callingextension from pbx.m_conferencecallhistory a inner join pbx.m_conferencecallhistorydetails b on a.id = b.headerid "
					+ "where a.createdby = ? and a.sipextension = ? group by a.id"
					+ ")a "
					+ "where a.callingextension <> ? "
					+ "order by a.createdon::timestamp(0) desc limit 30" ;
			
			// Parameter order follows the three placeholders: createdby, the header extension,
			// then the extension compared with callingextension.
			callsummary = db.queryForList(qry, new Object[]{userName,userSipExtension,userSipExtension});
			
			for (Map<String, Object> _calldata : callsummary) {
				try {
					long _headerid = 0;
					// The header id is parsed twice: once as the key for the participant query and
					// once for the CallHistory object. Both hold the same value.
					_headerid = Long.parseLong(_calldata.get("id").toString());
					
					long id = Long.parseLong(_calldata.get("id").toString());
					String createdby = _calldata.get("createdby").toString();
					String createdon = _calldata.get("createdon").toString();
					String sipextension = _calldata.get("sipextension").toString();
					String calluuid = _calldata.get("calluuid").toString();
					long callstartepoch = Long.parseLong(_calldata.get("callstartepoch").toString());
					// Open calls can have no end epoch yet, so a null column becomes 0 instead of
					// failing the parse. callstartepoch and the int flags must be present, or the
					// whole row is skipped.
					long callendepoch = Long.parseLong(_calldata.get("callendepoch") == null ? "0" : _calldata.get("callendepoch").toString());
					long callendepochmoderator = Long.parseLong(_calldata.get("callendepochmoderator") == null ? "0" : _calldata.get("callendepochmoderator").toString());
					int isconferencecall = Integer.parseInt(_calldata.get("isconferencecall").toString());
					int conferencetype = Integer.parseInt(_calldata.get("conferencetype").toString());
					
					String iconimagepath = "";
					String imagepath = "";
					
					String calltime = _calldata.get("calltime").toString();
					String callingextension = _calldata.get("callingextension").toString();
					int calltype = Integer.parseInt(_calldata.get("calltype").toString());
					int callstatus = Integer.parseInt(_calldata.get("callstatus").toString());
					int isvideocall = Integer.parseInt(_calldata.get("isvideocall").toString());
					
					
					// Participant query for one header: every detail row except the header's own
					// extension, with its display name from the phone book function or the bare
					// extension. imagepath is the contact's uuid when that uuid has the 36
					// characters of a UUID, otherwise the upper-cased first letter of the name. A
					// contact "alice" without a photo id, whose uuid falls back to 'xx', therefore
					// gets "A". Rows come back in creation order.
					qry = "select id,createdby,createdon,headerid,sipextension,calluuid,contactname, case when length(coalesce(uuid,'xx')) != 36 then upper(left(contactname,1)) else uuid end imagepath,calltime,true selected "
							+ "from( "
							+ "select b.id,b.createdby,b.createdon,b.headerid,b.sipextension,b.calluuid, coalesce(c.firstname,b.sipextension) contactname,coalesce(c.uuid,'xx') uuid "
							+ ",case when b.createdon::date > now()::date then to_char(b.createdon, 'HH24:MI') else to_char(b.createdon, 'dd/MM HH24:MI') end calltime "
							+ "from pbx.m_conferencecallhistory a inner join pbx.m_conferencecallhistorydetails b on a.id = b.headerid left join lateral(select * from uc.getownphonebookdata(b.sipextension,?))c on 1=1 "
							+ "where b.headerid = ? and b.sipextension <> ? "
							+ ")a order by a.createdon::timestamp(0) ";
					// The three parameters are the user name for the phone book lookup, the header
					// id, and the header's extension to exclude.
					// rowMapperConferenceParticipantDetails maps the aliased columns, including
					// the constant selected = true, onto ConferenceParticipantDetails properties
					// by name.
					objConferenceParticipantDetailsList = db.query(qry,new Object[]{userName,_headerid,sipextension},rowMapperConferenceParticipantDetails);	
					
					// Both image arguments are passed as empty strings; the per-participant image
					// values come from the query above.
					CallHistory objCallHistory = new CallHistory(id, createdby, createdon, sipextension, calluuid, callstartepoch, callendepoch,callendepochmoderator,isconferencecall,conferencetype,iconimagepath,imagepath,calltime,callingextension,objConferenceParticipantDetailsList,calltype,callstatus,isvideocall);
					objCallHistoryList.add(objCallHistory);
				 }
				 catch(Exception ex) {
					 logger.error("Error in getcallhistory : " + userName + ex.getMessage(),ex); 
				 }
			}
			
		 }
		 catch(Exception ex) {
			 logger.error("Error in getcallhistory : " + userName + ex.getMessage(),ex); 
		 }

        return objCallHistoryList;
    }
	
	
	/**
	 * Maps result columns to ConferenceParticipantDetails properties by matching names, with
	 * underscores matched to camel case. The override only delegates to the parent, so the mapping
	 * is the default one. Being static, one instance serves every session.
	 */
	private static BeanPropertyRowMapper<ConferenceParticipantDetails> rowMapperConferenceParticipantDetails = new BeanPropertyRowMapper<ConferenceParticipantDetails>(ConferenceParticipantDetails.class) {
        @Override
        protected void initBeanWrapper(BeanWrapper bw) {
            super.initBeanWrapper(bw);
        }
    };
    
    /**
     * Same default mapping for Participants. The query in getConferenceDetails aliases extensions
     * to "extension" and participantname to firstname, so they land on those properties.
     */
    private static BeanPropertyRowMapper<Participants> rowMapperParticipants = new BeanPropertyRowMapper<Participants>(Participants.class) {
        @Override
        protected void initBeanWrapper(BeanWrapper bw) {
            super.initBeanWrapper(bw);
        }
    };
    
	/**
	 * Deletes a call history header and its detail rows using a plain numeric id from the path.
	 * Both deletes also require createdby to equal the session user, so another user's id removes
	 * nothing. The user lookup sits outside the try. The two deletes run as separate statements,
	 * so if the second throws, the header removed by the first stays removed.
	 */
	@RequestMapping(value="/deletecallrecordOLD/{id}",method = RequestMethod.POST)
    @ResponseBody
    public actionInfo deleteCallRecordOLD(HttpServletRequest request, HttpServletResponse response,HttpSession session,@PathVariable("id") long id) {
    	actionInfo _actionInfo = new actionInfo();
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		String userName = getLoggedInUserDetails(session).getUsername();
					try
					{
						db.update("delete from pbx.m_conferencecallhistory where id = ? and createdby = ?", id, userName);
						
						db.update("delete from pbx.m_conferencecallhistorydetails where headerid = ? and createdby = ?", id, userName);
						
						_actionInfo.setStatus(0);
						_actionInfo.setMessage("Record deleted successfully.");
					}
					catch (Exception ex)
					{
						_actionInfo.setStatus(1);
						_actionInfo.setMessage(ex.getMessage());
						logger.error("Error in deletecallrecord : " + ex.getMessage(),ex);
					}
		
		return _actionInfo;
	}
	
	/**
	 * Same deletion as deleteCallRecordOLD, but the id arrives encrypted in a request parameter
	 * and is decrypted with _secret before use. A decryption or number-format error returns status
	 * 1 without touching the database.
	 */
	@RequestMapping(value="/deletecallrecord",method = RequestMethod.POST)
	@ResponseBody
	public actionInfo deleteCallRecord(HttpServletRequest request, HttpServletResponse response,HttpSession session,@RequestParam("id") String encryptedid) {
		actionInfo _actionInfo = new actionInfo();
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		
		long id =0;
		String idtext = "";
		String userName = "";
		
		try {
			LoggedInUserDetails objUser = getLoggedInUserDetails(session);
			userName = objUser.getUsername();
		}
		catch(Exception ex) {
			logger.error("Error in getting Logged User Details : " + userName + ex.getMessage(),ex);
		}
		
		
		try
		{
			idtext = DataDecryptor.decryptContains(encryptedid, _secret);
			
			// An empty decryption result leaves id at 0, so the deletes then target id 0. The
			// update counts are not read, so status 0 and the success message are returned even
			// when no row matched.
			if(!idtext.isEmpty())
			{
				id = Long.parseLong(idtext);
			}
		}
		catch(Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage("Error in Parsing Record Details " + ex.getMessage());
			logger.error("Error in Parsing Record Details " + ex.getMessage(),ex);
			return _actionInfo;
		}
		
		try
		{
			// Header first, then the detail rows tied to it by headerid; both are filtered by the
			// session user as creator.
			db.update("delete from pbx.m_conferencecallhistory where id = ? and createdby = ?", new Object[] {id,userName});
			
			db.update("delete from pbx.m_conferencecallhistorydetails where headerid = ? and createdby = ?", new Object[] {id,userName});
			
			_actionInfo.setStatus(0);
			_actionInfo.setMessage("Record deleted successfully.");
			
		}
		catch (Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage(ex.getMessage());
			logger.error("Error in deletecallrecord : " + ex.getMessage(),ex);
		}
		
		return _actionInfo;
	}
	
	
	/**
	 * Deletes one of the user's phone book contacts by encrypted id. The createdby filter limits
	 * the delete to rows the session user created.
	 */
	@RequestMapping(value="/deletecontact",method = RequestMethod.POST)
	@ResponseBody
	public actionInfo deleteContact(HttpServletRequest request, HttpSession session, HttpServletResponse response,@RequestParam("id") String encryptedid) {
		actionInfo _actionInfo = new actionInfo();
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		
		long id = 0;
		String idtext = "";
		
		String userName = "";
		
		try {
			LoggedInUserDetails objUser = getLoggedInUserDetails(session);
			userName = objUser.getUsername();
		}
		catch(Exception ex) {
			logger.error("Error in getting Logged User Details : " + userName + ex.getMessage(),ex);
		}
		
		
		
		try
		{
			// Decrypt, then parse. An empty result keeps id at 0, while non-numeric text throws
			// NumberFormatException and ends the request with status 1.
			idtext = DataDecryptor.decryptContains(encryptedid, _secret);
			
			if(!idtext.isEmpty())
			{
				id = Long.parseLong(idtext);
			}
		}
		catch(Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage("Error in Parsing Record Details " + ex.getMessage());
			logger.error("Error in Parsing Record Details " + ex.getMessage(),ex);
			return _actionInfo;
		}
		
		
		try
		{
			db.update("delete from uc.m_ownphonebook  where id = ? and createdby = ?", new Object[] {id,userName});
			_actionInfo.setStatus(0);
			_actionInfo.setMessage("Record deleted successfully.");
		}
		catch (Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage(ex.getMessage());
			logger.error("Error in deletecontact : " + ex.getMessage(),ex);
		}
		
		return _actionInfo;
	}
	
	
	/**
	 * Cancels a booking: removes the booking row and then its participant rows, both restricted to
	 * rows the session user created. The encrypted id is handled the same way as in deleteContact.
	 */
	@RequestMapping(value="/deletebooking",method = RequestMethod.POST)
	@ResponseBody
	public actionInfo deleteBooking(HttpServletRequest request,HttpSession session, HttpServletResponse response,@RequestParam("id") String encryptedid) {
		
		actionInfo _actionInfo = new actionInfo();
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		
		
		long id = 0;
		String idtext = "";
		
		String userName = "";
		
		try {
			LoggedInUserDetails objUser = getLoggedInUserDetails(session);
			userName = objUser.getUsername();
		}
		catch(Exception ex) {
			logger.error("Error in getting Logged User Details : " + userName + ex.getMessage(),ex);
		}
		
		
		
		try
		{
			idtext = DataDecryptor.decryptContains(encryptedid, _secret);
			
			if(!idtext.isEmpty())
			{
				id = Long.parseLong(idtext);
			}
		}
		catch(Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage("Error in Parsing Record Details " + ex.getMessage());
			logger.error("Error in Parsing Record Details " + ex.getMessage(),ex);
			return _actionInfo;
		}
		
		
		try
		{
			// The booking row goes first; participants are linked through t_configureconferencerid
			// and removed by the second statement.
			db.update("delete from pbx.t_configureconferencer where id = ? and createdby = ?", new Object[] {id,userName});
			db.update("delete from pbx.t_conferenceparticipant where t_configureconferencerid = ? and createdby = ?", new Object[] {id,userName});
			_actionInfo.setStatus(0);
			_actionInfo.setMessage("Record deleted successfully.");
		}
		catch (Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage(ex.getMessage());
			logger.error("Error in deletebooking : " + ex.getMessage(),ex);
		}
		
		return _actionInfo;
	}
	
	
	/**
	 * Adds or edits a phone book contact with an optional photo. Steps, in order: pick the image
	 * uuid, decrypt and parse the id, name and extension, validate every text field, look up the
	 * user, store the photo, then insert when the decrypted id is 0 or update otherwise. Failures
	 * in decryption, validation or the user lookup return status 1 before anything is written. A
	 * failed photo upload is only logged, and the record is still saved.
	 */
	@RequestMapping(value = "/createcontactentry", method = RequestMethod.POST) 
    @ResponseBody
    public actionInfo createContactEntry(HttpServletRequest request, HttpServletResponse response,HttpSession session,
    		
    		@RequestParam(value = "id") String id,
    		@RequestParam(value = "profileimgtag", required=false) MultipartFile multiPart,
			@RequestParam(value = "txtFullName") String txtFullName,
			@RequestParam(value = "txtMobile") String txtMobile,
			@RequestParam(value = "txtDesignation") String txtDesignation,
			@RequestParam(value = "txtEmailId") String txtEmailId,
			@RequestParam(value = "txtExtension") String txtExtension,
			@RequestParam(value = "txtOfficePhone") String txtOfficePhone,
			@RequestParam(value = "txtResident") String txtResident,
			@RequestParam(value = "txtFax") String txtFax,
			@RequestParam(value = "txtCompany") String txtCompany,
			@RequestParam(value = "txtHomeAddress") String txtHomeAddress,
			@RequestParam(value = "txtOfficeAddress") String txtOfficeAddress,
			@RequestParam(value = "imageid") String imageid
			
    		) {
    	
    	actionInfo _actionInfo = new actionInfo();
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		
		long recordid = 0;
		String sql = "";
		String uuid = "";
		String userName = "";
		long extension = 0;
		String IsAnyWrongInputGiven = "";
		
		try
		{
			// A non-empty imageid is reused as the photo's file name, so uploading again with the
			// same imageid overwrites that file.
			if(imageid.isEmpty())
			{
				uuid = java.util.UUID.randomUUID().toString();
			}
			else
			{
				uuid = imageid;
			}
			
			try
			{
				// Only id, full name and extension arrive encrypted; the other fields are used as
				// sent. The extension must parse as a long, e.g. "1001", so text such as "abc"
				// ends the request here with status 1.
				id = DataDecryptor.decryptContains(id, _secret);
				txtFullName = DataDecryptor.decryptContains(txtFullName, _secret);
				txtExtension = DataDecryptor.decryptContains(txtExtension, _secret);
				
				recordid = Long.parseLong(id);
				extension = Long.parseLong(txtExtension);
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in Parsing PhoneBook Data " + ex.getMessage());
				logger.error("Error in Parsing PhoneBook Data " + ex.getMessage() ,ex);
				return _actionInfo;
			}
			
			try {
				// Each validator call contributes a string, and the results are concatenated. The
				// code treats an empty total as every field passing, and any leftover text is
				// shown to the user as the reason. The e-mail field goes through ValidateEmail;
				// the rest go through ValidateSimpleText.
				IsAnyWrongInputGiven = ValidateUserInput.ValidateSimpleText(txtFullName);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtMobile);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtDesignation);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateEmail(txtEmailId);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtExtension);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtOfficePhone);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtResident);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtFax);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtCompany);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtHomeAddress);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtOfficeAddress);

			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in Validating User Input Data " + ex.getMessage());
				logger.error("Error in Validating User Input Data " + ex.getMessage() ,ex);
				return _actionInfo;
			}
			
			if(!IsAnyWrongInputGiven.isEmpty())
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Please Provide Valid Input : " + IsAnyWrongInputGiven);
				logger.error("Please Provide Valid Input : "+ IsAnyWrongInputGiven);
				return _actionInfo;
			}
			
			
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				userName = objUser.getUsername();
			}
			catch(Exception ex) {
				logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
				return _actionInfo;
			}
			
			try {
				
				// resolveInsideFolder throws for a uuid that would resolve outside imagePath, and
				// transferTo throws when no file part was sent, because multiPart is then null.
				// Both cases are caught below and only logged, so the contact is still saved
				// without a new photo.
				File convFile = resolveInsideFolder(imagePath, uuid);
				multiPart.transferTo(convFile);
			}
			catch(Exception ex) {
				logger.error("Error in uploading image : " + userName + ex.getMessage(),ex);
			}
			
			
			if(recordid == 0)
			{
				// Insert. The column order maps txtOfficeAddress to addressone, txtHomeAddress to
				// addresstwo and txtResident to phonehome. isdisabled is false, and the image uuid
				// is stored only on this path.
				sql = "INSERT INTO uc.m_ownphonebook(createdby, firstname, addressone,  company, designation, addresstwo, extension, phoneoffice, phonehome, mobilenumber, faxnumber, emailid, isdisabled, uuid) VALUES (?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				
				db.update(sql,userName, txtFullName,txtOfficeAddress, txtCompany,txtDesignation, txtHomeAddress, extension, txtOfficePhone,txtResident,txtMobile, txtFax, txtEmailId,false, uuid);
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Contact added successfully. Reload call records to take effect.");
			}
			else
			{
				// Update: sets updatedby and updatedon and rewrites the contact fields, but not
				// uuid. It only matches a row the session user created, so an id belonging to
				// someone else changes nothing.
				sql= "UPDATE uc.m_ownphonebook SET "
						+ "  updatedby=?, updatedon= now(), firstname=?, addressone=?, company=?, designation=?, addresstwo=?, extension=?,  phoneoffice=?, phonehome=?, mobilenumber=?, faxnumber=?, emailid=? "
						+ " where id = ? and createdby = ?" ;
						
				db.update(sql,userName,txtFullName,txtOfficeAddress, txtCompany,txtDesignation, txtHomeAddress, extension, txtOfficePhone,txtResident,txtMobile, txtFax, txtEmailId, recordid, userName);
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Contact Updated successfully. Reload call records to take effect.");
			}
				
		}
		catch (Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage(ex.getMessage());
			logger.error("Error in createContactEntry : " + ex.getMessage(),ex);
		}
		
		return _actionInfo;
	}
	
	
	/**
	 * Same flow as createContactEntry without the photo step; the uuid is still chosen and stored
	 * on insert. Validation failures are reported with a newline before the reasons instead of a
	 * colon.
	 */
	@RequestMapping(value = "/createcontactentrywithoutfile", method = RequestMethod.POST) 
    @ResponseBody
    public actionInfo createContactEntryWithoutFile(HttpServletRequest request, HttpServletResponse response,HttpSession session,
    		@RequestParam(value = "id") String id,
			@RequestParam(value = "txtFullName") String txtFullName,
			@RequestParam(value = "txtMobile") String txtMobile,
			@RequestParam(value = "txtDesignation") String txtDesignation,
			@RequestParam(value = "txtEmailId") String txtEmailId,
			@RequestParam(value = "txtExtension") String txtExtension,
			@RequestParam(value = "txtOfficePhone") String txtOfficePhone,
			@RequestParam(value = "txtResident") String txtResident,
			@RequestParam(value = "txtFax") String txtFax,
			@RequestParam(value = "txtCompany") String txtCompany,
			@RequestParam(value = "txtHomeAddress") String txtHomeAddress,
			@RequestParam(value = "txtOfficeAddress") String txtOfficeAddress,
			@RequestParam(value = "imageid") String imageid
    ) {
		actionInfo _actionInfo = new actionInfo();
		JdbcTemplate db = new JdbcTemplate(dsSwitch);
		
		long recordid = 0;
		String sql = "";
		String uuid = "";
		String userName = "";
		long extension = 0;
		String IsAnyWrongInputGiven = "";
		
		try
		{
			if(imageid.isEmpty())
			{
				uuid = java.util.UUID.randomUUID().toString();
			}
			else
			{
				uuid = imageid;
			}
			
			try
			{
				id = DataDecryptor.decryptContains(id, _secret);
				txtFullName = DataDecryptor.decryptContains(txtFullName, _secret);
				txtExtension = DataDecryptor.decryptContains(txtExtension, _secret);
				
				recordid = Long.parseLong(id);
				extension = Long.parseLong(txtExtension);
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in Parsing PhoneBook Data " + ex.getMessage());
				logger.error("Error in Parsing PhoneBook Data " + ex.getMessage() ,ex);
				return _actionInfo;
			}
			
			try {
				IsAnyWrongInputGiven = ValidateUserInput.ValidateSimpleText(txtFullName);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtMobile);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtDesignation);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateEmail(txtEmailId);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtExtension);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtOfficePhone);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtResident);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtFax);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtCompany);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtHomeAddress);
				IsAnyWrongInputGiven += ValidateUserInput.ValidateSimpleText(txtOfficeAddress);
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in Validating User Input Data " + ex.getMessage());
				logger.error("Error in Validating User Input Data " + ex.getMessage() ,ex);
				return _actionInfo;
			}
			
			if(!IsAnyWrongInputGiven.isEmpty())
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Please Provide Valid Input \n" + IsAnyWrongInputGiven);
				logger.error("Please Provide Valid Input \n"+ IsAnyWrongInputGiven);
				return _actionInfo;
			}
			
			
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				userName = objUser.getUsername();
			}
			catch(Exception ex) {
				logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
				return _actionInfo;
			}
			
			
			
			if(recordid == 0)
			{
				sql = "INSERT INTO uc.m_ownphonebook(createdby, firstname, addressone,  company, designation, addresstwo, extension, phoneoffice, phonehome, mobilenumber, faxnumber, emailid, isdisabled, uuid) VALUES (?, ?, ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				
				db.update(sql,userName, txtFullName,txtOfficeAddress, txtCompany,txtDesignation, txtHomeAddress, extension, txtOfficePhone,txtResident,txtMobile, txtFax, txtEmailId,false, uuid);
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Contact added successfully. Reload call records to take effect.");
			}
			else
			{
				sql= "UPDATE uc.m_ownphonebook SET "
						+ "  updatedby=?, updatedon= now(), firstname=?, addressone=?, company=?, designation=?, addresstwo=?, extension=?,  phoneoffice=?, phonehome=?, mobilenumber=?, faxnumber=?, emailid=? "
						+ " where id = ? and createdby = ?" ;
						
				db.update(sql,userName,txtFullName,txtOfficeAddress, txtCompany,txtDesignation, txtHomeAddress, extension, txtOfficePhone,txtResident,txtMobile, txtFax, txtEmailId, recordid, userName);
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Contact Updated successfully. Reload call records to take effect.");
			}
				
		
		}
		catch (Exception ex)
		{
			_actionInfo.setStatus(1);
			_actionInfo.setMessage(ex.getMessage());
			logger.error("Error in createContactEntry : " + ex.getMessage(),ex);
		}
		
		return _actionInfo;
	}

	
	 /**
	  * Serves a contact photo re-encoded as GIF, matching the declared content type. The imageId
	  * is resolved inside imagePath by resolveInsideFolder. If no such file exists,
	  * imagePath/generic.jpg is used, and if that is missing too the method returns null. An id
	  * that resolves outside the folder makes resolveInsideFolder throw IOException, which is
	  * logged and also gives null.
	  */
	 @RequestMapping(value = "/getimage/{imageId}", method = RequestMethod.GET, produces="image/gif")
	    @ResponseBody
	    public byte[] getAvatar(HttpServletRequest request,@PathVariable("imageId") String imageId) {
	        try {
            	File f = resolveInsideFolder(imagePath, imageId);
            	String fullFileName = f.getPath();
            	if(!f.exists())
            	{
            		fullFileName = imagePath + "/generic.jpg";
            	}
            	f = new File(fullFileName);
            	if(!f.exists())
            	{
            		return null;
            	}
            	
            	// ImageIO decodes whatever format the stored file has, and ImageIO.write encodes
            	// the pixels as GIF into memory, so the whole image is held as a byte array before
            	// it is sent.
            	InputStream fileAvatar = new FileInputStream(fullFileName);
                BufferedImage imgAvatar = ImageIO.read(fileAvatar);
                fileAvatar.close();
                ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
                ImageIO.write(imgAvatar, "gif", imgRender);
                
                return imgRender.toByteArray();
	        }
	        catch (FileNotFoundException ex) {
	            logger.error(ex.getMessage()  + "in getimage" , ex);
	            return null;
	        }
	        catch (IOException ex) {
	        	logger.error(ex.getMessage()  + "in getimage" , ex);
	        	return null;
	        }
	    }
	    
	    
	    /**
	     * Returns the file for name inside baseDir, or throws IOException. Both paths are made
	     * canonical first, which resolves "..", "." and symbolic links. The target must then lie
	     * strictly below the base: a target equal to the base is refused too, which covers an
	     * empty name. Path.startsWith compares whole path elements. With a base of /mnt/upload and
	     * no links, "../upload2/x" resolves to /mnt/upload2/x and is rejected, while "abc"
	     * resolves to /mnt/upload/abc and is accepted.
	     */
	    private File resolveInsideFolder(String baseDir, String name) throws IOException {
	    	File base = new File(baseDir).getCanonicalFile();
	    	File target = new File(base, name).getCanonicalFile();
	    	if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
	    		throw new IOException("Invalid file name: " + name);
	    	}
	    	return target;
	    }
	    
	    /**
	     * Records a call in the local call history: one header row for the session user and one
	     * detail row for the decrypted sipextension, both sharing a new random call UUID. The
	     * header is inserted through a plain JDBC statement so the generated id can be read back;
	     * that id then links the detail row. The call flags are taken as plain integers.
	     */
	    @RequestMapping(value = "/createlocalcdrentry", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo createLocalCDREntry(HttpServletRequest request, HttpServletResponse response,HttpSession session,
	    		@RequestParam(value = "sipextension") String sipextension,
	    		@RequestParam(value = "isconferencecall") int isconferencecall,
	    		@RequestParam(value = "conferencetype") int conferencetype,
	    		@RequestParam(value = "calltype") int calltype,
	    		@RequestParam(value = "callstatus") int callstatus,
	    		@RequestParam(value = "isvideocall") int isvideocall
	    		
	    		) {
	    		actionInfo _actionInfo = new actionInfo();
				JdbcTemplate db = new JdbcTemplate(dsSwitch);
				
				long headerid = 0;
				String sql = "";
				String userName = "";
				String userSipExtension = "";
				
				try {
					try
					{
						sipextension = DataDecryptor.decryptContains(sipextension, _secret);
					}
					catch(Exception ex)
					{
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Error in Parsing Local CDR Data " + ex.getMessage());
						logger.error("Error in Parsing Local CDR Data " + ex.getMessage() ,ex);
						return _actionInfo;
					}
					
					try {
						LoggedInUserDetails objUser = getLoggedInUserDetails(session);
						userName = objUser.getUsername();
						userSipExtension = objUser.getSipextension();
					}
					catch(Exception ex) {
						logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
						return _actionInfo;
					}
					
					UUID uuid = UUID.randomUUID();
					
					
					// callstartepoch is computed by the database from now(), so the start time
					// follows the database clock rather than the web server's.
					sql = "insert into pbx.m_conferencecallhistory(createdby,sipextension,callstartepoch,calluuid,isconferencecall,conferencetype,calltype,callstatus,isvideocall)values(?,?,extract(epoch from now()::timestamp(0) with time zone),?,?,?,?,?,?)";
					// The connection comes straight from the data source and is closed by
					// try-with-resources. The detail insert below goes through
					// JdbcTemplate.update, which runs on a connection of its own.
					try (Connection connection = db.getDataSource().getConnection();
							PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)){
						statement.setString(1, userName);
						statement.setString(2, userSipExtension);
						// The java.util.UUID object is bound directly; the PostgreSQL driver sends
						// it as a uuid value.
						statement.setObject(3, uuid);
						
						statement.setInt(4, isconferencecall);
						statement.setInt(5, conferencetype);
						
						statement.setInt(6, calltype);
						statement.setInt(7, callstatus);
						statement.setInt(8, isvideocall);
						
						// Zero inserted rows or a missing generated key both end the request with
						// status 1 before the detail insert, so a detail row is not written
						// without its header.
						int affectedRows = statement.executeUpdate();
						if (affectedRows == 0) {
							_actionInfo.setStatus(1);
							_actionInfo.setMessage("Error in creating local cdr. ");
							logger.error("Error in creating local cdr. ");
							return _actionInfo;
						}
						try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
			                if (generatedKeys.next()) {
			                	headerid = generatedKeys.getLong(1);
			                }
			                else {
			                	_actionInfo.setStatus(1);
								_actionInfo.setMessage("Error in creating local cdr.  no ID obtained.");
								logger.error("Error in creating local cdr.  no ID obtained.");
			                    return _actionInfo;
			                }
			            }
					}
					
					// The header's sipextension is the user's own extension from the session. The
					// detail row stores the decrypted extension under the same headerid and
					// calluuid.
					if(headerid > 0)
					{
						sql = "insert into pbx.m_conferencecallhistorydetails(createdby,sipextension,createdon,headerid,calluuid) values(?,?,now(),?,?)";
						
						db.update(sql,userName,sipextension,headerid,uuid);
						
						_actionInfo.setStatus(0);
						_actionInfo.setMessage("Local CDR created successfully.");
					}
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage(ex.getMessage());
					logger.error("Error in createContactEntry : " + ex.getMessage(),ex);
					return _actionInfo;
				}
				
				return _actionInfo;
	    }
	    
	    /**
	     * Starts an ad-hoc conference with a list of extensions. It refuses with status 2 when the
	     * user already sits in a conference room. Otherwise it dials the user's own leg, then each
	     * listed participant under a display name found by getParticipantName. Finally it records
	     * one call history header with a detail row per participant.
	     */
	    @RequestMapping(value = "/startmultipartyconference", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo startMultiPartyConference(HttpServletRequest request, HttpServletResponse response,HttpSession session,
	    		@RequestParam(value = "participantlist") String participantlist,
	    		@RequestParam(value = "isvideoconference") String isvideoconference
	    		
	    		) {
	    	
	    	actionInfo _actionInfo = new actionInfo();
			String userName = "";
			String userSipExtension = "";
			String userFullName = "";
			int _isvideoconference = 0;
			commandDialer objDialer = new commandDialer();
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			
			try {
				try
				{
					// participantlist decrypts to comma-separated extensions such as "1001, 1002".
					// isvideoconference decrypts to an integer: 0 means audio and anything else
					// video, as the success message shows.
					participantlist = DataDecryptor.decryptContains(participantlist, _secret);
					_isvideoconference = Integer.parseInt(DataDecryptor.decryptContains(isvideoconference, _secret));
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in parsing participant Data " + ex.getMessage());
					logger.error("Error in parsing participant Data " + ex.getMessage() ,ex);
					return _actionInfo;
				}
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
					userFullName = objUser.getFullname();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				if(!participantlist.isEmpty())
				{
					
				
					// A non-empty room means the user's channel is already in a conference.
					// getConferenceRoom also returns an empty string when its query fails, and in
					// that case the start goes ahead.
					String _conferenceRoom = getConferenceRoom(userSipExtension,db); 
					
					if(!_conferenceRoom.isEmpty())
					{
						_actionInfo.setStatus(2);
						_actionInfo.setMessage("You are already in conference. First finish existing conference");
						return _actionInfo;
					}
					
					// split drops trailing empty strings, so an input of only commas gives an
					// empty array and nothing is dialled. "1001,,1002" gives three elements, the
					// middle one empty.
					String[] participantlistArray = participantlist.split(",");

					if(participantlistArray.length > 0)
					{
						// The user's own leg is dialled first with flag 1, and the participants
						// afterwards with flag 0. All legs share the video flag and an empty room
						// argument.
						objDialer.multiPartyConf(userSipExtension, userSipExtension,1,_isvideoconference, db,"",userFullName);
					}
					
					for(String _data : participantlistArray)
					{
						if(!_data.isEmpty())
						{
							// Trimming changes only the loop variable. The array passed to the
							// call history helper keeps the original spacing, e.g. " 1002" with
							// its leading blank.
							_data = _data.trim();
							objDialer.multiPartyConf(userSipExtension, _data,0,_isvideoconference, db,"",getParticipantName(userName,_data,db));
						}
					}
					if(participantlistArray.length > 0)
					{
						// The video flag fills both the conferencetype and isvideocall arguments;
						// isconferencecall, calltype and callstatus are fixed at 1.
						createLocalCDREntryForConference(participantlistArray,1,_isvideoconference,1,1,_isvideoconference,db, session);
					}
					
				}
				
				// Status 0 is also returned when nothing was dialled, for example after an empty
				// decrypted list.
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("MultiParty " + (_isvideoconference == 0 ? "Audio" : "Video") + " conference started successfully.");
				
			 }
			 catch(Exception ex)
			 {
				 _actionInfo.setStatus(1);
				 _actionInfo.setMessage(ex.getMessage());
				 logger.error("Error in startmultipartyconference : " + ex.getMessage(),ex);
			 }

			return _actionInfo;
	    }
	    
	    
	    /**
	     * Turns the user's current call into an audio conference. After the same
	     * already-in-conference check, getMyStatus finds the active call. Only when a row exists
	     * and its talking flag is 1 is the conference command sent and a call history entry
	     * written for the second extension. Without such a call, the handler still reports status
	     * 0.
	     */
	    @RequestMapping(value = "/initiateaudioconference", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo initiateAudioConference(HttpServletRequest request, HttpServletResponse response,HttpSession session) {
	    	actionInfo _actionInfo = new actionInfo();
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String userName = "";
			String userSipExtension = "";
			String userFullName = "";
			
			List<rowOCExtCurrentStatus> myStatus = new ArrayList<rowOCExtCurrentStatus>();
			
			try {
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
					userFullName = objUser.getFullname();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				String _conferenceRoom = getConferenceRoom(userSipExtension,db); 
				
				if(!_conferenceRoom.isEmpty())
				{
					_actionInfo.setStatus(2);
					_actionInfo.setMessage("You are already in conference. First finish existing conference");
					return _actionInfo;
				}
				
				myStatus = getMyStatus(userSipExtension, db);
				
				if(myStatus.size() > 0)
				{
					if(myStatus.get(0).getIstalking() == 1)
					{
						commandDialer objCommand = new commandDialer();
						// Passes the first-extension uuid from the status row, plus the user's
						// extension and name, with the string "audioconf". The last two arguments,
						// which carry the second leg in the video variant, are empty here.
						objCommand.initiateMultiPartyConference(myStatus.get(0).getFirstextensionuuid(), userSipExtension, "audioconf", userFullName, "","");
						
						createLocalCDREntryForConference(myStatus.get(0).getSecondextension(),1,0,1,1, 0,db,session);
					}
				}
				
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Audio Conference Initiated.");
				
			 }
			 catch(Exception ex)
			 {
				 _actionInfo.setStatus(1);
				 _actionInfo.setMessage(ex.getMessage());
				 logger.error("Error in initiateAudioConference : " + ex.getMessage(),ex);
			 }

			return _actionInfo;
	    }
	    
	    /**
	     * Video counterpart of initiateAudioConference with the same checks. The command uses
	     * "videoconf" and also passes the second leg's uuid and its display name from
	     * getParticipantName.
	     */
	    @RequestMapping(value = "/initiatevideoconference", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo initiateVideoConference(HttpServletRequest request, HttpServletResponse response,HttpSession session) {
			actionInfo _actionInfo = new actionInfo();
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String userName = "";
			String userSipExtension = "";
			String userFullName = "";
			
			List<rowOCExtCurrentStatus> myStatus = new ArrayList<rowOCExtCurrentStatus>();
			
			try {
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
					userFullName = objUser.getFullname();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				String _conferenceRoom = getConferenceRoom(userSipExtension,db); 
				
				if(!_conferenceRoom.isEmpty())
				{
					_actionInfo.setStatus(2);
					_actionInfo.setMessage("You are already in conference. First finish existing conference");
					return _actionInfo;
				}
				
				myStatus = getMyStatus(userSipExtension, db);
				
				if(myStatus.size() > 0)
				{
					if(myStatus.get(0).getIstalking() == 1)
					{
						commandDialer objCommand = new commandDialer();
						objCommand.initiateMultiPartyConference(myStatus.get(0).getFirstextensionuuid(), userSipExtension, "videoconf", userFullName, myStatus.get(0).getSecondextensionuuid(),getParticipantName(userName, myStatus.get(0).getSecondextension(),db));
						// All six flags are 1 here, whereas the audio variant passes 0 for
						// conferencetype and isvideocall.
						createLocalCDREntryForConference(myStatus.get(0).getSecondextension(),1,1,1,1, 1,db,session);
						
					}
				}
				
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Video Conference Initiated.");
				
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in startmultipartyconference : " + ex.getMessage(),ex);
			}

			return _actionInfo;
	    }
    
	    
	    /**
	     * Adds one extension to the conference the user is in. Adding one's own extension is
	     * refused, compared without regard to case. The current room name is looked up and passed
	     * to the dialler, and the new participant is appended to the user's latest call history
	     * header instead of starting a new one.
	     */
	    @RequestMapping(value = "/addnewparticipantinconference", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo addNewParticipantInConference(HttpServletRequest request, HttpServletResponse response,HttpSession session,
	    		@RequestParam(value = "extensiontoadd") String extensiontoadd,
	    		@RequestParam(value = "isvideoconference") String isvideoconference
	    ) {
	    	actionInfo _actionInfo = new actionInfo();
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String userName = "";
			String userSipExtension = "";
			int _isvideoconference = 0;
			
			try {
				try
				{
					extensiontoadd = DataDecryptor.decryptContains(extensiontoadd, _secret);
					_isvideoconference = Integer.parseInt(DataDecryptor.decryptContains(isvideoconference, _secret));
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in parsing participant Data " + ex.getMessage());
					logger.error("Error in parsing participant Data " + ex.getMessage() ,ex);
					return _actionInfo;
				}
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				if(extensiontoadd.equalsIgnoreCase(userSipExtension))
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("You are already part of this conference.");
					return _actionInfo;
				}
				
				// If the user is in no conference, this is an empty string and is passed on as
				// such; this handler has no status 2 check.
				String _conferenceRoom = getConferenceRoom(userSipExtension,db); 
				
				commandDialer objDialer = new commandDialer();
				objDialer.multiPartyConf(userSipExtension, extensiontoadd,0,_isvideoconference, db,_conferenceRoom,getParticipantName(userName,extensiontoadd,db));
				createLocalCDREntryForConferenceAddNewParticipant(extensiontoadd,1,_isvideoconference,1,1,_isvideoconference,db, session);
				
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("Participant " + extensiontoadd + " added to conference successfully.");
				
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in addNewParticipantInConference : " + ex.getMessage(),ex);
			}

			return _actionInfo;
			
	    }
	    
	    /**
	     * Mutes or unmutes video for the members of the user's conference, except those whose
	     * caller id number contains "screen". The room name is chosen in order: the access code of
	     * a booking active now for the user's room, else the room itself, else
	     * "conf_<extension>_1", e.g. "conf_1001_1". The member list is fetched as XML and parsed
	     * into conferenceMember objects, and one vmute or unvmute command is sent per remaining
	     * member.
	     */
	    @RequestMapping(value = "/toggelvideoandscreen", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo toggleVideoAndScreen(HttpServletRequest request, HttpServletResponse response,HttpSession session,
	    		@RequestParam(value = "showvideo") String showvideo
	    ) {
	    	actionInfo _actionInfo = new actionInfo();
			String userName = "";
			String userSipExtension = "";
			int _showvideo = 0;
			
			List<conferenceMember> objConferenceMember = new ArrayList<conferenceMember>();
			ReadXMLFile _ReadXMLFile = new ReadXMLFile();
			String _chatlist = "";
			commandDialer objcommandDialer = new commandDialer();
			
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			
			
			String _conferenceRoom = "";
			String _accessCode = "";
			
			try {
				
				try
				{
					_showvideo = Integer.parseInt(DataDecryptor.decryptContains(showvideo, _secret));
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in parsing toggelvideoandscreen Data " + ex.getMessage());
					logger.error("Error in parsing toggelvideoandscreen Data " + ex.getMessage() ,ex);
					return _actionInfo;
				}
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				try
				{
					
					_conferenceRoom = getConferenceRoom(userSipExtension,db);
					if(!_conferenceRoom.isEmpty())
					{
						_accessCode = getConferenceRoomAccessCode(_conferenceRoom,db);
						if(!_accessCode.isEmpty())
						{
							_conferenceRoom = _accessCode;
						}
					}
					
					if(_conferenceRoom.isEmpty())
					{
						_conferenceRoom = "conf_" + userSipExtension + "_1"; 
					}
					
					
					// The returned actionInfo replaces the local one. Its message carries the raw
					// member list, which is trimmed and parsed below only if it starts with an XML
					// declaration.
					_actionInfo = commandDialer.getActiveParticipantsData(_conferenceRoom);
					
					if(_actionInfo != null)
					{
						_chatlist = _actionInfo.getMessage().trim();
					}
				} 
				catch(Exception ex)
				{
					logger.error("Error in getConferenceMemberList -> " + ex.getCause().getMessage());
				}

				if(_chatlist != null)
				{
					if(!_chatlist.isEmpty())
					{
						// Any other reply, such as an error text, leaves the member list empty. No
						// command is then sent, and status 0 is still returned.
						if(_chatlist.startsWith("<?xml"))
						{
							
							try
							{
								objConferenceMember = _ReadXMLFile.ReadXMLFileList(_chatlist);
							}
							catch(Exception ex)
							{
								logger.error("Error in getConferenceMemberList -> " + ex.getCause().getMessage());
							}
						}
					}
				}
				
				if(objConferenceMember != null)
				{
					if(objConferenceMember.size() > 0)
					{
						if(_showvideo == 0)//hide 
						{
							for(conferenceMember _data : objConferenceMember)
							{
								// The test is case-insensitive, so a caller id number like
								// "1001-Screen" is skipped, and that member's video is left as it
								// is.
								if(_data.getCaller_id_number().toLowerCase().contains("screen"))
								{
									continue;
								}
								else
								{
									// Each command names the user's extension, the member id from
									// the XML and the room name chosen above.
									objcommandDialer.executeconferencecommand(userSipExtension, "vmute",_data.getId(),_conferenceRoom);
								}
							}
						}
						else //show
						{
							for(conferenceMember _data : objConferenceMember)
							{
								if(_data.getCaller_id_number().toLowerCase().contains("screen"))
								{
									continue;
								}
								else
								{
									objcommandDialer.executeconferencecommand(userSipExtension, "unvmute",_data.getId(),_conferenceRoom);
								}
							}
						}
					}
					else
					{
						logger.info("0 Size found for objConferenceMember");	
					}
				}
				
				_actionInfo.setStatus(0);
				_actionInfo.setMessage(_showvideo == 0 ? "Video Muted"  :"Video UnMuted" );
			 }
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in Toggelvideoandscreen : " + ex.getMessage(),ex);
			}

			return _actionInfo;
			
	    }
	    
	    /**
	     * Finds the active call of an extension in v_conference_activecalls and describes it from
	     * that extension's side. The list holds at most one row. Rows are examined in the order
	     * the query returns them, and the loop stops at the first one with both uuids present. If
	     * no row has both, nothing is added. A null template or any query error also gives an
	     * empty list.
	     */
	    public List<rowOCExtCurrentStatus> getMyStatus(String operatorextension,JdbcTemplate db) throws SQLException {
	    	List<rowOCExtCurrentStatus> _return = new ArrayList<rowOCExtCurrentStatus>();
			
			List<Map<String, Object>> operatorData = null;
			String secondpartyext ="";
			String operatorext = "";
			String secondpartyuuid = "";
			String operatoruuid = "";
			String currentstate = "";
			
			try
			{
				if(db == null)
				{
					return _return;
				}
				String qry = "select b.cid_num,b.dest,b.caller_uuid,b.callee_uuid,state from v_conference_activecalls b where (b.dest = ?  or b.cid_num = ?)";
				operatorData = db.queryForList(qry, new Object[]{operatorextension,operatorextension});
				
				for (Map<String, Object> _operatorData : operatorData) {
					 try{
						 String _cidnum = "";
						 String _dest = "";
						 String _calleruuid = "";
						 String _calleeuuid = "";
						 String _currentstate = "";
						 
						 _cidnum = _operatorData.get("cid_num") != null ? _operatorData.get("cid_num").toString() : "" ;
						 _dest = _operatorData.get("dest") != null ? _operatorData.get("dest").toString() : "" ;
						 _currentstate = _operatorData.get("state") != null ? _operatorData.get("state").toString() : "" ;
						 
						 
						 _calleruuid = _operatorData.get("caller_uuid") != null ? _operatorData.get("caller_uuid").toString() : "" ;
						 _calleeuuid = _operatorData.get("callee_uuid") != null ? _operatorData.get("callee_uuid").toString() : "" ;
						 
						 // Orientation: when the extension is the destination, the caller side is
						 // the other party. Example: for extension 1001 and a row with cid_num
						 // 1002 and dest 1001, the second party is 1002 with the caller uuid, and
						 // the operator is 1001 with the callee uuid. Otherwise the roles swap.
						 if(_dest.contentEquals(operatorextension))
						 {
							 secondpartyuuid = _calleruuid;
							 operatoruuid = _calleeuuid;
							 
							 secondpartyext = _cidnum;
							 operatorext = _dest;
							 
							 currentstate = _currentstate;
						 }
						 else
						 {
							 secondpartyuuid = _calleeuuid;
							 operatoruuid = _calleruuid;
							 
							 secondpartyext = _dest;
							 operatorext = _cidnum;
							 
							 currentstate = _currentstate;
						 }
	
						 if(!secondpartyuuid.isEmpty() && !operatoruuid.isEmpty())
						 {
							 break;
						 }
					 }
					 catch(Exception ex)
					 {
						 logger.error("Error in getMyStatus : " + operatorextension + ex.getMessage(),ex);
					 }
				 }
				
				if(!secondpartyuuid.isEmpty() && !operatoruuid.isEmpty())
				{
					// Built only from the values of the row that ended the loop, since each
					// iteration overwrites them.
					_return.add(new rowOCExtCurrentStatus(
							0,
							1,
							currentstate,
							operatorext,
							secondpartyext,
							operatoruuid,
							secondpartyuuid
												
							));
				}
				
			}
			catch(Exception ex)
			{
				logger.error("Error in getting my status " + ex.getMessage(),ex);
			}
			
			return _return;
						
		}
	    
	    /**
	     * Returns the rlucode of the first pbx.extensions row for the extension. It returns an
	     * empty string when there is no row, when the column is null (through coalesce), when the
	     * query fails, or when db is null.
	     */
	    public String getRluCode(String operatorextension,JdbcTemplate db)
	    {
	    	String _rluCode = "";
	    	String qry = "";
			if(db != null)
			{
				try
				{
					qry = "select coalesce(rlucode,'') rlucode from pbx.extensions where extension = ? limit 1;";
					
					// The ResultSetExtractor reads only the first row; limit 1 makes the same
					// restriction in SQL.
					_rluCode = db.query(qry, new Object[]{operatorextension},new ResultSetExtractor<String>()
					{    
				        @Override
				        public String extractData(ResultSet rs) throws SQLException,
				                DataAccessException {
				        if (rs.next())
				           	return rs.getString("rlucode");
				        else
				        	return "";
				        }
					});					
				}
				catch(Exception ex)
				{
					logger.error("Error in getting RLU Code " + ex.getMessage(),ex);
				}
			}
			return _rluCode;
	    }
	   
	    
	    /**
	     * Looks up the virtual IP recorded for an RLU code in pbx.m_control_rluserver. It returns
	     * the same empty string for no row, a null column, a failed query or a null template.
	     */
	    public String getVirtualIp(String rlucode,JdbcTemplate db)
	    {
	    	String _virtualIp = "";
	    	if(db != null)
			{
				try
				{
					String qry = "select coalesce(virtualip,'') virtualip from pbx.m_control_rluserver where rlucode = ? limit 1;";
					
					_virtualIp = db.query(qry, new Object[]{rlucode},new ResultSetExtractor<String>()
					{    
				        @Override
				        public String extractData(ResultSet rs) throws SQLException,
				                DataAccessException {
				        if (rs.next())
				           	return rs.getString("virtualip");
				        else
				        	return "";
				        }
					});
				}
				catch(Exception ex)
				{
					logger.error("Error in getting Virtual Ip " + ex.getMessage(),ex);
							
				}
			}
			return _virtualIp;
	    } 
	    
	    
		/**
		 * Returns the conference room an extension's channel is in: the dest of the first channels
		 * row whose application is 'conference' and whose cid_num is the extension. Callers treat
		 * the empty string as "not in a conference". It is also returned for a null template or a
		 * failed query.
		 */
		public String getConferenceRoom(String operatorextension,JdbcTemplate db)
	    {
	    	String _conferenceRoom = "";
	    	String qry = "";
			if(db != null)
			{
				try
				{
					qry = "select coalesce(dest,'') roomnumber from channels where application = 'conference' and cid_num = ? limit 1";
					_conferenceRoom = db.query(qry, new Object[]{operatorextension},new ResultSetExtractor<String>()
					{    
				        @Override
				        public String extractData(ResultSet rs) throws SQLException,
				                DataAccessException {
				        if (rs.next())
				           	return rs.getString("roomnumber");
				        else
				        	return "";
				        }
					});
				}
				catch(Exception ex)
				{
					logger.error("Error in getting Conference Room " + ex.getMessage(),ex);
					
				}
			}
			return _conferenceRoom;
	    }
		
	    /**
	     * Counts pbx.extensions rows of type 'conference' for the number and returns that count,
	     * or 0 on error or a null template. The caller compares the result with 1, so only exactly
	     * one matching row counts as a public conference number.
	     */
	    public int ispublicconferencenumber(String extensionnumber,JdbcTemplate db)
	    {
	    	int ispublicconferencenumber = 0; 
	    	String qry = "";
			if(db != null)
			{
				try
				{
					qry = "select count(*) from pbx.extensions where extension = ? and extension_type = 'conference'";
					ispublicconferencenumber = db.queryForObject(qry,new Object[]{extensionnumber},Integer.class);
				}
				catch(Exception ex)
				{
					logger.error("Error in finding either it is a public conference number " + extensionnumber + ", Error : " +  ex.getMessage(),ex);
				}
			}
			return ispublicconferencenumber;
	    }
	    
	    
	    /**
	     * Returns the access code of an active booking for this room that is scheduled for today
	     * and whose from/to window contains the current time, or an empty string. The room is
	     * matched on did_mapping, falling back to roomname only when did_mapping is null. An empty
	     * did_mapping string is compared as it is, unlike the non-empty test in
	     * getBookedConference.
	     */
	    public String getConferenceRoomAccessCode(String conferenceRoom,JdbcTemplate db)
	    {
	    	String _accessCode = "";
	    	String qry = "";
			if(db != null)
			{
				try
				{
					qry = "select coalesce(a.accesscode,'') accesscode from pbx.t_configureconferencer a inner join pbx.m_conferenceroom b "
							+ "on a.roomid = b.id "
							+ "where coalesce(b.did_mapping,b.roomname) = ? "
							+ "and now()::time between a.fromtime and a.totime "
							+ "and a.scheduleddate::date = now()::date "
							+ "and a.active=true "
							+ "limit 1 ";
					
					_accessCode = db.query(qry, new Object[]{conferenceRoom},new ResultSetExtractor<String>()
					{    
				        @Override
				        public String extractData(ResultSet rs) throws SQLException,
				                DataAccessException {
				        if (rs.next())
				           	return rs.getString("accesscode");
				        else
				        	return "";
				        }
					});
					
				}
				catch(Exception ex)
				{
					logger.error("Error in getting Conference Room Access Code" + ex.getMessage(),ex);
							
				}
			}
			return _accessCode;
	    }
	    
	    
	    /**
	     * Writes one call history header for the session user, then one detail row per distinct,
	     * non-empty extension in the array, all sharing the header id and a new call UUID. Bad
	     * input, a missing generated key or any exception returns status 1. Detail rows inserted
	     * before a failure stay in place.
	     */
	    public actionInfo createLocalCDREntryForConference(String[] sipextension, int isconferencecall,int conferencetype,int calltype,int callstatus,int isvideocall,JdbcTemplate db, HttpSession session) {
	    	
	    	actionInfo _actionInfo = new actionInfo();
			
			long headerid = 0;
			String sql = "";
			String userName = "";
			String userSipExtension = "";
			
			
			try {
				
				if(db == null)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Creating Local CDR Entry For Conference. Null DB");
					return _actionInfo;
				}
				
				if(sipextension.length == 0)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Creating Local CDR Entry For Conference. Null Callee Extension.");
					return _actionInfo;
				}
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				UUID uuid = java.util.UUID.randomUUID();
				
				
				sql = "insert into pbx.m_conferencecallhistory(createdby,sipextension,callstartepoch,calluuid,isconferencecall,conferencetype,calltype,callstatus,isvideocall)values(?,?,extract(epoch from now()::timestamp(0) with time zone),?,?,?,?,?,?)";
				try (Connection connection = db.getDataSource().getConnection();
						PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)){
					statement.setString(1, userName);
					statement.setString(2, userSipExtension);
					statement.setObject(3, uuid);
					
					statement.setInt(4, isconferencecall);
					statement.setInt(5, conferencetype);
					
					statement.setInt(6, calltype);
					statement.setInt(7, callstatus);
					statement.setInt(8, isvideocall);
					
					int affectedRows = statement.executeUpdate();
					if (affectedRows == 0) {
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Error in creating local cdr. ");
						logger.error("Error in creating local cdr. ");
						return _actionInfo;
					}
					try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
		                if (generatedKeys.next()) {
		                	headerid = generatedKeys.getLong(1);
		                }
		                else {
		                	_actionInfo.setStatus(1);
							_actionInfo.setMessage("Error in creating local cdr.  no ID obtained.");
							logger.error("Error in creating local cdr.  no ID obtained.");
		                    return _actionInfo;
		                }
		            }
				}
				
				if(headerid > 0)
				{
					for(String _sipextension : sipextension)
					{
						
						sql = "select count(*) from pbx.m_conferencecallhistorydetails where headerid = ? and sipextension = ?";
						
						// Extensions already recorded under this header are skipped, so
						// ["1001","1001"] yields one detail row. The count query also runs for an
						// empty string, which the next check then skips.
						int result = db.queryForObject(sql, new Object[] {headerid,_sipextension}, Integer.class);
						
						if(result == 0)
						{
							if(!_sipextension.isEmpty())
							{
								sql = "insert into pbx.m_conferencecallhistorydetails(createdby,sipextension,createdon,headerid,calluuid) values(?,?,now(),?,?)";
								
								db.update(sql,userName,_sipextension,headerid,uuid);
								
							}
						}
						
					}		
					_actionInfo.setStatus(0);
					_actionInfo.setMessage("Local CDR created successfully.");
				}
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in createContactEntry : " + ex.getMessage(),ex);
				return _actionInfo;
			}
			
			return _actionInfo;
	    }
	    
	    /**
	     * Single-extension variant, called by initiateAudioConference and initiateVideoConference.
	     * It makes the same header insert, then writes one detail row for the given extension,
	     * with no duplicate count since the header is new.
	     */
	    public actionInfo createLocalCDREntryForConference(String sipextension, int isconferencecall,int conferencetype,int calltype,int callstatus,int isvideocall,JdbcTemplate db, HttpSession session) {
	    	
	    	actionInfo _actionInfo = new actionInfo();
			
			long headerid = 0;
			String sql = "";
			String userName = "";
			String userSipExtension = "";
			
			
			try {
				
				if(db == null)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Creating Local CDR Entry For Conference. Null DB");
					return _actionInfo;
				}
				
				if(sipextension.isEmpty())
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Creating Local CDR Entry For Conference. Null Callee Extension.");
					return _actionInfo;
				}
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				UUID uuid = java.util.UUID.randomUUID();
				
				
				sql = "insert into pbx.m_conferencecallhistory(createdby,sipextension,callstartepoch,calluuid,isconferencecall,conferencetype,calltype,callstatus,isvideocall)values(?,?,extract(epoch from now()::timestamp(0) with time zone),?,?,?,?,?,?)";
				try (Connection connection = db.getDataSource().getConnection();
						PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)){
					statement.setString(1, userName);
					statement.setString(2, userSipExtension);
					statement.setObject(3, uuid);
					
					statement.setInt(4, isconferencecall);
					statement.setInt(5, conferencetype);
					
					statement.setInt(6, calltype);
					statement.setInt(7, callstatus);
					statement.setInt(8, isvideocall);
					
					int affectedRows = statement.executeUpdate();
					if (affectedRows == 0) {
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Error in creating local cdr. ");
						logger.error("Error in creating local cdr. ");
						return _actionInfo;
					}
					try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
		                if (generatedKeys.next()) {
		                	headerid = generatedKeys.getLong(1);
		                }
		                else {
		                	_actionInfo.setStatus(1);
							_actionInfo.setMessage("Error in creating local cdr.  no ID obtained.");
							logger.error("Error in creating local cdr.  no ID obtained.");
		                    return _actionInfo;
		                }
		            }
				}
				
				if(headerid > 0)
				{
					sql = "insert into pbx.m_conferencecallhistorydetails(createdby,sipextension,createdon,headerid,calluuid) values(?,?,now(),?,?)";
					
					db.update(sql,userName,sipextension,headerid,uuid);
					
					_actionInfo.setStatus(0);
					_actionInfo.setMessage("Local CDR created successfully.");
				}
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in createContactEntry : " + ex.getMessage(),ex);
				return _actionInfo;
			}
			
			return _actionInfo;
	    }
	    
	    
	   
	    
	    /**
	     * Adds a participant to the user's most recent call history header instead of creating
	     * one. It takes the header with the highest id created by this user for their own
	     * extension and reuses that header's id and call UUID. Without such a header nothing is
	     * written. An extension already present under that header is not inserted twice.
	     */
	    public actionInfo createLocalCDREntryForConferenceAddNewParticipant(String sipextension, int isconferencecall,int conferencetype,int calltype,int callstatus,int isvideocall,JdbcTemplate db, HttpSession session) {
	    	
	    	actionInfo _actionInfo = new actionInfo();
			
			long headerid = 0;
			String sql = "";
			String userName = "";
			String userSipExtension = "";
			// Replaced by the header's stored calluuid when that parses as a UUID; otherwise this
			// random value is used for the detail row.
			UUID calluuid =  UUID.randomUUID();
			try {
				
				if(db == null)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Creating Local CDR Entry For Conference. Null DB");
					return _actionInfo;
				}
				
				if(sipextension.isEmpty())
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Creating Local CDR Entry For Conference. Null Callee Extension.");
					return _actionInfo;
				}
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
					userSipExtension = objUser.getSipextension();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ex.getMessage());
					return _actionInfo;
				}
				
				sql = "select isconferencecall,id,calluuid from pbx.m_conferencecallhistory where createdby = ? and sipextension = ? order by id desc limit 1;";
				List<Map<String, Object>> callsummary = null;
				callsummary = db.queryForList(sql, new Object[]{userName,userSipExtension});
				 
				if(callsummary.size() > 0)
				{
					for (Map<String, Object> _calldata : callsummary) {
						 try {
							 headerid = Long.parseLong(_calldata.get("id").toString());
							 calluuid = UUID.fromString(_calldata.get("calluuid").toString());
						 }
						 catch(Exception ex)
						 {
							 _actionInfo.setStatus(1);
							 _actionInfo.setMessage(ex.getMessage());
							 logger.error("Error in createLocalCDREntryForConferenceAddNewParticipant : " + ex.getMessage(),ex);
						 }
					}
				}
				
				// When no header was found, headerid stays 0, and the returned actionInfo carries
				// no status or message set on this path.
				if(headerid > 0)
				{
					sql = "select count(*) from pbx.m_conferencecallhistorydetails where headerid = ? and sipextension = ?";
					
					int result = db.queryForObject(sql, new Object[] {headerid,sipextension}, Integer.class);
					
					if(result == 0)
					{
						sql = "insert into pbx.m_conferencecallhistorydetails(createdby,sipextension,createdon,headerid,calluuid) values(?,?,now(),?,?)";
									
						db.update(sql,userName,sipextension,headerid,calluuid);
									
						_actionInfo.setStatus(0);
						_actionInfo.setMessage("Local CDR created successfully.");
					}
				}
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in createContactEntry : " + ex.getMessage(),ex);
			}
			
			return _actionInfo;
	    }
	    
	    /**
	     * Builds the current user from three session attributes: cidid as user name, cidnumber as
	     * SIP extension and cidname as full name. A null session leaves all three as empty
	     * strings, and a missing attribute yields null. A non-String attribute throws
	     * ClassCastException before any setter runs; this is logged, and the object is returned
	     * without those values. The result itself is never null, so callers dereference it
	     * directly.
	     */
	    public LoggedInUserDetails getLoggedInUserDetails(HttpSession session)
	    {
	    	LoggedInUserDetails obj = new LoggedInUserDetails(); 
	    	String loginId = "";
	    	String loginSipExtension = "";
	    	String loginFullName = "";
	    	try {
	    		if(session != null)
				{
					loginId = (String)session.getAttribute("cidid");
					loginSipExtension = (String)session.getAttribute("cidnumber");
					loginFullName = (String)session.getAttribute("cidname");
				}
	    		obj.setUsername(loginId);
	    		obj.setSipextension(loginSipExtension);
	    		obj.setFullname(loginFullName);
	    	}
	    	catch(Exception ex)
			{
				logger.error("Error in getLoggedInUserDetails : " + ex.getMessage(),ex);
			}
	    	
	    	return obj;
	    }

	    
	    /**
	     * Accepts a new site logo. The id must decrypt to a number, and the client-supplied
	     * filename, filesize and filetype must pass the checks below. The file is then written to
	     * the fixed logo path inside imagePath, replacing any earlier one. A failed write is only
	     * logged, and status 0 is returned once the checks pass.
	     */
	    @RequestMapping(value = "/createsystementry", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo createSystemEntry(HttpServletRequest request, HttpServletResponse response,HttpSession session,
	    		@RequestParam(value = "id") String id,
	    		@RequestParam(value = "sitelogoimage", required=false) MultipartFile multiPart,
	    		@RequestParam(value = "filename") String filename,
	    		@RequestParam(value = "filetype") String filetype,
	    		@RequestParam(value = "filesize") String filesize
	    
	    ) {
	    	
	    	actionInfo _actionInfo = new actionInfo();
			
			
			long recordid = 0;
			
			String userName = "";
			
			
			try
			{
				
				try
				{
					id = DataDecryptor.decryptContains(id, _secret);
					recordid = Long.parseLong(id);
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Parsing System Setting Data " + ex.getMessage());
					logger.error("Error in Parsing System Setting " + ex.getMessage() ,ex);
					return _actionInfo;
				}
				
				try {
					// Counts the parts after splitting on dots; exactly two are required.
					// "logo.png" passes, while "logo.php.png" (three parts) and "logo" (one part)
					// are refused. A name ending in a dot, such as "logo.", splits into one part
					// because trailing empty strings are dropped.
					int fileextn = filename.split("\\.").length;
					if(fileextn > 2)
					{
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Invalid File. Double extension file not allowed");
						logger.error("Invalid File. Double extension file not allowed");
						return _actionInfo;
					}
					else if(fileextn != 2)
					{
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Invalid File. Double extension file not allowed");
						logger.error("Invalid File. Double extension file not allowed");
						return _actionInfo;
					}
					
					// filesize is taken as bytes and rounded to whole kilobytes, and anything
					// above 2048 is refused. Example: 2,097,152 bytes gives 2048 and passes, while
					// 2,097,664 bytes gives 2048.5, which rounds to 2049 and fails. A non-numeric
					// value throws and ends in status 1.
					double _filesize = Double.parseDouble(filesize);
					_filesize = Math.round(_filesize / 1024);
					if(_filesize > 2048)
					{
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Invalid File. File size must be less then 2MB.");
						logger.error("Invalid File. File size must be less then 2MB.");
						return _actionInfo;
					}
					
					// The declared MIME type must equal one of the three strings exactly. The
					// check reads the filetype parameter, not the uploaded part.
					if(!"image/png".equals(filetype) && !"image/jpg".equals(filetype) && !"image/jpeg".equals(filetype))
					{
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Invalid File. Only .jpg,.jpeg,.png are allowed.");
						logger.error("Invalid File. Only .jpg,.jpeg,.png are allowed.");
						return _actionInfo;
					}
					
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Parsing System Setting Data " + ex.getMessage());
					logger.error("Error in Parsing System Setting " + ex.getMessage() ,ex);
					return _actionInfo;
				}
				
				
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					userName = objUser.getUsername();
				}
				catch(Exception ex) {
					logger.error("Error in getting User Details: " + userName + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in getting User Details: " + userName + ", " + ex.getMessage());
					return _actionInfo;
				}
				
				try {
					
					// The target name does not depend on the uploaded file's own name or
					// extension, so every accepted logo lands on the same path.
					File convFile = new File(imagePath + "/" + sitelogouploaded);
					multiPart.transferTo(convFile);
					
				}
				catch(Exception ex) {
					logger.error("Error in uploading image : " + userName + ex.getMessage(),ex);
				}
				
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("System Setting Changed Sucessfully. Logout & Login again.");
					
			}
			catch (Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in createsystementry : " + ex.getMessage(),ex);
			}
			
			return _actionInfo;
	    }
	    
	    /**
	     * Variant without a file. The id must still decrypt to a number, otherwise status 1 is
	     * returned; if it does, status 0 is returned and nothing else is changed.
	     */
	    @RequestMapping(value = "/createsystementrywithoutlogo", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo createSystemEntryWithOutLogo(HttpServletRequest request, HttpServletResponse response,HttpSession session,
	    		@RequestParam(value = "id") String id
	    ) {
	    	
	    	actionInfo _actionInfo = new actionInfo();
			
			long recordid = 0;
			

			try
			{
				
				try
				{
					id = DataDecryptor.decryptContains(id, _secret);
					recordid = Long.parseLong(id);
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Parsing System Setting Data " + ex.getMessage());
					logger.error("Error in Parsing System Setting Data " + ex.getMessage() ,ex);
					return _actionInfo;
				}
				
				_actionInfo.setStatus(0);
				_actionInfo.setMessage("System Setting Changed Sucessfully. Logout & Login again.");
					
			}
			catch (Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage(ex.getMessage());
				logger.error("Error in createsystementrywithoutlogo : " + ex.getMessage(),ex);
			}
			
			return _actionInfo;
	    }
	    
	    
	    /**
	     * Serves the site logo. When no uploaded logo exists, the classpath logo.png is returned
	     * PNG-encoded; otherwise the uploaded file is decoded and re-encoded as GIF. Read errors
	     * are logged and give null.
	     */
	    @RequestMapping(value = "/getsitelogo", method = RequestMethod.GET, produces="image/gif")
	    @ResponseBody
	    public byte[] getSiteLogo(HttpServletRequest request) {
	        try {
            	String fullFileName = imagePath + "/" + sitelogouploaded;
            	File f = new File(fullFileName);
            	
            	
            	if(!f.exists())
            	{
            		
            		Resource resource  = new ClassPathResource("logo.png");
	            	InputStream fileAvatar = resource.getInputStream();
	                BufferedImage imgAvatar = ImageIO.read(fileAvatar);
	                fileAvatar.close();
	                ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
	                ImageIO.write(imgAvatar, "png", imgRender);
	                return imgRender.toByteArray();
            	}
            	
            	f = new File(fullFileName);
            	if(!f.exists())
            	{
            		return null;
            	}
            	
            	InputStream fileAvatar = new FileInputStream(fullFileName);
                BufferedImage imgAvatar = ImageIO.read(fileAvatar);
                fileAvatar.close();
                ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
                ImageIO.write(imgAvatar, "gif", imgRender);
                
                return imgRender.toByteArray();
	        }
	        catch (FileNotFoundException ex) {
	            logger.error(ex.getMessage()  + "in getsitelogo" , ex);
	            return null;
	        }
	        catch (IOException ex) {
	        	logger.error(ex.getMessage()  + "in getsitelogo" , ex);
	        	return null;
	        }
	    }
	    
	    /**
	     * Same image selection as the endpoint, but not mapped to a URL. Instead of returning null
	     * on an error it falls back to getSiteLogoOnError. It also catches
	     * IllegalArgumentException, which ImageIO.write throws when ImageIO.read could not decode
	     * the file and returned null.
	     */
	    public byte[] getSiteLogo() {
	        try {
            	String fullFileName = imagePath + "/" + sitelogouploaded;
            	File f = new File(fullFileName);
            	
            	
            	if(!f.exists())
            	{
            		
            		Resource resource  = new ClassPathResource("logo.png");
	            	InputStream fileAvatar = resource.getInputStream();
	                BufferedImage imgAvatar = ImageIO.read(fileAvatar);
	                fileAvatar.close();
	                ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
	                ImageIO.write(imgAvatar, "png", imgRender);
	                return imgRender.toByteArray();
            	}
            	
            	f = new File(fullFileName);
            	if(!f.exists())
            	{
            		return null;
            	}
            	
            	InputStream fileAvatar = new FileInputStream(fullFileName);
                BufferedImage imgAvatar = ImageIO.read(fileAvatar);
                fileAvatar.close();
                ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
                ImageIO.write(imgAvatar, "gif", imgRender);
                
                return imgRender.toByteArray();
	        }
	        catch (FileNotFoundException ex) {
	            logger.error(ex.getMessage()  + "in getsitelogo" , ex);
	            return getSiteLogoOnError();
	        }
	        catch (IOException ex) {
	        	logger.error(ex.getMessage()  + "in getsitelogo" , ex);
	        	return getSiteLogoOnError();
	        }
	        catch(IllegalArgumentException ex)
	        {
	        	logger.error(ex.getMessage()  + "in getsitelogo" , ex);
	        	return getSiteLogoOnError();
	        }
	        catch(Exception ex)
	        {
	        	logger.error(ex.getMessage()  + "in getsitelogo" , ex);
	        	return getSiteLogoOnError();
	        }
	    }
	    
	    /**
	     * Returns the classpath logo.png encoded as PNG. On FileNotFoundException or IOException
	     * it logs the error and returns null.
	     */
	    public byte[] getSiteLogoOnError() {
	        try {
        		Resource resource  = new ClassPathResource("logo.png");
            	InputStream fileAvatar = resource.getInputStream();
                BufferedImage imgAvatar = ImageIO.read(fileAvatar);
                fileAvatar.close();
                ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
                ImageIO.write(imgAvatar, "png", imgRender);
                return imgRender.toByteArray();
	        }
	        catch (FileNotFoundException ex) {
	            logger.error(ex.getMessage()  + "in getSiteLogoOnError" , ex);
	        }
	        catch (IOException ex) {
	        	logger.error(ex.getMessage()  + "in getSiteLogoOnError" , ex);
	        }
	        catch(IllegalArgumentException ex)
	        {
	        	logger.error(ex.getMessage()  + "in getSiteLogoOnError" , ex);
	        	return getSiteLogoOnError();
	        }
	        catch(Exception ex)
	        {
	        	logger.error(ex.getMessage()  + "in getSiteLogoOnError" , ex);
	        	return getSiteLogoOnError();
	        }
	        
	        return null;
	    }
	    
	    
	    /**
	     * Removes the uploaded site logo so the classpath default is served again. The removal is
	     * delegated to commandDialer.removeSiteLogoFile, whose actionInfo is returned. When no
	     * uploaded logo exists, the fresh actionInfo is returned without a status set here.
	     */
	    @RequestMapping(value = "/restoredefaultlogo", method = RequestMethod.POST) 
	    @ResponseBody
	    public actionInfo restoreDefaultLogo(HttpServletRequest request, HttpServletResponse response) {
	    	actionInfo _actionInfo = new actionInfo();
			
	    	try
	    	{
				String fullFileName = imagePath + "/" + sitelogouploaded;
				
				File f = new File(fullFileName);
				
				if(f.exists())
				{
					commandDialer objcommandDialer = new commandDialer(); 
					_actionInfo = objcommandDialer.removeSiteLogoFile();
				}
	    	}
	    	catch(Exception ex)
	    	{
	    		_actionInfo.setStatus(1);
	    		_actionInfo.setMessage("Error in restoring default site logo. Error :- " + ex.getMessage());
	    		logger.error(ex.getMessage() + "in restoredefaultlogo" , ex);
	    	}
	    	return _actionInfo;
	    }
	    
	    /**
	     * Builds the dial directory from three sources, ranked by sno: 1 is the user's own phone
	     * book, 2 the pbx.m_vipmaster entries, 3 PBX phone extensions. The user's own extension is
	     * filtered out, and the list is sorted by source, then name, then extension.
	     */
	    @RequestMapping(value="/getdirectory", method = RequestMethod.GET)
		@ResponseBody
		public List<Map<String,Object>> getDirectory(ModelMap model, HttpSession session) {
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String userName = "";
			String sipExtension = "";
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				userName = objUser.getUsername();
				sipExtension = objUser.getSipextension();
			}
			catch(Exception ex) {
				logger.error("Error in getting Sip Extension For User : " + userName + ex.getMessage(),ex);
			}
			
			// The regex '^[0-9]' keeps only PBX extensions whose first character is a digit, ahead
			// of their cast to bigint. UNION removes duplicate rows, but rows from different
			// sources differ in sno, so they are all kept. showaddbutton is the constant true on
			// every row.
			String qry = "select extension,mobilenumber,firstname,emailid,true showaddbutton "
					+ "from( "
					+ "select 1 sno,extension,mobilenumber,firstname,emailid from UC.m_ownphonebook where createdby = ? "
					+ "union  select 3 sno,EXTENSION::bigint,'' mobilenumber,NAME,emailid from PBX.EXTENSIONS  where extension_type = 'phone' and extension ~ '^[0-9]' "
					+ "union  select 2 sno,officeext::bigint,alternatenumber mobilenumber,name,email from pbx.m_vipmaster "
					+ ")a "
					+ "where a.extension::text <> ? "
					+ "order by sno,firstname,extension";
			
			// The first parameter is createdby for the phone book part; the second is the
			// extension to exclude, compared as text.
			return db.queryForList(qry,new Object[]{userName,sipExtension});
		}
	    
	    
	    /**
	     * Lists the id and name of every active conference room, with no user filter.
	     */
	    @RequestMapping(value="/getconferenceroom", method = RequestMethod.GET)
		@ResponseBody
		public List<Map<String,Object>> getConferenceRooms(ModelMap model, HttpSession session) {
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String qry = "select id, roomname from pbx.m_conferenceroom where active = true";
			return db.queryForList(qry);
		}
	    
	    
	    
	    /**
	     * Tells the page which conference name to use for the user, as the message of an
	     * actionInfo. Priority: the access code of a booking active now for the room the user is
	     * in, then the room number itself if it is a public conference extension, else
	     * "conf_<extension>_1". A user in no conference gets the fallback, e.g. "conf_1001_1". On
	     * an exception, the same fallback comes with status 1.
	     */
	    @RequestMapping(value="/getcurrentconferenceroom", method = RequestMethod.GET)
		@ResponseBody
		public actionInfo getCurrentConferenceRoom(ModelMap model, HttpSession session) {
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String sipExtension = "";
			String _conferenceRoom = "";
			String _accessCode = "";
			actionInfo objactionInfo = new actionInfo();
			
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				sipExtension = objUser.getSipextension();
			}
			catch(Exception ex)
			{
				logger.error("Error in getcurrentconferenceroom : " + ex.getMessage(),ex);
			}
			
			try
			{
				_conferenceRoom = getConferenceRoom(sipExtension,db);
				if(!_conferenceRoom.isEmpty())
				{
					_accessCode = getConferenceRoomAccessCode(_conferenceRoom,db);
				}
					
				if(!_accessCode.isEmpty())
				{
					objactionInfo.setStatus(0);
					objactionInfo.setMessage(_accessCode);
				}
				else if(ispublicconferencenumber(_conferenceRoom,db) == 1)
				{
					objactionInfo.setStatus(0);
					objactionInfo.setMessage(_conferenceRoom);
				}
				else
				{
					objactionInfo.setStatus(0);
					objactionInfo.setMessage("conf_" + sipExtension + "_1");
				}
					
				
				
			}
			catch(Exception ex)
			{
				objactionInfo.setStatus(1);
				objactionInfo.setMessage("conf_" + sipExtension + "_1");
				logger.error("Error in getcurrentconferenceroom : " + ex.getMessage(),ex);
			}
			
			return objactionInfo;
		}
	    
		
		
		/**
		 * Books a conference with a greeting file. The greeting is prepared first: its folder must
		 * exist, and a placeholder name is stored in the row. addconfigconference then checks the
		 * slot, inserts the booking and participants, and returns the new id. The file is then
		 * saved under a name built from that id. Status values come from addconfigconference: 0
		 * for success, 1 for an error, 5 when the slot is taken.
		 */
		@RequestMapping(value = "/createconferenceentry", method = RequestMethod.POST, headers = "content-type=multipart/form-data")
		@ResponseBody
	    public actionInfo createConferenceEntry(HttpSession session,
	            ModelMap model,
	            HttpServletRequest request
	            ,@RequestParam(value="scheduleddate") String scheduleddate
	            ,@RequestParam(value="roomid")Integer roomid 
	            ,@RequestParam(value="voicerecognition")Integer voicerecognition
	            ,@RequestParam(value="passwordrequired")Integer passwordrequired
	            ,@RequestParam(value="recording")Integer recording
	            ,@RequestParam(value="nameannouncementrequired")Integer  nameannouncementrequired
	            ,@RequestParam(value="dialerassisted")Integer  dialerassisted
	            ,@RequestParam(value="meetmeconference")Integer  meetmeconference
	            ,@RequestParam(value="retrycount")Integer  retrycount
	            ,@RequestParam(value="retrydelay")Integer  retrydelay
	            ,@RequestParam(value="fromtime")String  fromtime
	            ,@RequestParam(value="totime")String  totime
	            ,@RequestParam(value="rowdata") String rowdata		
				,@RequestParam(value="conftype") String conftype		
				,@RequestParam(value="rptt") Integer rptt		
				,@RequestParam(value="imgconfgreeting") MultipartFile multiPart
				,@RequestParam(value="fileext") String fileext
				,@RequestParam(value = "accesscodelength") Integer accesscodelength
            
	    )
	    {
			actionInfo _actionInfo=new actionInfo();
			rowconfigconference row=new rowconfigconference();
						
			String fileID = "";
			String finalFilePath = "";
			String filePath = "";
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			String mainmoderator = ""; 
			String mainmoderatorExtension = "";
			String mainmoderatorFullName = "";
			
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				mainmoderator = objUser.getUsername();
				mainmoderatorExtension = objUser.getSipextension();
				mainmoderatorFullName = objUser.getFullname();
			}
			catch(Exception ex) {
				logger.error("Error in getting Sip Extension For User : " + mainmoderator + ex.getMessage(),ex);
			}
			
			try
			{
				roomid = roomid.intValue();
			}
			catch (NumberFormatException e) 	
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Please Select the Room First");
				logger.error(e + "room has to be selected first");
				return _actionInfo;
			} 
			
			
			// Without a non-empty greeting file, the greeting path is not set on the row, and the
			// later save step is skipped because finalFilePath stays empty.
			if(multiPart != null && multiPart.isEmpty() == false)
			{
				filePath = "/usr/local/freeswitch/sounds/en/us/callie/ivr";
				actionInfo _fileStatus=new actionInfo();
				
				try
				{
					// A missing sound folder stops the request with status 1 before any database
					// write.
					File f = new File(filePath);
	            	if(!f.exists())
	            	{
	            		
	            		logger.info("Path Does Not Exist " + filePath);
	            		_fileStatus.setStatus(1);
	            		_fileStatus.setMessage("Path Does Not Exist " + filePath);
	            		return _fileStatus;
            		}
				}
				catch(Exception ex)
				{
					logger.info("Path Does Not Exist " + filePath);
					_fileStatus.setStatus(1);
            		_fileStatus.setMessage("Path Does Not Exist " + filePath);
            		return _fileStatus;
				}
				
				// XXXXX is replaced by the conference id once the record exists
				fileID = "conf_XXXXX." + fileext;
				finalFilePath = filePath + "/" + fileID;
				// Stored with the relative "ivr/" prefix. addconfigconference replaces the
				// placeholder in this string with the new booking id.
				row.setCoral_conf_greetings_path("ivr/" + fileID);
				
			}
			
				try
				{
					// fromtime and totime go through java.sql.Time.valueOf, which accepts only the
					// hh:mm:ss form, so "10:00" is refused with an IllegalArgumentException. An
					// empty string stores null, which addconfigconference turns into status 1.
					if(scheduleddate.isEmpty()) row.setScheduleddate(null);
					else row.setScheduleddate(scheduleddate);
					
					if(fromtime.isEmpty()) row.setFromtime(null);
					else row.setFromtime(java.sql.Time.valueOf(fromtime));
					
					if(totime.isEmpty()) row.setTotime(null);
					else row.setTotime(java.sql.Time.valueOf(totime));
					
					
					
					row.setRoomid(roomid);
					row.setMainmoderator(mainmoderator);
					row.setVoicerecognition(voicerecognition);
					row.setPasswordrequired(passwordrequired);
					
					row.setRecording(recording);
					row.setNameannouncementrequired(nameannouncementrequired);
					row.setDialerassisted(dialerassisted);
					row.setMeetmeconference(meetmeconference);
					
					row.setRetrycount(retrycount);
					row.setRetrydelay(retrydelay);
					
					row.setConftype(conftype);
					row.setRptt(rptt);
					
					
					if(rowdata.isEmpty())
					{
						logger.info("No participant selected. Select atleast one.");
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("No participant selected. Select atleast one.");
						return _actionInfo;
					}
					
					try
					{
						ObjectMapper mapper = new ObjectMapper();
						// rowdata is a JSON array of participant objects, parsed with Jackson into
						// Participants. Malformed JSON lands in the catch below with status 1, and
						// an empty array is refused.
						List<Participants> objParticipantData=mapper.readValue(rowdata, new TypeReference<List<Participants>>(){});
						
						if(objParticipantData.size() <= 0)
						{
							logger.info("No participant selected. Select atleast one.");
							_actionInfo.setStatus(1);
							_actionInfo.setMessage("No participant selected. Select atleast one.");
							return _actionInfo;
						}
						_actionInfo = addconfigconference(row,objParticipantData,db,mainmoderator,mainmoderatorExtension,mainmoderatorFullName,accesscodelength);
					}
					catch(Exception ex)
					{
						logger.info("Error in parsing participant data. " + ex.getMessage(),ex);
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("Error in parsing participant data.");
						return _actionInfo;
					}
					
					// The file is only written when the booking succeeded and an id came back. A
					// clash (status 5) or any error leaves no greeting file behind.
					if(_actionInfo.getStatus() == 0 && !finalFilePath.isEmpty() && !fileID.isEmpty() && !_actionInfo.getData().isEmpty())
					{
						//Upload File Here
						try
						{
							
							// Example: booking id 57 and fileext "wav" give conf_57.wav in the
							// sound folder, matching the "ivr/conf_57.wav" path written to the
							// booking row.
							fileID = "conf_" + _actionInfo.getData()+ "." + fileext;
							finalFilePath = filePath + "/" + fileID;
							
							// resolveInsideFolder refuses a file extension that makes the name
							// resolve outside the sound folder. That, like a failed transfer,
							// returns status 1 after the booking already exists.
							File convFile = resolveInsideFolder(filePath, fileID);
							multiPart.transferTo(convFile);
						}
						catch(Exception ex)
						{
							logger.info("Error in saving file to file path " + finalFilePath);
							_actionInfo.setStatus(1);
							_actionInfo.setMessage("Error in saving file to file path " + finalFilePath);
							return _actionInfo;
						}
					}
				}
				catch(Exception ex)
				{
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in Setting-Up Conference : " + ex.getCause().getMessage());
					logger.error("Error in Setting-Up Conference : " + ex.getCause().getMessage());
				}

				return _actionInfo;
		}
		
		/**
		 * Same booking flow as createConferenceEntry without a greeting file. The row's greeting
		 * path stays unset, so addconfigconference skips the path update.
		 */
		@RequestMapping(value = "/createconferenceentrywithoutfile", method = RequestMethod.POST, headers = "content-type=multipart/form-data")
		@ResponseBody
	    public actionInfo createConferenceEntryWithOutFile(HttpSession session,
	            ModelMap model,
	            HttpServletRequest request
	            ,@RequestParam(value="scheduleddate") String scheduleddate
	            ,@RequestParam(value="roomid")Integer roomid 
	            ,@RequestParam(value="voicerecognition")Integer voicerecognition
	            ,@RequestParam(value="passwordrequired")Integer passwordrequired
	            ,@RequestParam(value="recording")Integer recording
	            ,@RequestParam(value="nameannouncementrequired")Integer  nameannouncementrequired
	            ,@RequestParam(value="dialerassisted")Integer  dialerassisted
	            ,@RequestParam(value="meetmeconference")Integer  meetmeconference
	            ,@RequestParam(value="retrycount")Integer  retrycount
	            ,@RequestParam(value="retrydelay")Integer  retrydelay
	            ,@RequestParam(value="fromtime")String  fromtime
	            ,@RequestParam(value="totime")String  totime
	            ,@RequestParam(value="rowdata") String rowdata		
				,@RequestParam(value="conftype") String conftype		
				,@RequestParam(value="rptt") Integer rptt		
				,@RequestParam(value = "accesscodelength") Integer accesscodelength
	    )
	    {
			actionInfo _actionInfo=new actionInfo();
			rowconfigconference row=new rowconfigconference();
						
			String mainmoderator = ""; 
			String mainmoderatorExtension = "";
			String mainmoderatorFullName = "";
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			
			try
			{
				roomid = roomid.intValue();
			}
			catch (NumberFormatException e) 	
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Please Select the Room First");
				logger.error(e + "room has to be selected first");
				return _actionInfo;
			} 
			
			try {
				LoggedInUserDetails objUser = getLoggedInUserDetails(session);
				mainmoderator = objUser.getUsername();
				mainmoderatorExtension = objUser.getSipextension();
				mainmoderatorFullName = objUser.getFullname();
			}
			catch(Exception ex) {
				logger.error("Error in getting Sip Extension For User : " + mainmoderator + ex.getMessage(),ex);
			}
			
			try
			{
				if(scheduleddate.isEmpty()) row.setScheduleddate(null);
				else row.setScheduleddate(scheduleddate);
				
				if(fromtime.isEmpty()) row.setFromtime(null);
				else row.setFromtime(java.sql.Time.valueOf(fromtime));
				
				if(totime.isEmpty()) row.setTotime(null);
				else row.setTotime(java.sql.Time.valueOf(totime));
				
				
				
				row.setRoomid(roomid);
				row.setMainmoderator(mainmoderator);
				row.setVoicerecognition(voicerecognition);
				row.setPasswordrequired(passwordrequired);
				
				row.setRecording(recording);
				row.setNameannouncementrequired(nameannouncementrequired);
				row.setDialerassisted(dialerassisted);
				row.setMeetmeconference(meetmeconference);
				
				row.setRetrycount(retrycount);
				row.setRetrydelay(retrydelay);
				
				row.setConftype(conftype);
				row.setRptt(rptt);
				
				
				if(rowdata.isEmpty())
				{
					logger.info("No participant selected. Select atleast one.");
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("No participant selected. Select atleast one.");
					return _actionInfo;
				}
				
				try
				{
					ObjectMapper mapper = new ObjectMapper();
					List<Participants> objParticipantData=mapper.readValue(rowdata, new TypeReference<List<Participants>>(){});
					
					if(objParticipantData.size() <= 0)
					{
						logger.info("No participant selected. Select atleast one.");
						_actionInfo.setStatus(1);
						_actionInfo.setMessage("No participant selected. Select atleast one.");
						return _actionInfo;
					}
					_actionInfo = addconfigconference(row,objParticipantData,db,mainmoderator,mainmoderatorExtension,mainmoderatorFullName,accesscodelength);
				}
				catch(Exception ex)
				{
					logger.info("Error in parsing participant data. " + ex.getMessage(),ex);
					_actionInfo.setStatus(1);
					_actionInfo.setMessage("Error in parsing participant data.");
					return _actionInfo;
				}
				
			}
			catch(Exception ex)
			{
				_actionInfo.setStatus(1);
				_actionInfo.setMessage("Error in Setting-Up Conference : " + ex.getCause().getMessage());
				logger.error("Error in Setting-Up Conference : " + ex.getCause().getMessage());
			}

			return _actionInfo;
		}
		
		/**
		 * Creates a booking and its participants in this order: validate date, times and room;
		 * refuse overlapping bookings of the same room with status 5; insert the booking and read
		 * back its id; fill in the greeting path; insert the other participants, then the
		 * moderator; call the stored functions through inviteNewParticipants. On success, status
		 * is 0 and data carries the new id as text.
		 */
		public actionInfo addconfigconference(rowconfigconference row,List<Participants> objParticipantData,JdbcTemplate db,String username,String mainmoderatorExtension,String mainmoderatorFullName,int accesscodelength)
		{
			
			actionInfo _actioninfo = new actionInfo();
			long conferenceId = 0;
			String _sql = "";
			
			try
			{
				// A null date or time in the row makes these calls throw before the empty check.
				// That ends in the outer catch with status 1.
				String _scheduledate = row.getScheduleddate();
				String _fromtime = row.getFromtime().toString();
				String _totime = row.getTotime().toString();
				int _roomid = row.getRoomid();
				int result = 0;
				
				if(!_scheduledate.isEmpty() && !_fromtime.isEmpty() && !_totime.isEmpty() && _roomid > 0)
				{
					// First overlap test: counts bookings of the room whose start-to-end window
					// contains the new start, bounds included. Example: against an existing
					// 10:00–11:00 booking, a new 10:30–12:00 booking is found here. A new
					// 11:00–12:00 booking is found too, because BETWEEN includes the end.
					_sql = "Select Count(*) from ("
							+ " select "
							+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
							+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
							+ " from pbx.t_configureconferencer a "
							+ " Where a.roomid = ? "
							+ " )a where extract(epoch from ((?::date || ' ' || ?)::timestamp)) between a.fromtime_epoch and a.totime_epoch"; 
					
					result = db.queryForObject(_sql, new Object[]{_roomid,_scheduledate,_fromtime},Integer.class);
					logger.info(result);
					
					if(result == 0) //If From date does not exists then check for a booking that starts between from date and to date.
					{
						// Second test: counts bookings of the room that start inside the new
						// window. Example: against an existing 10:00–11:00 booking, a new
						// 09:00–10:15 booking passed the first test but is caught here, since
						// 10:00 lies between 09:00 and 10:15. Every booking row of the room is
						// compared, whatever its stage or active flag.
						_sql = "Select Count(*) from ("
								+ " select "
								+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.fromtime)::timestamp)) fromtime_epoch, "
								+ " extract(epoch from ((a.scheduleddate::date || ' ' || a.totime)::timestamp)) totime_epoch "
								+ " from pbx.t_configureconferencer a "
								+ " Where a.roomid = ? "
								+ " )a where a.fromtime_epoch between extract(epoch from ((?::date || ' ' || ?)::timestamp)) and extract(epoch from ((?::date || ' ' || ?)::timestamp))"; 
						
						result = db.queryForObject(_sql, new Object[]{_roomid,_scheduledate,_fromtime,_scheduledate,_totime},Integer.class);						
					}
					
					if(result > 0)
					{
						_actioninfo.setStatus(5);
						_actioninfo.setMessage("This room has already been booked for same time slot, Please choose some other time slot.");
						return _actioninfo;
					}
					
					// accesscode is inserted as an empty string and source as the constant "conf".
					// The date and times are sent as strings and cast in SQL to timestamp and
					// time.
					_sql = "insert into pbx.t_configureconferencer (createdby,scheduleddate,fromtime,totime,roomid,mainmoderator,voicerecognition,passwordrequired,dialerassisted,meetmeconference,retrycount ,retrydelay,recording,nameannouncementrequired,source,conferencetype,rptt,accesscode) values(?,?::timestamp without time zone,?::time without time zone,?::time without time zone,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
					
					
					// Plain JDBC with RETURN_GENERATED_KEYS returns the new booking id, which the
					// greeting path, the participant rows and the stored functions all need.
					try (Connection connection = db.getDataSource().getConnection();
							PreparedStatement statement = connection.prepareStatement(_sql, Statement.RETURN_GENERATED_KEYS)){
						statement.setString(1, username);
						
						statement.setString(2, _scheduledate);
						statement.setString(3, row.getFromtime().toString());
						statement.setString(4, row.getTotime().toString());
						
						statement.setInt(5, row.getRoomid());
						statement.setString(6, row.getMainmoderator());
						
						statement.setInt(7, row.getVoicerecognition());
						statement.setInt(8, row.getPasswordrequired());
						
						statement.setInt(9, row.getDialerassisted());
						statement.setInt(10, row.getMeetmeconference());
						
						statement.setInt(11, row.getRetrycount());
						statement.setInt(12, row.getRetrydelay());
						
						statement.setInt(13, row.getRecording());
						statement.setInt(14, row.getNameannouncementrequired());
						statement.setString(15, "conf");
						statement.setString(16, row.getConftype());
						statement.setInt(17, row.getRptt());
						statement.setString(18, "");						
						
						int affectedRows = statement.executeUpdate();
						if (affectedRows == 0) {
							_actioninfo.setStatus(1);
							_actioninfo.setMessage("Error in creating conference entry.");
							logger.error("Error in creating conference entry.");
							return _actioninfo;
						}
						try (ResultSet generatedKeys = statement.getGeneratedKeys()) {
			                if (generatedKeys.next()) {
			                	conferenceId = generatedKeys.getLong(1);
			                }
			                else {
			                	_actioninfo.setStatus(1);
								_actioninfo.setMessage("Error in creating conference entry.  no ID obtained.");
								logger.error("Error in creating conference entry.  no ID obtained.");
			                    return _actioninfo;
			                }
			            }
					}
					
					if(conferenceId > 0)
					{
						if(row.getCoral_conf_greetings_path() != null)
						{
							if(!row.getCoral_conf_greetings_path().isEmpty())
							{
								try
								{
									String _coral_conf_greetings_path = row.getCoral_conf_greetings_path();
									// Example: "ivr/conf_XXXXX.wav" with id 57 becomes
									// "ivr/conf_57.wav".
									_coral_conf_greetings_path = _coral_conf_greetings_path.replace("XXXXX", Long.toString(conferenceId));
									
									if(!_coral_conf_greetings_path.isEmpty())
									{
										_sql = "update pbx.t_configureconferencer set coral_conf_greetings_path = ? where id = ?"; 
										db.update(_sql, new Object[] { _coral_conf_greetings_path,conferenceId });
									}
								}
								catch(Exception ex)
								{
									logger.error("Error in updating Conference Greeting File Path " +  ex.getMessage()  , ex);
								}
							}
						}
						
						try
						{
							if(objParticipantData.size() > 0)
							{
								for(Participants obj: objParticipantData)
								{
									// Participants without an extension are skipped, and so is the
									// moderator's own extension, since the moderator row is added
									// separately below.
									if(obj.getExtension() != null && !obj.getExtension().equals(mainmoderatorExtension))
									{
										
										String _extensions = obj.getExtension();
										String _participantname = obj.getFirstname();
										String _mobilenumber = obj.getMobilenumber();
										String _emailid = obj.getEmailid();
										
										int _result = -1;
										
										// Duplicate check within this booking. With an e-mail, a
										// row matching either the extension or the e-mail counts
										// as a duplicate; without one, only the extension is
										// compared. A row is inserted only when the count is 0.
										if(obj.getEmailid() != null && !_emailid.isEmpty())
										{
											_sql = "select count(*) from pbx.t_conferenceparticipant where (extensions = ? or emailid = ?) and t_configureconferencerid = ?";
											_result = db.queryForObject(_sql, new Object[] {_extensions,_emailid,conferenceId},Integer.class);
										}
										else
										{
											_sql = "select count(*) from pbx.t_conferenceparticipant where (extensions = ?) and t_configureconferencerid = ?";
											_result = db.queryForObject(_sql, new Object[] {_extensions,conferenceId},Integer.class);
										}
										
										if(_result == 0)
										{
											_sql = "INSERT INTO pbx.t_conferenceparticipant (createdby,t_configureconferencerid,extensions, participantname,mobilenumber,emailid,ismoderatorrecord) values(?,?,?,?,?,?,?)";
											db.update(_sql, new Object[] { username,conferenceId,_extensions,_participantname,_mobilenumber,_emailid,0 });	
										}
									}
								}
								
								try
								{
									// The moderator row is inserted last, with empty mobile and
									// e-mail and ismoderatorrecord set to 1, while participant
									// rows carry 0.
									_sql = "INSERT INTO pbx.t_conferenceparticipant (createdby,t_configureconferencerid,extensions, participantname,mobilenumber,emailid,ismoderatorrecord) values(?,?,?,?,?,?,?)";
									db.update(_sql, new Object[] {username,conferenceId,mainmoderatorExtension,mainmoderatorFullName,"","",1});
								}
								catch(Exception ex)
								{
									_actioninfo.setStatus(1);
									_actioninfo.setMessage(ex.getMessage());
									logger.error(ex.getMessage() + "in addconfigconference" , ex);
								}
								
								// Runs only when at least one participant was supplied, after all
								// participant rows exist. Its return code is not read here.
								this.inviteNewParticipants(db,(int)conferenceId,accesscodelength);
							}
						}
						catch(Exception ex)
						{
							_actioninfo.setStatus(1);
							_actioninfo.setMessage(ex.getMessage());
							logger.error(ex.getMessage() + "in addconfigconference" , ex);
							return _actioninfo;
						}
					}
					
					_actioninfo.setStatus(0);
					_actioninfo.setData(Long.toString(conferenceId));
					_actioninfo.setMessage("Conference Configured Successfully");
				}
				else
				{
					_actioninfo.setStatus(1);
					_actioninfo.setMessage("Please Enter Scheduled Date, From Time, To Time and Room.");
				}
			}
			catch (Exception ex)
			{
				_actioninfo.setStatus(1);
				_actioninfo.setMessage(ex.getMessage());
				logger.error(ex.getMessage() + "in addconfigconference" , ex);
			}
			
			return _actioninfo;
			
		}
		/**
		 * Calls two stored functions for a booking, each on its own connection and in order:
		 * pbx.fn_invitenewparticipant_new with the id and code length, then
		 * pbx.fn_generateconferencepassword with the id. Returns 0 when both execute without an
		 * SQLException and 1 otherwise; if the first fails, the second is not called.
		 */
		public int inviteNewParticipants(JdbcTemplate db,int id,int accesscodelength)
		{
			
			int _ret=1;
			/*Check for setting Lenght of invite code*/
			
			if(accesscodelength < 4 || accesscodelength > 9)
			{
				// The accepted range is 4 to 9 inclusive, so 6 is kept, while 3 or 12 becomes 9.
				accesscodelength = 9;
			}
			
			logger.info("Access Code Length :" + accesscodelength);
			
			String sql ="select * from pbx.fn_invitenewparticipant_new(?,?)";

			try
			{
				try (Connection connection = db.getDataSource().getConnection();
						PreparedStatement statement = connection.prepareStatement(sql)){
					statement.setInt(1, id);
					statement.setInt(2, accesscodelength);
					statement.execute();
				}
				
				sql="select * from pbx.fn_generateconferencepassword(?)";
				try (Connection connection = db.getDataSource().getConnection();
						PreparedStatement statement = connection.prepareStatement(sql)){
					statement.setInt(1, id);
					statement.execute();
				}
				_ret = 0;
			}
			catch(SQLException e)
			{
				_ret = 1;
				logger.error(e.getMessage() + " : Error in inviteNewParticipants. " , e);
			}
			return _ret;
		}

		/**
		 * Returns the booking with this id, together with its participants, but only when the
		 * session user created it; any other id gives an empty list. Participants exclude the
		 * moderator's extension. A booking whose fields cannot be parsed is logged and left out.
		 * For example, a null accesscode gives a null accesscodelength, whose toString throws.
		 */
		@RequestMapping(value = "/getconferencedetails/{id}",method = RequestMethod.GET)
		@ResponseBody
		public List<ConferenceDetails> getConferenceDetails(ModelMap model, HttpSession session, @PathVariable("id") long p_id) {
			
			List<ConferenceDetails> objConferenceDetailsList = new ArrayList<ConferenceDetails>();
			List<Participants> objParticipants = new ArrayList<Participants>();
			
			List<Map<String, Object>> conferencesummary = null;
			JdbcTemplate db = new JdbcTemplate(dsSwitch);
			try {
				
				String mainmoderator = "";
				String mainmoderatorExtension = "";
				try {
					LoggedInUserDetails objUser = getLoggedInUserDetails(session);
					mainmoderator = objUser.getUsername();
					mainmoderatorExtension = objUser.getSipextension();
				}
				catch(Exception ex) {
					logger.error("Error in getting Sip Extension For User : " + mainmoderator + ex.getMessage(),ex);
				}
				
				
				// accesscodelength is derived from the stored code rather than stored itself, so a
				// code "123456" gives 6. conferencetype is returned under the alias conftype.
				String qry = "select "
						+ "a.id,a.createdby,a.createdon,a.scheduleddate,a.fromtime,a.totime, "
						+ "a.roomid, a.conferencetype conftype,a.retrycount,a.retrydelay, length(a.accesscode) accesscodelength, "
						+ "a.voicerecognition,a.passwordrequired,a.recording,a.nameannouncementrequired,a.dialerassisted,a.meetmeconference,a.rptt "
						+ "from pbx.t_configureconferencer a where a.id = ? and a.createdby = ?" ;
				
				conferencesummary = db.queryForList(qry , new Object[]{p_id,mainmoderator});
				
				for (Map<String, Object> _confdata : conferencesummary) {
					try{
						long _headerid = 0;
						_headerid = Long.parseLong(_confdata.get("id").toString());
						
						long id = Long.parseLong(_confdata.get("id").toString());
						String createdby = _confdata.get("createdby").toString();
						String createdon = _confdata.get("createdon").toString();
						String scheduleddate = _confdata.get("scheduleddate").toString();
						String fromtime = _confdata.get("fromtime").toString();
						String totime = _confdata.get("totime").toString();
						
						int roomid = Integer.parseInt(_confdata.get("roomid").toString());
						String conftype = _confdata.get("conftype").toString();
						int retrycount = Integer.parseInt(_confdata.get("retrycount").toString());
						int retrydelay = Integer.parseInt(_confdata.get("retrydelay").toString());
						int accesscodelength = Integer.parseInt(_confdata.get("accesscodelength").toString());
						
						int voicerecognition = Integer.parseInt(_confdata.get("voicerecognition").toString());
						int passwordrequired = Integer.parseInt(_confdata.get("passwordrequired").toString());
						int recording = Integer.parseInt(_confdata.get("recording").toString());
						int nameannouncementrequired = Integer.parseInt(_confdata.get("nameannouncementrequired").toString());
						int dialerassisted = Integer.parseInt(_confdata.get("dialerassisted").toString());
						int meetmeconference = Integer.parseInt(_confdata.get("meetmeconference").toString());
						int rptt = Integer.parseInt(_confdata.get("rptt").toString());
						
						
						
						// The aliases extension and firstname match the Participants properties
						// that rowMapperParticipants fills.
						qry = "select extensions \"extension\",participantname firstname,mobilenumber,emailid from pbx.t_conferenceparticipant  where t_configureconferencerid = ? and extensions <> ?" ;
						objParticipants = db.query(qry,new Object[]{_headerid,mainmoderatorExtension},rowMapperParticipants);
						
						ConferenceDetails objConferenceDetails = new ConferenceDetails(id,createdby,createdon,scheduleddate,fromtime,totime,roomid,conftype,retrycount,retrydelay,accesscodelength,voicerecognition,passwordrequired,recording,nameannouncementrequired,dialerassisted,meetmeconference,rptt,objParticipants);
						
						objConferenceDetailsList.add(objConferenceDetails);
					 }
					 catch(Exception ex) {
						 logger.error("Error in getconferencedetails : " + p_id + ex.getMessage(),ex); 
					 }
				}
				
				
			 }
			 catch(Exception ex) {
				 logger.error("Error in getconferencedetails : " + p_id + ex.getMessage(),ex); 
			 }

	        return objConferenceDetailsList;
	    }

		/**
		 * Finds a display name for a number, trying in order the user's phone book by extension,
		 * the phone book by mobile number, then pbx.directorylist by contact number. sno ranks the
		 * three sources, and limit 1 keeps the best match. Example: 1002 saved as "Bob" in the
		 * phone book gives "Bob", and with no match the number itself comes back. A null template
		 * or a query error gives an empty string, and the result is trimmed.
		 */
		public String getParticipantName(String userid,String participantNumber,JdbcTemplate db)
	    {
	    	String _participantName = "";
	    	String qry = "";
			if(db != null)
			{
				try
				{
					 qry = "select conatctname from(" 
							 + "select 1 sno,coalesce(firstname,extension::text) conatctname from uc.m_ownphonebook where createdby = ? and extension::text = ? "
							 + "union select 2 sno,coalesce(firstname,mobilenumber::text) conatctname from uc.m_ownphonebook where createdby = ? and mobilenumber::text = ?  "
							 + "union select 3 sno,coalesce(contactname,contactno) conatctname from pbx.directorylist where contactno = ? "
							 + ")a order by sno limit 1;";
					_participantName = db.query(qry, new Object[]{userid,participantNumber,userid,participantNumber,participantNumber},new ResultSetExtractor<String>()
					{    
				        @Override
				        public String extractData(ResultSet rs) throws SQLException,
				                DataAccessException {
				        if (rs.next())
				           	return rs.getString("conatctname");
				        else
				        	return participantNumber;
				        }
					});					
				}
				catch(Exception ex)
				{
					logger.error("Error in getting Participant Name " + ex.getMessage(),ex);
				}
			}
			return _participantName.trim();
	    }
	}
