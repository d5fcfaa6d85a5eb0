/*
 * Spring MVC controller for the signed-in user's messaging account under /app: it returns XMPP
 * credentials and vCards from the database, stores and serves avatar images in a configured
 * directory, updates profile fields, and copies an uploaded backup file. Handlers that use the
 * database open their own databaseUtilities connection, build a business object on it, and close
 * it before returning. The user is identified by the Spring Security authentication name.
 * saveAvatar writes the image under a random name and records that name on the profile, and
 * getAvatar resolves such a name in the same directory.
 */
package com.welrozo.uc.xmpp;

import com.welrozo.app.config.env.databaseUtilities;
import com.welrozo.bl.user.personalProfile;
import com.welrozo.bl.user.vcard;
import com.welrozo.bl.user.xmppCredentials;
import com.welrozo.uc.actionInfo;
import com.welrozo.uc.appConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class xmppMain 
{
	private static final Logger logger = Logger.getLogger(xmppMain.class);
	@Autowired
	private ApplicationContext appContext;
	
	/**
	 * Every new instance reconfigures log4j from the fixed XML file.
	 */
	public xmppMain()
	{
		Log4jPropertyConfigurator("/etc/coraltelecom/Clouduclog4j.xml");
	}
	
	/**
	 * Any exception from configuration is swallowed, so a missing or malformed file leaves logging
	 * as it was.
	 */
	public static void Log4jPropertyConfigurator(String propertyName) 
	{
		try {
			DOMConfigurator.configure(propertyName);
		}  catch (Exception ex) {
		}
    }
	
	/**
	 * Returns the full stack trace as text. If rendering the trace fails, it returns the message
	 * of that second exception instead.
	 */
	public static String Log4jPrintStackTrace(Exception ex) 
	{
        String _ret = "";

        try {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            _ret = sw.toString();
        } catch (Exception ex1) {
            _ret = ex1.getMessage();
        }

        return _ret;
    }
	
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/app/getxmppinfo")
	public @ResponseBody xmppCredentials getXmppInfo() 
	{
		// The authentication name is the key used to look up the caller's data in every handler
		// here.
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		db.openConnection();
		
		xmppCredentials xmpp = new xmppCredentials(db.getConnection(), auth.getName());
		
		// The connection is closed before the returned object is serialized, so its data must
		// already be loaded when the constructor returns.
		db.closeConnection();
		return xmpp;
	}
	
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/app/saveavatar", method = RequestMethod.POST, headers = ("content-type=multipart/form-data"))
	public @ResponseBody actionInfo saveAvatar(HttpServletRequest request, @RequestParam("imgAvatar") MultipartFile multiPart) 
		throws IllegalStateException, IOException, SQLException
	{
		appConfig configurations = (appConfig)appContext.getBean("appConfiguration");
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		// A random UUID names the stored file, so uploads never collide and the client's file name
		// never reaches the disk path.
		UUID idAvatar = UUID.randomUUID();
		String avatarPath = configurations.getLocAvatar();
		String fileName = idAvatar.toString();
		File convFile = new File(avatarPath + "/" + fileName);
		
		// The file is written before the database update, so the profile never points at a file
		// that does not exist yet.
		multiPart.transferTo(convFile);
		
		databaseUtilities db = new databaseUtilities();
		// Profile data is read and written through the switch-host connection, not the one
		// getXmppInfo and getVCard use.
		db.openSwitchHostConnection();
		
		try {
			personalProfile profile = new personalProfile(db.getConnection());
			profile.getProfileId().setValue(auth.getName());
			// The stored profile is loaded before the picture name is changed, so save starts from
			// the user's current values.
			profile.getData(auth.getName());
			profile.getProfilePicUrl().setValue(fileName);
			profile.save();
			profile.cleanData();
		} finally {
			db.closeConnection();
		}
		
		actionInfo result = new actionInfo();
		// Status 0 marks success here and in the other handlers.
		result.setStatus(0);
		result.setMessage("Profile Image configured successfully");
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@RequestMapping(value = "/app/avatar/{imageId}", method = RequestMethod.GET, produces = "image/gif")
	public @ResponseBody byte[] getAvatar(HttpServletRequest request, @PathVariable("imageId") String imageId)
	{
		appConfig configurations = (appConfig)appContext.getBean("appConfiguration");
		
		try 
		{
			String fullFileName = configurations.getLocAvatar() + "/" + imageId; 
			File f = new File(fullFileName);
			// An unknown id falls back to generic.jpg. For example, a request for "abc" with no
			// such file serves avatarDir/generic.jpg.
			if (!f.exists()) {
				fullFileName = configurations.getLocAvatar() + "/generic.jpg";
			}
			InputStream fileAvatar = new FileInputStream(fullFileName);
			BufferedImage imgAvatar;
			try {
				imgAvatar = ImageIO.read(fileAvatar);
			} finally {
				fileAvatar.close();
			}
			ByteArrayOutputStream imgRender = new ByteArrayOutputStream();
			// Whatever format the file is stored in, it is re-encoded as GIF to match the declared
			// image/gif response type.
			ImageIO.write(imgAvatar, "gif", imgRender);
			return imgRender.toByteArray();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage() + "in getAvatar(xmppMain)");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage());
		}
		
		// Reached only after a logged I/O error, giving an empty response body.
		return null;
	}
	
	@RequestMapping(value = "/app/saveprofile", method = RequestMethod.POST)
	public @ResponseBody actionInfo saveProfile(HttpServletRequest request) throws SQLException
	{
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		databaseUtilities db = new databaseUtilities();
		db.openSwitchHostConnection();
		
		personalProfile profile = new personalProfile(db.getConnection());
		profile.getProfileId().setValue(auth.getName());
		profile.getData(auth.getName());
		
		// Each field is overwritten from its form parameter. A parameter that is absent yields
		// null from getParameter.
		profile.getFullName().setValue(request.getParameter("txtFullName"));
		profile.getHomeAddress().setValue(request.getParameter("txtHomeAddress"));
		profile.getCompany().setValue(request.getParameter("txtCompany"));
		profile.getDesignation().setValue(request.getParameter("txtDesignation"));
		profile.getOfficeAddress().setValue(request.getParameter("txtOfficeAddress"));
		profile.getOfficePhone().setValue(request.getParameter("txtOfficePhone"));
		profile.getExtension().setValue(request.getParameter("txtExtension"));
		profile.getMobile().setValue(request.getParameter("txtMobile"));
		profile.getFax().setValue(request.getParameter("txtFax"));
		profile.getEmailId().setValue(request.getParameter("txtEmailId"));
		profile.getHomephone().setValue(request.getParameter("txtResident"));
		
		profile.save();
		profile.cleanData();
		
		db.closeConnection();
		
		actionInfo result = new actionInfo();
		result.setStatus(0);
		result.setMessage("Profile Image configured successfully");
		return result;
	}
	
	@RequestMapping(value = "/app/vcard", method = RequestMethod.POST)
    public @ResponseBody vcard getVCard(HttpServletRequest request) throws SQLException
	{
		databaseUtilities db = new databaseUtilities();
		db.openConnection();
		
		// The vCard is chosen by the "id" request parameter, not by the authenticated user.
		vcard returnValue = new vcard(db.getConnection(), request.getParameter("id"));
		
		db.closeConnection();
		return returnValue;
	}
	
	@RequestMapping(value = "/app/savebackupfile", method = RequestMethod.POST, headers = ("content-type=multipart/form-data"))
	public @ResponseBody actionInfo saveBackupFile(HttpServletRequest request, @RequestParam("Backupfile") MultipartFile multiPart) 
		 throws SQLException, IllegalStateException, IOException
	{
		System.out.println("hi");
		
		SecurityContextHolder.getContext().getAuthentication();
		actionInfo result = new actionInfo();
		// Only the base name is kept, so the file lands directly in the temp directory.
		File convFile = new File(System.getProperty("java.io.tmpdir"), baseFileName(multiPart.getOriginalFilename()));
		multiPart.transferTo(convFile);
		// The file is transferred before this check. An empty upload skips the copy and returns
		// the actionInfo without setting status or message.
		if (!multiPart.isEmpty())
		{
			try
			{
				Runtime run = Runtime.getRuntime();
				// the file name goes in as a positional argument so the shell never parses it
				Process p = run.exec(new String[] {"/bin/bash","-c","cp \"$1\" /home/backup/","bash",convFile.toString()});
				// waitFor blocks until the copy finishes. A non-zero exit code becomes an
				// IOException, which is wrapped below.
				if (p.waitFor() != 0)
				{
					throw new IOException("Backup copy failed");
				}
				Thread.sleep(10000);
                result.setStatus(0);
                result.setMessage("Success!!!!!!");
            } 
            catch (Exception e) 
            {
                // Every failure, including an interruption during waitFor or sleep, is rethrown
                // unchecked.
                throw new RuntimeException("Image saving failed", e);
            }
        }
        return result;
    }

	/**
	 * Keeps only the text after the last path separator and rejects names that are empty or that
	 * name a directory. A null name is treated as empty and rejected.
	 */
	private static String baseFileName(String originalName) throws IOException
	{
		String name = (originalName == null) ? "" : originalName;
		// Taking the larger index handles both '/' and '\'. With no separator the index is -1, and
		// substring(0) keeps the whole name. For example, "C:\docs\a.tar" gives "a.tar", and
		// "dir/.." gives "..", which is rejected.
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		name = name.substring(cut + 1);
		if (name.isEmpty() || ".".equals(name) || "..".equals(name))
		{
			throw new IOException("Invalid file name: " + originalName);
		}
		return name;
	}
}
