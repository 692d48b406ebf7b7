/*
 * Stand-in for the attendance web service (a .NET SOAP service, android.asmx, that can't be had
 * here): a small SOAP 1.1 server on the JDK's HTTP server. Its state lives in memory, seeded from
 * seed.txt beside it, and every answer is computed from that state. It answers for any Host
 * header, so the app reaches it through the http.proxyHost / http.proxyPort settings.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AttendanceServer {
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final DateTimeFormatter PUNCH_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

	private final HttpServer http;
	private String company;
	private LocalTime lateAfter;
	private String appVersion;
	private final Map<String, String[]> employees = new LinkedHashMap<>();
	private final List<String> branches = new ArrayList<>();
	private final List<String> leaveCodes = new ArrayList<>();
	private final List<Integer> devices = new ArrayList<>();
	private final Map<String, List<String>> notifications = new HashMap<>();
	private final Map<String, List<Map<String, String>>> stored = new HashMap<>();
	private final Set<String> paid = new HashSet<>();

	// columns of an employee row
	private static final int NAME = 0, PASSWORD = 1, TYPE = 2, MANUAL = 3, MOBILE = 4, TRACKER = 5, PHOTO = 6;

	private AttendanceServer(int port) throws IOException {
		seed();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/android.asmx", this::handle);
		http.start();
	}

	/** Starts a server on the port given, or on a free one for 0. */
	public static AttendanceServer start(int port) throws IOException {
		return new AttendanceServer(port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Marks a company's subscription paid: only a test's own in-process call does this. */
	public synchronized void markPaid(String loginName) {
		paid.add(loginName.toLowerCase());
	}

	/** Publishes a newer app version, as the service's makers do outside the app. */
	public synchronized void publishVersion(String version) {
		appVersion = version;
	}

	/** Queues a message for the user with this mobile number, as the web portal does. */
	public synchronized void sendNotification(String mobile, String message) {
		notifications.computeIfAbsent(mobile, k -> new ArrayList<>()).add(message);
	}

	/** The arguments of each accepted call of a method that stores something, oldest first. */
	public synchronized List<Map<String, String>> stored(String method) {
		return new ArrayList<>(stored.getOrDefault(method, List.of()));
	}

	private void seed() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				AttendanceServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				switch (f[0]) {
				case "company" -> company = f[1];
				case "lateafter" -> lateAfter = LocalTime.parse(f[1]);
				case "version" -> appVersion = f[1];
				case "employee" -> employees.put(f[1], Arrays.copyOfRange(f, 2, 9));
				case "branch" -> branches.add(f[1]);
				case "leave" -> leaveCodes.add(f[1]);
				case "device" -> devices.add(Integer.parseInt(f[1]));
				case "notification" -> sendNotification(f[1], f[2]);
				default -> throw new IOException("unknown seed line: " + line);
				}
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try {
			Element method = children(bodyOf(exchange)).get(0);
			Map<String, String> args = new LinkedHashMap<>();
			for (Element arg : children(method)) {
				args.put(arg.getLocalName(), arg.getTextContent());
			}
			Object result = answer(method.getLocalName(), args);
			StringBuilder text = new StringBuilder();
			if (result instanceof List<?> items) {
				items.forEach(item -> text.append("<string>").append(escape(item.toString())).append("</string>"));
			} else {
				text.append(escape(result.toString()));
			}
			String name = method.getLocalName();
			answer = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + text + "</" + name
					+ "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			answer = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body>" + answer + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Element bodyOf(HttpExchange exchange) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node body = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
		if (body == null) {
			throw new IllegalArgumentException("no SOAP Body in the request");
		}
		return (Element) body;
	}

	/**
	 * The answer to one call: a list for a method whose result is a list of strings, else text.
	 * The HTTP handler calls it; a test may call it in-process to put its own input on the server.
	 */
	public synchronized Object answer(String method, Map<String, String> a) {
		if (!company.equalsIgnoreCase(a.getOrDefault("loginname", ""))) {
			throw new IllegalArgumentException("unknown company: " + a.get("loginname"));
		}
		switch (method) {
		case "UserLogin": {
			String[] e = employees.get(a.get("username"));
			if (e == null || !e[PASSWORD].equals(a.get("pwd"))) {
				return List.of("0");
			}
			return List.of(e[TYPE], e[NAME], e[MANUAL], paid.contains(company.toLowerCase()) ? "0" : "1", e[MOBILE]);
		}
		case "AttendanceCount": {
			Map<String, LocalDateTime> firstPunch = firstPunches(LocalDate.now());
			long late = firstPunch.values().stream().filter(t -> t.toLocalTime().isAfter(lateAfter)).count();
			return List.of("" + firstPunch.size(), "" + (employees.size() - firstPunch.size()), "" + employees.size(), "" + late);
		}
		case "GetNotification": {
			List<String> pending = notifications.getOrDefault(a.get("Mobileno"), new ArrayList<>());
			notifications.remove(a.get("Mobileno"));
			return counted(pending);
		}
		case "GetleaveCode":
			return counted(leaveCodes);
		case "GetEmployeeName":
			return counted(employees.values().stream().map(e -> e[NAME]).toList());
		case "Select_All_Branch":
			return counted(branches);
		case "LeaveApplyforadmin":
			store(method, a);
			return List.of("Leave applied for " + a.get("employeename"));
		case "ActiveGpsList": {
			StringBuilder rows = new StringBuilder("<NewDataSet>");
			employees.forEach((code, e) -> rows.append("<sharad><Empcode>").append(code).append("</Empcode><EmpName>")
					.append(escape(e[NAME])).append("</EmpName><GpsActive>").append(e[TRACKER]).append("</GpsActive></sharad>"));
			return rows.append("</NewDataSet>").toString();
		}
		case "UpdateActiveGps": {
			String[] e = employees.get(a.get("empcode"));
			if (e == null) {
				return "Employee not found";
			}
			e[TRACKER] = a.get("status");
			return "Update Done";
		}
		case "EmpActiveGpsStatus":
			return employee(a.get("Empcode"))[TRACKER];
		case "MarkGpsAttendancewithPhoto": {
			String[] e = employee(a.get("username"));
			if (!e[PASSWORD].equals(a.get("pwd"))) {
				throw new IllegalArgumentException("wrong password");
			}
			LocalDateTime.parse(a.get("temp2"), PUNCH_TIME);
			store(method, a);
			return List.of(a.get("temp1"));
		}
		case "DailyPresent":
			return dailyPresent(a.get("username"), LocalDate.parse(a.get("Date1"), DAY));
		case "UpdateEmpPhoto":
			employee(a.get("EmpCode"))[PHOTO] = a.get("Photo");
			return List.of("Photo updated");
		case "GetEmpPhoto":
			return List.of(employee(a.get("Empcode"))[PHOTO]);
		case "AddDevice":
			devices.add(Integer.parseInt(a.get("Deviceno")));
			store(method, a);
			return "Device " + a.get("Deviceno") + " added";
		case "GetLastDeviceid":
			return "" + (devices.stream().mapToInt(Integer::intValue).max().orElse(0) + 1);
		case "UpdateGpsLocation":
			employee(a.get("empcode"));
			store(method, a);
			return "Location saved";
		case "GetAppVersion":
			return appVersion;
		default:
			throw new IllegalArgumentException("unknown method: " + method);
		}
	}

	private String[] employee(String code) {
		String[] e = employees.get(code);
		if (e == null) {
			throw new IllegalArgumentException("unknown employee: " + code);
		}
		return e;
	}

	private void store(String method, Map<String, String> args) {
		stored.computeIfAbsent(method, k -> new ArrayList<>()).add(args);
	}

	private static List<String> counted(List<String> items) {
		List<String> answer = new ArrayList<>();
		answer.add("" + items.size());
		answer.addAll(items);
		return answer;
	}

	private List<LocalDateTime> punches(String code, LocalDate day) {
		return stored("MarkGpsAttendancewithPhoto").stream().filter(p -> code.equals(p.get("username")))
				.map(p -> LocalDateTime.parse(p.get("temp2"), PUNCH_TIME)).filter(t -> t.toLocalDate().equals(day))
				.sorted().toList();
	}

	private Map<String, LocalDateTime> firstPunches(LocalDate day) {
		Map<String, LocalDateTime> first = new HashMap<>();
		for (String code : employees.keySet()) {
			punches(code, day).stream().findFirst().ifPresent(t -> first.put(code, t));
		}
		return first;
	}

	private String dailyPresent(String code, LocalDate day) {
		List<LocalDateTime> times = punches(code, day);
		StringBuilder rows = new StringBuilder("<NewDataSet>");
		if (!times.isEmpty()) {
			LocalDateTime in = times.get(0), out = times.get(times.size() - 1);
			Duration worked = Duration.between(in, out);
			rows.append("<alex><EmpCode>").append(code).append("</EmpCode><EmployeeName>").append(escape(employee(code)[NAME]))
					.append("</EmployeeName><In1>").append(in.format(CLOCK)).append("</In1><Out1>")
					.append(times.size() > 1 ? out.format(CLOCK) : "").append("</Out1><Status>")
					.append(in.toLocalTime().isAfter(lateAfter) ? "L" : "P").append("</Status><HoursWorks>")
					.append(times.size() > 1 ? String.format("%d:%02d", worked.toHours(), worked.toMinutesPart()) : "")
					.append("</HoursWorks></alex>");
		}
		return rows.append("</NewDataSet>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List<Element> children(Node parent) {
		List<Element> elements = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element element) {
				elements.add(element);
			}
		}
		return elements;
	}
}
