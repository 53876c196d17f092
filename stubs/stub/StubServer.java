/*
 * Stand-in for the two outside servers that the app calls, which cannot be had here: the pill
 * service (its search API and its pill images) and the coupon server. One small HTTP server on
 * the loopback address computes every answer from the data files in its folder:
 *   pills.tsv     one pill a row, the columns named as the XML elements that XMLParser reads
 *   coupons.json  the coupon list, keys as the @SerializedName fields of CouponData
 *   images/       the files served under /assets/ (small/, medium/ and coupons/)
 * The app reaches the pill service's host through the JVM's http.proxyHost/http.proxyPort, so
 * requests arrive in proxy form and are answered by path; the coupon server is reached through
 * AppApi.setBaseUrl. Start alone: java stubs/stub/StubServer.java [port] [data folder]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StubServer {

	/** Most pills one answer holds; the app asks for the next ones with lower_limit. */
	static final int PAGE = 200;

	private final HttpServer server;
	private final File dataDir;

	private StubServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/PHP/pillboxAPIService.php", guarded(this::pills));
		server.createContext("/CouponResponse/CouponData", guarded(this::coupons));
		server.createContext("/assets/", guarded(this::asset));
		server.start();
	}

	/** Starts the server on the port (0 picks a free one), serving the files in dataDir. */
	public static StubServer start(int port, File dataDir) throws IOException {
		return new StubServer(port, dataDir);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A malformed number in the request answers 400; any other failure here answers 500. */
	private static HttpHandler guarded(HttpHandler handler) {
		return exchange -> {
			try {
				handler.handle(exchange);
			} catch (NumberFormatException e) {
				send(exchange, 400, "text/plain", "Bad request".getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				send(exchange, 500, "text/plain", "Internal error".getBytes(StandardCharsets.UTF_8));
			}
		};
	}

	private void pills(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		List<String> lines = Files.readAllLines(new File(dataDir, "pills.tsv").toPath());
		String[] columns = lines.get(0).split("\t", -1);
		List<String[]> matches = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			if (!line.isEmpty() && matches(column(columns, values), query)) {
				matches.add(values);
			}
		}
		String lowerLimit = query.get("lower_limit");
		int from = Math.max(1, lowerLimit == null ? 1 : Integer.parseInt(lowerLimit.trim())) - 1;
		if (from >= matches.size()) {
			send(exchange, 200, "text/plain", "No records found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Pills>\n");
		xml.append("<record_count>").append(matches.size()).append("</record_count>\n");
		for (String[] values : matches.subList(from, Math.min(matches.size(), from + PAGE))) {
			xml.append("<pill>");
			for (int i = 0; i < columns.length; i++) {
				xml.append('<').append(columns[i]).append('>').append(escape(values[i]))
						.append("</").append(columns[i]).append('>');
			}
			xml.append("</pill>\n");
		}
		send(exchange, 200, "text/xml", xml.append("</Pills>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Each parameter given narrows the search; size matches within 2, as the app's label shows. */
	static boolean matches(Map<String, String> pill, Map<String, String> query) {
		String imprint = query.get("imprint");
		if (imprint != null && !pill.get("SPLIMPRINT").toLowerCase(Locale.US)
				.contains(imprint.trim().toLowerCase(Locale.US))) {
			return false;
		}
		String color = query.get("color");
		if (color != null && !List.of(pill.get("SPLCOLOR").split(";")).contains(color)) {
			return false;
		}
		String shape = query.get("shape");
		if (shape != null && !shape.equals(pill.get("SPLSHAPE"))) {
			return false;
		}
		String score = query.get("score");
		if (score != null && !score.equals(pill.get("SPLSCORE"))) {
			return false;
		}
		String size = query.get("size");
		return size == null
				|| Math.abs(Double.parseDouble(pill.get("SPLSIZE")) - Double.parseDouble(size)) <= 2;
	}

	private void coupons(HttpExchange exchange) throws IOException {
		String json = new String(Files.readAllBytes(new File(dataDir, "coupons.json").toPath()),
				StandardCharsets.UTF_8);
		// Image paths in the data file become URLs on this server, as the client reached it.
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		send(exchange, 200, "application/json; charset=utf-8",
				json.replace("\"/assets/", "\"" + base + "/assets/").getBytes(StandardCharsets.UTF_8));
	}

	private void asset(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/assets/".length());
		File file = new File(new File(dataDir, "images"), path);
		if (path.contains("..") || !file.isFile()) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : "image/jpeg";
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static Map<String, String> column(String[] columns, String[] values) {
		Map<String, String> pill = new HashMap<>();
		for (int i = 0; i < columns.length; i++) {
			pill.put(columns[i], i < values.length ? values[i] : "");
		}
		return pill;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && eq < pair.length() - 1) {
					query.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs");
		StubServer stub = start(port, dataDir);
		System.out.println("Stub server on 127.0.0.1:" + stub.port() + ", data in " + dataDir);
	}
}
