/*
 * Drives the notification, file, fax, voicemail, broadcast, conference, mail and callback
 * endpoints over HTTP as signed-in test users, then checks the JSON, the bytes and the database
 * rows they produce. Each test seeds its own rows through ucUser and cdr, using logins that begin
 * with ut_ and extensions that begin with 57, so that removeTestData can delete exactly those rows
 * after every test. Some tests first put messages on the broker queue or records into the callback
 * service, then call the endpoint under test. Tests that switch the shared configuration to HA
 * mode or to UC version 3 rely on the after-method to set it back to version 2 and non-HA.
 */
package com.welrozo.uc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.welrozo.app.config.env.SystemConfig;
import com.welrozo.webTestBase;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The notification and record jobs of notificationMain, signed in through the real sign-in, with
 * the message broker and the callback stand-in that setup.sh starts.
 */
public class notificationMainTest extends webTestBase {
	/**
	 * Shared configuration whose UC version decides where call lists are read from: version 3
	 * makes them come from the billing channels table. Any test that changes it relies on
	 * removeTestData to put it back to 2.
	 */
	@Autowired
	private SystemConfig sysConfig;
	/**
	 * The appConfiguration bean. The tests read its URL getters and turn its HA flag on. Without
	 * the reset in removeTestData, a flag left on would change the lists that the next test sees.
	 */
	@Autowired
	@Qualifier("appConfiguration")
	private appConfig configurations;

	/**
	 * Runs after every test, whether it passed or failed. In LIKE an unescaped _ matches any one
	 * character, so 'ut_%' would also match logins such as 'utx1'. The backslash makes it a
	 * literal underscore, which limits the deletes to ut_ rows. The 57% patterns cover the
	 * extensions from 5701 to 5737 used in this class.
	 */
	@After
	public void removeTestData() {
		// Restores the defaults that the version 3 test and the HA asserts switch away from.
		sysConfig.setUcVersion(2);
		configurations.setHa("false");
		switchDb.update("delete from uc.m_ucusers where loginid like 'ut\\_%'");
		switchDb.update("delete from uc.m_customeraccount where profileid like 'ut\\_%'");
		switchDb.update("delete from uc.m_userextensiontagging where loginid like 'ut\\_%'");
		switchDb.update("delete from uc.t_notification where loginid like 'ut\\_%'");
		switchDb.update("delete from pbx.t_cdr where destination_number like '57%' or caller_id_number like '57%'");
		switchDb.update("delete from public.voicemail_msgs where username like '57%'");
		switchDb.update("delete from uc.t_fileuploads where touser like 'ut\\_%'");
		switchDb.update("delete from uc.t_faxtransferdetails where sourceuser like 'ut\\_%'");
		switchDb.update("delete from uc.t_vmtransferdetails where sourceuser like 'ut\\_%'");
		switchDb.update("delete from uc.t_braodcastsmessagedetails where sourceuser like 'ut\\_%'");
		switchDb.update("delete from uc.m_ownphonebook where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.t_conferenceparticipant where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.t_configureconferencer where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.m_conferenceroom where roomname like 'ut\\_%'");
		// The channels table lives in the billing database rather than the switch database, so it
		// needs its own template on that data source.
		new org.springframework.jdbc.core.JdbcTemplate(com.welrozo.app.config.env.dataInitializer.dataSourceBillingV3)
				.update("delete from channels where localuser like '57%' or remoteuser like '57%'");
	}

	/** A signed-in UC user with an extension tagged to its login, a chat account and a profile. */
	private browser ucUser(String name, String extension) throws Exception {
		// signedIn is inherited, and the browser it returns makes every later request as this
		// user. The inserts that follow tag the extension to the login and give the login a chat
		// id of the form name@chat domain. They also create a profile whose first name is "Full "
		// plus the login and whose last name is Tester, and several asserts compare against those
		// values.
		browser browser = signedIn(name, extension);
		switchDb.update("insert into uc.m_userextensiontagging(extensions,loginid,loginname) values(?,?,?)", extension, name, name);
		switchDb.update("insert into uc.m_ucusers(loginid,xmppid,xmppkey) values(?,?,'key')", name, name + "@chat.example.com");
		// The extension is bound as a long. A non-numeric extension therefore throws
		// NumberFormatException before anything is inserted.
		switchDb.update("insert into uc.m_customeraccount(profileid,firstname,lastname,emailid,extension,createdon) values(?,?,'Tester',?,?,now())",
				name, "Full " + name, name + "@example.com", Long.parseLong(extension));
		return browser;
	}

	/**
	 * Adds one call record that started a minute ago and ended with normal clearing. In the tests,
	 * a billsec of 0 with no file is reported as a missed call. A record with a file name is
	 * listed as a fax or recording.
	 */
	private void cdr(String caller, String callee, int billsec, String file) {
		switchDb.update("insert into pbx.t_cdr(caller_id_number,caller_id_name,destination_number,start_stamp,billsec,hangup_cause,cc_record_filename) "
				+ "values(?,'Caller',?,now() - interval '1 minute',?,'NORMAL_CLEARING',?)", caller, callee, billsec, file);
	}

	/**
	 * Joins one field of every row, each followed by a semicolon, so asserts can compare whole
	 * lists in order. An empty array gives an empty string, and two rows holding 5713 and 5714
	 * give "5713;5714;". A row without the field makes get return null, and asText then throws
	 * NullPointerException.
	 */
	private static String types(JsonNode rows, String field) {
		StringBuilder values = new StringBuilder();
		for (JsonNode row : rows) {
			values.append(row.get(field).asText()).append(';');
		}
		return values.toString();
	}

	/**
	 * Both calls go from 5711 to 5701. Only the one with 0 billed seconds is reported as missed;
	 * the 30-second call is not. The caller name joins the caller's profile first name and last
	 * name, giving "Full ut_n1b Tester".
	 */
	@Test
	public void missedCallsOfTheUser() throws Exception {
		browser browser = ucUser("ut_n1", "5701");
		ucUser("ut_n1b", "5711");
		cdr("5711", "5701", 0, null);
		cdr("5711", "5701", 30, null);
		JsonNode missed = browser.json("/app/getmissedcallsinfo");
		assertEquals(1, missed.size());
		assertEquals("5711", missed.get(0).get("caller").asText());
		assertEquals("Full ut_n1b Tester", missed.get(0).get("callername").asText());
	}

	/**
	 * Puts one text message on the queue named "UC." plus the login. The JSON is turned into UTF-8
	 * bytes and then Base64-encoded. The session is non-transacted with auto acknowledge, so the
	 * send takes effect at once. The finally block closes the connection even when the send
	 * throws.
	 */
	private void sendToBroker(String login, String json) throws Exception {
		Connection connection = new ActiveMQConnectionFactory("tcp://127.0.0.1:9890").createConnection();
		try {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			session.createProducer(session.createQueue("UC." + login))
					.send(session.createTextMessage(Base64.getEncoder().encodeToString(json.getBytes("UTF-8"))));
		} finally {
			connection.close();
		}
	}

	/**
	 * Scans the profile's notification array for the entry whose notificationtype equals type and
	 * returns its count. The first match wins. A return of -1 means the type is absent, which lets
	 * an assert tell a missing entry apart from a count of zero.
	 */
	static int count(JsonNode profile, String type) {
		for (JsonNode notification : profile.get("notification")) {
			if (type.equals(notification.get("notificationtype").asText())) {
				return notification.get("count").asInt();
			}
		}
		return -1;
	}

	/**
	 * The stored row with message type 2 shows as a fax count of 1. The two broker messages then
	 * add one voicemail notification and one callback notification to the profile.
	 */
	@Test
	public void profileCountsTakeInTheBrokerMessages() throws Exception {
		browser browser = ucUser("ut_n2", "5702");
		switchDb.update("insert into uc.t_notification(messageid,messagetype,fromuser,touser,loginid,source) values('7','2','5712','5702','ut_n2','test')");
		JsonNode profile = browser.json("/app/getUserProfileinfo");
		assertEquals("Full ut_n2", profile.get("firstname").asText());
		assertEquals(1, count(profile, "faxNotify"));

		sendToBroker("ut_n2", "{\"fromUser\":\"5712\",\"toUser\":\"5702\",\"vm\":1,\"loginId\":\"ut_n2\",\"epoch\":1}");
		sendToBroker("ut_n2", "{\"fromUser\":\"5712\",\"toUser\":\"5702\",\"callBack\":1,\"loginId\":\"ut_n2\",\"epoch\":2}");
		profile = browser.json("/app/getUserProfileinfo");
		// The broker messages may not have been taken in by the time of the first read, so the
		// profile is fetched once more if voicemail is not yet 1. A delay longer than that second
		// read still fails the assert below.
		profile = count(profile, "vmNotify") == 1 ? profile : browser.json("/app/getUserProfileinfo");
		assertEquals(1, count(profile, "vmNotify"));
		assertEquals(1, count(profile, "callBackNotify"));

		// With HA switched on, the single stored fax row is counted as 2 instead of 1.
		configurations.setHa("true");
		assertEquals(2, count(browser.json("/app/getUserProfileinfo"), "faxNotify"));
	}

	/**
	 * Seeds one row of every kind for user 5703, then reads each list type and checks one field
	 * that identifies the row.
	 */
	@Test
	public void notificationListsOfEachType() throws Exception {
		browser browser = ucUser("ut_n3", "5703");
		ucUser("ut_n3b", "5713");
		switchDb.update("insert into public.voicemail_msgs(created_epoch,username,cid_name,cid_number,in_folder,file_path,message_len) "
				+ "values(extract(epoch from now())::int,'5703','Caller','5713','inbox','/tmp/ut-vm.wav',12)");
		// The 40-second call with a file is the fax entry. The 0-second call is the missed call.
		// The outgoing 25-second call supplies the OUTGOING half of the call history.
		cdr("5713", "5703", 40, "/tmp/ut-fax.tif");
		cdr("5713", "5703", 0, null);
		cdr("5703", "5713", 25, null);
		switchDb.update("insert into uc.t_fileuploads(fileid,fromuser,touser,filename,filelocation,filetype,createdon) values('ut-file','ut_n3b','ut_n3','a.txt','/tmp','text/plain',now())");
		// A stored notification with source amq and message type 5; the callback list shows it
		// with source number 5713.
		switchDb.update("insert into uc.t_notification(messageid,messagetype,fromuser,touser,loginid,source) values('9','5','5713','5703','ut_n3','amq')");
		// A broadcast of type all with an empty destination, which reaches ut_n3 even though
		// ut_n3b sent it.
		switchDb.update("insert into uc.t_braodcastsmessagedetails(uuid,broadcasttype,sourceuser,destinationuser,message,createdon) values('u1','all','ut_n3b','','hello all',now())");

		assertEquals("5713;", types(browser.json("/app/getallNotificationinfo/voicemail"), "sourcenumber"));
		assertEquals("ut-fax.tif;", types(browser.json("/app/getallNotificationinfo/fax"), "filename"));
		assertEquals("ut-file;", types(browser.json("/app/getallNotificationinfo/filedetails"), "uploadedfileid"));
		assertEquals("0;", types(browser.json("/app/getallNotificationinfo/missedcalls"), "callduration"));
		assertEquals("5713;", types(browser.json("/app/getallNotificationinfo/callback"), "sourcenumber"));
		// Uses contains rather than equals, because other broadcasts of type all may also be
		// listed for this user.
		assertTrue(types(browser.json("/app/getallNotificationinfo/message"), "col1").contains("hello all;"));
		String history = types(browser.json("/app/getallNotificationinfo/callhistory"), "col1");
		assertTrue(history, history.contains("INCOMING") && history.contains("OUTGOING"));
		// Reading the lists marks ut_n3's stored notifications as notified, so afterwards no row
		// of that login is left with ismessagenotified false.
		assertEquals(0, (int) switchDb.queryForObject("select count(*) from uc.t_notification where loginid='ut_n3' and not ismessagenotified", Integer.class));

		// Two contacts have no extension. They check that personal entries without a number still
		// appear in the phone book.
		switchDb.update("insert into uc.m_ownphonebook(createdby,firstname,extension) values('ut_n3','Own Contact',5723),('ut_n3','No Number',null),('ut_n3','No Number Either',null)");
		// A chat user with no profile row, which must still appear in the phone book under its
		// chat id.
		switchDb.update("insert into uc.m_ucusers(loginid,xmppid) values('ut_n3c','ut_n3c@chat.example.com')");
		String phonebook = browser.json("/app/getallNotificationinfo/phonebook").toString();
		// col20 names the source of each phone book entry: Personal Dir for own contacts, UC Users
		// for profiled users, and System Ext for switch extensions.
		assertTrue(phonebook.contains("\"sourcename\":\"Own Contact\"") && phonebook.contains("\"col20\":\"Personal Dir\""));
		assertTrue(phonebook, phonebook.contains("\"No Number\"") && phonebook.contains("\"No Number Either\"") && phonebook.contains("\"ut_n3c@chat.example.com\""));
		assertTrue(phonebook.contains("\"sourcename\":\"Full ut_n3b\"") && phonebook.contains("\"col20\":\"UC Users\""));
		assertTrue(phonebook.contains("\"col20\":\"System Ext\""));

		// In HA mode the one fax record is listed twice, tagged main first and ha second.
		configurations.setHa("true");
		assertEquals("main;ha;", types(browser.json("/app/getallNotificationinfo/fax"), "col20"));
	}

	/**
	 * Version 3 reads calls from the billing channels table. The epoch there is in milliseconds,
	 * hence the multiplication by 1000. ucmissedcall = 1 marks the incoming row as the missed
	 * call.
	 */
	@Test
	public void callListsFromTheBillingDatabaseInVersion3() throws Exception {
		browser browser = ucUser("ut_n4", "5704");
		org.springframework.jdbc.core.JdbcTemplate billing = new org.springframework.jdbc.core.JdbcTemplate(
				com.welrozo.app.config.env.dataInitializer.dataSourceBillingV3);
		billing.update("insert into channels(epoch,localuser,localname,remoteuser,remotename,billsec,ucmissedcall) values"
				+ "(extract(epoch from now())::bigint * 1000,'5714','Caller','5704','Callee',0,1),"
				+ "(extract(epoch from now())::bigint * 1000,'5704','Callee','5714','Caller',20,0)");
		// Copies localuser and remoteuser into the actual-user columns of the seeded rows, and the
		// version 3 lists need those columns filled.
		billing.update("update channels set actuallocaluser=localuser, actualremoteuser=remoteuser where localuser like '57%'");
		// Switched only after the rows exist. removeTestData sets the version back to 2.
		sysConfig.setUcVersion(3);
		JsonNode missed = browser.json("/app/getallNotificationinfo/missedcalls");
		assertEquals("5714;", types(missed, "sourcenumber"));
		assertEquals("INCOMING;OUTGOING;", types(browser.json("/app/getallNotificationinfo/callhistory"), "col1"));
	}

	/**
	 * Removing the user's switch extension checks that personal contacts are still returned. The
	 * raw body is read with get so that a failing assert prints it.
	 */
	@Test
	public void phoneBookWithoutSwitchExtensions() throws Exception {
		browser browser = ucUser("ut_n17", "5727");
		switchDb.update("delete from pbx.extensions where assigneduser='ut_n17'");
		switchDb.update("insert into uc.m_ownphonebook(createdby,firstname,extension) values('ut_n17','Own Contact',5737)");
		String phonebook = browser.get("/app/getallNotificationinfo/phonebook").body();
		assertTrue(phonebook, phonebook.contains("\"sourcename\":\"Own Contact\""));
	}

	/**
	 * getphonebook lists the other UC user under its extension with the UC Users label.
	 * getUserDetails maps a chat id back to the profile id and the full name.
	 */
	@Test
	public void ucPhoneBookAndJidLookup() throws Exception {
		browser browser = ucUser("ut_n5", "5705");
		ucUser("ut_n5b", "5715");
		String phonebook = browser.json("/app/getphonebook/phonebook").toString();
		assertTrue(phonebook.contains("\"sourcenumber\":\"5715\"") && phonebook.contains("\"col20\":\"UC Users\""));

		JsonNode user = browser.json("/app/getUserDetails/ut_n5b@chat.example.com");
		assertEquals("ut_n5b", user.get("profileid").asText());
		assertEquals("Full ut_n5b", user.get("fullname").asText());
	}

	@Test
	public void filesGoToAnotherUserAndComeBack() throws Exception {
		browser browser = ucUser("ut_n6", "5706");
		browser receiver = ucUser("ut_n6b", "5716");
		byte[] content = "file for you".getBytes();
		HttpResponse<String> answer = browser.postMultipart("/app/savefiles", Map.of("toUser", "ut_n6b", "fileType", "text/plain",
				"fileName", "note.txt", "fileExt", "txt"), "uploadedFiles", "note.txt", content);
		assertTrue(answer.body(), answer.body().contains("\"status\":0"));
		String fileId = receiver.json("/app/getallNotificationinfo/filedetails").get(0).get("uploadedfileid").asText();
		HttpResponse<byte[]> download = receiver.getBytes("/app/downloadFiles/" + fileId);
		assertArrayEquals(content, download.body());
		assertTrue(download.headers().firstValue("Content-Disposition").orElse("").contains("note.txt"));
		new File("/mnt/upload/files/" + fileId).delete();
	}

	/** A file of the main call server and its copy on the HA one, holding "main-" or "ha-" and the text. */
	private static File mainAndHaFile(String name, String text) throws Exception {
		// Both copies have the same name and differ only in folder, which is why callers delete
		// the HA copy by replacing the folder in the main path. The main- and ha- prefixes show
		// which server's copy was served.
		File main = new File("/tmp/coralswitch/" + name);
		File ha = new File("/tmp/coralswitchha/" + name);
		main.getParentFile().mkdirs();
		ha.getParentFile().mkdirs();
		Files.write(main.toPath(), ("main-" + text).getBytes());
		Files.write(ha.toPath(), ("ha-" + text).getBytes());
		return main;
	}

	@Test
	public void voicemailIsPlayedFromMainAndHa() throws Exception {
		browser browser = ucUser("ut_n7", "5707");
		File main = mainAndHaFile("ut-vm7.wav", "voice");
		switchDb.update("insert into public.voicemail_msgs(created_epoch,username,cid_number,file_path) values(1,'5707','5717',?)", main.getPath());
		String id = browser.json("/app/getallNotificationinfo/voicemail").get(0).get("rowid").asText();
		assertEquals("main-voice", new String(browser.getBytes("/app/playVM/" + id + "/main").body()));
		assertEquals("ha-voice", new String(browser.getBytes("/app/playVM/" + id + "/ha").body()));
		// A user whose extension is only the caller, not the mailbox owner, gets an empty body for
		// the same id.
		assertEquals("another user's voicemail is not played", 0, ucUser("ut_n7b", "5717").getBytes("/app/playVM/" + id + "/main").body().length);
		main.delete();
		new File(main.getPath().replace("coralswitch", "coralswitchha")).delete();
	}

	@Test
	public void configUrlsOfEachType() throws Exception {
		browser browser = ucUser("ut_n8", "5708");
		Map<String, String> expected = new HashMap<>();
		expected.put("vmurl", configurations.getVmUrl());
		expected.put("clicktocallurl", configurations.getClickToCallUrl());
		expected.put("faxurl", configurations.getFaxUrl());
		expected.put("sendfaxurl", configurations.getSendFaxUrl());
		expected.put("conferencelisturl", configurations.getConferenceListUrl());
		expected.put("conferenceactionurl", configurations.getConferenceActionUrl());
		expected.put("havmurl", configurations.getHavmUrl());
		expected.put("hafaxurl", configurations.getHafaxUrl());
		for (Map.Entry<String, String> type : expected.entrySet()) {
			JsonNode answer = browser.json("/app/getAppConfigValues/" + type.getKey());
			assertEquals(type.getKey(), type.getValue(), answer.get("message").asText());
			assertEquals("ut_n8", answer.get("data").asText());
		}
	}

	@Test
	public void faxOrRecordingIsDownloaded() throws Exception {
		browser browser = ucUser("ut_n9", "5709");
		File main = mainAndHaFile("ut-fax9.tif", "fax");
		cdr("5719", "5709", 50, main.getPath());
		String id = browser.json("/app/getallNotificationinfo/fax").get(0).get("rowid").asText();
		HttpResponse<byte[]> fax = browser.getBytes("/app/downloadFax/" + id + "/main");
		assertEquals("main-fax", new String(fax.body()));
		assertEquals("image/tiff", fax.headers().firstValue("Content-Type").orElse(""));
		assertEquals("ha-fax", new String(browser.getBytes("/app/downloadFax/" + id + "/ha").body()));
		main.delete();
		new File(main.getPath().replace("coralswitch", "coralswitchha")).delete();
	}

	@Test
	public void faxAndVoicemailAreTransferred() throws Exception {
		browser browser = ucUser("ut_n10", "5710");
		Map<String, String> transfer = Map.of("recipient", "ut_n10b", "remarks", "please see", "hdnkeyvalue", "42");
		assertTrue(browser.postMultipart("/app/saveTransferFaxDetails", transfer, null, null, null).body().contains("\"status\":0"));
		assertTrue(browser.postMultipart("/app/saveTransferVMDetails", transfer, null, null, null).body().contains("\"status\":0"));
		for (String table : new String[] { "uc.t_faxtransferdetails", "uc.t_vmtransferdetails" }) {
			assertEquals(table, "ut_n10b 42 please see", switchDb.queryForObject("select destinationuser || ' ' || keyvalue || ' ' || remarks from " + table
					+ " where sourceuser='ut_n10'", String.class));
		}
		assertTrue(browser.postMultipart("/app/saveTransferFaxDetails", Map.of("recipient", "", "remarks", "", "hdnkeyvalue", ""), null, null, null)
				.body().contains("Please fill the Mandatory Fields"));
		assertTrue(browser.postMultipart("/app/saveTransferFaxDetails", Map.of("recipient", "ut_n10c", "remarks", "credit", "hdnkeyvalue", "-7"), null, null, null)
				.body().contains("\"status\":0"));
		assertEquals(-7, (int) switchDb.queryForObject("select keyvalue from uc.t_faxtransferdetails where destinationuser='ut_n10c'", Integer.class));
		// new char[600] holds 600 NUL characters, and replacing them gives a string of 600 letters
		// r.
		String longRemarks = new String(new char[600]).replace('\0', 'r');
		assertFalse(browser.postMultipart("/app/saveTransferFaxDetails", Map.of("recipient", "ut_n10d", "remarks", longRemarks, "hdnkeyvalue", "43"), null, null, null)
				.body().contains("\"status\":0"));
	}

	@Test
	public void directorySearch() throws Exception {
		browser browser = ucUser("ut_n11", "5720");
		JsonNode found = browser.json("/app/getSearchedValues?query=FULL%20UT_N11");
		assertEquals(1, found.size());
		assertEquals("Full ut_n11", found.get(0).get("name").asText());
		assertEquals("5720", found.get(0).get("id").asText());
	}

	@Test
	public void broadcastMessagesForAllSelectionAndSingleBuddies() throws Exception {
		browser browser = ucUser("ut_n12", "5721");
		browser buddy = ucUser("ut_n12b", "5722");
		browser other = ucUser("ut_n12c", "5725");
		assertTrue(browser.postMultipart("/app/saveBraodCastsMessage", Map.of("type", "all", "message", "to all", "buddylist", ""), null, null, null)
				.body().contains("\"status\":0"));
		browser.postMultipart("/app/saveBraodCastsMessage", Map.of("type", "_selection", "message", "to some", "buddylist", "ut_n12b@chat.example.com,ut_x@chat.example.com"), null, null, null);
		browser.postMultipart("/app/saveBraodCastsMessage", Map.of("type", "buddy", "message", "to each", "buddylist", "[\"ut_n12b@chat.example.com\",\"ut_y@chat.example.com\"]"), null, null, null);
		// The first destination is empty, so the joined string starts with ";". The appended ";"
		// closes the last entry.
		assertEquals(";{ut_n12b@chat.example.com,ut_x@chat.example.com};ut_n12b@chat.example.com;ut_y@chat.example.com;", String.join(";", switchDb.queryForList(
				"select destinationuser from uc.t_braodcastsmessagedetails where sourceuser='ut_n12' order by id", String.class)) + ";");
		String messages = types(buddy.json("/app/getallNotificationinfo/message"), "col1");
		assertTrue(messages, messages.contains("to all;") && messages.contains("to some;") && messages.contains("to each;"));
		messages = types(other.json("/app/getallNotificationinfo/message"), "col1");
		// The user outside the selection receives only the broadcast sent to all.
		assertTrue(messages, messages.contains("to all;") && !messages.contains("to some;") && !messages.contains("to each;"));
		// A broadcast with an empty message is refused with a prompt to type it first.
		assertTrue(browser.postMultipart("/app/saveBraodCastsMessage", Map.of("type", "all", "message", "", "buddylist", ""), null, null, null)
				.body().contains("Please Type Your Message First."));
	}

	@Test
	public void changePasswordPageAndChange() throws Exception {
		browser browser = ucUser("ut_n13", "5723");
		String page = browser.get("/app/changepassword").body();
		assertTrue(page, page.contains("name=\"oldpassword\""));
		JsonNode answer = browser.postJson("/app/getchangepassword", Map.of("oldpassword", "wrong", "newpassword", "Next1!"));
		assertEquals(1, answer.get("status").asInt());
		answer = browser.postJson("/app/getchangepassword", Map.of("oldpassword", "Secret1!", "newpassword", ""));
		assertEquals(1, answer.get("status").asInt());
		answer = browser.postJson("/app/getchangepassword", Map.of("oldpassword", "Secret1!", "newpassword", "Next1!"));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		// A fresh browser signs in with the new password and must be redirected to the dashboard.
		// location is inherited.
		assertEquals("/app/home/dashboard", location(new browser().signIn("ut_n13", "Next1!", true)));
	}

	@Test
	public void myConferencesSessionIdAndCollaborationPage() throws Exception {
		browser browser = ucUser("ut_n14", "5724");
		switchDb.update("update pbx.extensions set sip_password=? where extension='5724'", new com.welrozo.bl.user.EncryptPassword().encryptContains("verto-pw"));
		switchDb.update("insert into pbx.m_conferenceroom(roomname) values('ut_room14')");
		switchDb.update("insert into pbx.t_configureconferencer(createdby,mainmoderator,roomid,scheduleddate,fromtime,totime,accesscode,conferencetype,moderatordssessionid) "
				+ "select 'ut_n14','ut_n14',id,current_date + 1,'10:00','11:00','135790','a','ds-session-1' from pbx.m_conferenceroom where roomname='ut_room14'");
		switchDb.update("insert into pbx.t_conferenceparticipant(createdby,t_configureconferencerid,extensions,participantname,accesscode,conferencepassword) "
				+ "select 'ut_n14',id,'5724','Pat Participant','135790','4321' from pbx.t_configureconferencer where accesscode='135790'");
		JsonNode conferences = browser.json("/app/getmyconferences");
		assertEquals(1, conferences.size());
		assertEquals("ut_room14", conferences.get(0).get("roomname").asText());
		assertEquals("Audio", conferences.get(0).get("conftype").asText());
		String md5 = conferences.get(0).get("md5").asText();

		// The access code with ds returns the moderatordssessionid stored for that conference.
		assertEquals("ds-session-1", browser.json("/app/getsessionid/135790/ds").get("message").asText());

		String page = browser.get("/app/collaboration/" + md5 + "/135790/ut_room14").body();
		assertTrue(page.contains("<p id=\"vertocidname\">Pat Participant</p>"));
		assertTrue(page.contains("data-vertocid=\"5724\" data-vertopwd=\"verto-pw\""));
	}

	@Test
	public void mailServerAddressAndUserEmail() throws Exception {
		browser browser = ucUser("ut_n15", "5725");
		assertEquals("https://127.0.0.1/mail", browser.json("/app/getemailurl").get("message").asText());
		assertEquals("ut_n15@example.com", browser.json("/app/getuseremailid").get("data").asText());
	}

	@Test
	public void failedCallbacksFromTheCallbackService() throws Exception {
		browser browser = ucUser("ut_n16", "5726");
		String record = "{\"id\":7,\"fromUser\":\"5736\",\"toUser\":\"5726\",\"noOfTry\":2,\"expired\":false,\"initiated\":false,\"detected\":false}";
		java.net.http.HttpClient callbackService = java.net.http.HttpClient.newHttpClient();
		java.net.http.HttpRequest.Builder callbacksPath = java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://127.0.0.1:8989/callbacks"));
		callbackService.send(callbacksPath.copy().DELETE().build(), java.net.http.HttpResponse.BodyHandlers.ofString());
		callbackService.send(callbacksPath.POST(java.net.http.HttpRequest.BodyPublishers.ofString(record)).build(), java.net.http.HttpResponse.BodyHandlers.ofString());
		JsonNode callbacks = browser.json("/callbackdataget");
		assertEquals(1, callbacks.size());
		assertEquals("5736", callbacks.get(0).get("fromUser").asText());
		assertEquals(2, callbacks.get(0).get("noOfTry").asInt());
	}
}
