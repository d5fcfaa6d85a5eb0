// Stand-in for the RLU operator-console SOAP server (OCSoapRPCCalls, port 9998), used to run and
// test the program here. It is not the real server: it commands no machine, sends no fax and
// places no call. It answers the operations the program calls (UCUploadFax,
// getFaxProgressDetails, UCClickToCall) from what it receives, and every other operation with
// responsecode 1 "not supported by the stand-in".
//
// Run: java -cp <project classes>:<dependency classpath> stubs/ocsoap/OCSoapRPCCallsStub.java
//           [--host 127.0.0.2] [--port 9998] [--store /var/lib/welrozo-stubs/ocsoap]
// The project classes supply the com.welrozo.uc.wsdl types; jaxws-rt supplies the runtime.
// The host is the sample RLU's virtual IP; the WSDL is served at http://<host>:<port>/OCSoapRPCCalls?wsdl.

import com.welrozo.uc.wsdl.ListFaxDetails;
import com.welrozo.uc.wsdl.OCSoapRPCCalls;
import com.welrozo.uc.wsdl.OcResponseObject;
import com.welrozo.uc.wsdl.RowFaxDetails;
import com.welrozo.uc.wsdl.RowOCResponse;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.spi.Invoker;
import javax.xml.ws.spi.Provider;

public class OCSoapRPCCallsStub {

	static final String NS = "http://ws.ocsoaprpccalls.welrozo.com/";
	// The passphrase notificationMain.encrypt uses for the callers of UCClickToCall.
	static final String KEY = "REPLACE_WITH_SOAP_CLIENT_KEY";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static Path store = Paths.get("/var/lib/welrozo-stubs/ocsoap");

	// Only describes the service: the runtime builds the WSDL and the message model from the
	// interface named here, and hands every call to the Invoker in main instead of to an instance,
	// so the class need not implement each of the interface's methods.
	@WebService(endpointInterface = "com.welrozo.uc.wsdl.OCSoapRPCCalls", targetNamespace = NS,
			serviceName = "OCSoapRPCCallsImplService", portName = "OCSoapRPCCallsImplPort")
	public static abstract class OCSoapRPCCallsImpl implements OCSoapRPCCalls {
	}

	public static void main(String[] args) throws Exception {
		String host = "127.0.0.2";
		int port = 9998;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--host") && i + 1 < args.length) {
				host = args[++i];
			} else if (args[i].equals("--port") && i + 1 < args.length) {
				port = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--store") && i + 1 < args.length) {
				store = Paths.get(args[++i]);
			} else {
				System.err.println("usage: OCSoapRPCCallsStub.java [--host 127.0.0.2] [--port 9998] [--store DIR]");
				System.exit(2);
			}
		}
		Files.createDirectories(store);
		Provider.provider().createEndpoint(null, OCSoapRPCCallsImpl.class, new Invoker() {
			public void inject(WebServiceContext context) {
			}

			public Object invoke(Method m, Object... a) {
				try {
					return call(m, a);
				} catch (Exception e) {
					throw new RuntimeException(e.toString(), e); // goes back as a SOAP fault
				}
			}
		}).publish("http://" + host + ":" + port + "/OCSoapRPCCalls");
		System.out.println("OCSoapRPCCalls stand-in on http://" + host + ":" + port + "/OCSoapRPCCalls, store " + store);
	}

	static Object call(Method m, Object[] a) throws Exception {
		String op = m.getAnnotation(WebMethod.class).operationName();
		log((op.isEmpty() ? m.getName() : op) + "(" + Arrays.stream(a == null ? new Object[0] : a)
				.map(x -> x instanceof byte[] ? ((byte[]) x).length + " bytes" : String.valueOf(x))
				.collect(Collectors.joining(", ")) + ")");
		switch (m.getName()) {
		case "ucUploadFax":
			return uploadFax((String) a[0], (String) a[1], (String) a[2], (byte[]) a[3], (String) a[4], (String) a[5]);
		case "getFaxProgressDetails":
			return faxProgress((String) a[0]);
		case "ucClickToCall":
			return clickToCall((String) a[1], (String) a[2]);
		}
		Class<?> type = m.getReturnType();
		if (type == String.class) {
			return "";
		}
		Object answer = type.getConstructor().newInstance();
		try {
			type.getMethod("setResponsecode", Integer.class).invoke(answer, 1);
			type.getMethod("setResponsemessage", String.class).invoke(answer, "not supported by the stand-in");
		} catch (NoSuchMethodException e) {
			// ListAcdOperator, ListDocketStatusData, ListVMBytes and RowSystemConfig have no status
		}
		return answer;
	}

	// Keeps the fax under its file name, with what came with it in <name>.properties beside it.
	static OcResponseObject uploadFax(String caller, String faxnumber, String name, byte[] file, String path, String ip) throws Exception {
		OcResponseObject answer = new OcResponseObject();
		if (!safeName(name) || file == null) {
			answer.getOCResponseObject().add(row(1, "Invalid fax file"));
			return answer;
		}
		Files.write(store.resolve(name), file);
		Properties p = new Properties();
		p.setProperty("fromuser", String.valueOf(caller));
		p.setProperty("touser", String.valueOf(faxnumber));
		p.setProperty("createdon", LocalDateTime.now().format(TIME));
		p.setProperty("uploadfaxpath", String.valueOf(path));
		p.setProperty("eth0ip", String.valueOf(ip));
		try (var out = Files.newOutputStream(store.resolve(name + ".properties"))) {
			p.store(out, null);
		}
		answer.getOCResponseObject().add(row(0, "Fax queued for " + faxnumber + " (" + name + ", " + file.length + " bytes)"));
		return answer;
	}

	// The program asks with the bare uuid it keeps in its table, while it uploaded FAX-<uuid>.tif.
	static ListFaxDetails faxProgress(String id) throws Exception {
		ListFaxDetails answer = new ListFaxDetails();
		Path file = null;
		if (safeName(id)) {
			for (String name : new String[] { id, "FAX-" + id + ".tif" }) {
				if (Files.isRegularFile(store.resolve(name + ".properties"))) {
					file = store.resolve(name);
					break;
				}
			}
		}
		if (file == null || !Files.isRegularFile(file)) {
			answer.setResponsecode(1);
			answer.setResponsemessage("No fax with id " + id);
			log("  -> 1 no fax with id " + id);
			return answer;
		}
		Properties p = new Properties();
		try (var in = Files.newInputStream(Paths.get(file + ".properties"))) {
			p.load(in);
		}
		byte[] bytes = Files.readAllBytes(file);
		int pages = tiffPages(bytes);
		RowFaxDetails d = new RowFaxDetails();
		d.setFromuser(p.getProperty("fromuser"));
		d.setTouser(p.getProperty("touser"));
		d.setCreatedon(p.getProperty("createdon"));
		d.setFaxSuccess(1);
		d.setFaxResultCode(0);
		d.setFaxResultText("OK");
		d.setFaxDocumentTransferredPages(pages);
		d.setFaxDocumentTotalPages(pages);
		d.setFaxDocumentTotalPagesStr(String.valueOf(pages));
		d.setFaxImageResolution("204x196");
		d.setFaxImageSize(bytes.length);
		d.setFaxBadRows(0);
		d.setFaxTransferRate(14400);
		d.setRemarks1(file.getFileName().toString());
		d.setRemarks2("sent by the OCSoapRPCCalls stand-in");
		answer.getResponsedata().add(d);
		answer.setResponsecode(0);
		answer.setResponsemessage("OK");
		log("  -> 0 " + file.getFileName() + ", " + pages + " page(s), " + bytes.length + " bytes");
		return answer;
	}

	static RowOCResponse clickToCall(String caller, String callee) {
		try {
			return row(0, "Call placed from " + decrypt(caller) + " to " + decrypt(callee));
		} catch (Exception e) {
			return row(1, "Invalid caller or callee");
		}
	}

	// The reverse of notificationMain.encrypt: AES/ECB/PKCS5Padding, key = the first 16 bytes of
	// SHA-1 of the passphrase, text in Base64.
	static String decrypt(String text) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1").digest(KEY.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
		if (plain.isEmpty()) {
			throw new IllegalArgumentException("empty");
		}
		return plain;
	}

	// Counts the image file directories (pages) of a TIFF; anything else counts as one page.
	static int tiffPages(byte[] b) {
		if (b.length < 8 || b[0] != b[1] || (b[0] != 'I' && b[0] != 'M')) {
			return 1;
		}
		ByteBuffer buf = ByteBuffer.wrap(b).order(b[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		if (buf.getShort(2) != 42) {
			return 1;
		}
		int pages = 0;
		long offset = buf.getInt(4) & 0xffffffffL;
		while (offset != 0 && offset + 2 <= b.length && pages < 10000) {
			long next = offset + 2 + 12L * (buf.getShort((int) offset) & 0xffff);
			pages++;
			if (next + 4 > b.length) {
				break;
			}
			offset = buf.getInt((int) next) & 0xffffffffL;
		}
		return Math.max(pages, 1);
	}

	static boolean safeName(String name) {
		return name != null && name.matches("[A-Za-z0-9_.-]+") && !name.startsWith(".");
	}

	static RowOCResponse row(int code, String message) {
		RowOCResponse r = new RowOCResponse();
		r.setResponsecode(code);
		r.setResponsemessage(message);
		log("  -> " + code + " " + message);
		return r;
	}

	static void log(String line) {
		System.out.println(LocalDateTime.now().format(TIME) + " " + line);
	}
}
