/*
 * Stand-in for the app's web service, which cannot be had here. Plain JDK HTTP server that answers
 * the GET paths the app calls (below the base URL of the string mark_watch_security_webservice_url)
 * with JSON computed from the users, customers and sites of a seed file, kept in memory. It sends
 * no mail. Run alone: java stubs/webservice/webservice/WebService.java [seed file] [port]
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebService {

	public static class User {
		String id, username, password, email, siteId, loginTime = "", logTypeId = "";
		boolean admin;
	}

	public static class Site {
		String id, customerId, name, address, latitude, longitude, code;
		public int arrests, deters;
		public final List<String> checkpoints = new ArrayList<String>();
	}

	static final String[] LOG_TYPES = { "", "Clock In", "Clock Out", "Break In", "Break Out" };

	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String[]> customers = new LinkedHashMap<String, String[]>();
	public final Map<String, Site> sites = new LinkedHashMap<String, Site>();
	HttpServer server;

	public static void main(String[] args) throws IOException {
		WebService service = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args.length > 0 ? args[0] : "stubs/webservice/seed.txt");
		System.out.println("Web service stand-in on http://localhost:" + service.server.getAddress().getPort() + "/");
	}

	public static WebService start(int port, String seedFile) throws IOException {
		WebService service = new WebService();
		for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("guard") || f[0].equals("admin")) {
				User user = new User();
				user.id = f[1]; user.username = f[2]; user.password = f[3]; user.email = f[4];
				user.admin = f[0].equals("admin");
				user.siteId = user.admin ? "" : f[5];
				service.users.put(user.id, user);
			} else if (f[0].equals("customer")) {
				service.customers.put(f[1], new String[] { f[2], f[3] });
			} else if (f[0].equals("site")) {
				Site site = new Site();
				site.id = f[1]; site.customerId = f[2]; site.name = f[3]; site.address = f[4];
				site.latitude = f[5]; site.longitude = f[6]; site.code = f[7];
				service.sites.put(site.id, site);
			}
		}
		service.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		service.server.createContext("/", service::handle);
		service.server.start();
		return service;
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String[] p = exchange.getRequestURI().getRawPath().substring(1).split("/", -1);
		Object[] reply;
		synchronized (this) {
			try {
				// Each segment is decoded on its own, so an encoded "/" stays inside its segment.
				for (int i = 0; i < p.length; i++) {
					p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), "UTF-8");
				}
				reply = answer(p);
			} catch (RuntimeException e) {
				reply = new Object[] { 400, object("status", "failure", "message", "Bad request") };
			}
		}
		byte[] body = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders((Integer) reply[0], body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Returns the status code and the JSON body for the path segments p. */
	Object[] answer(String[] p) {
		String path = p[0];
		if ((path.equals("emplogin") || path.equals("adminlogin")) && p.length == 4) {
			for (User user : users.values()) {
				if (user.username.equals(p[1]) && user.password.equals(p[2]) && user.admin == path.equals("adminlogin")) {
					user.loginTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
					return ok(object("status", "success", "userid", user.id));
				}
			}
			return ok(object("status", "failure"));
		}
		if (path.equals("empstatus") && users.containsKey(p[1])) {
			User user = users.get(p[1]);
			String name = user.logTypeId.equals("") ? "" : LOG_TYPES[Integer.parseInt(user.logTypeId)];
			return ok("[" + object("logtypeid", user.logTypeId, "logtypename", name) + "]");
		}
		if (path.equals("sitestatus") && users.containsKey(p[1]) && sites.containsKey(users.get(p[1]).siteId)) {
			User user = users.get(p[1]);
			Site site = sites.get(user.siteId);
			return ok(object("siteid", site.id, "sitename", site.name, "siteaddress", site.address, "logintime", user.loginTime,
					"arrests", "" + site.arrests, "deters", "" + site.deters, "username", user.username));
		}
		List<String> logs = Arrays.asList("clockin", "clockout", "breakin", "breakout");
		if (logs.contains(path) && p.length == 8 && users.containsKey(p[1])) {
			User user = users.get(p[1]);
			Site site = sites.get(user.siteId);
			// The log types each step may follow: 1 clock-in, 2 clock-out, 3 break-in, 4 break-out.
			String[] after = { ",2", "1,4", "1,4", "3" };
			int step = logs.indexOf(path);
			if (site == null || !site.code.equals(p[6])) {
				return ok(object("status", "failure", "message", "The scanned code is not your site's."));
			}
			if (!Arrays.asList(after[step].split(",", -1)).contains(user.logTypeId)) {
				String last = user.logTypeId.equals("") ? "no log yet" : LOG_TYPES[Integer.parseInt(user.logTypeId)];
				return ok(object("status", "failure", "message", LOG_TYPES[step + 1] + " is not allowed after " + last + "."));
			}
			user.logTypeId = "" + (step + 1);
			return ok(object("status", "success"));
		}
		if (path.equals("adddeter") && p.length == 7 && sites.containsKey(p[3])) {
			sites.get(p[3]).deters += Integer.parseInt(p[5]);
			return ok(object("status", "success"));
		}
		if (path.equals("addarrest") && p.length == 10 && sites.containsKey(p[7])) {
			sites.get(p[7]).arrests++;
			return ok(object("status", "success"));
		}
		if (path.equals("customers")) {
			List<String> rows = new ArrayList<String>();
			for (Map.Entry<String, String[]> customer : customers.entrySet()) {
				rows.add(object("idcustomers", customer.getKey(), "companyname", customer.getValue()[0], "address", customer.getValue()[1]));
			}
			return ok(rows.toString());
		}
		if (path.equals("cws") && p.length == 2) {
			List<String> rows = new ArrayList<String>();
			for (Site site : sites.values()) {
				if (site.customerId.equals(p[1])) {
					rows.add(object("siteid", site.id, "sitename", site.name, "latitude", site.latitude, "longitude", site.longitude));
				}
			}
			return ok(rows.toString());
		}
		if (path.equals("updatesiteco") && p.length == 5) {
			Site site = sites.get(p[2]);
			if (site == null) {
				return ok(object("Site Coordinates", "Site Not Found"));
			}
			site.latitude = "" + Double.parseDouble(p[3]);
			site.longitude = "" + Double.parseDouble(p[4]);
			return ok(object("Site Coordinates", "Updated Successfully"));
		}
		if (path.equals("forgotpassword") && p.length == 2) {
			for (User user : users.values()) {
				if (user.email.equalsIgnoreCase(p[1])) {
					return ok(object("status", "success", "message", "Your password has been sent to " + user.email + "."));
				}
			}
			return ok(object("status", "failure", "message", "This e-mail is not registered."));
		}
		if (path.equals("addcheckpoint") && p.length == 5) {
			Site site = sites.get(p[2]);
			if (site == null) {
				return ok(object("status", "failure", "message", "Site Not Found"));
			}
			site.checkpoints.add(Double.parseDouble(p[3]) + "," + Double.parseDouble(p[4]));
			return ok(object("status", "success", "message", "Checkpoint Registered Successfully"));
		}
		return new Object[] { 404, object("status", "failure", "message", "Not found") };
	}

	static Object[] ok(String body) {
		return new Object[] { 200, body };
	}

	/** A JSON object of string values from key, value pairs. */
	static String object(String... pairs) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2) {
			json.append(i == 0 ? "" : ",").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return json.append('}').toString();
	}

	static String quote(String value) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : value.toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}
}
