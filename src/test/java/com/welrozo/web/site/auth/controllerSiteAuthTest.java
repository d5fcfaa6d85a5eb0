/*
 * Drives the sign-in pages through a fresh browser per visitor against the running app, checking
 * redirect targets, session attributes, rows in m_user and the autologinhistory audit table. Users
 * come from createUser, whose last argument sets extra m_user columns to put an account in a given
 * state. The inherited signIn flag chooses a right or wrong captcha answer.
 */
package com.welrozo.web.site.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrozo.webTestBase;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The sign-in jobs: pages, sign-in and its failures, change password and sign-out.
 */
public class controllerSiteAuthTest extends webTestBase {

	/**
	 * Counts audit rows with a given status. Tests compare counts before and after, since earlier
	 * rows stay.
	 */
	private int audits(String status) {
		return users.queryForObject("select count(*) from autologinhistory where requeststatus=?", Integer.class, status);
	}

	private int failedAttempts(String name) {
		return users.queryForObject("select failedattempts from m_user where username=?", Integer.class, name);
	}

	@Test
	public void loginPageShowsCaptchaAndLogo() throws Exception {
		browser browser = new browser();
		HttpResponse<String> page = browser.get("/site/auth/login");
		assertEquals(200, page.statusCode());
		// The captcha and the logo are both inlined as base64 PNG data URIs, and the captcha
		// answer is kept in the session.
		assertTrue(page.body().contains("id=\"captcha\" alt=\"captcha\" src=\"data:image/png;base64,iVBOR"));
		assertTrue(page.body().contains("id=\"sitelogo\" alt=\"logo\" src=\"data:image/png;base64,iVBOR"));
		assertNotNull(browser.sessionAttribute("captcha"));
		// A browser fetching /favicon.ico would be sent to this page again, replacing the captcha shown.
		assertTrue(page.body().contains("<link rel=\"icon\""));
	}

	@Test
	public void signInLeadsToDashboardWithCallerInSession() throws Exception {
		String name = createUser("ut_alice", "Secret1!", "5001", null);
		int audited = audits("Valid User Logined");
		browser browser = new browser();
		// A right sign-in redirects with 302 to the dashboard. The session then holds the user
		// name, extension and display name, lastlogon is set and one Valid User Logined audit row
		// is added.
		HttpResponse<String> answer = browser.signIn(name, "Secret1!", true);
		assertEquals(302, answer.statusCode());
		assertEquals("/app/home/dashboard", location(answer));
		assertEquals(name, browser.sessionAttribute("cidid"));
		assertEquals("5001", browser.sessionAttribute("cidnumber"));
		assertEquals("Test ut_alice", browser.sessionAttribute("cidname"));
		assertNotNull(users.queryForObject("select lastlogon from m_user where username=?", Object.class, name));
		assertEquals(audited + 1, audits("Valid User Logined"));
	}

	@Test
	public void unknownPageShowsTheErrorPage() throws Exception {
		browser browser = new browser();
		browser.signIn(createUser("ut_erin", "Secret1!", null, null), "Secret1!", true);
		HttpResponse<String> answer = browser.get("/app/nothing");
		assertEquals(404, answer.statusCode());
		// A missing app page gives 404 with the error page text instead of a redirect.
		assertTrue(answer.body().contains("The page was not found."));
	}

	@Test
	public void wrongPasswordAndWrongCaptchaAreRefused() throws Exception {
		String name = createUser("ut_bob", "Secret1!", null, null);
		HttpResponse<String> answer = new browser().signIn(name, "wrong", true);
		assertEquals("/site/auth/loginerror", location(answer));
		// A wrong password raises failedattempts to 1.
		assertEquals(1, failedAttempts(name));

		answer = new browser().signIn(name, "Secret1!", false);
		assertEquals("/site/auth/invalidcaptcha", location(answer));
		// A wrong captcha leads to its own page and leaves failedattempts unchanged.
		assertEquals(1, failedAttempts(name));

		answer = new browser().signIn("ut_nobody", "Secret1!", true);
		// An unknown user gets the same error page as a wrong password.
		assertEquals("/site/auth/loginerror", location(answer));
	}

	@Test
	public void accountStatesLeadToTheirOwnPages() throws Exception {
		createUser("ut_disabled", "Secret1!", null, "enabled=0");
		createUser("ut_locked", "Secret1!", null, "accountlocked=true");
		// Five failed attempts is treated like a locked account.
		createUser("ut_tried", "Secret1!", null, "failedattempts=5");
		createUser("ut_expired", "Secret1!", null, "accountexpired=true");
		// credentialsexpired with no lastpasswordchange counts as first use and leads to
		// changepassword/0. With a lastpasswordchange it leads to changepassword/1.
		createUser("ut_firstuse", "Secret1!", null, "credentialsexpired=true, lastpasswordchange=null");
		createUser("ut_aged", "Secret1!", null, "credentialsexpired=true");
		assertEquals("/site/auth/disabled", location(new browser().signIn("ut_disabled", "Secret1!", true)));
		assertEquals("/site/auth/accountlocked", location(new browser().signIn("ut_locked", "Secret1!", true)));
		assertEquals("/site/auth/accountlocked", location(new browser().signIn("ut_tried", "Secret1!", true)));
		assertEquals("/site/auth/accountexpired", location(new browser().signIn("ut_expired", "Secret1!", true)));
		browser firstUse = new browser();
		assertEquals("/site/auth/changepassword/0", location(firstUse.signIn("ut_firstuse", "Secret1!", true)));
		// First use leaves the session without the caller id, so the app pages stay closed until
		// the password changes.
		assertNull(firstUse.sessionAttribute("cidid"));
		assertEquals("/site/auth/changepassword/1", location(new browser().signIn("ut_aged", "Secret1!", true)));
	}

	@Test
	public void statusPagesRender() throws Exception {
		// Pages that lead back to a sign-in show a captcha. The account-state pages below only
		// show the logo.
		String[] withCaptcha = { "invalidcaptcha", "loginerror", "maxsessions", "sessionexpired", "invalidsession" };
		for (String page : withCaptcha) {
			HttpResponse<String> answer = new browser().get("/site/auth/" + page);
			assertEquals(page, 200, answer.statusCode());
			assertTrue(page, answer.body().contains("id=\"captcha\""));
		}
		String[] withoutCaptcha = { "disabled", "accountlocked", "accountexpired" };
		for (String page : withoutCaptcha) {
			HttpResponse<String> answer = new browser().get("/site/auth/" + page);
			assertEquals(page, 200, answer.statusCode());
			assertTrue(page, answer.body().contains("id=\"sitelogo\""));
		}
	}

	private String changePassword(browser browser, String oldPassword, String new1, String new2) throws Exception {
		// Builds the JSON by hand with each password encrypted. An empty old password is sent as
		// an empty string, which makes the server answer Old Password not defined.
		String body = "{\"oldPassword\":\"" + (oldPassword.isEmpty() ? "" : encrypt(oldPassword, "REPLACE_WITH_SECRET_KEY"))
				+ "\",\"newPassword1\":\"" + encrypt(new1, "REPLACE_WITH_SECRET_KEY")
				+ "\",\"newPassword2\":\"" + encrypt(new2, "REPLACE_WITH_SECRET_KEY") + "\"}";
		HttpResponse<String> answer = browser.post("/site/auth/changepassword", "application/json", body.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, answer.statusCode());
		return answer.body();
	}

	@Test
	public void changePasswordThenSignInWithTheNewOne() throws Exception {
		String name = createUser("ut_carol", "Secret1!", null, "credentialsexpired=true, lastpasswordchange=null");
		browser browser = new browser();
		browser.get("/site/auth/login");
		// Without a sign-in the change request is redirected to the login page.
		assertEquals("/site/auth/login", location(browser.post("/site/auth/changepassword", "application/json", "{}".getBytes(StandardCharsets.UTF_8))));
		browser.signIn(name, "Secret1!", true);
		HttpResponse<String> page = browser.get("/site/auth/changepassword/0");
		assertEquals(200, page.statusCode());
		assertTrue(page.body().contains("First time use. Please change the password."));

		// Checks run in this order: mismatched new passwords, missing old password, wrong old
		// password, and only then success.
		assertTrue(changePassword(browser, "Secret1!", "New1!", "Other1!").contains("Password and Confirm password do not match"));
		assertTrue(changePassword(browser, "", "New1!", "New1!").contains("Old Password not defined"));
		assertTrue(changePassword(browser, "wrong", "New1!", "New1!").contains("\"status\":1,\"message\":\"Invalid password\""));
		assertTrue(changePassword(browser, "Secret1!", "New1!", "New1!").contains("\"status\":0"));

		// The test clears the expiry flag itself, so the next sign-in goes to the dashboard.
		users.update("update m_user set credentialsexpired=false where username=?", name);
		assertEquals("/app/home/dashboard", location(new browser().signIn(name, "New1!", true)));
		assertEquals("/site/auth/loginerror", location(new browser().signIn(name, "Secret1!", true)));
	}

	@Test
	public void aThirdSignInEndsTheOldestSession() throws Exception {
		String name = createUser("ut_erin", "Secret1!", null, null);
		browser first = new browser();
		browser second = new browser();
		first.signIn(name, "Secret1!", true);
		second.signIn(name, "Secret1!", true);
		// Two sessions per user are allowed. The third sign-in ends the oldest, so only the first
		// browser is sent to invalidsession.
		new browser().signIn(name, "Secret1!", true);
		assertEquals("/site/auth/invalidsession", location(first.get("/app/home/dashboard")));
		assertEquals(200, second.get("/app/home/dashboard").statusCode());
	}

	@Test
	public void signOutEndsTheSession() throws Exception {
		String name = createUser("ut_dave", "Secret1!", null, null);
		browser browser = new browser();
		browser.signIn(name, "Secret1!", true);
		assertEquals(name, browser.sessionAttribute("cidid"));
		String session = browser.cookie("JSESSIONID");

		HttpResponse<String> answer = browser.get("/site/auth/logout");
		assertEquals("/site/auth/login?logout", location(answer));
		// The count is read after the logout answer and must have risen by one at the end, so the
		// UserLoggedout row is recorded after that redirect.
		int audited = audits("UserLoggedout");
		answer = browser.get("/site/auth/login?logout");
		// The old session is gone, so even the logout landing page redirects to invalidsession.
		assertEquals("/site/auth/invalidsession", location(answer));
		answer = browser.get("/site/auth/invalidsession");
		assertEquals(200, answer.statusCode());
		assertEquals(audited + 1, audits("UserLoggedout"));
		// The session cookie is replaced, and the new session holds no caller id.
		assertTrue(!session.equals(browser.cookie("JSESSIONID")));
		assertNull(browser.sessionAttribute("cidid"));
	}
}
