/*
 * Serves SVG floor plans and JSON or plain-text answers from a data set read once in the
 * constructor, so edits to the files on disk take effect only after a new instance is built. Each
 * request is routed by its first path segment in api, and the reply's type picks the response: an
 * Integer is that HTTP status, null a 404, a String text/plain, other JSON application/json, and
 * JSON or runtime errors a 500. Lookups rescan the loaded arrays on every call. Each navigate
 * request rebuilds the corridor graph, joins the two ends to their nearest same-floor node, runs
 * Dijkstra, and labels each point with distance and turn.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the indoor GIS web service (the rggis host that com.prirarix.webservice.gis's
 * HttpActionImpl/JSONActionImpl/GisImpl talk to at http://URI.GIS_SERVER_IP:PORT/rggis/api/indoor/).
 * It answers the endpoints HttpActionImpl builds from the data set in stubs/data/gis/ (gis.json
 * and one SVG plan per floor): users with a role and region set (an unknown user or a wrong md5
 * password is refused with HTTP 403), buildings, floors, POIs, the region checks, and routes
 * found with Dijkstra over the corridor graph of the floors (stairs join the floors).
 */
public class GisServer {

	private static final String API = "rggis/api/indoor/";
	private static final String MAPS = "rggis/maps/";

	private final HttpServer server;
	private final String base;
	private final File dir;
	private final JSONObject data;

	/** Binds 127.0.0.1:port (0 = any free port) and loads stubs/data/gis from dataDir/gis. */
	public GisServer(int port, File dataDir) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		dir = new File(dataDir, "gis");
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(dir, "gis.json").toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException("bad GIS data set: " + e.getMessage(), e);
		}
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "stand-in GIS server");
			th.setDaemon(true);
			return th;
		}));
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		try {
			if (path.startsWith(MAPS) && path.endsWith(".svg")) {
				File svg = new File(dir, path.substring(MAPS.length()));
				if (svg.getParentFile().equals(dir) && svg.isFile()) {
					StandInHttp.send(ex, 200, "image/svg+xml", Files.readAllBytes(svg.toPath()));
					return;
				}
			} else if (path.startsWith(API)) {
				Object reply = api(path.substring(API.length()), StandInHttp.params(ex));
				if (reply instanceof Integer) {
					StandInHttp.sendText(ex, (Integer) reply, "application/json", (Integer) reply == 403 ? "{\"error\":\"refused\"}" : "{}");
				} else if (reply != null) {
					StandInHttp.sendText(ex, 200, reply instanceof String ? "text/plain" : "application/json", reply.toString());
				} else {
					StandInHttp.sendText(ex, 404, "application/json", "{}");
				}
				return;
			}
			StandInHttp.sendText(ex, 404, "text/plain", "not found: " + path);
		} catch (JSONException | RuntimeException e) {
			StandInHttp.sendText(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** A JSONObject/JSONArray/String reply, an Integer HTTP status, or null (404). */
	private Object api(String path, Map<String, String> p) throws JSONException {
		String[] seg = path.split("/");
		switch (seg[0]) {
		case "userInfo": {
			JSONObject u = user(p);
			return u == null ? (Object) 403 : new JSONObject().put("roleID", u.getInt("roleID")).put("regionIDSet", u.getString("regionIDSet"));
		}
		case "users": {
			JSONObject u = find("users", "userName", seg.length > 1 ? seg[1] : "");
			return u == null ? null : new JSONObject().put("userName", u.getString("userName")).put("roleID", u.getInt("roleID"))
					.put("regionIDSet", u.getString("regionIDSet"));
		}
		case "buildingsByUser": {
			JSONObject u = user(p);
			if (u == null) {
				return 403;
			}
			JSONArray out = new JSONArray();
			for (JSONObject b : list("buildings")) {
				if (u.getInt("roleID") == 1 || regions(u).contains(b.getInt("regionID"))) {
					out.put(building(b));
				}
			}
			return out;
		}
		case "buildings": {
			JSONArray out = new JSONArray();
			for (JSONObject b : list("buildings")) {
				if (matches(b, "regionID", p.get("regionID")) && matches(b, "city", p.get("city"))
						&& matches(b, "regionName", p.get("regionName"))) {
					out.put(building(b));
				}
			}
			return out;
		}
		case "building4Loc":
			return buildings();
		case "building":
			if (seg.length == 2 && !seg[1].equals("search") && !seg[1].equals("poisearch")) {
				JSONObject b = find("buildings", "buildingID", seg[1]);
				return b == null ? null : building(b);
			}
			if (seg.length == 2 && seg[1].equals("search")) {
				JSONObject b = byName(p.get("city"), p.get("buildingName"));
				return b == null ? null : building(b);
			}
			JSONObject b = seg[1].equals("poisearch") ? find("buildings", "buildingID", p.get("buildingID"))
					: byName(p.get("city"), p.get("buildingName"));
			return b == null ? null : pois(b.getInt("buildingID"), 0, null);
		case "buildingByPoi": {
			JSONObject poi = find("pois", "poiid", p.get("PoiID"));
			return poi == null ? null : building(buildingOfFloor(poi.getInt("floorID")));
		}
		case "outdoorbuildingByID": {
			JSONObject ob = find("buildings", "buildingID", p.get("buildingID"));
			return ob == null ? null : building(ob);
		}
		case "region": {
			JSONArray out = new JSONArray();
			for (JSONObject rb : list("buildings")) {
				if (rb.getString("regionName").equals(p.get("regionName"))) {
					JSONArray ps = pois(rb.getInt("buildingID"), 0, null);
					for (int i = 0; i < ps.length(); i++) {
						out.put(ps.get(i));
					}
				}
			}
			return out;
		}
		case "floor":
			return floorCall(seg, p);
		case "floorpoi":
		case "searchfloorpoi":
			return seg.length > 1 && find("floors", "floorID", seg[1]) != null ? pois(0, Integer.parseInt(seg[1]), null) : null;
		case "map":
			return seg.length > 1 && find("floors", "floorID", seg[1]) != null ? base + MAPS + seg[1] + ".svg" : null;
		case "navigate":
			return navigate(p);
		case "navigateOutdoor": {
			JSONArray out = new JSONArray();
			for (String key : new String[] {"startBuildingID", "endBuildingID"}) {
				JSONObject nb = find("buildings", "buildingID", p.get(key));
				if (nb == null) {
					return null;
				}
				out.put(point(nb.getDouble("longitude"), nb.getDouble("latitude"), 0, 0, new JSONObject(), 0,
						out.length() == 0 ? "出发" : "到达"));
			}
			return out;
		}
		case "location":
			return Integer.toString(poiAt(num(p.get("floorID")), (float) dbl(p.get("x")), (float) dbl(p.get("y"))));
		case "poicategory": {
			JSONArray out = new JSONArray();
			for (JSONObject c : list("categories")) {
				if ((p.get("type") == null || c.getString("type").equals(p.get("type")))
						&& (seg.length < 2 || !seg[1].equals("hotsearch") || c.getBoolean("hot"))) {
					out.put(c);
				}
			}
			return out;
		}
		case "checkFloorID": {
			JSONObject f = find("floors", "floorID", p.get("floorid"));
			return f == null ? null : region(buildingOfFloor(f.getInt("floorID")));
		}
		case "checkBuildingID": {
			JSONObject cb = find("buildings", "buildingID", p.get("buildingid"));
			return cb == null ? null : region(cb);
		}
		case "checkPoiID": {
			JSONObject poi = find("pois", "poiid", p.get("poiid"));
			return poi == null ? null : region(buildingOfFloor(poi.getInt("floorID")));
		}
		case "checkBuildingName": {
			JSONObject cb = find("buildings", "buildingName", p.get("buildingname"));
			return cb == null ? null : region(cb);
		}
		case "checkRegionName": {
			JSONObject cb = find("buildings", "regionName", p.get("regionname"));
			return cb == null ? null : region(cb);
		}
		case "userLoc":
			// no positions are recorded by the GIS host itself; the LS keeps the live ones
			return new JSONArray();
		default:
			return null;
		}
	}

	private Object floorCall(String[] seg, Map<String, String> p) throws JSONException {
		if (seg.length < 2) {
			return null;
		}
		switch (seg[1]) {
		case "search":
		case "poi": {
			JSONObject b = byName(p.get("city"), p.get("buildingName"));
			JSONObject f = null;
			for (JSONObject x : list("floors")) {
				if (b != null && x.getInt("buildingID") == b.getInt("buildingID") && x.getString("floorName").equals(p.get("floorName"))) {
					f = x;
				}
			}
			if (f == null) {
				return null;
			}
			return seg[1].equals("search") ? floor(f) : pois(0, f.getInt("floorID"), null);
		}
		case "poisearch":
			return pois(0, num(p.get("floorID")), p.getOrDefault("key", ""));
		case "updateinfo": {
			JSONArray out = new JSONArray();
			for (JSONObject f : list("floors")) {
				JSONObject b = buildingOfFloor(f.getInt("floorID"));
				if (matches(b, "regionName", p.get("regionName")) && matches(b, "city", emptyToNull(p.get("city")))) {
					out.put(new JSONObject().put("floorid", f.getInt("floorID")).put("buildingid", b.getInt("buildingID"))
							.put("regionid", b.getInt("regionID")).put("updatetime", f.getString("updatetime")));
				}
			}
			return out;
		}
		case "areainfo": {
			if (seg.length < 3 || find("floors", "floorID", seg[2]) == null) {
				return null;
			}
			JSONArray out = new JSONArray();
			for (JSONObject poi : list("pois")) {
				if (poi.getString("floorID").equals(seg[2])) {
					JSONArray r = poi.getJSONArray("rect");
					out.put(new JSONObject().put("poiid", poi.getInt("poiid")).put("floorID", poi.getInt("floorID"))
							.put("name", poi.getString("name")).put("svgW", 600).put("svgH", 400).put("shapeType", "rect")
							.put("vbX", r.getDouble(0) * 600).put("vbY", r.getDouble(1) * 400)
							.put("vbW", r.getDouble(2) * 600).put("vbH", r.getDouble(3) * 400)
							.put("transMatrix", "1,0,0,1,0,0").put("points", ""));
				}
			}
			return out;
		}
		default:
			JSONObject f = find("floors", "floorID", seg[1]);
			return f == null ? null : floor(f);
		}
	}

	// ---------------------------------------------------------------- data

	private List<JSONObject> list(String key) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = data.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private JSONObject find(String key, String field, String value) throws JSONException {
		if (value == null) {
			return null;
		}
		for (JSONObject o : list(key)) {
			if (o.getString(field).equals(value.trim())) {
				return o;
			}
		}
		return null;
	}

	private static boolean matches(JSONObject o, String field, String wanted) throws JSONException {
		return wanted == null || o.getString(field).equals(wanted);
	}

	private static String emptyToNull(String s) {
		return s == null || s.isEmpty() ? null : s;
	}

	private static int num(String s) {
		try {
			return s == null ? 0 : (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException | NullPointerException e) {
			return Double.NaN;
		}
	}

	/** The user named in userName whose md5 password matches, or null. */
	private JSONObject user(Map<String, String> p) throws JSONException {
		JSONObject u = find("users", "userName", p.get("userName"));
		return u != null && u.getString("password").equalsIgnoreCase(p.getOrDefault("password", "")) ? u : null;
	}

	private static List<Integer> regions(JSONObject u) throws JSONException {
		List<Integer> out = new ArrayList<>();
		for (String r : u.getString("regionIDSet").split(",")) {
			if (!r.trim().isEmpty()) {
				out.add(Integer.parseInt(r.trim()));
			}
		}
		return out;
	}

	private static JSONObject region(JSONObject building) throws JSONException {
		return new JSONObject().put("regionid", building.getInt("regionID"));
	}

	private JSONObject byName(String city, String name) throws JSONException {
		for (JSONObject b : list("buildings")) {
			if (matches(b, "city", city) && b.getString("buildingName").equals(name)) {
				return b;
			}
		}
		return null;
	}

	private JSONObject buildingOfFloor(int floorID) throws JSONException {
		JSONObject f = find("floors", "floorID", Integer.toString(floorID));
		return find("buildings", "buildingID", f.getString("buildingID"));
	}

	private JSONArray buildings() throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject b : list("buildings")) {
			out.put(building(b));
		}
		return out;
	}

	private JSONObject building(JSONObject b) throws JSONException {
		JSONObject o = new JSONObject(b.toString());
		JSONArray floors = new JSONArray();
		for (JSONObject f : list("floors")) {
			if (f.getInt("buildingID") == b.getInt("buildingID")) {
				floors.put(floor(f));
			}
		}
		return o.put("floorList", floors);
	}

	private JSONObject floor(JSONObject f) throws JSONException {
		return new JSONObject(f.toString()).put("mapURL", base + MAPS + f.getInt("floorID") + ".svg");
	}

	private static int floorNumber(String floorName) {
		try {
			int n = Integer.parseInt(floorName.substring(1));
			return floorName.startsWith("b") ? -n : n;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private JSONObject poi(JSONObject src) throws JSONException {
		JSONObject f = find("floors", "floorID", src.getString("floorID"));
		JSONObject o = new JSONObject(src.toString()).put("floorName", f.getString("floorName"))
				.put("nameSpelling", "").put("url", "").put("news", "");
		o.remove("rect");
		return o;
	}

	/** POIs of a building (buildingID > 0) or of a floor, optionally those whose name holds key. */
	private JSONArray pois(int buildingID, int floorID, String key) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject poi : list("pois")) {
			boolean in = floorID > 0 ? poi.getInt("floorID") == floorID
					: buildingOfFloor(poi.getInt("floorID")).getInt("buildingID") == buildingID;
			if (in && (key == null || poi.getString("name").contains(key))) {
				out.put(poi(poi));
			}
		}
		return out;
	}

	/** The POI whose area holds (x,y), else the nearest within 0.05 of the plan, else 0. */
	private int poiAt(int floorID, float x, float y) throws JSONException {
		int best = 0;
		double bestD = 0.05;
		for (JSONObject poi : list("pois")) {
			if (poi.getInt("floorID") != floorID) {
				continue;
			}
			JSONArray r = poi.getJSONArray("rect");
			if (x >= r.getDouble(0) && x <= r.getDouble(0) + r.getDouble(2) && y >= r.getDouble(1) && y <= r.getDouble(1) + r.getDouble(3)) {
				return poi.getInt("poiid");
			}
			double d = Math.hypot(poi.getDouble("x") - x, poi.getDouble("y") - y);
			if (d <= bestD) {
				bestD = d;
				best = poi.getInt("poiid");
			}
		}
		return best;
	}

	// ---------------------------------------------------------------- routes

	/** A route node: floor, position as fractions of the plan. */
	private static final class Node {
		final String id;
		final int floorID;
		final double x, y;
		final Map<Node, Double> next = new LinkedHashMap<>();

		Node(String id, int floorID, double x, double y) {
			this.id = id;
			this.floorID = floorID;
			this.x = x;
			this.y = y;
		}
	}

	private double metres(Node a, Node b) throws JSONException {
		if (a.floorID != b.floorID) {
			return 5;
		}
		JSONObject f = find("floors", "floorID", Integer.toString(a.floorID));
		return Math.hypot((a.x - b.x) * f.getDouble("width"), (a.y - b.y) * f.getDouble("height"));
	}

	/**
	 * navigate/search: the start and end points join the nearest corridor node of their floor;
	 * the shortest way between them is found with Dijkstra.
	 */
	private Object navigate(Map<String, String> p) throws JSONException {
		int sf = num(p.get("startFloorID")), ef = num(p.get("endFloorID"));
		double sx = dbl(p.get("startX")), sy = dbl(p.get("startY")), exx = dbl(p.get("endX")), ey = dbl(p.get("endY"));
		if (find("floors", "floorID", Integer.toString(sf)) == null || find("floors", "floorID", Integer.toString(ef)) == null
				|| Double.isNaN(sx + sy + exx + ey)) {
			return null;
		}
		Map<String, Node> graph = new LinkedHashMap<>();
		for (JSONObject n : list("nodes")) {
			graph.put(n.getString("id"), new Node(n.getString("id"), n.getInt("floorID"), n.getDouble("x"), n.getDouble("y")));
		}
		JSONArray edges = data.getJSONArray("edges");
		for (int i = 0; i < edges.length(); i++) {
			Node a = graph.get(edges.getJSONArray(i).getString(0)), b = graph.get(edges.getJSONArray(i).getString(1));
			a.next.put(b, metres(a, b));
			b.next.put(a, metres(a, b));
		}
		Node start = new Node("start", sf, sx, sy), end = new Node("end", ef, exx, ey);
		link(start, graph.values());
		link(end, graph.values());
		List<Node> route = shortest(start, end, graph.values());
		if (route == null) {
			return new JSONArray();
		}
		for (int i = route.size() - 1; i > 0; i--) {
			Node a = route.get(i - 1), b = route.get(i);
			if (a.floorID == b.floorID && a.x == b.x && a.y == b.y) {
				route.remove(b == end ? i - 1 : i);
			}
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < route.size(); i++) {
			Node n = route.get(i);
			JSONObject f = find("floors", "floorID", Integer.toString(n.floorID));
			int near = poiAt(n.floorID, (float) n.x, (float) n.y);
			JSONObject pass = near == 0 ? new JSONObject() : poi(find("pois", "poiid", Integer.toString(near)));
			int dist = i + 1 < route.size() ? (int) Math.round(metres(n, route.get(i + 1))) : 0;
			out.put(point(n.x, n.y, floorNumber(f.getString("floorName")), n.floorID, pass, dist, direction(route, i)));
		}
		return out;
	}

	private static JSONObject point(double x, double y, int floor, int floorID, JSONObject pass, int dist, String dir)
			throws JSONException {
		return new JSONObject().put("scaleX", x).put("scaleY", y).put("floor", floor).put("floorID", floorID)
				.put("passbyPOI", pass).put("dist2nextPoint", dist).put("direction", dir);
	}

	/** Joins a loose point to the nearest node on its floor. */
	private void link(Node n, Iterable<Node> nodes) throws JSONException {
		Node best = null;
		for (Node m : nodes) {
			if (m.floorID == n.floorID && (best == null || metres(n, m) < metres(n, best))) {
				best = m;
			}
		}
		if (best != null) {
			n.next.put(best, metres(n, best));
			best.next.put(n, metres(n, best));
		}
	}

	private static List<Node> shortest(Node start, Node end, Iterable<Node> nodes) {
		Map<Node, Double> dist = new HashMap<>();
		Map<Node, Node> prev = new HashMap<>();
		List<Node> open = new ArrayList<>();
		dist.put(start, 0.0);
		open.add(start);
		while (!open.isEmpty()) {
			open.sort((a, b) -> Double.compare(dist.get(a), dist.get(b)));
			Node n = open.remove(0);
			if (n == end) {
				break;
			}
			for (Map.Entry<Node, Double> e : n.next.entrySet()) {
				double d = dist.get(n) + e.getValue();
				if (d < dist.getOrDefault(e.getKey(), Double.MAX_VALUE)) {
					dist.put(e.getKey(), d);
					prev.put(e.getKey(), n);
					if (!open.contains(e.getKey())) {
						open.add(e.getKey());
					}
				}
			}
		}
		if (!dist.containsKey(end)) {
			return null;
		}
		List<Node> route = new ArrayList<>();
		for (Node n = end; n != null; n = prev.get(n)) {
			route.add(n);
		}
		Collections.reverse(route);
		return route;
	}

	/** What to do at route point i: 出发/直行/左转/右转/上楼/下楼/到达 (y grows downwards on the plan). */
	private static String direction(List<Node> route, int i) {
		if (i == route.size() - 1) {
			return "到达";
		}
		Node n = route.get(i), next = route.get(i + 1);
		if (next.floorID != n.floorID) {
			return next.floorID > n.floorID ? "上楼" : "下楼";
		}
		if (i == 0 || route.get(i - 1).floorID != n.floorID) {
			return "出发";
		}
		Node prev = route.get(i - 1);
		double cross = (n.x - prev.x) * (next.y - n.y) - (n.y - prev.y) * (next.x - n.x);
		double dot = (n.x - prev.x) * (next.x - n.x) + (n.y - prev.y) * (next.y - n.y);
		if (Math.abs(cross) < 1e-9 || Math.abs(Math.atan2(cross, dot)) < Math.PI / 8) {
			return "直行";
		}
		return cross > 0 ? "右转" : "左转";
	}
}
