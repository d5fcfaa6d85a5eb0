/*
 * The constructor loads one chat user's contact details from uc.v_ucusers by matching xmppid
 * against the given id. After that the object is read-only through its getters.
 */
package com.welrozo.bl.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * The contact card of a chat user, looked up by its JID. No match leaves every field null.
 */
public class vcard {
	private final static Logger logger = Logger.getLogger(vcard.class);
	private String jid;
	private String fullName;
	private String designation;
	private String company;
	private String emailId;
	private String mobile;
	private String officePhone;
	private String extension;
	private String profilePic;

	public vcard(Connection dbConnection, String id) {
		// The query selects all columns, but each column named below must exist; a missing one
		// throws at getString and leaves the later fields null.
		String sql = "select * from uc.v_ucusers where xmppid = ?";
		ResultSet userData = null;
		PreparedStatement query = null;
		try {
			query = dbConnection.prepareStatement(sql);
			query.setString(1, id);
			userData = query.executeQuery();
			// If several rows share the id, each row overwrites the fields, so the last row read
			// wins; the query has no order by, so that order is unspecified.
			while (userData.next()) {
				jid = userData.getString("xmppid");
				fullName = userData.getString("firstname");
				designation = userData.getString("designation");
				company = userData.getString("company");
				emailId = userData.getString("emailid");
				mobile = userData.getString("mobilenumber");
				officePhone = userData.getString("phoneoffice");
				extension = userData.getString("extension");
				profilePic = userData.getString("profilepicurl");
			}
		} catch (SQLException e) {
			// Errors are logged and not thrown, so a failed lookup leaves the object looking like
			// one that found no match.
			logger.error(e.getMessage());
		} finally {
			try {
				if (userData != null) userData.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				logger.error(e.getMessage());
			}
		}
	}

	public String getJid() {
		return jid;
	}

	public String getFullName() {
		return fullName;
	}

	public String getDesignation() {
		return designation;
	}

	public String getCompany() {
		return company;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public String getExtension() {
		return extension;
	}

	public String getProfilePic() {
		return profilePic;
	}
}
