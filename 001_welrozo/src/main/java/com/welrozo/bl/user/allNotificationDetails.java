/*
 * Reads the portal's list rows from SQL and wraps each one as a row object: named fields plus
 * generic col fields, exposed only through getters. A list request picks one query by type. read
 * binds the login id to every placeholder and maps result columns by their labels. Before that,
 * markNotified flags the matching uc.t_notification rows when the type is a notification type.
 * Database errors are logged and never thrown, so a failed mark still lets the read run, and a
 * failed read returns whatever rows it had gathered. Equality and hashing depend only on the
 * source number.
 */
package com.welrozo.bl.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * One row of every notification, call and phone-book list of the UC portal, and the queries behind
 * each list type. col18 holds the row's time in epoch seconds; col20 tags the row's source.
 */
public class allNotificationDetails {
	private final static Logger logger = Logger.getLogger(allNotificationDetails.class);

	/** The extensions of the user that a list is read for. */
	static final String USER_EXTENSIONS = "select extension from pbx.extensions where assigneduser = ? and extension_type in ('phone','remoteuser')";

	/** The names a broadcast reaches the user by: the login name and the chat JID. */
	private static final String USER_NAMES = "select ?::text union select xmppid from uc.m_ucusers where loginid = ?";

	/** The message type of uc.t_notification that each list type shows. */
	private static final String[] MESSAGE_TYPES = { "", "voicemail", "fax", "filedetails", "missedcalls", "callback", "message" };

	/**
	 * Both ids come straight from the query. serialno is a row_number in each list's display
	 * order, so it restarts at 1 on every request. For the phonebook type, rowid is also a
	 * row_number and not a table id.
	 */
	private long rowid;
	private long serialno;
	private String recorddate;
	private String sourcenumber;
	private String sourcename;
	private String destinationnumber;
	/**
	 * None of the queries here select destinationname, so rows built by read carry "" in it.
	 */
	private String destinationname;
	private long callduration;
	private String hangupcause;
	private String uploadedfileid;
	private String uploadedfilemime;
	private String filename;
	private String filepath;
	private String col1;
	private String col2;
	private String col3;
	private String col4;
	private String col5;
	private String col6;
	private String col7;
	private String col8;
	private String col9;
	private String col10;
	private String col11;
	private String col12;
	private String col13;
	private String col14;
	private String col15;
	private String col16;
	private String col17;
	/**
	 * The phone-book queries fill this with the constant '0', so for them it holds no time.
	 */
	private String col18;
	private String col19;
	/**
	 * No query here selects col20, so rows built by read carry "" in it.
	 */
	private String col20;
	/**
	 * Only the 34-argument constructor sets this. read uses the 33-argument one, so rows from read
	 * leave col21 null.
	 */
	private String col21;

	/**
	 * Stores each argument as given, nulls included, and leaves col21 null.
	 */
	public allNotificationDetails(long rowid, long serialno, String recorddate, String sourcenumber, String sourcename, String destinationnumber, String destinationname, long callduration, String hangupcause, String uploadedfileid, String uploadedfilemime, String filename, String filepath, String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8, String col9, String col10, String col11, String col12, String col13, String col14, String col15, String col16, String col17, String col18, String col19, String col20) {
		this.rowid = rowid;
		this.serialno = serialno;
		this.recorddate = recorddate;
		this.sourcenumber = sourcenumber;
		this.sourcename = sourcename;
		this.destinationnumber = destinationnumber;
		this.destinationname = destinationname;
		this.callduration = callduration;
		this.hangupcause = hangupcause;
		this.uploadedfileid = uploadedfileid;
		this.uploadedfilemime = uploadedfilemime;
		this.filename = filename;
		this.filepath = filepath;
		this.col1 = col1;
		this.col2 = col2;
		this.col3 = col3;
		this.col4 = col4;
		this.col5 = col5;
		this.col6 = col6;
		this.col7 = col7;
		this.col8 = col8;
		this.col9 = col9;
		this.col10 = col10;
		this.col11 = col11;
		this.col12 = col12;
		this.col13 = col13;
		this.col14 = col14;
		this.col15 = col15;
		this.col16 = col16;
		this.col17 = col17;
		this.col18 = col18;
		this.col19 = col19;
		this.col20 = col20;
	}

	public allNotificationDetails(long rowid, long serialno, String recorddate, String sourcenumber, String sourcename, String destinationnumber, String destinationname, long callduration, String hangupcause, String uploadedfileid, String uploadedfilemime, String filename, String filepath, String col1, String col2, String col3, String col4, String col5, String col6, String col7, String col8, String col9, String col10, String col11, String col12, String col13, String col14, String col15, String col16, String col17, String col18, String col19, String col20, String col21) {
		// Delegates the first 33 values so both constructors fill those fields the same way, then
		// adds col21.
		this(rowid, serialno, recorddate, sourcenumber, sourcename, destinationnumber, destinationname, callduration, hangupcause, uploadedfileid, uploadedfilemime, filename, filepath, col1, col2, col3, col4, col5, col6, col7, col8, col9, col10, col11, col12, col13, col14, col15, col16, col17, col18, col19, col20);
		this.col21 = col21;
	}

	/**
	 * The rows of one list type for a user. Reading a notification list marks that type's
	 * notifications of the user as notified.
	 */
	public ArrayList<allNotificationDetails> getallNotificationDetails(Connection dbConnection, String loginId, String type) {
		// Marking runs first and whether or not it succeeds. Types not in MESSAGE_TYPES, such as
		// callhistory or phonebook, mark nothing. No list query filters on ismessagenotified, so
		// marking does not change which rows come back.
		markNotified(dbConnection, loginId, type);
		return getallNotificationDetailsHA(dbConnection, loginId, type);
	}

	/** The rows of one list type, read from the HA database, which the HA master marks. */
	public ArrayList<allNotificationDetails> getallNotificationDetailsHA(Connection dbConnection, String loginId, String type) {
		// type must not be null, because it is compared with equalsIgnoreCase below; case does not
		// matter, so "VoiceMail" selects the voicemail query.
		String sql = "";
		if (type.equalsIgnoreCase("voicemail")) {
			// The regexp strips everything up to the last slash, so a file_path of
			// "/var/vm/1001/msg_1.wav" gives a filename of "msg_1.wav". col18 is the stored
			// created_epoch as text, and the USER_EXTENSIONS subquery adds one login-id parameter.
			sql = "select coralid rowid, row_number() over (order by created_epoch desc) serialno, to_timestamp(created_epoch)::timestamp::text recorddate, "
					+ "cid_number sourcenumber, cid_name sourcename, username destinationnumber, message_len callduration, "
					+ "regexp_replace(file_path, '^.*/', '') filename, file_path filepath, in_folder col1, created_epoch::text col18 "
					+ "from public.voicemail_msgs where username in (" + USER_EXTENSIONS + ")";
		} else if (type.equalsIgnoreCase("fax")) {
			// lower() with SIMILAR TO '%.tiff?' keeps recordings ending in .tif or .tiff in any
			// case. col18 truncates start_stamp to whole epoch seconds.
			sql = "select id rowid, row_number() over (order by start_stamp desc) serialno, start_stamp::text recorddate, caller_id_number sourcenumber, "
					+ "caller_id_name sourcename, destination_number destinationnumber, billsec callduration, hangup_cause hangupcause, "
					+ "regexp_replace(cc_record_filename, '^.*/', '') filename, cc_record_filename filepath, extract(epoch from start_stamp)::bigint::text col18 "
					+ "from pbx.t_cdr where destination_number in (" + USER_EXTENSIONS + ") and lower(cc_record_filename) similar to '%.tiff?'";
		} else if (type.equalsIgnoreCase("filedetails")) {
			// This query matches touser directly against the login id, so it has one parameter and
			// uses no extension lookup.
			sql = "select id rowid, row_number() over (order by createdon desc) serialno, createdon::text recorddate, fromuser sourcenumber, "
					+ "touser destinationnumber, fileid uploadedfileid, filetype uploadedfilemime, filename, filelocation filepath, "
					+ "extract(epoch from createdon)::bigint::text col18 from uc.t_fileuploads where touser = ?";
		} else if (type.equalsIgnoreCase("missedcalls") || type.equalsIgnoreCase("callhistory")) {
			// col1 is INCOMING when the destination is one of the user's extensions and OUTGOING
			// otherwise. This CASE brings one parameter into both types.
			sql = "select id rowid, row_number() over (order by start_stamp desc) serialno, start_stamp::text recorddate, caller_id_number sourcenumber, "
					+ "caller_id_name sourcename, destination_number destinationnumber, billsec callduration, hangup_cause hangupcause, "
					+ "case when destination_number in (" + USER_EXTENSIONS + ") then 'INCOMING' else 'OUTGOING' end col1, "
					+ "extract(epoch from start_stamp)::bigint::text col18 from pbx.t_cdr where ";
			// Missed calls are those to the user with a null or zero billsec, which makes 2
			// parameters in all. Call history takes calls to or from the user's extensions, which
			// makes 3. read binds the login id to every one of them.
			sql += type.equalsIgnoreCase("missedcalls") ? "coalesce(billsec, 0) = 0 and destination_number in (" + USER_EXTENSIONS + ")"
					: "(destination_number in (" + USER_EXTENSIONS + ") or caller_id_number in (" + USER_EXTENSIONS + "))";
		} else if (type.equalsIgnoreCase("callback")) {
			// Messagetype 5 is the index of "callback" in MESSAGE_TYPES, the same value
			// markNotified writes for this type.
			sql = "select id rowid, row_number() over (order by createdon desc) serialno, createdon::text recorddate, fromuser sourcenumber, "
					+ "touser destinationnumber, messageid::text col2, extract(epoch from createdon)::bigint::text col18 "
					+ "from uc.t_notification where loginid = ? and messagetype::int = 5";
		} else if (type.equalsIgnoreCase("message")) {
			// A broadcast matches when its destination is one of the user's two names, when the
			// destination is empty, or when it is a text array literal such as "{alice,bob}" that
			// overlaps those names. USER_NAMES appears twice and has two placeholders, so 4
			// parameters are bound.
			sql = "select id rowid, row_number() over (order by createdon desc) serialno, createdon::text recorddate, sourceuser sourcenumber, "
					+ "destinationuser destinationnumber, message col1, broadcasttype col2, extract(epoch from createdon)::bigint::text col18 "
					+ "from uc.t_braodcastsmessagedetails where destinationuser in (" + USER_NAMES + ") or destinationuser = '' "
					+ "or (destinationuser like '{%' and destinationuser::text[] && array(" + USER_NAMES + "))";
		} else if (type.equalsIgnoreCase("phonebook")) {
			// This lists every portal user except the caller. rowid and serialno are the same
			// row_number ordered by first name, so neither identifies a table row.
			sql = "select row_number() over (order by firstname) rowid, row_number() over (order by firstname) serialno, extension::text sourcenumber, "
					+ "firstname sourcename, xmppid col1, designation col2, emailid col3, loginid col4, '0' col18 from uc.v_ucusers where loginid <> ?";
		} else {
			// An unknown type returns an empty list without querying, although any notification
			// mark has already run.
			return new ArrayList<allNotificationDetails>();
		}
		// The login id is the only value any of these queries bind.
		return read(dbConnection, sql, loginId);
	}

	/** Marks the user's notifications of that list type as notified on the HA master. */
	public ArrayList<allNotificationDetails> updateNotificationHA(Connection dbConnection, String loginId, String type) {
		// The returned list is always empty; only the update matters.
		markNotified(dbConnection, loginId, type);
		return new ArrayList<allNotificationDetails>();
	}

	/** The user's own phone book. */
	public ArrayList<allNotificationDetails> getUserOwnPhoneBook(Connection dbConnection, String loginId, String type) {
		// createdby is bound to the login id, type is not used, and rowid here is the table id.
		return read(dbConnection, "select id rowid, row_number() over (order by firstname) serialno, extension::text sourcenumber, firstname sourcename, "
				+ "mobilenumber col1, emailid col2, company col3, designation col4, '0' col18 from uc.m_ownphonebook where createdby = ?", loginId);
	}

	/** The directory imported into the switch database. */
	public ArrayList<allNotificationDetails> getLDAPPhoneBook(Connection dbConnection, String loginId, String type) {
		// The query has no placeholders, so the null login id is never bound and every user gets
		// the same rows.
		return read(dbConnection, "select id rowid, row_number() over (order by contactname) serialno, contactno sourcenumber, contactname sourcename, "
				+ "'0' col18 from pbx.directorylist", null);
	}

	/** The phone extensions of the system. */
	public ArrayList<allNotificationDetails> getPhoneBookExtensions(Connection dbConnection, String loginId, String type) {
		// coalesce shows the extension number as the name when name is null.
		return read(dbConnection, "select id rowid, row_number() over (order by extension) serialno, extension sourcenumber, coalesce(name, extension) sourcename, "
				+ "emailid col2, '0' col18 from pbx.extensions where extension_type = 'phone'", null);
	}

	/** The user's notifications not yet read, for the mobile app. */
	public ArrayList<allNotificationDetails> getallNotificationDetails_CoralUCAPP(Connection dbConnection, String loginId) {
		// A null ismessageread counts as unread. col1 carries the raw messagetype number, for
		// example 5 for callback entries.
		return read(dbConnection, "select id rowid, row_number() over (order by createdon desc) serialno, createdon::text recorddate, fromuser sourcenumber, "
				+ "touser destinationnumber, messagetype col1, messageid::text col2, extract(epoch from createdon)::bigint::text col18 "
				+ "from uc.t_notification where loginid = ? and coalesce(ismessageread, false) = false", loginId);
	}

	/**
	 * Flags the user's uc.t_notification rows of the one message type that matches type. Failures
	 * are logged and swallowed, so the caller always continues.
	 */
	private void markNotified(Connection dbConnection, String loginId, String type) {
		// The loop starts at 1 so the empty entry at index 0 never matches. The matching index is
		// the messagetype value written: "FAX" matches index 2 and updates rows with messagetype
		// 2. The entries are distinct, so at most one update runs.
		for (int messageType = 1; messageType < MESSAGE_TYPES.length; messageType++) {
			if (MESSAGE_TYPES[messageType].equalsIgnoreCase(type)) {
				PreparedStatement query = null;
				try {
					query = dbConnection.prepareStatement("update uc.t_notification set ismessagenotified = true where loginid = ? and messagetype::int = ?");
					query.setString(1, loginId);
					query.setInt(2, messageType);
					query.executeUpdate();
				} catch (SQLException e) {
					logger.error(e.getMessage(), e);
				} finally {
					try {
						if (query != null) query.close();
					} catch (SQLException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		}
	}

	/** Runs a list query, binding loginId to each of its parameters; missing columns read as "" or 0. */
	private ArrayList<allNotificationDetails> read(Connection dbConnection, String sql, String loginId) {
		ArrayList<allNotificationDetails> returnValue = new ArrayList<allNotificationDetails>();
		ResultSet rs = null;
		PreparedStatement query = null;
		try {
			query = dbConnection.prepareStatement(sql);
			// Every placeholder gets the same login id, so the placeholder count of each query is
			// free to vary; callhistory, for example, binds 3.
			for (int i = 1; i <= query.getParameterMetaData().getParameterCount(); i++) {
				query.setString(i, loginId);
			}
			rs = query.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			// Keeping the lower-cased labels lets text and number skip columns a query does not
			// select instead of throwing on an unknown name.
			Set<String> columns = new HashSet<String>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				columns.add(meta.getColumnLabel(i).toLowerCase());
			}
			while (rs.next()) {
				// The 33-argument constructor builds the row, so col21 stays null.
				returnValue.add(new allNotificationDetails(number(rs, columns, "rowid"),
						number(rs, columns, "serialno"),
						text(rs, columns, "recorddate"),
						text(rs, columns, "sourcenumber"),
						text(rs, columns, "sourcename"),
						text(rs, columns, "destinationnumber"),
						text(rs, columns, "destinationname"),
						number(rs, columns, "callduration"),
						text(rs, columns, "hangupcause"),
						text(rs, columns, "uploadedfileid"),
						text(rs, columns, "uploadedfilemime"),
						text(rs, columns, "filename"),
						text(rs, columns, "filepath"),
						text(rs, columns, "col1"),
						text(rs, columns, "col2"),
						text(rs, columns, "col3"),
						text(rs, columns, "col4"),
						text(rs, columns, "col5"),
						text(rs, columns, "col6"),
						text(rs, columns, "col7"),
						text(rs, columns, "col8"),
						text(rs, columns, "col9"),
						text(rs, columns, "col10"),
						text(rs, columns, "col11"),
						text(rs, columns, "col12"),
						text(rs, columns, "col13"),
						text(rs, columns, "col14"),
						text(rs, columns, "col15"),
						text(rs, columns, "col16"),
						text(rs, columns, "col17"),
						text(rs, columns, "col18"),
						text(rs, columns, "col19"),
						text(rs, columns, "col20")));
			}
		} catch (SQLException e) {
			// On failure the list holds only the rows added before the error and may be empty.
			logger.error(e.getMessage(), e);
		} finally {
			try {
				// The result set is closed before the statement that produced it.
				if (rs != null) rs.close();
				if (query != null) query.close();
			} catch (SQLException e) {
				logger.error(e.getMessage(), e);
			}
		}
		return returnValue;
	}

	private static String text(ResultSet rs, Set<String> columns, String name) throws SQLException {
		// A column that is absent and a column that is SQL NULL both read as "".
		String value = columns.contains(name) ? rs.getString(name) : null;
		return value == null ? "" : value;
	}

	private static long number(ResultSet rs, Set<String> columns, String name) throws SQLException {
		// getLong returns 0 for SQL NULL, so an absent column and a NULL column both give 0.
		return columns.contains(name) ? rs.getLong(name) : 0L;
	}

	/** Phone-book rows are the same entry when they have the same number; rows without a number stay distinct. */
	@Override
	public boolean equals(Object other) {
		// Two rows are equal when their source numbers are non-empty and equal, whatever their
		// names; "1001" from two lists counts as one entry. A row with a null or empty source
		// number equals only itself.
		return this == other || other instanceof allNotificationDetails && !StringUtils.isEmpty(sourcenumber) && sourcenumber.equals(((allNotificationDetails) other).sourcenumber);
	}

	@Override
	public int hashCode() {
		// This matches equals: rows without a number hash by identity, and the rest hash by their
		// number.
		return StringUtils.isEmpty(sourcenumber) ? System.identityHashCode(this) : sourcenumber.hashCode();
	}

	public long getRowid() {
		return rowid;
	}

	public long getSerialno() {
		return serialno;
	}

	public String getRecorddate() {
		return recorddate;
	}

	public String getSourcenumber() {
		return sourcenumber;
	}

	public String getSourcename() {
		return sourcename;
	}

	public String getDestinationnumber() {
		return destinationnumber;
	}

	public String getDestinationname() {
		return destinationname;
	}

	public long getCallduration() {
		return callduration;
	}

	public String getHangupcause() {
		return hangupcause;
	}

	public String getUploadedfileid() {
		return uploadedfileid;
	}

	public String getUploadedfilemime() {
		return uploadedfilemime;
	}

	public String getFilename() {
		return filename;
	}

	public String getFilepath() {
		return filepath;
	}

	public String getCol1() {
		return col1;
	}

	public String getCol2() {
		return col2;
	}

	public String getCol3() {
		return col3;
	}

	public String getCol4() {
		return col4;
	}

	public String getCol5() {
		return col5;
	}

	public String getCol6() {
		return col6;
	}

	public String getCol7() {
		return col7;
	}

	public String getCol8() {
		return col8;
	}

	public String getCol9() {
		return col9;
	}

	public String getCol10() {
		return col10;
	}

	public String getCol11() {
		return col11;
	}

	public String getCol12() {
		return col12;
	}

	public String getCol13() {
		return col13;
	}

	public String getCol14() {
		return col14;
	}

	public String getCol15() {
		return col15;
	}

	public String getCol16() {
		return col16;
	}

	public String getCol17() {
		return col17;
	}

	public String getCol18() {
		return col18;
	}

	public String getCol19() {
		return col19;
	}

	public String getCol20() {
		return col20;
	}

	public String getCol21() {
		return col21;
	}
}
