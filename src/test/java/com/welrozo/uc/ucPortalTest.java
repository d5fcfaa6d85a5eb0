/*
 * Exercises the portal, login and theme pages and the chat, vcard, avatar, profile, backup and SIP
 * feature endpoints as signed-in users. The checks cover HTML fragments, JSON fields, files on
 * disk and rows in the switch database. ucUser gives each user an encrypted SIP password, a chat
 * account and a profile. Logins begin with ut_ and extensions with 58, so removeTestData can
 * delete those rows afterwards. The SIP test also decrypts the commands logged for the call server
 * and compares them with the expected text.
 */
package com.welrozo.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.welrozo.bl.user.EncryptPassword;
import com.welrozo.bl.user.userAccount;
import com.welrozo.webTestBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

/**
 * The UC portal jobs of main, theme, xmppMain and sipMain, signed in through the real sign-in.
 */
public class ucPortalTest extends webTestBase {

	/**
	 * Runs after every test. The escaped underscore makes LIKE match only a literal ut_ prefix,
	 * and the command log rows are recognised by their UC- plus login tag.
	 */
	@After
	public void removeTestData() {
		switchDb.update("delete from uc.m_ucusers where loginid like 'ut\\_%'");
		switchDb.update("delete from uc.m_customeraccount where profileid like 'ut\\_%'");
		switchDb.update("delete from pbx.extensions_services where extension like '58%'");
		switchDb.update("delete from pbx.t_cliservercommandslog where recordcreatedby like 'UC-ut\\_%'");
	}

	/** A signed-in UC user with a chat account and a profile. */
	private browser ucUser(String name, String extension) throws Exception {
		browser browser = signedIn(name, extension);
		// Stores the SIP password encrypted. The SIP test expects it back decrypted as sip- plus
		// the extension, for example sip-5807.
		switchDb.update("update pbx.extensions set sip_password=? where extension=?", new EncryptPassword().encryptContains("sip-" + extension), extension);
		switchDb.update("insert into uc.m_ucusers(loginid,xmppid,xmppkey) values(?,?,'key-1')", name, name + "@chat.example.com");
		switchDb.update("insert into uc.m_customeraccount(profileid,firstname,designation,company,extension,createdon) values(?,?,'Engineer','Welrozo',?,now())",
				name, "Full " + name, Long.parseLong(extension));
		return browser;
	}

	/**
	 * The portal page must show the profile name as its heading, the chat and SIP servers, the
	 * extension list in brackets and the company.
	 */
	@Test
	public void portalPageShowsChatSipExtensionsAndProfile() throws Exception {
		browser browser = ucUser("ut_u1", "5801");
		HttpResponse<String> page = browser.get("/app/index");
		assertEquals(200, page.statusCode());
		String body = page.body();
		assertTrue(body.contains("<h1>Full ut_u1</h1>"));
		assertTrue(body.contains("<dd id=\"xmppServer\">127.0.0.1</dd>"));
		assertTrue(body.contains("<dd id=\"sipServer\">wss://127.0.0.1</dd>"));
		assertTrue(body.contains("<dd id=\"userExtensions\">[5801]</dd>"));
		assertTrue(body.contains("<dd>Welrozo</dd>"));
		assertTrue(body.contains("<dd id=\"xmppaddbuddyserver\">127.0.0.1</dd>"));
	}

	@Test
	public void loginAndThemePagesRender() throws Exception {
		browser browser = ucUser("ut_u2", "5802");
		for (String path : new String[] { "/", "/login", "/logout" }) {
			HttpResponse<String> page = browser.get(path);
			assertEquals(path, 200, page.statusCode());
			assertTrue(path, page.body().contains("data-error=\"\""));
		}
		assertTrue(browser.get("/loginError").body().contains("data-error=\"true\">Sign-in failed."));
		String[] theme = { "", "/index", "/icons", "/buttons", "/avatar", "/forms" };
		for (String path : theme) {
			HttpResponse<String> page = browser.get("/theme" + path);
			assertEquals(path, 200, page.statusCode());
			assertTrue(path, page.body().contains("<h1>Theme: " + (path.isEmpty() ? "index" : path.substring(1)) + "</h1>"));
		}
	}

	@Test
	public void chatDetailsAndVcard() throws Exception {
		browser browser = ucUser("ut_u3", "5803");
		JsonNode xmpp = browser.json("/app/getxmppinfo");
		assertEquals("ut_u3@chat.example.com", xmpp.get("userName").asText());
		assertEquals("key-1", xmpp.get("userKey").asText());
		assertEquals("Full ut_u3", xmpp.get("userFullName").asText());

		JsonNode card = browser.postJson("/app/vcard", Map.of("id", "ut_u3@chat.example.com"));
		assertEquals("Full ut_u3", card.get("fullName").asText());
		assertEquals("Engineer", card.get("designation").asText());
		assertEquals("5803", card.get("extension").asText());
	}

	@Test
	public void avatarIsStoredAndReturned() throws Exception {
		browser browser = ucUser("ut_u4", "5804");
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
		HttpResponse<String> answer = browser.postMultipart("/app/saveavatar", Map.of(), "imgAvatar", "me.png", image.toByteArray());
		assertTrue(answer.body(), answer.body().contains("\"status\":0"));
		String picture = switchDb.queryForObject("select profilepicurl from uc.m_customeraccount where profileid='ut_u4'", String.class);
		assertTrue(new File("/mnt/upload/avatar/" + picture).isFile());
		HttpResponse<byte[]> avatar = browser.getBytes("/app/avatar/" + picture);
		assertEquals("GIF8", new String(avatar.body(), 0, 4));
		new File("/mnt/upload/avatar/" + picture).delete();
		avatar = browser.getBytes("/app/avatar/unknown-image");
		assertEquals(200, avatar.statusCode());
		assertEquals("GIF8", new String(avatar.body(), 0, 4));
	}

	@Test
	public void profileIsWrittenAndReadBack() throws Exception {
		browser browser = ucUser("ut_u5", "5805");
		JsonNode answer = browser.postJson("/app/saveprofile", Map.ofEntries(Map.entry("txtFullName", "New Name"), Map.entry("txtHomeAddress", "Home 1"),
				Map.entry("txtCompany", "New Co"), Map.entry("txtDesignation", "Lead"), Map.entry("txtOfficeAddress", "Office 2"),
				Map.entry("txtOfficePhone", "111"), Map.entry("txtExtension", "5805"), Map.entry("txtMobile", "999"), Map.entry("txtFax", "222"),
				Map.entry("txtEmailId", "new@example.com"), Map.entry("txtResident", "333")));
		assertEquals(0, answer.get("status").asInt());
		String page = browser.get("/app/index").body();
		assertTrue(page.contains("<h1>New Name</h1>"));
		assertTrue(page.contains("<dd>New Co</dd>") && page.contains("<dd>new@example.com</dd>") && page.contains("<dd>999</dd>"));
	}

	@Test
	public void backupFileLandsInTheBackupFolder() throws Exception {
		browser browser = ucUser("ut_u6", "5806");
		// Deleted first so that a file left by an earlier run cannot make the content check pass.
		File backup = new File("/home/backup/ut_u6.backup");
		backup.delete();
		HttpResponse<String> answer = browser.postMultipart("/app/savebackupfile", Map.of(), "Backupfile", "ut_u6.backup", "backup-data".getBytes());
		assertTrue(answer.body(), answer.body().contains("\"status\":0"));
		assertEquals("backup-data", new String(java.nio.file.Files.readAllBytes(backup.toPath())));
		backup.delete();

		File folder = new File("/home/backup/ut_u6b.backup");
		// A directory already sitting at the target name makes the save fail, so the answer must
		// not report status 0.
		folder.mkdir();
		answer = browser.postMultipart("/app/savebackupfile", Map.of(), "Backupfile", "ut_u6b.backup", "backup-data".getBytes());
		folder.delete();
		assertFalse(answer.body(), answer.body().contains("\"status\":0"));
	}

	/**
	 * Returns the newest command logged for ut_u7, decrypted. Ordering by id descending with limit
	 * 1 picks the row written by the last feature post.
	 */
	private String lastCommand() {
		return userAccount.decryptContains(switchDb.queryForObject(
				"select clicommand from pbx.t_cliservercommandslog where recordcreatedby='UC-ut_u7' order by id desc limit 1", String.class));
	}

	@Test
	public void sipFeaturesAreReadAndHandedToTheCallServer() throws Exception {
		browser browser = ucUser("ut_u7", "5807");
		JsonNode sip = browser.postJson("/app/sip/userinfo", Map.of());
		assertEquals("5807", sip.get("sipUser").asText());
		assertEquals("sip-5807", sip.get("sipPassword").asText());

		switchDb.update("insert into pbx.extensions_services(extension,service_code,data) values('5807','dialing-local',null),('5807','dnd',null),"
				+ "('5807','fwd-all','5900'),('5807','fwd-busy','5901'),('5807','follow-me','5902')");
		JsonNode dialing = browser.json("/app/sip/dialing?ext=5807");
		assertTrue(dialing.get("dialLocal").asBoolean());
		assertFalse(dialing.get("dialISD").asBoolean());
		assertTrue(browser.json("/app/sip/dnd?ext=5807").get("dnd").asBoolean());
		JsonNode forward = browser.json("/app/sip/callforward?ext=5807");
		assertEquals("5900", forward.get("always").asText());
		assertEquals("5901", forward.get("onBusy").asText());
		assertEquals("", forward.get("onNoAnswer").asText());
		assertEquals("5902", browser.json("/app/sip/followme?ext=5807").get("followMe").asText());

		// Each triple holds a feature, a status and the text expected after "extension update 5807
		// ". An empty status resets a forward or follow-me setting.
		List<String[]> features = List.of(new String[] { "dialout", "true", "dial intercom on" }, new String[] { "dialout", "false", "dial intercom off" },
				new String[] { "diallocal", "true", "dial local on" }, new String[] { "diallocal", "false", "dial local off" },
				new String[] { "dialstd", "true", "dial std on" }, new String[] { "dialstd", "false", "dial std off" },
				new String[] { "dialisd", "true", "dial isd on" }, new String[] { "dialisd", "false", "dial isd off" },
				new String[] { "dnd", "true", "dnd on" }, new String[] { "dnd", "false", "dnd off" },
				new String[] { "callforward-always", "5910", "cfa 5910" }, new String[] { "callforward-always", "", "cfa reset" },
				new String[] { "callforward-noanswer", "5911", "cfna 5911" }, new String[] { "callforward-noanswer", "", "cfna reset" },
				new String[] { "callforward-busy", "5912", "cfb 5912" }, new String[] { "callforward-busy", "", "cfb reset" },
				new String[] { "followme", "5913", "fm 5913" }, new String[] { "followme", "", "fm reset" });
		for (String[] feature : features) {
			JsonNode answer = browser.postJson("/app/sip/dialing", Map.of("ext", "5807", "feature", feature[0], "status", feature[1]));
			assertEquals(0, answer.get("status").asInt());
			assertEquals(feature[0] + " " + feature[1], "extension update 5807 " + feature[2], lastCommand());
		}
		// Each of the 18 posts must have logged exactly one command with server code 1.
		assertEquals(features.size(), (int) switchDb.queryForObject(
				"select count(*) from pbx.t_cliservercommandslog where recordcreatedby='UC-ut_u7' and servercode='1'", Integer.class));
	}
}
