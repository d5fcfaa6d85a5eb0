/*
 * Drives the UC endpoints end to end: each test signs a user in, posts to an /app endpoint as a
 * browser would, then checks the JSON answer against rows in switchDb, files on disk, mailboxes
 * read over IMAP or sockets of this process. Test users are named ut_ and use extensions 5600 to
 * 5699, so removeTestData can delete exactly their rows after every test. The database and folders
 * are shared, so each test also removes the files it made.
 */
package com.welrozo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welrozo.webTestBase;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * The call, fax, mail and presentation jobs of notificationMain, signed in through the real
 * sign-in, through the call server, SOAP and mail servers that setup.sh starts.
 */
public class notificationMainCallsTest extends webTestBase {

	/**
	 * Runs after every test, pass or fail. In each LIKE the doubled backslash reaches SQL as \_, a
	 * literal underscore, so 'ut\_%' matches ut_c1 but not a name such as utter.
	 */
	@After
	public void removeTestData() {
		switchDb.update("delete from uc.m_customeraccount where profileid like 'ut\\_%'");
		switchDb.update("delete from uc.t_notification where loginid like 'ut\\_%'");
		switchDb.update("delete from uc.m_userchannelstagging where extensions between 5600 and 5699");
		switchDb.update("delete from uc.m_channelslist where channelsname like 'ut\\_%'");
		switchDb.update("delete from uc.t_sendfaxdetails where createdby like 'ut\\_%'");
		// Channel and voicemail rows hold numbers as text, so the 56 prefix covers every test
		// extension from 5600 to 5699.
		switchDb.update("delete from channels where cid_num like '56%' or dest like '56%'");
		switchDb.update("delete from public.voicemail_msgs where username like '56%'");
	}

	/** A signed-in UC user whose extension belongs to the RLU of the sample data. */
	private browser ucUser(String name, String extension) throws Exception {
		browser browser = signedIn(name, extension);
		// Puts the extension in RLU1 and gives the user a customer account whose first name is
		// Full plus the login, for example Full ut_c1; the tests below rely on both rows.
		switchDb.update("update pbx.extensions set rlucode='RLU1' where extension=?", extension);
		switchDb.update("insert into uc.m_customeraccount(profileid,firstname,extension,createdon) values(?,?,?,now())", name, "Full " + name,
				Long.parseLong(extension));
		return browser;
	}

	private JsonNode post(browser browser, String path, Map<String, String> fields) throws Exception {
		// The three nulls fill the slots that the upload tests use for part name, file name and
		// bytes, so the form goes without a file part; a body that is not JSON fails here with a
		// parse exception.
		return new ObjectMapper().readTree(browser.postMultipart(path, fields, null, null, null).body());
	}

	@Test
	public void clickToCallOnThisServer() throws Exception {
		browser browser = ucUser("ut_c1", "5601");
		JsonNode answer = post(browser, "/app/clicktocalllocal", Map.of("calleeextension", "5611"));
		// The whole answer is the assertion message, so a failure shows the server's reply; status
		// 0 is success.
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		// A local call must leave exactly one bridged channel from caller to callee in the switch
		// database.
		assertEquals(1, (int) switchDb.queryForObject("select count(*) from channels where cid_num='5601' and dest='5611' and application='bridge'", Integer.class));
	}

	@Test
	public void clickToCallThroughTheRlu() throws Exception {
		browser browser = ucUser("ut_c2", "5602");
		// The same call through the RLU path; only the answer is checked here, and its message
		// must name both extensions.
		JsonNode answer = post(browser, "/app/clicktocall", Map.of("calleeextension", "5612"));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		assertEquals("Call placed from 5602 to 5612", answer.get("message").asText());
	}

	private String conferenceOf(String extension) {
		// queryForObject needs exactly one row, so a leftover conference channel for the extension
		// makes this throw instead of picking one.
		return switchDb.queryForObject("select dest from channels where application='conference' and cid_num=?", String.class, extension);
	}

	@Test
	public void channelCallsReachEachTaggedMember() throws Exception {
		browser browser = ucUser("ut_c3", "5603");
		// Tags the caller and two others, 5613 and 5623, to a new channel; 5633 further down stays
		// untagged.
		switchDb.update("insert into uc.m_channelslist(channelsname) values('ut_channel')");
		int channel = switchDb.queryForObject("select id from uc.m_channelslist where channelsname='ut_channel'", Integer.class);
		for (int extension : new int[] { 5603, 5613, 5623 }) {
			switchDb.update("insert into uc.m_userchannelstagging(channelscode,extensions) values(?,?)", channel, extension);
		}
		String selected = Integer.toString(channel);
		JsonNode answer = post(browser, "/app/clicktocallchannels", Map.of("calleeextension", "5613", "selectedchannel", selected, "type", "multicastchannel"));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		String room = conferenceOf("5603");
		// Multicast puts caller and callee in the same conference room, with at least one member
		// able to speak.
		assertEquals(room, conferenceOf("5613"));
		assertTrue(new com.welrozo.web.app.conference.commandDialer().getActiveParticipantsData(room).getMessage().contains("<can_speak>true</can_speak>"));
		// Clears the multicast channels so that conferenceOf finds a single row in the broadcast
		// step.
		switchDb.update("delete from channels where cid_num like '56%'");

		answer = post(browser, "/app/clicktocallchannels", Map.of("calleeextension", "5613,5623", "selectedchannel", selected, "type", "broadcastchannel"));
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		room = conferenceOf("5603");
		String members = new com.welrozo.web.app.conference.commandDialer().getActiveParticipantsData(room).getMessage();
		// Split with limit -1 counts occurrences: n matches give n+1 parts, trailing empty parts
		// included, so two matches give three parts. Broadcast leaves two members muted and
		// exactly one able to speak.
		assertEquals(2, members.split("<can_speak>false</can_speak>", -1).length - 1);
		assertEquals(1, members.split("<can_speak>true</can_speak>", -1).length - 1);

		answer = post(browser, "/app/clicktocallchannels", Map.of("calleeextension", "5613", "selectedchannel", selected, "type", "clicktocall"));
		assertEquals("Call placed from 5603 to 5613", answer.get("message").asText());

		// A callee not tagged to the selected channel is refused with status 1 and a message
		// naming that callee.
		answer = post(browser, "/app/clicktocallchannels", Map.of("calleeextension", "5633", "selectedchannel", selected, "type", "clicktocall"));
		assertEquals(1, answer.get("status").asInt());
		assertTrue(answer.get("message").asText().startsWith("Callee Number : 5633 is on different channel"));
	}

	@Test
	public void callbacksWaitingOnTheRluOfTheUser() throws Exception {
		// Uses the real sign-in rather than ucUser, so the session is built as it would be for a
		// user; the notification row from 5617 to 5607 is what the callback list must show.
		createUser("ut_c7", "Secret1!", "5607", null);
		switchDb.update("update pbx.extensions set rlucode='RLU1' where extension='5607'");
		switchDb.update("insert into uc.t_notification(messageid,messagetype,fromuser,touser,loginid) values('71','5','5617','5607','ut_c7')");
		browser browser = new browser();
		assertEquals("/app/home/dashboard", location(browser.signIn("ut_c7", "Secret1!", true)));
		// Sign-in stores the user's RLU details in the session, and the first entry must carry the
		// sample RLU's address.
		assertEquals("127.0.0.2", ((java.util.List<rowRluDetails>) browser.sessionAttribute("rludetails")).get(0).getEthip());
		assertEquals(1, notificationMainTest.count(browser.json("/app/getUserProfileinfo"), "callBackNotify"));
		JsonNode callbacks = browser.json("/app/getallNotificationinfo/callback");
		assertEquals(1, callbacks.size());
		assertEquals("5617", callbacks.get(0).get("sourcenumber").asText());
		assertEquals("RLU1", callbacks.get(0).get("col20").asText());
		// Two more listings must leave the count of open connections to the RLU database
		// unchanged, so each request gives back what it opens.
		long open = rluConnections();
		browser.json("/app/getallNotificationinfo/callback");
		browser.json("/app/getallNotificationinfo/callback");
		assertEquals(open, rluConnections());
	}

	/** This program's open connections to the database of the sample RLU, 127.0.0.2:5432. */
	private static long rluConnections() throws Exception {
		// Targets under /proc/self/fd name this process's sockets as socket:[inode]; a descriptor
		// that closes between listing and reading throws and is skipped.
		java.util.Set<String> sockets = new java.util.HashSet<>();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				sockets.add(java.nio.file.Files.readSymbolicLink(fd.toPath()).toString());
			} catch (java.io.IOException closed) {
			}
		}
		long count = 0;
		for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
			for (String line : java.nio.file.Files.readAllLines(new File(table).toPath())) {
				// In /proc/net/tcp, field 2 is the remote address and port in hex, field 3 the
				// state (01 is established) and field 9 the socket inode; the header line fails
				// the state check, and endsWith lets the tcp6 form of the same address match too.
				String[] fields = line.trim().split("\\s+");
				if (fields[2].endsWith("0200007F:1538") && fields[3].equals("01") && sockets.contains("socket:[" + fields[9] + "]")) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void faxIsSentListedAndFollowed() throws Exception {
		browser browser = ucUser("ut_c4", "5604");
		// Fourteen bytes; the progress row must report this count as the image size.
		byte[] tiff = { 'I', 'I', 42, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		String answer = browser.postMultipart("/app/uploadfax", Map.of("faxnumber", "5614", "caller", "5604", "filename", "letter.tif",
				"filetype", "image/tiff", "fileext", "tif"), "file", "letter.tif", tiff).body();
		assertTrue(answer, answer.contains("\"status\":0"));
		String fileId = switchDb.queryForObject("select fileid from uc.t_sendfaxdetails where createdby='ut_c4'", String.class);
		// The upload is stored under its file id, and the test deletes it at once so the upload
		// folder keeps no test files.
		File saved = new File("/mnt/upload/fax/FAX-" + fileId + ".tif");
		assertTrue(saved.isFile());
		saved.delete();

		JsonNode sent = browser.json("/app/getsendfaxdetails");
		assertEquals(1, sent.size());
		assertEquals("5614", sent.get(0).get("touser").asText());
		assertEquals(fileId, sent.get(0).get("fileid").asText());

		// Progress is looked up by file id and sender, and must come back as one successful row
		// for this fax.
		JsonNode progress = browser.json("/app/getfaxprogressdetails/" + fileId + "/5604");
		assertEquals(1, progress.size());
		assertEquals("5604", progress.get(0).get("fromuser").asText());
		assertEquals("5614", progress.get(0).get("touser").asText());
		assertEquals(1, progress.get(0).get("fax_success").asInt());
		assertEquals(tiff.length, progress.get(0).get("fax_image_size").asInt());
	}

	@Test
	public void callsAndFaxOfAUserOnNoRluGoThroughTheCallServer() throws Exception {
		browser browser = ucUser("ut_c8", "5608");
		switchDb.update("update pbx.extensions set rlucode=null where extension='5608'");
		JsonNode answer = post(browser, "/app/clicktocall", Map.of("calleeextension", "5618"));
		assertEquals("Call placed from 5608 to 5618", answer.get("message").asText());
		String sent = browser.postMultipart("/app/uploadfax", Map.of("faxnumber", "5628", "caller", "5608", "filename", "note.tif",
				"filetype", "image/tiff", "fileext", "tif"), "file", "note.tif", new byte[] { 'I', 'I', 42, 0, 8, 0, 0, 0, 0, 0 }).body();
		assertTrue(sent, sent.contains("\"status\":0"));
		String fileId = switchDb.queryForObject("select fileid from uc.t_sendfaxdetails where createdby='ut_c8'", String.class);
		new File("/mnt/upload/fax/FAX-" + fileId + ".tif").delete();
		assertTrue(new File("/var/lib/welrozo-stubs/ocsoap/127.0.0.1/FAX-" + fileId + ".tif").isFile());
		assertEquals("5628", browser.json("/app/getfaxprogressdetails/" + fileId + "/5608").get(0).get("touser").asText());
	}

	/** The mails in a mailbox of the mail server, read over IMAP. */
	private static javax.mail.Message[] inbox(String address) throws Exception {
		javax.mail.Store store = javax.mail.Session.getInstance(new java.util.Properties()).getStore("imap");
		// Every mailbox is opened with the same password.
		store.connect("127.0.0.1", 3143, address, "any");
		javax.mail.Folder folder = store.getFolder("INBOX");
		folder.open(javax.mail.Folder.READ_ONLY);
		return folder.getMessages();
	}

	@Test
	public void voicemailIsMailedWithItsAttachment() throws Exception {
		browser browser = ucUser("ut_c5", "5605");
		File voicemail = new File("/tmp/ut-vm5.wav");
		java.nio.file.Files.write(voicemail.toPath(), "RIFF-voicemail".getBytes());
		// The nanoTime suffix gives each run a fresh mailbox, so mails from earlier runs never
		// enter the counts below.
		String to = "ut_c5_" + System.nanoTime() + "@example.com";
		Map<String, String> mail = Map.of("filelocation", voicemail.getPath(), "fromemail", "ut_c5@example.com",
				"toemail", to, "cc", "cc_" + to, "bcc", "bcc_" + to, "remarks", "Your voicemail", "subject", "Voicemail from 5615",
				"password", "secret", "uploadfilemime", "audio/wav");
		// Before the voicemail row exists, the file belongs to no voicemail of 5605, so the
		// endpoint must refuse it with status 1.
		assertEquals("a file that is none of the user's is not mailed", 1, browser.postJson("/app/sendmailvm", mail).get("status").asInt());
		switchDb.update("insert into public.voicemail_msgs(created_epoch,username,cid_number,file_path) values(1,'5605','5615',?)", voicemail.getPath());
		JsonNode answer = browser.postJson("/app/sendmailvm", mail);
		assertEquals(answer.toString(), 0, answer.get("status").asInt());
		javax.mail.Message[] received = inbox(to);
		assertEquals(1, received.length);
		assertEquals("Voicemail from 5615", received[0].getSubject());
		// Body part 1 is the attachment, named after the file and holding its bytes.
		javax.mail.Multipart parts = (javax.mail.Multipart) received[0].getContent();
		assertEquals("ut-vm5.wav", parts.getBodyPart(1).getFileName());
		assertEquals("RIFF-voicemail", new String(org.apache.commons.io.IOUtils.toByteArray(parts.getBodyPart(1).getInputStream())).trim());
		// The cc and bcc addresses must each receive exactly one copy.
		assertEquals(1, inbox("cc_" + to).length);
		assertEquals(1, inbox("bcc_" + to).length);
		voicemail.delete();
	}

	@Test
	public void presentationIsConvertedListedAndShared() throws Exception {
		browser browser = ucUser("ut_c6", "5606");
		File pdf = new File("/etc/coraltelecom/collaboration/pdfshare/ut-slides.pdf");
		File shared = new File("/var/lib/welrozo/collaboration/samples/Presentations-Tips.pdf");
		// Leftovers of an earlier run are deleted, so the wait below ends only on this upload's
		// conversion.
		pdf.delete();
		shared.delete();
		// The file name carries a folder part, ut-deck/, yet the converted PDF must land as
		// ut-slides.pdf in pdfshare.
		String answer = browser.postMultipart("/app/savepptfile", Map.of(), "uploadedpptfile", "ut-deck/ut-slides.txt", "Slide one\n".getBytes()).body();
		assertTrue(answer, answer.contains("\"status\":0"));
		// Conversion runs in the background, so the loop polls once a second for at most 60
		// seconds.
		for (int i = 0; i < 60 && !pdf.isFile(); i++) {
			Thread.sleep(1000);
		}
		assertTrue(pdf.isFile());
		assertTrue(browser.json("/app/getsharedpdffiles").toString().contains("ut-slides.pdf"));

		// Marking for sharing must copy the PDF to the fixed sample name Presentations-Tips.pdf.
		JsonNode marked = browser.postJson("/app/markfileforsharing", Map.of("backupfile", pdf.getPath(), "size", "1"));
		assertEquals(marked.toString(), 0, marked.get("status").asInt());
		assertTrue(shared.isFile());
		pdf.delete();
		shared.delete();
	}

	/**
	 * The timeout fails the test if listing over 5000 files takes more than a minute.
	 */
	@Test(timeout = 60000)
	public void aFolderOfManyPresentationsIsListed() throws Exception {
		browser browser = ucUser("ut_c7", "5607");
		File folder = new File("/etc/coraltelecom/collaboration/pdfshare");
		for (int i = 0; i < 5000; i++) {
			new File(folder, "ut-many-" + i + ".pdf").createNewFile();
		}
		// A name with spaces must come back as one JSON string, not split at its spaces.
		File spaced = new File(folder, "ut many words.pdf");
		spaced.createNewFile();
		try {
			String listed = browser.json("/app/getsharedpdffiles").toString();
			assertTrue(listed.contains("ut-many-4999.pdf"));
			assertTrue("a name with spaces is listed whole", listed.contains("\"ut many words.pdf\""));
		} finally {
			spaced.delete();
			for (int i = 0; i < 5000; i++) {
				new File(folder, "ut-many-" + i + ".pdf").delete();
			}
		}
	}
}
