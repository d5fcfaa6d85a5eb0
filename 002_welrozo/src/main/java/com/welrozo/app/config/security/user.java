/*
 * Represents a signed-in account for Spring Security and fills itself from two databases, a
 * properties file and menu JSON. bindInfo drives the load in a fixed order: it reads the account
 * row, then the role codes (that query needs the userId set by the first one), then a phone
 * extension whose password decryptContains decodes, then SIP settings, and last loadMenus, which
 * filters menus by the roleInfo text built from the role query. changePassword and logActivity
 * write password and login state back to the same user table. The UserDetails methods read the
 * authorities, username and account flags set during the load.
 */
package com.welrozo.app.config.security;

import com.welrozo.app.config.classes.appMenu;
import com.welrozo.app.config.classes.groupMenu;
import com.welrozo.app.config.classes.menu;
import com.welrozo.app.config.classes.postInfo;
import com.welrozo.app.config.env.appMenus;
import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Spring treats the class as a configuration class, but each login builds its own instance through
 * the constructor and bindInfo.
 */
@Configuration
public class user implements UserDetails {
	private final static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(user.class);
	private static final long serialVersionUID = 2204101663170656635L;
	/**
	 * Starts with ROLE_USERS from the constructor, and bindInfo appends one entry per role row, so
	 * a user with two roles holds three authorities.
	 */
	private List<role> authorities;
	private String userName;
	private String password;
	
	/**
	 * These defaults mean locked, expired and disabled. If bindInfo finds no matching row, they
	 * stay that way and every UserDetails status check fails.
	 */
	private boolean accountExpired = true;
	private boolean accountLocked = true;
	private boolean credentialsExpired = true;
	private boolean enabled = false;
	private int userId;
	private String fullName;
	private String employeeCode;
	private String phone;
	private String emailId;
	private long office;
	private int failedAttempts;
	private Date lastlogon;
	private String lastlogonip;
	private Date lastPasswordChange;
	/**
	 * Comma-joined role short codes built by bindInfo and split again by loadMenus. It starts
	 * null, so the first append yields text starting with "null, ".
	 */
	private String roleInfo;
	/**
	 * A field rather than a local because the anonymous row handler in changePassword cannot
	 * assign a local variable.
	 */
	boolean isPasswordMatch = false;
	
	private boolean hasConfigurations = false;
	private boolean hasReports = false;
	private boolean hasNew= false;
	private boolean hasDashboards = false;
	
	private List<menu> newMenus;
	private List<menu> dashBoardMenus;
	private List<groupMenu> reportMenus;
	private List<groupMenu> configureMenus;
	private List<menu> reportApps;
	private List<menu> configureApps;
	/**
	 * Held for callers only. No method here reads or sets them apart from their own getter and
	 * setter.
	 */
	private int tokenShutdown;
	private int tokenReboot;
	private String userlocation;
	
	private String sipextension;
	private String sippassword;
	
	private String sipServer;
	private String sipProtocol;
	private int sipPort;
	
	
	
	public user() {
		authorities = new ArrayList<role>();
		authorities.add(new role("ROLE_USERS"));
	}

	/**
	 * Rebuilds all six menu lists from scratch, so calling it twice does not duplicate entries.
	 * The has* flags are only ever set to true here and are never reset.
	 */
	public void loadMenus(appMenus userMenu)  throws Exception{
		String basePath = "/app/";
		newMenus = new ArrayList<menu>();
		dashBoardMenus = new ArrayList<menu>();
		configureApps = new ArrayList <menu>();
		reportApps = new ArrayList <menu>();
		reportMenus = new ArrayList <groupMenu>();
		configureMenus = new ArrayList <groupMenu>();
		boolean addAppToReports = false;
		boolean addAppToConfigure = false;
		// Splits the text exactly on ", ". With roleInfo "null, ADMIN, OPS" the list is ["null",
		// "ADMIN", "OPS"], and a menu matches only if its role equals one entry exactly, case
		// included.
		List<String> roles = Arrays.asList(String.valueOf(roleInfo).split(", "));
		logger.info("Reading menus...1..2"); 
		for(String menuInfo : userMenu.getMenus()){
			addAppToReports = false;
			addAppToConfigure = false;
			ObjectMapper mapper = new ObjectMapper();
			// Each entry is one app as JSON. A parse failure throws out of the loop and leaves the
			// lists partly filled, and bindInfo catches and logs it.
			appMenu appInfo = mapper.readValue(menuInfo, appMenu.class);
			// The app "complaints" gets an empty base path, and any other app gets "/app/" plus
			// its id. For example, id "crm" gives "/app/crm", which configureBasePath then applies
			// to the menu.
			if(appInfo.getAppId().equals("complaints"))
			{
				basePath = "";
			}
			else
			{
				basePath = "/app/" + appInfo.getAppId();
			}
			for(menu newMenu: appInfo.getAddOptions()){
					if(roles.contains(newMenu.getRole())){
						newMenu.configureBasePath(basePath);
						newMenus.add(newMenu);
						hasNew = true;
					}
				}
			for(menu dashboard: appInfo.getDashboards()){
				if(roles.contains(dashboard.getRole())){
					dashboard.configureBasePath(basePath);
					dashBoardMenus.add(dashboard);
					hasDashboards = true;
				}
			}
			for(groupMenu configureMenu: appInfo.getConfigure()){
				if(roles.contains(configureMenu.getRole())){
					addAppToConfigure = true;
					configureMenu.configureBasePath(basePath);
					configureMenus.add(configureMenu);
					hasConfigurations = true;
					// The app id is stamped on each group so grouped menus can be traced back to
					// their app. The same is done for reports below.
					configureMenu.setAppId(appInfo.getAppId());
				}
			}
			// Adds at most one launcher per app, and only if at least one configure group matched.
			// Its URL is "/app/home/configure/" plus the app id, not the app's base path.
			if(addAppToConfigure){
				menu app = new menu();
				app.setCaption(appInfo.getCaption());
				app.setUrl("/app/home/configure/" + appInfo.getAppId());
				configureApps.add(app);
				app.setIcon(appInfo.getIcon());
			}
			for(groupMenu reportMenu: appInfo.getReports()){
				if(roles.contains(reportMenu.getRole())){
					addAppToReports = true;
					reportMenu.configureBasePath(basePath);
					reportMenus.add(reportMenu);
					hasReports = true;
					reportMenu.setAppId(appInfo.getAppId());
				}
			}
			// Same rule as configure. For app "crm" with one visible report group, the launcher
			// URL is "/app/home/reports/crm".
			if(addAppToReports)
			{
				menu app = new menu();
				app.setCaption(appInfo.getCaption());
				app.setUrl("/app/home/reports/" + appInfo.getAppId());
				app.setIcon(appInfo.getIcon());
				reportApps.add(app);
			}	
		}

		
	}


	/**
	 * Each query handler overwrites fields per row, so if several rows match, the last one wins.
	 * maxAttempts is unboxed in the handler, so passing null throws there.
	 */
	public void bindInfo(String loginName, DataSource dsUsers, Integer maxAttempts,appMenus userMenu,DataSource dsSwitch) throws IOException, InterruptedException {
		JdbcTemplate db = new JdbcTemplate(dsUsers);
		JdbcTemplate dbSwitch = new JdbcTemplate(dsSwitch);
		db.query("select * from m_user where username = ?", new Object[] { loginName }, new RowCallbackHandler() {
			@Override
			public void processRow(ResultSet resultSet) throws SQLException {
				userName = resultSet.getString("username");
				password = resultSet.getString("password");
				enabled = resultSet.getInt("enabled") == 1;
				accountExpired = resultSet.getBoolean("accountexpired");
				accountLocked = resultSet.getBoolean("accountlocked");
				credentialsExpired = resultSet.getBoolean("credentialsexpired");
				failedAttempts = resultSet.getInt("failedattempts");
				// The lock is derived as well as stored. For example, with maxAttempts 5, four
				// failures leave the account open and five lock it, even when accountlocked is
				// false.
				accountLocked = accountLocked || (failedAttempts >= maxAttempts);
				lastPasswordChange = resultSet.getDate("lastpasswordchange");
				fullName = resultSet.getString("description");
				userId = resultSet.getInt("id");
				userlocation = resultSet.getString("location");
				// Falls back to the login name when the description is null or blank.
				if (fullName == null || fullName.isEmpty()) {
					fullName = userName;
				}
			}
		});

		// Uses the userId from the first query. If no user row was found, userId is still 0.
		db.query(
				"select b.shortcode from m_userrole a inner join m_role b on a.role = b.id where a.user =?",
				new Object[] { userId }, new RowCallbackHandler() {
					@Override
					public void processRow(ResultSet resultSet) throws SQLException {
						authorities.add(new role(resultSet.getString("shortcode")));
						roleInfo += (", " + resultSet.getString("shortcode"));
					}
				});

		// Takes at most one phone extension for this username from the switch database. If there
		// is none, both SIP fields stay null.
		dbSwitch.query(
				"select extension,sip_password from pbx.extensions where assigneduser = ? and extension_type = 'phone' limit 1;",
				new Object[] { userName }, new RowCallbackHandler() {
					@Override
					public void processRow(ResultSet resultSet) throws SQLException {
						sipextension = resultSet.getString("extension");
						sippassword = resultSet.getString("sip_password");
					}
				});
		
		
		
		try {
			// With no extension row, sippassword is null. The resulting exception is caught and
			// logged, and the load continues.
			if (!sippassword.isEmpty()) {
				sippassword =  decryptContains(sippassword);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		
		
		try {

			
			Properties prop = new Properties();
			InputStream input = null;
			
		
			
			String fileName="/etc/coraltelecom/app.config";

			try {
				
				input = new FileInputStream(fileName);
				prop.load(input);
				// A key with no entry leaves its field null or 0. The fallbacks inside getProperty
				// apply only when the key exists. A sip.port value that is not a number becomes
				// 8082.
				if (prop.getProperty("sip.server") != null) {
					try {
						sipServer = prop.getProperty("sip.server", "");
					} catch (Exception ex) {
						sipServer = "";
					}
				}
				if (prop.getProperty("sip.port") != null) {
					try {
						sipPort = Integer.parseInt(prop.getProperty("sip.port", "8082"));
					} catch (Exception ex) {
						sipPort = 8082;
					}
				}
				if (prop.getProperty("sip.protocol") != null) {
					try {
						sipProtocol = prop.getProperty("sip.protocol", "wss");
					} catch (Exception ex) {
						sipProtocol = "";
					}
				}
					
			} catch (IOException ex) {
				logger.error("Exception at loading config =>" + ex.getMessage(), ex);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException ex) {
						logger.error("Exception at loading config =>" + ex.getMessage(), ex);
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception at loading config =>" + e.getMessage(), e);
		}
		 
		
		try {
			// Runs last because it needs the roleInfo text built by the role query above. Menu
			// failures are logged and do not abort the login.
			loadMenus(userMenu);
			logger.info("Menu loaded");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		

	}

	/**
	 * Derives an AES key by hashing the fixed passphrase with SHA-1 and keeping the first 16
	 * bytes. It then Base64-decodes the input and decrypts it. On any failure it logs the error
	 * and returns the input unchanged, so a caller cannot tell a failure from plain text.
	 */
	public static String decryptContains(String encryptValue) {
		 MessageDigest sha = null;
		 String rtrVal = encryptValue;
		 String privatekey = "<decryption-key>";
		 String passwordkey = privatekey;
	        try{
	            byte[] key = null;
	            key = passwordkey.getBytes("UTF-8");
	            
	            sha = MessageDigest.getInstance("SHA-1");
	            key = sha.digest(key);
	            key = Arrays.copyOf(key, 16); // use only first 128 bit
	            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
	            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
	            cipher.init(Cipher.DECRYPT_MODE, secretKey);
	            // The decrypted bytes become text in the platform default charset.
	            rtrVal = new String(cipher.doFinal(Base64.decode(encryptValue)));

	            return rtrVal;
	        }
	        catch(Exception e)
	        {
	        	logger.error(e.getMessage(), e);
	        }
	        return rtrVal;
	    }
	
	/**
	 * Returns through returnValue: status 0 means changed and status 1 means refused, with a
	 * message. The lock check comes before the password check, so a locked account never has its
	 * old password checked against the stored hash.
	 */
	public void changePassword(DataSource dsUsers, int maxTry, String oldPassword, String newPassword1,
			String newPassword2, postInfo returnValue) {
		if (!newPassword1.equals(newPassword2)) {
			returnValue.setStatus(1);
			returnValue.setMessage("Password and Confirm password do not match");
		} else {
			JdbcTemplate db = new JdbcTemplate(dsUsers);
			isPasswordMatch = false;
			// Reads the stored BCrypt hash and the current failure count. If no row matches,
			// isPasswordMatch stays false and the "Invalid password" branch runs.
			db.query("select * from m_user where username = ?", new Object[] { userName }, new RowCallbackHandler() {
				@Override
				public void processRow(ResultSet resultSet) throws SQLException {
					BCryptPasswordEncoder encoder = new BCryptPasswordEncoder(10);
					isPasswordMatch = encoder.matches(oldPassword, resultSet.getString("password"));
					failedAttempts = resultSet.getInt("failedattempts");
				}
			});

			if (failedAttempts >= maxTry) {
				returnValue.setStatus(1);
				returnValue.setMessage("Your account is locked");
			} else {
				if (isPasswordMatch) {
					BCryptPasswordEncoder encoder = new BCryptPasswordEncoder(10);
					// A success stores a new BCrypt hash with cost 10, resets the failure count
					// and stamps the change time.
					db.update(
							"update m_user set lastpasswordchange=localtimestamp,failedattempts=0,password=? where username=?",
							new Object[] { encoder.encode(newPassword1), userName });
					returnValue.setStatus(0);
					returnValue.setMessage("Password changed successfully");
				} else {
					
					returnValue.setStatus(1);
					returnValue.setMessage("Invalid password");
					// Each wrong old password adds one failure. COALESCE counts a null count as 0,
					// so the first failure stores 1.
					db.update("update m_user set failedattempts=COALESCE(failedattempts,0) + 1 where username=?",
							new Object[] { userName });
				}
			}
		}

	}
	
	/**
	 * After this call the password field holds the empty string. A null password stays null.
	 */
	public void clearPassword(){
		if(password != null){
			password = StringUtils.leftPad("", password.length(), ' ');
			password = "";
		}
	}
	

	@Override
	public List<role> getAuthorities() {
		return authorities;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public int getFailedattempts() {
		return failedAttempts;
	}

	public String getFullName() {
		// Returns the login name when the stored name is empty, and keeps that value for later
		// calls.
		if (fullName.isEmpty()) {
			fullName = userName;
		}
		return fullName;
	}

	public Date getLastlogon() {
		return lastlogon;
	}

	public String getLastlogonip() {
		return lastlogonip;
	}

	public Date getLastPasswordChange() {
		return lastPasswordChange;
	}

	public long getOffice() {
		return office;
	}

	@Override
	public String getPassword() {
		return password;
	}

	public String getPhone() {
		return phone;
	}

	public int getUserId() {
		return userId;
	}

	@Override
	public String getUsername() {
		return userName;
	}

	/** One user, however often signed in: the session registry counts sessions per principal. */
	@Override
	public boolean equals(Object other) {
		return other instanceof user && Objects.equals(userName, ((user) other).userName);
	}

	@Override
	public int hashCode() {
		// Matches equals: two users with the same name share a hash, and a null name hashes to 0.
		return Objects.hashCode(userName);
	}

	/**
	 * Compares case-insensitively, so hasRole("role_users") is true for every instance because of
	 * the constructor's default authority.
	 */
	public boolean hasRole(String roleName) {
		boolean returnValue = false;
		for (role authority : authorities) {
			if (authority.getAuthority().equalsIgnoreCase(roleName)) {
				returnValue = true;
				break;
			}
		}
		return returnValue;
	}

	@Override
	public boolean isAccountNonExpired() {
		// The stored flags hold the negative sense, so each UserDetails check returns its inverse.
		return !accountExpired;
	}

	@Override
	public boolean isAccountNonLocked() {
		return !accountLocked;
	}

	@Override
	public boolean isCredentialsNonExpired() {
		return !credentialsExpired;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	

	public boolean isHasConfigurations() {
		return hasConfigurations;
	}

	public boolean isHasDashboards() {
		return hasDashboards;
	}

	public boolean isHasNew() {
		return hasNew;
	}

	public boolean isHasReports() {
		return hasReports;
	}



	/**
	 * Writes to the userName argument, not to this object's field. Success and a failure without
	 * the increment flag both reset the count to 0. Only the failure branch catches database
	 * errors, logging the message alone, while errors on the success path reach the caller.
	 */
	public void logActivity(boolean loginSuccess, DataSource dsUsers, String userName, String ipAddress,
			boolean incrementFailCount) {
		JdbcTemplate db = new JdbcTemplate(dsUsers);
		if (loginSuccess) {
			db.update("update m_user set lastlogon=localtimestamp,lastlogonip=?,failedattempts=0 where username=?",
					new Object[] { ipAddress, userName });
		} else {
			try {
				if (incrementFailCount) {
					db.update(
							"update m_user set lastlogon=localtimestamp,lastlogonip=?,failedattempts=COALESCE(failedattempts,0) + 1 where username=?",
							new Object[] { ipAddress, userName });
				} else {
					db.update(
							"update m_user set lastlogon=localtimestamp,lastlogonip=?,failedattempts=0 where username=?",
							new Object[] { ipAddress, userName });
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage());
			}

		}
	}

	/**
	 * Sets the flag to true only. No method clears it again.
	 */
	public void setCredentialsExpired() {
		this.credentialsExpired = true;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public void setFailedattempts(int failedattempts) {
		this.failedAttempts = failedattempts;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setHasConfigurations(boolean hasConfigurations) {
		this.hasConfigurations = hasConfigurations;
	}

	public void setHasDashboards(boolean hasDashboards) {
		this.hasDashboards = hasDashboards;
	}

	public void setHasNew(boolean hasNew) {
		this.hasNew = hasNew;
	}

	public void setHasReports(boolean hasReports) {
		this.hasReports = hasReports;
	}

	public void setLastlogon(Date lastlogon) {
		this.lastlogon = lastlogon;
	}

	public void setLastlogonip(String lastlogonip) {
		this.lastlogonip = lastlogonip;
	}

	public void setLastPasswordChange(Date lastPasswordChange) {
		this.lastPasswordChange = lastPasswordChange;
	}

	

	public void setOffice(long office) {
		this.office = office;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<menu> getNewMenus() {
		return newMenus;
	}

	public void setNewMenus(List<menu> newMenus) {
		this.newMenus = newMenus;
	}

	public List<menu> getDashBoardMenus() {
		return dashBoardMenus;
	}

	public void setDashBoardMenus(List<menu> dashBoardMenus) {
		this.dashBoardMenus = dashBoardMenus;
	}

	public List<groupMenu> getReportMenus() {
		return reportMenus;
	}
	

	public void setReportMenus(List<groupMenu> reportMenus) {
		this.reportMenus = reportMenus;
	}

	public List<groupMenu> getConfigureMenus() {
		return configureMenus;
	}

	public void setConfigureMenus(List<groupMenu> configureMenus) {
		this.configureMenus = configureMenus;
	}

	
	public List<menu> getReportApps() {
		return reportApps;
	}

	public void setReportApps(List<menu> reportApps) {
		this.reportApps = reportApps;
	}

	public List<menu> getConfigureApps() {
		return configureApps;
	}

	public void setConfigureApps(List<menu> configureApps) {
		this.configureApps = configureApps;
	}

	

	public int getTokenShutdown() {
		return tokenShutdown;
	}

	public String getSipextension() {
		return sipextension;
	}

	public void setSipextension(String sipextension) {
		this.sipextension = sipextension;
	}

	public String getSippassword() {
		return sippassword;
	}

	public void setSippassword(String sippassword) {
		this.sippassword = sippassword;
	}

	public void setTokenShutdown(int tokenShutdown) {
		this.tokenShutdown = tokenShutdown;
	}

	public int getTokenReboot() {
		return tokenReboot;
	}

	public void setTokenReboot(int tokenReboot) {
		this.tokenReboot = tokenReboot;
	}

	public String getUserlocation() {
		return userlocation;
	}

	public void setUserlocation(String userlocation) {
		this.userlocation = userlocation;
	}

	public String getSipServer() {
		return sipServer;
	}

	public void setSipServer(String sipServer) {
		this.sipServer = sipServer;
	}

	public String getSipProtocol() {
		return sipProtocol;
	}

	public void setSipProtocol(String sipProtocol) {
		this.sipProtocol = sipProtocol;
	}

	public int getSipPort() {
		return sipPort;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	

	
}
