/*
 * Spring MVC controller for the login pages and the main application page. The root, login and
 * logout paths only pick the login view, and loginError adds an error flag. appIndex fills the
 * model for the chat and SIP phone page: settings come from the appConfiguration bean, the
 * signed-in user's profile, chat credentials and extensions are loaded over three database
 * connections closed in finally, and one more setting is read from a properties file on disk.
 * Failures in either stage are logged, and the view is still returned with whatever attributes
 * were set.
 */
package com.welrozo.uc;

import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.personalProfile;
import com.welrozo.bl.user.userAccount;
import com.welrozo.bl.user.xmppCredentials;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class main {

	private static final Logger logger = Logger.getLogger(main.class);

	/**
	 * Used to look up the appConfiguration bean on every appIndex request.
	 */
	@Autowired
	private ApplicationContext appContext;

	public main() {
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}

	public static void Log4jPropertyConfigurator(String propertyName){
		try{
			DOMConfigurator.configure(propertyName);
		}catch(Exception e){

		}
	}

	public static String Log4jPrintStackTrace(Exception ex){
		String _ret="";
		try{
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			_ret=sw.toString();
		}catch(Exception e){
			_ret=e.getMessage();
		}
		return _ret;
	}

	/**
	 * The root path and /login render the same login view.
	 */
	@RequestMapping(value="/")
	public String index(ModelMap model) {
		return "login/login";
	}

	@RequestMapping(value="/login")
	public String login(ModelMap model) {
		return "login/login";
	}

	@RequestMapping(value="/loginError")
	public String loginError(ModelMap model) {
		// Same view as /login, plus an error attribute set to the string true.
		model.addAttribute("error", "true");
		return "login/login";
	}

	@RequestMapping("/app/index")
	public String appIndex(ModelMap model, HttpSession session) {
		// Looked up outside the try, so if the bean is not an appConfig the cast throws out of the
		// method before any model data is set.
		appConfig configurations = (appConfig) appContext.getBean("appConfiguration");
		model.addAttribute("xmppServer",configurations.getXmppServer());
		model.addAttribute("",(configurations.getXmppSSL().equalsIgnoreCase("")?"https":"http")+"://"+configurations.getXmppServer()+":"+configurations.getXmppPort()+"/"+configurations.getXmppBind()+"/");

		// If no user is authenticated, auth is null and the first auth.getName() inside the try
		// throws, which is caught and logged.
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();

		// Three separate helpers: db for chat credentials, dbHost for the profile and dbSwitch for
		// extensions; all three are closed in finally, including dbSwitch when a failure came
		// before it was opened.
		databaseUtilities db=new databaseUtilities();
		databaseUtilities dbHost = new databaseUtilities();
		databaseUtilities dbSwitch = new databaseUtilities();
		try {
			db.openConnection();
			dbHost.openSwitchHostConnection();

			xmppCredentials xmpp = new xmppCredentials(db.getConnection(), auth.getName());
			personalProfile profile = new personalProfile(dbHost.getConnection());
			// The profile id is set to the user name before getData loads that user's profile.
			profile.getProfileId().setValue(auth.getName());
			profile.getData(auth.getName());

			dbSwitch.openSwitchConnection();
			Map<Integer, String> channellist = new HashMap<Integer, String>();

			userAccount ua = new userAccount(dbSwitch.getConnection(), auth.getName(), "");
			model.addAttribute("userExtensions",ua.getExtensionList());

			model.addAttribute("userChannelsList",channellist);
			model.addAttribute("xmppFullName",xmpp.getUserFullName());
			model.addAttribute("xmppDesignation",xmpp.getUserDesignation());
			model.addAttribute("",xmpp.getUserProfilePic());

			//************SIP PHONE************
			model.addAttribute("sipServer",configurations.getSipServer());
			model.addAttribute("sipProtocol",configurations.getSipProtocol());
			model.addAttribute("",configurations.getSipPort());
			model.addAttribute("userProfile",profile);

			model.addAttribute("hideSipPhone",configurations.getHideSipPhone());
			model.addAttribute("hideXmppChat",configurations.getHideXmppChat());

			model.addAttribute("disableiceserver",configurations.getDisableiceserver());

		} catch(Exception ex){
			logger.error("Error in Main =>"+Log4jPrintStackTrace(ex));

		} finally {
			db.closeConnection();
			dbSwitch.closeConnection();
			dbHost.closeConnection();
		}
//************SIP PHONE************
		
		//************WEB CHAT************ 
		String xmppaddbuddyserver = "";
		// Reads xmppaddbuddyserver from a fixed properties file; if the file is missing or the key
		// absent, the model gets an empty string.
		try{
			Properties prop = new Properties();
			InputStream  input = null;
			String fileName = "/etc/coraltelecom/app.config";
			try {
				input = new FileInputStream(fileName);
				prop.load(input);
				if(prop.getProperty("xmppaddbuddyserver") !=  null ){
					try{
						xmppaddbuddyserver =prop.getProperty("xmppaddbuddyserver");
					}catch(Exception ex) {
						xmppaddbuddyserver="";
					}
				}
			} catch(IOException ex){
				 System.out.println("Exception at loading config Error:"+ex.getMessage());
				logger.error("Exception at loading config =>"+Log4jPrintStackTrace(ex));
			}finally {
				// input stays null when the file could not be opened, so only a stream that was
				// really opened gets closed.
				if(input != null){
					try {
						input.close();
					} catch (IOException ex) {
						System.out.println("Exception at loading config Error:"+ex.getMessage());
						logger.error(Log4jPrintStackTrace(ex));
					}
				}
			}
		}catch(Exception ex){

			logger.error("Exception in Getting xmppaddbuddyserver value from Config "+ex.getMessage());
		}
		model.addAttribute("xmppaddbuddyserver" ,xmppaddbuddyserver);
		//************WEB CHAT************
		return "xmppchat/index";
	}

	/**
	 * Only selects the login view; this method touches no session or security state.
	 */
	@RequestMapping(value="/logout")
	public String userlogout(ModelMap model) {
		return "login/login";
	}
}
