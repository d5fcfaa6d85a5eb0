/*
 * Drives every /app/home endpoint of the conference web app through a browser that signs in with
 * the real sign-in, then checks the HTTP answers against rows in the switch database, files under
 * /mnt/upload and the sounds folder, and live conference members reported by the call server. Each
 * test signs in its own user named ut_ plus a suffix, with its own 59xx extension, so that the
 * @After cleanup can find its rows by those prefixes. Many request fields go through enc first
 * because the endpoints read those fields only in encrypted form. The other fields are sent as
 * plain text.
 */
package com.welrozo.web.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.welrozo.webTestBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/**
 * Every /app/home job of the conference web app, signed in through the real sign-in, with the
 * call server stand-in of stubs/freeswitch.
 */
public class controllerAppHomeTest extends webTestBase {
	/**
	 * Key shared with the endpoints for the fields that must arrive encrypted; enc is the only
	 * user.
	 */
	private static final String SECRET = "YOUR_SECRET_KEY";

	/**
	 * Runs after every test. Ad-hoc rooms are emptied on the call server first, and then database
	 * rows made by any ut_ user are removed, so one test's data can't change another's counts.
	 */
	@After
	public void removeTestData() throws Exception {
		// Room names are conf_ plus the caller's extension plus _1, here for 5906 to 5908, the
		// extensions of the ad-hoc and two-party tests.
		for (String room : new String[] { "conf_5906_1", "conf_5907_1", "conf_5908_1" }) {
			new com.welrozo.web.app.conference.commandDialer().executeconferencecommand("", "kick", "all", room);
		}
		// The Java text 'ut\\_%' reaches SQL as ut\_%, so the underscore is matched literally
		// rather than as LIKE's single-character wildcard.
		switchDb.update("delete from uc.m_ownphonebook where createdby like 'ut\\_%'");
		// Detail rows go before their history rows and participant rows before their bookings
		// (participants carry t_configureconferencerid), so no remaining row points at a deleted
		// one.
		switchDb.update("delete from pbx.m_conferencecallhistorydetails where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.m_conferencecallhistory where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.t_conferenceparticipant where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.t_configureconferencer where createdby like 'ut\\_%'");
		switchDb.update("delete from pbx.m_conferenceroom where roomname like 'ut\\_%'");
		// Every extension these tests sign in with or dial starts with 59, so this removes both
		// inserted and server-made channel rows.
		switchDb.update("delete from channels where cid_num like '59%'");
		// Left by the site-logo test; deleting it restores the default logo for later runs.
		new File("/mnt/upload/site_logo_uploaded").delete();
	}

	/**
	 * Encrypts a field value with SECRET through the inherited encrypt.
	 */
	private static String enc(String value) throws Exception {
		return encrypt(value, SECRET);
	}

	/**
	 * Builds a 4 by 4 black RGB PNG in memory: a real image that stays far below every upload size
	 * limit.
	 */
	private static byte[] png() throws Exception {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
		return image.toByteArray();
	}

	/**
	 * Inserts a room and reads back its id by name, so names must be unique while the row lives;
	 * cleanup removes every room named ut_.
	 */
	private int roomId(String name) {
		switchDb.update("insert into pbx.m_conferenceroom(roomname) values(?)", name);
		return switchDb.queryForObject("select id from pbx.m_conferenceroom where roomname=?", Integer.class, name);
	}

	/**
	 * The caller's display name is Test plus the user name, followed by the extension in brackets,
	 * and it is expected on every home page.
	 */
	@Test
	public void pagesRender() throws Exception {
		browser browser = signedIn("ut_h1", "5901");
		String[] pages = { "dashboard", "notification", "configure/conference", "reports/conference" };
		for (String page : pages) {
			HttpResponse<String> answer = browser.get("/app/home/" + page);
			assertEquals(page, 200, answer.statusCode());
			assertTrue(page, answer.body().contains("Acme Conferencing Solution") && answer.body().contains("Test ut_h1 (5901)"));
		}
		// Only the conference configuration page is checked for the conference data-app marker.
		assertTrue(browser.get("/app/home/configure/conference").body().contains("data-app=\"conference\""));
	}

	@Test
	public void bookedConferencesOfTheUser() throws Exception {
		browser browser = signedIn("ut_h2", "5902");
		int room = roomId("ut_room2");
		// One booking for tomorrow and one for yesterday in the same room, so the listing must
		// drop past dates.
		switchDb.update("insert into pbx.t_configureconferencer(createdby,mainmoderator,roomid,scheduleddate,fromtime,totime,accesscode) values"
				+ "('ut_h2','ut_h2',?,current_date + 1,'10:00','11:00','4321'),('ut_h2','ut_h2',?,current_date - 1,'10:00','11:00','1234')", room, room);
		JsonNode booked = browser.json("/app/home/getbookedconference");
		// Only the future booking is listed. Its fields are the room name joined from
		// m_conferenceroom, the stage number 2 and the two times joined as from - to.
		assertEquals(1, booked.size());
		assertEquals("4321", booked.get(0).get("accesscode").asText());
		assertEquals("ut_room2", booked.get(0).get("roomname").asText());
		assertEquals(2, booked.get(0).get("conferencestage").asInt());
		assertEquals("10:00 - 11:00", booked.get(0).get("scheduledtime").asText());
	}

	/**
	 * Only id, full name and extension are encrypted. The loop blanks every optional field, and
	 * the two puts after it overwrite mobile and e-mail with plain values. Id 0 asks for a new
	 * entry, and imageid is passed as given.
	 */
	private Map<String, String> contact(String id, String name, String extension, String imageid) throws Exception {
		Map<String, String> fields = new HashMap<>();
		fields.put("id", enc(id));
		fields.put("txtFullName", enc(name));
		fields.put("txtExtension", enc(extension));
		for (String field : new String[] { "txtMobile", "txtDesignation", "txtEmailId", "txtOfficePhone", "txtResident", "txtFax",
				"txtCompany", "txtHomeAddress", "txtOfficeAddress" }) {
			fields.put(field, "");
		}
		fields.put("txtMobile", "9876543210");
		fields.put("txtEmailId", "frank@example.com");
		fields.put("imageid", imageid);
		return fields;
	}

	/**
	 * Covers ownership too: an update sent by another user with the same id must not touch this
	 * user's entry.
	 */
	@Test
	public void phoneBookEntriesAreAddedEditedShownAndDeleted() throws Exception {
		browser browser = signedIn("ut_h3", "5903");
		JsonNode answer = browser.postJson("/app/home/createcontactentrywithoutfile", contact("0", "Frank Moss", "5213", ""));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		JsonNode contacts = browser.json("/app/home/getcontacts");
		assertEquals(1, contacts.size());
		// The stored id is read back from the listing, because the create answer is only checked
		// for status 0.
		String id = contacts.get(0).get("id").asText();
		assertEquals("Frank Moss", contacts.get(0).get("firstname").asText());

		answer = browser.postJson("/app/home/createcontactentrywithoutfile", contact(id, "Frank Moss Jr", "5213", contacts.get(0).get("imageid").asText()));
		assertEquals("Contact Updated successfully. Reload call records to take effect.", answer.get("message").asText());
		assertEquals("Frank Moss Jr", browser.json("/app/home/getcontacts").get(0).get("firstname").asText());
		// A second user posts an update with the first user's id; the next line proves the entry
		// kept its name.
		signedIn("ut_h3b", "5913").postJson("/app/home/createcontactentrywithoutfile", contact(id, "Other Name", "5213", ""));
		assertEquals("Frank Moss Jr", browser.json("/app/home/getcontacts").get(0).get("firstname").asText());

		// The multipart path also stores the uploaded file under /mnt/upload with the new entry's
		// imageid as its name.
		HttpResponse<String> withImage = browser.postMultipart("/app/home/createcontactentry", contact("0", "Gina Lee", "5214", ""),
				"profileimgtag", "gina.png", png());
		assertTrue(withImage.body().contains("\"status\":0"));
		contacts = browser.json("/app/home/getcontacts");
		assertEquals(2, contacts.size());
		// Index 1 assumes getcontacts lists the older entry first.
		String imageId = contacts.get(1).get("imageid").asText();
		assertTrue(new File("/mnt/upload/" + imageId).isFile());
		HttpResponse<byte[]> image = browser.getBytes("/app/home/getimage/" + imageId);
		assertEquals(200, image.statusCode());
		// Although a PNG was uploaded, getimage answers with bytes that start GIF8.
		assertEquals("GIF8", new String(image.body(), 0, 4));
		new File("/mnt/upload/" + imageId).delete();
		// With the stored file gone, getimage still returns GIF bytes rather than an error.
		assertEquals("GIF8", new String(browser.getBytes("/app/home/getimage/" + imageId).body(), 0, 4));

		// Deletion takes the encrypted id and leaves the other entry, so one contact remains.
		answer = browser.postJson("/app/home/deletecontact", Map.of("id", enc(id)));
		assertEquals(0, answer.get("status").asInt());
		assertEquals(1, browser.json("/app/home/getcontacts").size());
	}

	@Test
	public void contactNamesForExtensionsAreTheCallersOwn() throws Exception {
		browser first = signedIn("ut_h4", "5904");
		first.postJson("/app/home/createcontactentrywithoutfile", contact("0", "Harry Own", "5220", ""));
		browser second = signedIn("ut_h4b", "5914");
		second.postJson("/app/home/createcontactentrywithoutfile", contact("0", "Other Name", "5220", ""));

		// Extensions are passed as one comma-separated path segment and answered in the same
		// order. 5220 maps to the caller's own contact, while 5221, which has no contact, comes
		// back with its extension as the name and the fixed uuid text shown.
		JsonNode names = first.json("/app/home/getcustomsplitarray/5220,5221");
		assertEquals("Harry Own", names.get(0).get("contactname").asText());
		assertEquals("5221", names.get(1).get("contactname").asText());
		assertEquals("xxxxxxxx-yyyy-zzzz-xxxx-yyyyyyyyyyyy", names.get(1).get("uuid").asText());
		// The other user's contact for the same extension shows only in that user's own lookup.
		assertEquals("Other Name", second.json("/app/home/getcustomsplitarray/5220").get(0).get("contactname").asText());
	}

	@Test
	public void callHistoryIsWrittenShownAndDeleted() throws Exception {
		browser browser = signedIn("ut_h5", "5905");
		browser.postJson("/app/home/createcontactentrywithoutfile", contact("0", "Ivy Call", "5230", ""));
		// The encrypted sipextension is the other party. The stored history reports it as
		// callingextension and the signed-in user's extension as sipextension.
		Map<String, String> call = new HashMap<>(Map.of("sipextension", enc("5230"), "isconferencecall", "0", "conferencetype", "0",
				"calltype", "1", "callstatus", "1", "isvideocall", "0"));
		assertEquals(0, browser.postJson("/app/home/createlocalcdrentry", call).get("status").asInt());
		call.put("sipextension", enc("5231"));
		assertEquals(0, browser.postJson("/app/home/createlocalcdrentry", call).get("status").asInt());

		JsonNode history = browser.json("/app/home/getcallhistory");
		assertEquals(2, history.size());
		// History order is not assumed, so the 5230 row is picked by its extension.
		JsonNode ivy = history.get(0).get("callingextension").asText().equals("5230") ? history.get(0) : history.get(1);
		assertEquals("5905", ivy.get("sipextension").asText());
		assertEquals("Ivy Call", ivy.get("conferencedetails").get(0).get("contactname").asText());

		// deletecallrecord takes the encrypted id in the body. deletecallrecordOLD takes the plain
		// id in the path.
		browser.postJson("/app/home/deletecallrecord", Map.of("id", enc(history.get(0).get("id").asText())));
		assertEquals(1, browser.json("/app/home/getcallhistory").size());
		// Another user's delete of this record is ignored, so the count stays at one.
		signedIn("ut_h5b", "5915").postJson("/app/home/deletecallrecordOLD/" + history.get(1).get("id").asText(), Map.of());
		assertEquals(1, browser.json("/app/home/getcallhistory").size());
		browser.postJson("/app/home/deletecallrecordOLD/" + history.get(1).get("id").asText(), Map.of());
		assertEquals(0, browser.json("/app/home/getcallhistory").size());
		// Deleting the history rows also removes their detail rows.
		assertEquals(0, (int) switchDb.queryForObject("select count(*) from pbx.m_conferencecallhistorydetails where createdby='ut_h5'", Integer.class));
	}

	/**
	 * Counts channel rows that sit in the conference application for the given room.
	 */
	private int members(String room) {
		return switchDb.queryForObject("select count(*) from channels where application='conference' and dest=?", Integer.class, room);
	}

	@Test
	public void adHocConferencesGoThroughTheCallServer() throws Exception {
		browser browser = signedIn("ut_h6", "5906");
		browser.postJson("/app/home/createcontactentrywithoutfile", contact("0", "Ann O'Neil", "5926", ""));
		// The participant list is one encrypted comma-separated string. Two dialled extensions
		// plus the caller give the three members checked next.
		JsonNode answer = browser.postJson("/app/home/startmultipartyconference",
				Map.of("participantlist", enc("5916,5926"), "isvideoconference", enc("0")));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		assertEquals(3, members("conf_5906_1"));
		assertEquals("conf_5906_1", browser.json("/app/home/getcurrentconferenceroom").get("message").asText());

		answer = browser.postJson("/app/home/startmultipartyconference", Map.of("participantlist", enc("5936"), "isvideoconference", enc("0")));
		// A second start while the caller already has a running conference is refused with status
		// 2 and adds no one.
		assertEquals(2, answer.get("status").asInt());

		// Adding one extension to the running room raises its member count from 3 to 4.
		answer = browser.postJson("/app/home/addnewparticipantinconference", Map.of("extensiontoadd", enc("5946"), "isvideoconference", enc("0")));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		assertEquals(4, members("conf_5906_1"));

		answer = browser.postJson("/app/home/toggelvideoandscreen", Map.of("showvideo", enc("0")));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		String list = new com.welrozo.web.app.conference.commandDialer().getActiveParticipantsData("conf_5906_1").getMessage();
		// Split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
		// matches. For example, a<m>b<m> splits into a, b and an empty string, giving 3 - 1 = 2.
		// Showvideo 0 must mute video for all four members.
		assertEquals(4, list.split("<video_muted>true</video_muted>", -1).length - 1);
		browser.postJson("/app/home/toggelvideoandscreen", Map.of("showvideo", enc("1")));
		list = new com.welrozo.web.app.conference.commandDialer().getActiveParticipantsData("conf_5906_1").getMessage();
		assertFalse(list.contains("<video_muted>true</video_muted>"));
	}

	@Test
	public void twoPartyCallsBecomeConferences() throws Exception {
		browser browser = signedIn("ut_h7", "5907");
		// Fakes an active two-party call: an inbound leg and an outbound leg whose call_uuid
		// points at the inbound uuid. Here the signed-in user 5907 is the caller.
		switchDb.update("insert into channels(uuid,direction,cid_num,dest,callstate,call_uuid) values"
				+ "('ut-a-5907','inbound','5907','5917','ACTIVE',null),('ut-b-5907','outbound','5917','5917','ACTIVE','ut-a-5907')");
		JsonNode answer = browser.postJson("/app/home/initiateaudioconference", Map.of());
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		assertEquals(2, members("conf_5907_1"));

		// In the video case the signed-in 5908 is the called side, so the conversion also works
		// from that end of the call.
		browser video = signedIn("ut_h7b", "5908");
		switchDb.update("insert into channels(uuid,direction,cid_num,dest,callstate,call_uuid) values"
				+ "('ut-a-5908','inbound','5918','5908','ACTIVE',null),('ut-b-5908','outbound','5908','5908','ACTIVE','ut-a-5908')");
		answer = video.postJson("/app/home/initiatevideoconference", Map.of());
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		assertEquals(2, members("conf_5908_1"));
		// Each conversion writes one history row flagged isconferencecall=1. The unescaped
		// underscore in ut_h7% still matches both ut_h7 and ut_h7b.
		assertEquals(2, (int) switchDb.queryForObject("select count(*) from pbx.m_conferencecallhistory where createdby like 'ut_h7%' and isconferencecall=1", Integer.class));
	}

	@Test
	public void conferenceRoomsAndDirectory() throws Exception {
		browser browser = signedIn("ut_h8", "5909");
		int room = roomId("ut_room8");
		boolean listed = false;
		// The room list may hold rooms from other data, so the test only looks for the inserted id
		// and name pair.
		for (JsonNode row : browser.json("/app/home/getconferenceroom")) {
			listed |= row.get("id").asInt() == room && row.get("roomname").asText().equals("ut_room8");
		}
		assertTrue(listed);
		// The current room name is answered even with no conference running; it is built from the
		// caller's extension.
		assertEquals("conf_5909_1", browser.json("/app/home/getcurrentconferenceroom").get("message").asText());

		// A second user supplies a directory entry. Its extension name is set straight in
		// pbx.extensions, and the caller adds one phone-book contact.
		createUser("ut_h8b", "Secret1!", "5919", null);
		switchDb.update("update pbx.extensions set name='Jack Dir' where extension='5919'");
		browser.postJson("/app/home/createcontactentrywithoutfile", contact("0", "Kim Book", "5929", ""));
		String directory = browser.json("/app/home/getdirectory").toString();
		assertTrue(directory.contains("\"firstname\":\"Jack Dir\""));
		assertTrue(directory.contains("\"firstname\":\"Kim Book\""));
		// The caller's own extension is absent; the check matches the numeric JSON form.
		assertFalse(directory.contains("\"extension\":5909"));
	}

	/**
	 * A valid booking form for tomorrow in the given room. All option flags are 0, a password is
	 * required, rowdata lists one participant as JSON and the access code length is 6.
	 */
	private Map<String, String> booking(int room, String from, String to) {
		Map<String, String> fields = new HashMap<>();
		fields.put("scheduleddate", java.time.LocalDate.now().plusDays(1).toString());
		fields.put("roomid", Integer.toString(room));
		for (String field : new String[] { "voicerecognition", "recording", "nameannouncementrequired", "dialerassisted", "meetmeconference", "retrycount", "retrydelay", "rptt" }) {
			fields.put(field, "0");
		}
		fields.put("passwordrequired", "1");
		fields.put("fromtime", from);
		fields.put("totime", to);
		fields.put("rowdata", "[{\"extension\":\"5920\",\"firstname\":\"Lee\",\"mobilenumber\":\"\",\"emailid\":\"lee@example.com\"}]");
		fields.put("conftype", "audio");
		fields.put("accesscodelength", "6");
		return fields;
	}

	@Test
	public void conferencesAreScheduledShownAndDeleted() throws Exception {
		browser browser = signedIn("ut_h9", "5910");
		int room = roomId("ut_room9");
		Map<String, String> withGreeting = booking(room, "10:00:00", "11:00:00");
		withGreeting.put("fileext", "wav");
		// Multipart booking with a greeting file; fileext decides the saved file's extension.
		JsonNode answer = new com.fasterxml.jackson.databind.ObjectMapper().readTree(browser.postMultipart("/app/home/createconferenceentry",
				withGreeting, "imgconfgreeting", "hello.wav", "RIFF-greeting".getBytes()).body());
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		// On success, data carries the new booking id, which the greeting file name and all later
		// checks use.
		String id = answer.get("data").asText();
		File greeting = new File("/usr/local/freeswitch/sounds/en/us/callie/ivr/conf_" + id + ".wav");
		assertTrue(greeting.isFile());
		greeting.delete();
		// The file is written under the call server's sounds folder, while the database keeps only
		// the path relative to it.
		assertEquals("ivr/conf_" + id + ".wav", switchDb.queryForObject("select coral_conf_greetings_path from pbx.t_configureconferencer where id=" + id, String.class));
		assertEquals(6, switchDb.queryForObject("select accesscode from pbx.t_configureconferencer where id=" + id, String.class).length());
		// Two participant rows get a conference password, one more than rowdata lists.
		assertEquals(2, (int) switchDb.queryForObject("select count(*) from pbx.t_conferenceparticipant where conferencepassword is not null and t_configureconferencerid=" + id, Integer.class));

		answer = new com.fasterxml.jackson.databind.ObjectMapper().readTree(browser.postMultipart("/app/home/createconferenceentrywithoutfile",
				booking(room, "10:30:00", "10:45:00"), null, null, null).body());
		// 10:30 to 10:45 falls inside the 10:00 to 11:00 booking in the same room, so it is
		// refused with status 5.
		assertEquals(5, answer.get("status").asInt());
		answer = new com.fasterxml.jackson.databind.ObjectMapper().readTree(browser.postMultipart("/app/home/createconferenceentrywithoutfile",
				booking(room, "12:00:00", "13:00:00"), null, null, null).body());
		assertEquals(0, answer.get("status").asInt());
		// 09:00 to 14:00 encloses both stored bookings. It is refused too, so the overlap check
		// catches containment in both directions.
		answer = new com.fasterxml.jackson.databind.ObjectMapper().readTree(browser.postMultipart("/app/home/createconferenceentrywithoutfile",
				booking(room, "09:00:00", "14:00:00"), null, null, null).body());
		assertEquals(5, answer.get("status").asInt());

		JsonNode details = browser.json("/app/home/getconferencedetails/" + id);
		assertEquals(6, details.get(0).get("accesscodelength").asInt());
		assertEquals("5920", details.get(0).get("participants").get(0).get("extension").asText());
		// Details list only the rowdata participant, although two participant rows were stored.
		assertEquals(1, details.get(0).get("participants").size());
		// Another user gets an empty list for this booking id.
		assertEquals(0, signedIn("ut_h9b", "5912").json("/app/home/getconferencedetails/" + id).size());

		assertEquals(0, browser.postJson("/app/home/deletebooking", Map.of("id", enc(id))).get("status").asInt());
		// The 12:00 to 13:00 booking is the one left after deletion.
		assertEquals(1, (int) switchDb.queryForObject("select count(*) from pbx.t_configureconferencer where createdby='ut_h9'", Integer.class));
	}

	@Test
	public void siteLogoIsUploadedShownAndRestored() throws Exception {
		browser browser = signedIn("ut_h10", "5911");
		// The size limit is checked against the client-sent filesize field, not the bytes: the PNG
		// sent is tiny in every case.
		Map<String, String> fields = new HashMap<>(Map.of("id", enc("1"), "filename", "logo.exe", "filetype", "application/x-msdownload", "filesize", "100"));
		// Refused by file name or type before any size check, with a message naming the allowed
		// extensions.
		assertTrue(browser.postMultipart("/app/home/createsystementry", fields, "sitelogoimage", "logo.exe", png()).body().contains("Only .jpg,.jpeg,.png"));
		fields.putAll(Map.of("filename", "logo.png", "filetype", "image/png", "filesize", Integer.toString(3 * 1024 * 1024)));
		// 3 * 1024 * 1024 = 3145728 bytes claimed, which is over the 2 MB limit, so no file is
		// written.
		assertTrue(browser.postMultipart("/app/home/createsystementry", fields, "sitelogoimage", "logo.png", png()).body().contains("less then 2MB"));
		assertFalse(new File("/mnt/upload/site_logo_uploaded").exists());

		fields.put("filesize", "100");
		// With a claimed size of 100 the upload is stored under a fixed name in /mnt/upload.
		assertTrue(browser.postMultipart("/app/home/createsystementry", fields, "sitelogoimage", "logo.png", png()).body().contains("\"status\":0"));
		assertTrue(new File("/mnt/upload/site_logo_uploaded").isFile());
		assertEquals("GIF8", new String(browser.getBytes("/app/home/getsitelogo").body(), 0, 4));
		// Saves the system settings without touching the uploaded logo.
		assertEquals(0, browser.postJson("/app/home/createsystementrywithoutlogo", Map.of("id", enc("1"))).get("status").asInt());

		// Restoring deletes the uploaded file. The logo endpoint then serves bytes whose 1 to 3
		// read PNG rather than the GIF of the uploaded one.
		assertEquals(0, browser.postJson("/app/home/restoredefaultlogo", Map.of()).get("status").asInt());
		assertFalse(new File("/mnt/upload/site_logo_uploaded").exists());
		byte[] logo = browser.getBytes("/app/home/getsitelogo").body();
		assertEquals("PNG", new String(logo, 1, 3));
	}
}
