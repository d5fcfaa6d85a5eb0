package com.welrozo.uc;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.DefaultRedirectStrategy;
import org.springframework.security.web.RedirectStrategy;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;

/**
 * Spring Security calls this after a successful login. It stores the RLU list in the session and
 * always sends the user to /app/index.
 */
public class baseAuthenticationSuccessHandler implements
		AuthenticationSuccessHandler {

	/**
	 * This is the default strategy; setRedirectStrategy can replace it.
	 */
	private RedirectStrategy redirectStrategy = new DefaultRedirectStrategy();
	
	private static final Logger logger = Logger.getLogger(baseAuthenticationSuccessHandler.class);
	
	// Constructors and other general functions
	
	// Constructor 
	public baseAuthenticationSuccessHandler()  
      {  
		// Call Log4jPropertyConfigurator at class instantiation.
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
      }
	    
	// Log4j Logger Configuration
	public static void Log4jPropertyConfigurator(final String propertyName) {
		try{
			DOMConfigurator.configure(propertyName);
		}
        catch(Exception ex) {     	
        }
    }
	
	// Function to extract the print stack trace as String.
	public static String Log4jPrintStackTrace(Exception ex) {
		String result = "";		
		try{
			StringWriter sw = new StringWriter();
		    ex.printStackTrace(new PrintWriter(sw));
		    result = sw.toString();
		}
		catch(Exception ex2) {		   
			result = ex2.getMessage();
		}	
		return  result;
	}
	

	/**
	 * A failure reading the RLU details is logged and swallowed, so login never fails on it, and
	 * this call then leaves "rludetails" unset. DefaultRedirectStrategy puts the context path in
	 * front of the relative target.
	 */
	@Override
	public void onAuthenticationSuccess(HttpServletRequest request,
			HttpServletResponse response,
			Authentication authentication) throws IOException,
			ServletException {
		storeRluDetails(request);
		
		//Redirect to the Dashboard Index page
		redirectStrategy.sendRedirect(request, response, "/app/index");
		
	}

	/**
	 * Reads the signed-in user's RLU list and places it in the session as "rludetails".
	 */
	public void storeRluDetails(HttpServletRequest request) {
		//Reading RLU Details and placing in Session
		try{
			//Get the List of RLU
			logger.info("Getting RLU Details After Login");
			daoOperations objdao = new daoOperations();
			ArrayList<rowRluDetails> rowDetails = objdao.getRLUDetailsOnLogin();
			//Place in the Session
			request.getSession().setAttribute("rludetails",rowDetails);
		}
		catch(Exception ex){
			logger.error("Error in Getting RLU Details After Login",ex);
		}
	}
	
	//Get the IP Address from the Current Request
	public String getClientIpAddress(HttpServletRequest request) {
	    // Headers are tried in order: x-forwarded-for, then Proxy-Client-IP, then
	    // WL-Proxy-Client-IP. A value that is empty or "unknown" in any letter case falls through
	    // to the next one, and finally to the remote address.
	    String ip = request.getHeader("x-forwarded-for");
	    if (ip == null || ip.length() == 0
	            || "unknown".equalsIgnoreCase(ip)) {
	        ip = request.getHeader("Proxy-Client-IP");
	    }
	    if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
	        ip = request.getHeader("WL-Proxy-Client-IP");
	    }
	    if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
	        ip = request.getRemoteAddr();
	    }
	    System.out.println(ip);
	    // Only outer whitespace is removed. A header listing several addresses comes back as one
	    // string.
		return ip.trim();
	}


	public RedirectStrategy getRedirectStrategy() {
		return redirectStrategy;
	}

	public void setRedirectStrategy(RedirectStrategy redirectStrategy) {
		this.redirectStrategy = redirectStrategy;
	}


}
