/*
 * Holds one account's profile fields and its notification list, and builds such a profile from two
 * sources. getUserProfileData first asks userNotification for the notifications, using the first
 * and third connections. It then runs a parameterized query on the switch-host connection and
 * copies each column into a new object through its setters. Errors in either stage are caught
 * inside the method, so the returned object's state shows how far loading got. The constructor
 * reconfigures Log4j from an XML file on every instantiation, including the instance that
 * getUserProfileData creates.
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

public class userProfile {

	/**
	 * Shared by all instances; its output follows whatever configuration DOMConfigurator last
	 * loaded.
	 */
	private static final Logger logger = Logger.getLogger(userProfile.class);
	
    // Constructors and other general functions
	
	// Constructor 
	public userProfile()  
      {  
		// Call Log4jPropertyConfigurator at class instantiation.
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
      }
	    
	// Log4j Logger Configuration
	public static void Log4jPropertyConfigurator(final String propertyName) {
		// Any exception from DOMConfigurator.configure, such as one raised for an unreadable or
		// malformed file, is swallowed here, so constructing the object carries on regardless of
		// logging setup.
		try{
			DOMConfigurator.configure(propertyName);
		}
        catch(Exception ex) {     	
        }
    }
	
	
	// Function to extract the print stack trace as String.
		public static String Log4jPrintStackTrace(Exception ex) {
			// Starts empty so that some value is always returned.
			String result = "";		
			try{
				StringWriter sw = new StringWriter();
			    // Writes the full trace, including any causes, into the in-memory buffer instead
			    // of standard error.
			    ex.printStackTrace(new PrintWriter(sw));
			    result = sw.toString();
			}
			catch(Exception ex2) {		   
				// Reached if printing the trace throws, for example a NullPointerException when ex
				// is null; the result is then that exception's message, which may itself be null.
				result = ex2.getMessage();
			}	
			return  result;
		}
	
	/**
	 * Each field below is filled from the same-named column of uc.m_customeraccount, and only by
	 * getUserProfileData; notification is filled separately through userNotification.
	 */
	private String profileid;
	private String accountno;
	private String addressone;
	private String addresstwo;
	private String zippostalcode;
	private String firstname;
	private String lastname;
	private String emailid;
	private String phonehome;
	private String phoneoffice;
	private String mobilenumber;
	private String faxnumber;
	private String countryid;
	private String stateid;
	private String cityid;
	private String districtid;
	private String servicetype;
	private String extension;
	/**
	 * False on a new object and left false when no row matches; only a query failure sets it to
	 * true.
	 */
	private boolean isdisabled;
	private String designation;
	private String profilepicurl;
	/**
	 * Stays null if userNotification.getNotification throws, because the assignment never
	 * completes.
	 */
	private ArrayList<userNotification> notification;
	
	/**
	 * Always returns a fresh profile, never null. Notifications are read through dbConnection and
	 * haDbConnection, while the account fields come from switchHostConnection.
	 */
	public userProfile getUserProfileData(Connection dbConnection,String profileid,Connection haDbConnection,Connection switchHostConnection,int fusionpbxRelease) {
		//User Details  
		userProfile rowUserProfile = new userProfile();
		// Kept in its own try so that a notification failure still lets the account query run.
		try{
			//Fetch Notification Details
			userNotification userNotificationObject = new userNotification(null,null);
			// The userNotification object is built with two nulls only to call getNotification;
			// profileid here is the method argument, not this object's field.
			rowUserProfile.notification = userNotificationObject.getNotification(dbConnection, profileid, haDbConnection);
		}
		catch(Exception ex){
			// Goes to standard error only, not to the Log4j logger as the SQL failures below do.
			ex.printStackTrace();
		}
		
		//Fetch User Details
        String sql = "select * from uc.m_customeraccount where profileid = ?";
        ResultSet rs = null;
		PreparedStatement pre = null;
		try {
			// The profileid is bound to the single placeholder, so it is never spliced into the
			// SQL text.
			pre =   switchHostConnection.prepareStatement(sql);				
			pre.setString(1,profileid);		
			rs = pre.executeQuery();	
			// If several rows match, each overwrites the last and the final row wins; if none
			// match, every string stays null and isdisabled stays false.
			while (rs.next()) {
				rowUserProfile.setProfileid(rs.getString("profileid"));
				rowUserProfile.setAccountno(rs.getString("accountno"));
				rowUserProfile.setAddressone(rs.getString("addressone"));
				rowUserProfile.setAddresstwo(rs.getString("addresstwo"));
				rowUserProfile.setZippostalcode(rs.getString("zippostalcode"));
				rowUserProfile.setFirstname(rs.getString("firstname"));
				rowUserProfile.setLastname(rs.getString("lastname"));
				rowUserProfile.setEmailid(rs.getString("emailid"));
				rowUserProfile.setPhonehome(rs.getString("phonehome"));
				rowUserProfile.setPhoneoffice(rs.getString("phoneoffice"));
				rowUserProfile.setMobilenumber(rs.getString("mobilenumber"));
				rowUserProfile.setFaxnumber(rs.getString("faxnumber"));
				rowUserProfile.setCountryid(rs.getString("countryid"));
				rowUserProfile.setStateid(rs.getString("stateid"));
				rowUserProfile.setCityid(rs.getString("cityid"));
				rowUserProfile.setDistrictid(rs.getString("districtid"));
				rowUserProfile.setServicetype(rs.getString("servicetype"));
				rowUserProfile.setExtension(rs.getString("extension"));
				// Under JDBC, getBoolean returns false for a SQL NULL.
				rowUserProfile.setIsdisabled(rs.getBoolean("isdisabled"));
				rowUserProfile.setDesignation(rs.getString("designation"));
				rowUserProfile.setProfilepicurl(rs.getString("profilepicurl"));
			}      	    
		} 	
		catch (SQLException e) {
			// Any SQLException from prepare, bind, execute or row reading lands here, and values
			// already copied from an earlier row are replaced by empty strings.
			e.printStackTrace();
			logger.error(e.getMessage());
			rowUserProfile.setProfileid("");
			rowUserProfile.setAccountno("");
			rowUserProfile.setAddressone("");
			rowUserProfile.setAddresstwo("");
			rowUserProfile.setZippostalcode("");
			rowUserProfile.setFirstname("");
			rowUserProfile.setLastname("");
			rowUserProfile.setEmailid("");
			rowUserProfile.setPhonehome("");
			rowUserProfile.setPhoneoffice("");
			rowUserProfile.setMobilenumber("");
			rowUserProfile.setFaxnumber("");
			rowUserProfile.setCountryid("");
			rowUserProfile.setStateid("");
			rowUserProfile.setCityid("");
			rowUserProfile.setDistrictid("");
			rowUserProfile.setServicetype("");
			rowUserProfile.setExtension("");
			// Marks a failed load as disabled, which sets it apart from the no-row case, where
			// isdisabled stays false.
			rowUserProfile.setIsdisabled(true);
			rowUserProfile.setDesignation("");
			rowUserProfile.setProfilepicurl("");
		}
		finally {
			try {
				// The null checks cover a failure before prepareStatement or executeQuery
				// returned.
				if (rs != null) rs.close();
				if (pre != null) pre.close();
			} catch (SQLException e) {

				e.printStackTrace();
				logger.error(e.getMessage());
			}
		}
		// Any notification list loaded earlier is kept even when the account query failed.
		return  rowUserProfile;
	}
	
	public String getProfileid() {
		return profileid;
	}

	public void setProfileid(String profileid) {
		this.profileid = profileid;
	}

	public String getAccountno() {
		return accountno;
	}

	public void setAccountno(String accountno) {
		this.accountno = accountno;
	}

	public String getAddressone() {
		return addressone;
	}

	public void setAddressone(String addressone) {
		this.addressone = addressone;
	}

	public String getAddresstwo() {
		return addresstwo;
	}

	public void setAddresstwo(String addresstwo) {
		this.addresstwo = addresstwo;
	}

	public String getZippostalcode() {
		return zippostalcode;
	}

	public void setZippostalcode(String zippostalcode) {
		this.zippostalcode = zippostalcode;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getEmailid() {
		return emailid;
	}

	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}

	public String getPhonehome() {
		return phonehome;
	}

	public void setPhonehome(String phonehome) {
		this.phonehome = phonehome;
	}

	public String getPhoneoffice() {
		return phoneoffice;
	}

	public void setPhoneoffice(String phoneoffice) {
		this.phoneoffice = phoneoffice;
	}

	public String getMobilenumber() {
		return mobilenumber;
	}

	public void setMobilenumber(String mobilenumber) {
		this.mobilenumber = mobilenumber;
	}

	public String getFaxnumber() {
		return faxnumber;
	}

	public void setFaxnumber(String faxnumber) {
		this.faxnumber = faxnumber;
	}

	public String getCountryid() {
		return countryid;
	}

	public void setCountryid(String countryid) {
		this.countryid = countryid;
	}

	public String getStateid() {
		return stateid;
	}

	public void setStateid(String stateid) {
		this.stateid = stateid;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getDistrictid() {
		return districtid;
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	public String getServicetype() {
		return servicetype;
	}

	public void setServicetype(String servicetype) {
		this.servicetype = servicetype;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * The is-prefixed boolean getter convention is applied to a field already named isdisabled.
	 */
	public boolean isIsdisabled() {
		return isdisabled;
	}

	public void setIsdisabled(boolean isdisabled) {
		this.isdisabled = isdisabled;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getProfilepicurl() {
		return profilepicurl;
	}

	public void setProfilepicurl(String profilepicurl) {
		this.profilepicurl = profilepicurl;
	}

	/**
	 * Returns the list held by this object, so a caller's changes to it show up in this profile.
	 */
	public ArrayList<userNotification> getNotification() {
		return notification;
	}

	public void setNotification(ArrayList<userNotification> notification) {
		this.notification = notification;
	}



}
