// Test-side stand-in for the three outside servers the app calls: the tracker (launch reports, version check),
// the news feed server and the contact-form server. HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443.
package stubhost;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.*;

public final class StubServer {

	public static final String LINK = "http://www.vendor.example/app";
	private static final String[] REQUIRED = {"fld[Vorname]", "fld[Nachname]", "fld[E-Mail]", "fld[Nachricht]"};

	private static final Map<String, Integer> COUNTERS = new ConcurrentHashMap<>();
	private static final Map<String, Integer> REPORTS = new ConcurrentHashMap<>();
	private static final List<Map<String, String>> FORMS = new CopyOnWriteArrayList<>();
	private static final List<String> VERSION_CHECKS = new CopyOnWriteArrayList<>();
	private static volatile String version = "1.0";
	private static volatile String feed;
	private static HttpServer http;
	private static HttpsServer https;

	/** Starts both listeners once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (http != null) {
			return;
		}
		try {
			char[] pw = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			InetAddress lo = InetAddress.getLoopbackAddress();
			https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
		http.createContext("/", StubServer::handle);
		https.createContext("/", StubServer::handle);
		http.start();
		https.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	public static void reset() {
		version = "1.0";
		feed = null;
		COUNTERS.clear();
		REPORTS.clear();
		FORMS.clear();
		VERSION_CHECKS.clear();
	}

	public static void publishVersion(String v) {
		version = v;
	}

	/** Serves this body as the news feed instead of stubs/news.xml (null: the file again). */
	public static void serveFeed(String body) {
		feed = body;
	}

	/** Last counter value reported per device id. */
	public static Map<String, Integer> launchCounters() {
		return Collections.unmodifiableMap(COUNTERS);
	}

	/** Number of launch reports per device id. */
	public static Map<String, Integer> launchReports() {
		return Collections.unmodifiableMap(REPORTS);
	}

	/** The scheme ("http" or "https") of each version check received, in order. */
	public static List<String> versionChecks() {
		return Collections.unmodifiableList(VERSION_CHECKS);
	}

	/** Every contact form received, in order (also those answered with 400). */
	public static List<Map<String, String>> contactForms() {
		return Collections.unmodifiableList(FORMS);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
		int code = 200;
		String type = "text/xml; charset=UTF-8";
		byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
		if (path.equals("/index.php") && "CSCcount".equals(query.get("command"))) {
			type = "text/plain; charset=UTF-8";
			try {
				String id = query.getOrDefault("iphone_id", "");
				COUNTERS.put(id, Integer.valueOf(query.get("counter")));
				REPORTS.merge(id, 1, Integer::sum);
			} catch (NumberFormatException e) {
				code = 400;
			}
		} else if (path.equals("/api")) {
			VERSION_CHECKS.add(ex instanceof HttpsExchange ? "https" : "http");
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ctracker><result><version>" + version
					+ "</version><link>" + LINK + "</link><alert></alert></result></ctracker>")
					.getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/external/news/")) {
			body = feed != null ? feed.getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(Paths.get("stubs/news.xml"));
		} else if (path.equals("/ctools/external/APPContact/index.php") && "POST".equals(ex.getRequestMethod())) {
			type = "text/plain; charset=UTF-8";
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			FORMS.add(Collections.unmodifiableMap(form));
			for (String field : REQUIRED) {
				if (form.getOrDefault(field, "").trim().isEmpty()) {
					code = 400;
				}
			}
		} else {
			code = 404;
			body = new byte[0];
		}
		if (code == 400) {
			body = "Fehler".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> map = new LinkedHashMap<>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String key = i < 0 ? pair : pair.substring(0, i);
				String value = i < 0 ? "" : pair.substring(i + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}
}
