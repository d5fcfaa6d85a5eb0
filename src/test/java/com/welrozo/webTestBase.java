/*
 * Runs the application on a random port for end-to-end tests and drives it over HTTP the way a
 * browser would. Before each test it builds JdbcTemplates over the user and switch data sources,
 * and createUser seeds users through them. After each test it deletes every user and extension
 * whose name starts with ut_, so test user names must use that prefix. Each browser keeps its own
 * cookies, copies the XSRF-TOKEN cookie into every POST, and reads its server session straight
 * from the embedded Tomcat, which is how signIn learns the captcha answer. signedIn creates a
 * user, signs in and checks the redirect to the dashboard.
 */
package com.welrozo;

import com.welrozo.app.config.env.webApplication;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.StringJoiner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.sql.DataSource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import nl.captcha.Captcha;

import org.apache.catalina.Context;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.Session;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * Starts the whole program on a random port and drives it over HTTP as a browser would, with the
 * databases that setup.sh prepared. Test users are named ut_* and removed after each test.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = { webApplication.class, webTestBase.views.class }, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class webTestBase {
	// Passphrase that signIn passes to encrypt for the username and password fields;
	// CAPTCHA_SECRET is used only for the captcha field.
	public static final String LOGIN_SECRET = "CHANGE_ME_LOGIN_FORM_SECRET";
	public static final String CAPTCHA_SECRET = "CHANGE_ME_SECRET";

	/**
	 * Serves the views from both parts' sources, as the war does from its root: this JVM's class
	 * loader does not let the embedded server find them under META-INF/resources.
	 */
	public static class views implements EmbeddedServletContainerCustomizer {
		/**
		 * At CONFIGURE_START each part's directory is mounted at the web root as a PRE resource
		 * set, so Tomcat searches it before the context's main resources.
		 */
		@Override
		public void customize(ConfigurableEmbeddedServletContainer container) {
			((TomcatEmbeddedServletContainerFactory) container).addContextCustomizers(context -> context.addLifecycleListener(event -> {
				if (Lifecycle.CONFIGURE_START_EVENT.equals(event.getType())) {
					for (String part : new String[] { "001_welrozo", "002_welrozo" }) {
						// The path is resolved against the JVM working directory, so a part is
						// mounted only when the tests run from the folder holding it; otherwise
						// isDirectory skips it silently.
						File views = new File(part + "/src/main/resources/META-INF/resources");
						if (views.isDirectory()) {
							context.getResources().createWebResourceSet(WebResourceRoot.ResourceSetType.PRE, "/", views.getAbsolutePath(), null, "/");
						}
					}
				}
			}));
		}
	}

	// The port RANDOM_PORT chose; request builds every URL with it.
	@LocalServerPort
	protected int port;
	// Kept so sessionAttribute can reach the embedded Tomcat.
	@Autowired
	private EmbeddedWebApplicationContext context;

	@Autowired
	@Qualifier("dsUsers")
	private DataSource dsUsers;
	@Autowired
	@Qualifier("dsSwitch")
	private DataSource dsSwitch;
	protected JdbcTemplate users;
	protected JdbcTemplate switchDb;

	@Before
	public void openDatabases() {
		users = new JdbcTemplate(dsUsers);
		switchDb = new JdbcTemplate(dsSwitch);
	}

	@After
	public void removeTestUsers() {
		// The backslash makes the underscore literal, since LIKE otherwise reads it as any one
		// character, so only names beginning with "ut_" are removed.
		users.update("delete from m_user where username like 'ut\\_%'");
		// Extensions are matched on assigneduser, the field createUser fills with the user name.
		switchDb.update("delete from pbx.extensions where assigneduser like 'ut\\_%'");
	}

	/** Adds a user with ROLE_USERS and a phone extension; extra m_user columns as "column=value" SQL. */
	protected String createUser(String name, String password, String extension, String columns) {
		// Ensures the role row exists before the join below links the user to it; an existing row
		// is left as it is.
		users.update("insert into m_role(shortcode) values('ROLE_USERS') on conflict do nothing");
		// The password is stored as a BCrypt hash of strength 10, with lastpasswordchange set to
		// the current time.
		users.update("insert into m_user(username,password,description,lastpasswordchange) values(?,?,?,localtimestamp)",
				name, new BCryptPasswordEncoder(10).encode(password), "Test " + name);
		if (columns != null) {
			// columns goes into SET verbatim: "a=1, b='x'" gives "update m_user set a=1, b='x'
			// where username=?".
			users.update("update m_user set " + columns + " where username=?", name);
		}
		// "user" is quoted because user is a reserved word in SQL; the cross join yields one row
		// when the name and the role each match once.
		users.update("insert into m_userrole(\"user\",role) select u.id, r.id from m_user u, m_role r where u.username=? and r.shortcode='ROLE_USERS'", name);
		if (extension != null) {
			// The extension is optional; it gets an empty SIP password and the type 'phone'.
			switchDb.update("insert into pbx.extensions(extension,sip_password,assigneduser,extension_type) values(?,?,?,'phone')",
					extension, "", name);
		}
		return name;
	}

	/** The browser side of the pages' field encryption (fieldcrypto.js). */
	public static String encrypt(String text, String secret) throws Exception {
		// The key is the first 16 bytes of the SHA-256 of the secret, so the cipher is AES-128.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV is 16 zero bytes, so the output depends only on the text and the secret.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		// The Base64 text is URL-encoded here, and postForm encodes each value again.
		return URLEncoder.encode(Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), "UTF-8");
	}

	/** One browser: keeps its cookies and does not follow redirects. */
	public class browser {
		/**
		 * A null store gives CookieManager its default in-memory store, and ACCEPT_ALL keeps every
		 * cookie, including the XSRF-TOKEN and JSESSIONID that cookie and sessionAttribute read.
		 */
		public final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
		/**
		 * Redirects are not followed, so tests can inspect the Location header, as signedIn does.
		 */
		private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).followRedirects(HttpClient.Redirect.NEVER).build();

		public HttpResponse<String> get(String path) throws Exception {
			return client.send(request(path).GET().build(), HttpResponse.BodyHandlers.ofString());
		}

		public HttpResponse<byte[]> getBytes(String path) throws Exception {
			return client.send(request(path).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		}

		public HttpResponse<String> postForm(String path, Map<String, String> fields) throws Exception {
			StringJoiner body = new StringJoiner("&");
			for (Map.Entry<String, String> field : fields.entrySet()) {
				body.add(URLEncoder.encode(field.getKey(), "UTF-8") + "=" + URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			// If no XSRF-TOKEN cookie has arrived yet, the header is sent empty.
			return client.send(request(path).header("Content-Type", "application/x-www-form-urlencoded")
					.header("X-XSRF-TOKEN", cookie("XSRF-TOKEN")).POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(),
					HttpResponse.BodyHandlers.ofString());
		}

		/** A multipart form, with one file part when fileField is not null. */
		public HttpResponse<String> postMultipart(String path, Map<String, String> fields, String fileField, String fileName, byte[] file) throws Exception {
			// The boundary is made unique per call from nanoTime; field names and values are
			// written raw as UTF-8.
			String boundary = "----webTestBase" + System.nanoTime();
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			if (fileField != null) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				body.write(file);
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			// The closing delimiter ends the body; with no fields and no file, this line is the
			// whole body.
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			return post(path, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		}

		/** The JSON answer of a GET. */
		public JsonNode json(String path) throws Exception {
			HttpResponse<String> answer = get(path);
			// Any status other than 200 fails, redirects included, because they are never
			// followed.
			if (answer.statusCode() != 200) {
				throw new AssertionError(path + " answered " + answer.statusCode());
			}
			return new ObjectMapper().readTree(answer.body());
		}

		/** The JSON answer of a form POST. */
		public JsonNode postJson(String path, Map<String, String> fields) throws Exception {
			HttpResponse<String> answer = postForm(path, fields);
			// Same rule as json: only a 200 answer is parsed.
			if (answer.statusCode() != 200) {
				throw new AssertionError(path + " answered " + answer.statusCode());
			}
			return new ObjectMapper().readTree(answer.body());
		}

		/**
		 * Used by postMultipart, and it sends the same XSRF header as postForm.
		 */
		public HttpResponse<String> post(String path, String contentType, byte[] body) throws Exception {
			return client.send(request(path).header("Content-Type", contentType).header("X-XSRF-TOKEN", cookie("XSRF-TOKEN"))
					.POST(HttpRequest.BodyPublishers.ofByteArray(body)).build(), HttpResponse.BodyHandlers.ofString());
		}

		private HttpRequest.Builder request(String path) {
			// Uses loopback and the random port; path must begin with "/".
			return HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path));
		}

		/**
		 * Returns the first cookie with that name from the whole store, or "" when there is none.
		 */
		public String cookie(String name) {
			for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
				if (cookie.getName().equals(name)) {
					return cookie.getValue();
				}
			}
			return "";
		}

		/** An attribute of this browser's server session, or null. */
		public Object sessionAttribute(String name) throws Exception {
			// Takes the host's first child as the application context, then looks up the session
			// by this browser's JSESSIONID cookie.
			Context web = (Context) ((TomcatEmbeddedServletContainer) context.getEmbeddedServletContainer()).getTomcat().getHost().findChildren()[0];
			Session session = web.getManager().findSession(cookie("JSESSIONID"));
			return session == null ? null : session.getSession().getAttribute(name);
		}

		/** Opens the sign-in page and posts the form as the page does; returns the answer. */
		public HttpResponse<String> signIn(String name, String password, boolean rightCaptcha) throws Exception {
			get("/site/auth/login");
			// Loading the page stores a Captcha in the session under "captcha"; if none is there,
			// getAnswer throws NullPointerException.
			String answer = ((Captcha) sessionAttribute("captcha")).getAnswer();
			// A wrong captcha is made by appending "x" to the right answer; _csrf carries the XSRF
			// token as well.
			return postForm("/site/auth/login", Map.of("username", encrypt(name, LOGIN_SECRET),
					"password", encrypt(password, LOGIN_SECRET),
					"j_captcha", encrypt(rightCaptcha ? answer : answer + "x", CAPTCHA_SECRET), "_csrf", cookie("XSRF-TOKEN")));
		}
	}

	/** A browser signed in as a new user with a phone extension. */
	protected browser signedIn(String name, String extension) throws Exception {
		// Every signed-in user shares the password "Secret1!" and gets no extra columns.
		createUser(name, "Secret1!", extension, null);
		browser browser = new browser();
		// Sign-in counts as successful only when it redirects to /app/home/dashboard.
		if (!"/app/home/dashboard".equals(location(browser.signIn(name, "Secret1!", true)))) {
			throw new AssertionError("sign-in of " + name + " failed");
		}
		return browser;
	}

	public static String location(HttpResponse<?> response) {
		return response.headers().firstValue("Location").orElse("").replaceFirst("^http://[^/]+", "");
	}
}
