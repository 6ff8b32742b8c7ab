// Stand-in for the app's content API host (see the class comment).
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content API host (the server com.quanotec.util.YWDAPI talks to at
 * YWDApplication.https), plus the files it serves over HTTP: images, map tiles, the offline
 * package zip and the panorama page. Answers are computed from the data set in
 * stubs/data/content.json: look-ups by id, children by parent, great-circle distance filters,
 * likes kept per deviceid and tips added in memory. Every API reply is HTTP 200 with a JSON
 * object; "error" is false, or true when the request names nothing in the data set.
 */
public class ContentServer {

	private static final String[] TOPIC_TYPES = {"chi", "wan", "gou", "kan"};
	private static final Pattern SIZE = Pattern.compile("@(\\d+)w_(\\d+)h");
	private static final Pattern TILE = Pattern.compile("map/(\\w+)/tiles@(\\d+)\\.(\\d+)\\.(\\d+)\\.png");

	private final HttpServer server;
	private final String base;
	private final JSONObject data;
	private final Map<String, JSONObject> dests = new LinkedHashMap<>();
	private final Map<String, String> typeNames = new HashMap<>();
	private final Map<String, Set<String>> likes = new HashMap<>();
	private final Map<String, Integer> reads = new HashMap<>();
	private final Map<String, Integer> help = new HashMap<>();
	private final List<JSONObject> tips = new ArrayList<>();
	private final List<String> log = new ArrayList<>();
	private int nextTipId = 1;
	private byte[] packageZip;

	/** Binds 127.0.0.1:port (0 = any free port) and loads the data set from dataDir. */
	public ContentServer(int port, File dataDir) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		String text = new String(Files.readAllBytes(new File(dataDir, "content.json").toPath()), StandardCharsets.UTF_8);
		try {
			data = new JSONObject(text.replace("{BASE}", base));
			JSONArray all = data.getJSONArray("dests");
			for (int i = 0; i < all.length(); i++) {
				JSONObject d = all.getJSONObject(i);
				dests.put(d.getString("destid"), d);
			}
			JSONObject config = data.getJSONObject("config");
			for (String k : new String[] {"dest_types", "dest_categorys"}) {
				JSONArray a = config.getJSONArray(k);
				for (int i = 0; i < a.length(); i++) {
					typeNames.put(a.getJSONObject(i).getString("typeid"), a.getJSONObject(i).getString("name"));
				}
			}
			JSONArray t = data.getJSONArray("tips");
			for (int i = 0; i < t.length(); i++) {
				tips.add(t.getJSONObject(i));
				nextTipId = Math.max(nextTipId, t.getJSONObject(i).getInt("tipid") + 1);
			}
			packageZip = buildPackage();
		} catch (JSONException e) {
			throw new IOException("bad data set: " + e.getMessage(), e);
		}
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread th = new Thread(r, "stand-in content server");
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

	/** The API base URL (what YWDApplication.https holds), ending in "/". */
	public String getBaseUrl() {
		return base;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		try {
			Map<String, String> p = StandInHttp.params(ex);
			JSONObject reply;
			synchronized (this) {
				reply = api(path, "POST".equalsIgnoreCase(ex.getRequestMethod()), p);
			}
			if (reply != null) {
				if (!reply.has("error")) {
					reply.put("error", false);
				}
				StandInHttp.sendText(ex, 200, "application/json", reply.toString());
				return;
			}
			file(ex, path);
		} catch (JSONException | RuntimeException e) {
			StandInHttp.sendText(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	// ---------------------------------------------------------------- API

	/** The reply for an API path, or null when the path is not an API call. */
	private JSONObject api(String path, boolean post, Map<String, String> p) throws JSONException {
		JSONObject r = new JSONObject();
		String destid = p.get("destid");
		JSONObject d = destid == null ? null : dests.get(destid);
		switch (path) {
		case "config":
			r.put("updateon", data.getString("updateon"));
			r.put("config", config());
			return r;
		case "home":
			return home();
		case "dest":
			if (d == null) {
				return fail();
			}
			reads.merge(destid, 1, Integer::sum);
			r.put("dest", full(d, p.get("deviceid")));
			return r;
		case "dest/like":
		case "dest/unlike":
			if (d == null || !p.containsKey("deviceid")) {
				return fail();
			}
			Set<String> s = likes.computeIfAbsent(destid, k -> new HashSet<>());
			if (path.endsWith("unlike")) {
				s.remove(p.get("deviceid"));
			} else {
				s.add(p.get("deviceid"));
			}
			r.put("like_count", likeCount(d));
			r.put("liked", s.contains(p.get("deviceid")));
			return r;
		case "dest/childs":
			if (d == null) {
				return fail();
			}
			r.put("childs", summaries(children(destid), -1));
			JSONArray guides = new JSONArray();
			for (JSONObject g : guidesOf(destid)) {
				guides.put(new JSONObject().put("guideid", g.getString("guideid")).put("title", g.getString("title"))
						.put("cover", g.getString("cover")).put("summary", g.optString("summary")));
			}
			r.put("dest", new JSONObject().put("destid", destid).put("guides", guides));
			return r;
		case "dest/around":
			if (d == null) {
				return fail();
			}
			r.put("dests", near(lng(d), lat(d), num(p.get("distance"), 5000), destid, false));
			return r;
		case "around":
			if (p.containsKey("baidu_lnglat")) {
				String[] ll = p.get("baidu_lnglat").split(",");
				if (ll.length != 2) {
					return fail();
				}
				r.put("dests", near(num(ll[0], 0), num(ll[1], 0), num(p.get("distance"), 5000), null, true));
				return r;
			}
			if (d == null) {
				return fail();
			}
			JSONArray kids = summaries(children(destid), (int) num(p.get("limit"), -1));
			for (int i = 0; i < kids.length(); i++) { // metres from the destination asked about
				JSONObject k = kids.getJSONObject(i);
				k.put("distance", Math.round(StandInHttp.distance(lng(d), lat(d), lng(dests.get(k.getString("destid"))),
						lat(dests.get(k.getString("destid"))))));
			}
			r.put("dests", kids);
			return r;
		case "dest/list":
			return destList();
		case "dest/lines":
			if (d == null) {
				return fail();
			}
			JSONArray lines = new JSONArray();
			for (JSONObject l : items("lines")) {
				if (destid.equals(l.getString("destid"))) {
					lines.put(line(l));
				}
			}
			r.put("lines", lines);
			return r;
		case "dest/line":
			JSONObject l = byId("lines", "lineid", p.get("lineid"));
			return l == null ? fail() : r.put("line", line(l));
		case "dest/roads":
			if (d == null) {
				return fail();
			}
			JSONArray roads = new JSONArray();
			double within = num(p.get("distance"), 5000);
			for (JSONObject road : items("roads")) {
				if (roadDistance(road, lng(d), lat(d)) <= within) {
					roads.put(road(road));
				}
			}
			r.put("roads", roads);
			return r;
		case "road/intersect":
			return r.put("roads", intersecting(p.getOrDefault("roadid", "")));
		case "topic/get":
			JSONObject t = byId("topics", "topicid", p.get("topicid"));
			return t == null ? fail() : r.put("topic", topic(t, true));
		case "topic/list":
		case "topic/around":
			if (d == null) {
				return fail();
			}
			JSONArray topics = new JSONArray();
			for (JSONObject tp : path.equals("topic/list") ? topicsOf(destid) : aroundTopics(d)) {
				topics.put(topic(tp, false));
			}
			return r.put("topics", topics);
		case "guide/list":
			if (d == null) {
				return fail();
			}
			JSONArray gl = new JSONArray();
			for (JSONObject g : guidesOf(destid)) {
				gl.put(guide(g, false));
			}
			return r.put("guides", gl);
		case "guide/get":
			JSONObject g = byId("guides", "guideid", p.get("guideid"));
			return g == null ? fail() : r.put("guide", guide(g, true));
		case "guide/comments":
			if (byId("guides", "guideid", p.get("guideid")) == null) {
				return fail();
			}
			JSONArray comments = new JSONArray();
			for (JSONObject c : items("comments")) {
				if (c.getString("guideid").equals(p.get("guideid"))) {
					comments.put(new JSONObject(c.toString()).put("liked", false));
				}
			}
			return r.put("comments", comments);
		case "dest/comments":
			if (d == null) {
				return fail();
			}
			JSONArray destComments = new JSONArray();
			for (JSONObject c : items("comments")) {
				if (destid.equals(c.optString("destid"))) {
					destComments.put(new JSONObject(c.toString()).put("liked", false));
				}
			}
			return r.put("comments", destComments);
		case "memory/list":
			if (d == null) {
				return fail();
			}
			Set<String> tree = new HashSet<>(descendants(destid));
			tree.add(destid);
			JSONArray ms = new JSONArray();
			int count = (int) num(p.get("count"), 20);
			for (JSONObject m : items("memorys")) {
				if (tree.contains(m.getString("destid")) && ms.length() < count) {
					ms.put(memory(m));
				}
			}
			return r.put("memorys", ms);
		case "tips":
			if (d == null) {
				return fail();
			}
			JSONArray tl = new JSONArray();
			for (int i = tips.size() - 1; i >= 0; i--) {
				if (tips.get(i).getString("destid").equals(destid)) {
					tl.put(tips.get(i));
				}
			}
			return r.put("record_count", tl.length()).put("tips", tl);
		case "tips/add":
			String text = p.get("tip");
			if (!post || d == null || text == null || text.trim().isEmpty()) {
				return fail();
			}
			String user = p.getOrDefault("access_token", "");
			JSONObject tip = new JSONObject().put("tipid", String.valueOf(nextTipId++)).put("destid", destid)
					.put("tip", text).put("created_on", now()).put("audit_status", "0")
					.put("user", new JSONObject().put("userid", user.isEmpty() ? "0" : user).put("name", "游客")
							.put("avatar", base + "image/avatar/0.jpg"));
			tips.add(tip);
			return r.put("tip", tip);
		case "panorama/get":
			JSONObject pano = byId("panoramas", "panoramaid", p.get("panoramaid"));
			return pano == null ? fail() : r.put("panorama", panorama(pano, true));
		case "package":
			JSONObject pk = data.getJSONObject("package");
			if (!pk.getString("destid").equals(destid)) {
				return fail();
			}
			return r.put("package", new JSONObject().put("path", base + "uploads/package/" + pk.getInt("id") + ".zip")
					.put("size", packageZip.length).put("updateon", data.getString("updateon")));
		case "wbd":
			JSONArray w = new JSONArray();
			for (JSONObject x : dests.values()) {
				if (x.optBoolean("wbd")) {
					w.put(new JSONObject().put("destid", x.getString("destid")).put("name", x.getString("name"))
							.put("cover", cover(x)).put("baidu_lnglat", x.getJSONArray("lnglat")));
				}
			}
			return r.put("dests", w);
		case "help":
			String mac = p.getOrDefault("mac", "");
			if (post) {
				help.put(mac, 1);
			}
			return r.put("status", help.getOrDefault(mac, 0));
		case "log":
			log.add(p.getOrDefault("category", "") + "/" + p.getOrDefault("title", ""));
			return r.put("count", log.size());
		default:
			return null;
		}
	}

	private static JSONObject fail() throws JSONException {
		return new JSONObject().put("error", true);
	}

	private JSONObject config() throws JSONException {
		JSONObject c = new JSONObject(data.getJSONObject("config").toString());
		int n = 0;
		for (String k : new String[] {"dest_categorys", "dest_types"}) {
			JSONArray a = c.getJSONArray(k);
			for (int i = 0; i < a.length(); i++, n++) {
				JSONObject icons = new JSONObject();
				int colour = 0x3070C0 + n * 0x0B1705;
				for (String kind : new String[] {"map", "filterbox", "filterbar"}) {
					icons.put(kind + "_unselected", icon(colour & 0x7F7F7F));
					icons.put(kind + "_selected", icon(colour | 0x808080));
				}
				a.getJSONObject(i).put("icons", icons);
			}
		}
		return c;
	}

	private static String icon(int rgb) {
		return "data:img/jpg;base64," + Base64.getEncoder().encodeToString(StandInHttp.png(24, 24, rgb));
	}

	private JSONObject home() throws JSONException {
		JSONObject h = new JSONObject(data.getJSONObject("home").toString());
		h.put("topics", topicGroups(items("topics")));
		h.put("topic_stats", stats(items("topics")));
		h.put("updatedon", data.getString("updateon"));
		return h;
	}

	/** The POIs of the home scenic area with its exits (poitype chukou) and washrooms (cesuo). */
	private JSONObject destList() throws JSONException {
		JSONArray list = new JSONArray(), exits = new JSONArray(), wcs = new JSONArray();
		for (String id : descendants(data.getString("homedest"))) {
			JSONObject d = dests.get(id);
			String poitype = d.optString("poitype", "dest");
			if (poitype.equals("chukou") || poitype.equals("cesuo")) {
				JSONObject e = new JSONObject().put("name", d.getString("name"))
						.put("xy", d.optJSONArray("indoor_xy") != null ? d.getJSONArray("indoor_xy").toString() : "[0,0]")
						.put("lnglat", d.getJSONArray("lnglat"));
				(poitype.equals("chukou") ? exits : wcs).put(e);
			}
			list.put(new JSONObject().put("poiid", d.optString("poiid", "0")).put("destid", id).put("name", d.getString("name"))
					.put("cover", cover(d)).put("category", d.optJSONArray("category")).put("dest_types", destTypes(d))
					.put("audios", arr(d, "audios")).put("baidu_lnglat", d.getJSONArray("lnglat")));
		}
		return new JSONObject().put("list", list).put("exitlist", exits).put("washroomlist", wcs);
	}

	// ---------------------------------------------------------------- dests

	private static double lng(JSONObject d) throws JSONException {
		return d.getJSONArray("lnglat").getDouble(0);
	}

	private static double lat(JSONObject d) throws JSONException {
		return d.getJSONArray("lnglat").getDouble(1);
	}

	private static double num(String s, double dflt) {
		try {
			return s == null ? dflt : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static JSONArray arr(JSONObject d, String key) {
		JSONArray a = d.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	private String cover(JSONObject d) throws JSONException {
		return base + "image/dest/" + d.getString("destid") + ".jpg";
	}

	private List<String> children(String destid) throws JSONException {
		List<String> out = new ArrayList<>();
		for (JSONObject d : dests.values()) {
			if (destid.equals(d.getString("parentid"))) {
				out.add(d.getString("destid"));
			}
		}
		return out;
	}

	private List<String> descendants(String destid) throws JSONException {
		List<String> out = new ArrayList<>();
		for (String c : children(destid)) {
			out.add(c);
			out.addAll(descendants(c));
		}
		return out;
	}

	/** The chain from the top area down to d, as DensityUtils.set_path reads it. */
	private JSONArray path(JSONObject d) throws JSONException {
		List<JSONObject> chain = new ArrayList<>();
		for (JSONObject x = d; x != null; x = dests.get(x.getString("parentid"))) {
			chain.add(0, x);
		}
		JSONArray a = new JSONArray();
		for (JSONObject x : chain) {
			a.put(new JSONObject().put("type", x.getString("type").equals("area") ? "area" : x.getString("type"))
					.put("name", x.getString("name")).put("destid", x.getString("destid")));
		}
		return a;
	}

	private JSONObject topArea(JSONObject d) throws JSONException {
		JSONObject x = d;
		while (dests.containsKey(x.getString("parentid"))) {
			x = dests.get(x.getString("parentid"));
		}
		return x;
	}

	private JSONArray destTypes(JSONObject d) throws JSONException {
		JSONArray a = new JSONArray();
		JSONArray ids = arr(d, "dest_types");
		for (int i = 0; i < ids.length(); i++) {
			a.put(new JSONObject().put("typeid", ids.getString(i)));
		}
		return a;
	}

	private static int photoCount(JSONArray groups) throws JSONException {
		int n = 0;
		for (int i = 0; i < groups.length(); i++) {
			JSONArray photos = groups.getJSONObject(i).getJSONArray("photos");
			for (int j = 0; j < photos.length(); j++) {
				n += photos.getJSONObject(j).getJSONArray("pics").length();
			}
		}
		return n;
	}

	private JSONArray panoramas(JSONObject d) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : items("panoramas")) {
			if (p.getString("destid").equals(d.getString("destid"))) {
				a.put(panorama(p, false));
			}
		}
		return a;
	}

	private int likeCount(JSONObject d) throws JSONException {
		Set<String> s = likes.get(d.getString("destid"));
		return d.optInt("like_count") + (s == null ? 0 : s.size());
	}

	/** A dest as list replies carry it: the fields every list screen reads. */
	private JSONObject summary(JSONObject d) throws JSONException {
		String id = d.getString("destid");
		JSONArray groups = arr(d, "photogroups");
		JSONArray panos = panoramas(d);
		JSONObject area = topArea(d);
		JSONArray levels = arr(d, "levels");
		return new JSONObject().put("destid", id).put("name", d.getString("name")).put("parentid", d.getString("parentid"))
				.put("type", d.getString("type")).put("poitype", d.optString("poitype", "dest"))
				.put("category", arr(d, "category")).put("dest_types", destTypes(d))
				.put("is_key_dest", d.optBoolean("is_key_dest")).put("altitude", d.optString("altitude", "0"))
				.put("cover", cover(d)).put("baidu_lnglat", d.getJSONArray("lnglat")).put("google_lnglat", d.getJSONArray("lnglat"))
				.put("baidu_range", arr(d, "range")).put("xy", d.has("xy") ? d.get("xy") : JSONObject.NULL)
				.put("panoramas", panos).put("panorama", panos.length() > 0 ? panos.getJSONObject(0).getString("panoramaid") : "")
				.put("photogroups", groups).put("photo_count", photoCount(groups))
				.put("photo_cover", groups.length() > 0 ? groups.getJSONObject(0).getJSONArray("photos").getJSONObject(0)
						.getJSONArray("pics").getString(0) : cover(d))
				.put("ticket", d.optString("ticketinfo")).put("level", levels).put("levels", levels)
				.put("scenicarea", area == d ? "" : area.getString("name"))
				.put("scenicareas", area == d ? new JSONArray() : path(area))
				.put("map", d.has("map") ? d.getJSONObject("map") : (Object) "")
				.put("child_count", children(id).size()).put("video_count", arr(d, "videos").length())
				.put("audio_count", arr(d, "audios").length()).put("audios", arr(d, "audios")).put("videos", arr(d, "videos"))
				.put("objects", arr(d, "objects")).put("path", path(d)).put("summary", d.optString("summary"))
				.put("memo", d.optString("summary")).put("desc", d.optString("desc")).put("data", "")
				.put("in_scenic", false).put("on_road", false);
	}

	private JSONArray summaries(List<String> ids, int limit) throws JSONException {
		JSONArray a = new JSONArray();
		for (String id : ids) {
			if (limit >= 0 && a.length() >= limit) {
				break;
			}
			a.put(summary(dests.get(id)));
		}
		return a;
	}

	/** Dests within `within` metres of a point, nearest first, with "distance" in metres. */
	private JSONArray near(double lng, double lat, double within, String except, boolean inScenic) throws JSONException {
		List<Object[]> hits = new ArrayList<>();
		for (JSONObject d : dests.values()) {
			double m = StandInHttp.distance(lng, lat, lng(d), lat(d));
			if (m <= within && !d.getString("destid").equals(except)) {
				hits.add(new Object[] {m, d});
			}
		}
		hits.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
		JSONArray out = new JSONArray();
		for (Object[] h : hits) {
			JSONObject s = summary((JSONObject) h[1]).put("distance", Math.round((Double) h[0]));
			if (inScenic) {
				s.put("in_scenic", inside(arr((JSONObject) h[1], "range"), lng, lat));
			}
			out.put(s);
		}
		return out;
	}

	/** Point in polygon (ray casting) on a [[lng,lat],…] ring. */
	private static boolean inside(JSONArray ring, double lng, double lat) throws JSONException {
		boolean in = false;
		for (int i = 0, j = ring.length() - 1; i < ring.length(); j = i++) {
			double xi = ring.getJSONArray(i).getDouble(0), yi = ring.getJSONArray(i).getDouble(1);
			double xj = ring.getJSONArray(j).getDouble(0), yj = ring.getJSONArray(j).getDouble(1);
			if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
				in = !in;
			}
		}
		return in;
	}

	/** The "dest" object of GET /dest: the 43 keys of JSONContents.ScenicMainContents, plus extras. */
	private JSONObject full(JSONObject d, String deviceid) throws JSONException {
		String id = d.getString("destid");
		JSONObject f = summary(d);
		List<String> kids = children(id);
		List<JSONObject> own = topicsOf(id), around = aroundTopics(d);
		JSONArray memorys = new JSONArray();
		for (JSONObject m : items("memorys")) {
			if (m.getString("destid").equals(id)) {
				memorys.put(memory(m));
			}
		}
		JSONArray scenicTypes = new JSONArray();
		for (int i = 0; i < arr(d, "scenic_types").length(); i++) {
			scenicTypes.put(new JSONObject().put("name", arr(d, "scenic_types").getString(i)));
		}
		JSONArray types = new JSONArray();
		for (int i = 0; i < arr(d, "dest_types").length(); i++) {
			String t = arr(d, "dest_types").getString(i);
			types.put(new JSONObject().put("typeid", t).put("name", typeNames.getOrDefault(t, "")));
		}
		JSONArray indicator = new JSONArray();
		JSONArray nearest = near(lng(d), lat(d), 1000, id, false);
		for (int i = 0; i < nearest.length() && i < 3; i++) {
			JSONObject n = nearest.getJSONObject(i);
			indicator.put(new JSONObject().put("destid", n.getString("destid")).put("name", n.getString("name"))
					.put("cover", n.getString("cover")).put("on_road", onRoad(n.getString("destid")))
					.put("baidu_lnglat", n.getJSONArray("baidu_lnglat")).put("direction_distance", n.getLong("distance"))
					.put("direction_baidu_lnglat", n.getJSONArray("baidu_lnglat")));
		}
		Set<String> liked = likes.get(id);
		f.put("alias", arr(d, "alias")).put("childs", summaries(kids, -1)).put("childs_count", kids.size())
				.put("ticketinfo", d.optString("ticketinfo")).put("childs_map", base + "image/childs_map/" + id + ".jpg")
				.put("around_map", base + "image/around_map/" + id + ".jpg")
				.put("topics", topicGroups(own)).put("topic_stats", stats(own))
				.put("around_topics", topicGroups(around)).put("around_topic_stats", stats(around))
				.put("memorys", memorys).put("address", d.optString("address")).put("times", d.optString("times"))
				.put("web", d.optString("web")).put("phone", d.optString("phone"))
				.put("hotel", arr(d, "category").toString().contains("hotel") ? business(d) : new JSONObject())
				.put("food", arr(d, "category").toString().contains("food") ? business(d) : new JSONObject())
				.put("guide_count", guidesOf(id).size()).put("types", types)
				.put("scenic", new JSONObject().put("types", scenicTypes))
				.put("read_count", d.optInt("read_count") + reads.getOrDefault(id, 0))
				.put("liked", deviceid != null && liked != null && liked.contains(deviceid)).put("like_count", likeCount(d))
				.put("device_data", new JSONArray()).put("indicator", indicator);
		return f;
	}

	/** The "food"/"hotel" object of a restaurant or hotel (YWDEatActivity reads it as a Food). */
	private JSONObject business(JSONObject d) throws JSONException {
		JSONArray types = new JSONArray();
		for (int i = 0; i < arr(d, "food_types").length(); i++) {
			types.put(new JSONObject().put("name", arr(d, "food_types").getString(i)));
		}
		return new JSONObject().put("name", d.getString("name")).put("cover", cover(d)).put("types", types)
				.put("alias", arr(d, "alias")).put("times", d.optString("times")).put("phone", d.optString("phone"))
				.put("web", d.optString("web")).put("avgprice", d.optString("avgprice")).put("specialty", d.optString("specialty"))
				.put("desc", d.optString("desc")).put("photogroups", arr(d, "photogroups"))
				.put("videos", arr(d, "videos")).put("audios", arr(d, "audios"));
	}

	private JSONObject memory(JSONObject m) throws JSONException {
		return new JSONObject(m.toString()).put("liked", false);
	}

	// ---------------------------------------------------------------- topics, guides, lines, roads

	private List<JSONObject> items(String key) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = data.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	private JSONObject byId(String key, String idKey, String id) throws JSONException {
		for (JSONObject o : items(key)) {
			if (o.getString(idKey).equals(id)) {
				return o;
			}
		}
		return null;
	}

	private List<JSONObject> topicsOf(String destid) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : items("topics")) {
			if (t.getString("destid").equals(destid)) {
				out.add(t);
			}
		}
		return out;
	}

	/** Topics of other dests within 5 km of d. */
	private List<JSONObject> aroundTopics(JSONObject d) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : items("topics")) {
			JSONObject owner = dests.get(t.getString("destid"));
			if (owner != d && StandInHttp.distance(lng(d), lat(d), lng(owner), lat(owner)) <= 5000) {
				out.add(t);
			}
		}
		return out;
	}

	private JSONObject topicGroups(List<JSONObject> topics) throws JSONException {
		JSONObject g = new JSONObject();
		for (String type : TOPIC_TYPES) {
			JSONArray a = new JSONArray();
			for (JSONObject t : topics) {
				if (t.getString("type").equals(type)) {
					a.put(topic(t, false));
				}
			}
			g.put(type, a);
		}
		return g;
	}

	private static JSONObject stats(List<JSONObject> topics) throws JSONException {
		JSONObject s = new JSONObject();
		for (String type : TOPIC_TYPES) {
			int n = 0;
			for (JSONObject t : topics) {
				n += t.getString("type").equals(type) ? 1 : 0;
			}
			s.put(type, n);
		}
		return s;
	}

	private JSONObject topic(JSONObject t, boolean detail) throws JSONException {
		String id = t.getString("topicid");
		JSONObject o = new JSONObject().put("topicid", id).put("type", t.getString("type")).put("title", t.getString("title"))
				.put("memo", t.getString("memo")).put("description", t.getString("description"))
				.put("logo", base + "image/topic/" + id + ".jpg").put("created_on", t.optString("created_on", "2026-01-01 00:00:00"));
		if (detail) {
			JSONArray ids = t.getJSONArray("dests");
			JSONArray groups = new JSONArray();
			JSONArray photos = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				photos.put(new JSONObject().put("id", id + i).put("title", dests.get(ids.getString(i)).getString("name"))
						.put("description", dests.get(ids.getString(i)).optString("summary"))
						.put("pics", new JSONArray().put(cover(dests.get(ids.getString(i))))));
			}
			groups.put(new JSONObject().put("title", t.getString("title")).put("photos", photos));
			List<String> list = new ArrayList<>();
			for (int i = 0; i < ids.length(); i++) {
				list.add(ids.getString(i));
			}
			o.put("dests", summaries(list, -1)).put("photogroups", groups).put("photo_count", photoCount(groups))
					.put("goods", arr(t, "goods"));
		}
		return o;
	}

	/** Guides of a dest: those it owns and those that pass through it. */
	private List<JSONObject> guidesOf(String destid) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : items("guides")) {
			if (g.getString("destid").equals(destid) || g.getJSONArray("dests").toString().contains("\"" + destid + "\"")) {
				out.add(g);
			}
		}
		return out;
	}

	private JSONObject guide(JSONObject g, boolean detail) throws JSONException {
		JSONObject o = new JSONObject().put("guideid", g.getString("guideid")).put("title", g.getString("title"))
				.put("summary", g.getString("summary")).put("cover", g.getString("cover"));
		if (detail) {
			List<String> ids = new ArrayList<>();
			for (int i = 0; i < g.getJSONArray("dests").length(); i++) {
				ids.add(g.getJSONArray("dests").getString(i));
			}
			o.put("content", g.getString("content")).put("dests", summaries(ids, -1))
					.put("photogroups", arr(g, "photogroups")).put("photo_count", photoCount(arr(g, "photogroups")))
					.put("videos", arr(g, "videos")).put("audios", arr(g, "audios"));
		}
		return o;
	}

	/** A line with its dests in order; "km" is the walked length in metres. */
	private JSONObject line(JSONObject l) throws JSONException {
		JSONArray ids = l.getJSONArray("dests");
		JSONArray ds = new JSONArray();
		double metres = 0;
		for (int i = 0; i < ids.length(); i++) {
			JSONObject d = dests.get(ids.getString(i));
			ds.put(summary(d));
			if (i > 0) {
				JSONObject prev = dests.get(ids.getString(i - 1));
				metres += StandInHttp.distance(lng(prev), lat(prev), lng(d), lat(d));
			}
		}
		return new JSONObject().put("lineid", l.getString("lineid")).put("title", l.getString("title"))
				.put("hour", l.getString("hour")).put("km", Math.round(metres)).put("memo", l.getString("memo"))
				.put("created_on", l.getString("created_on")).put("dests", ds);
	}

	private boolean onRoad(String destid) throws JSONException {
		for (JSONObject road : items("roads")) {
			if (road.getJSONArray("dests").toString().contains("\"" + destid + "\"")) {
				return true;
			}
		}
		return false;
	}

	private static double roadDistance(JSONObject road, double lng, double lat) throws JSONException {
		double best = Double.MAX_VALUE;
		JSONArray sections = road.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONArray pts = sections.getJSONArray(i);
			for (int j = 0; j < pts.length(); j++) {
				best = Math.min(best, StandInHttp.distance(lng, lat, pts.getJSONArray(j).getDouble(0), pts.getJSONArray(j).getDouble(1)));
			}
		}
		return best;
	}

	/** A road with its sections, length (km), altitude range and the dests on it. */
	private JSONObject road(JSONObject road) throws JSONException {
		JSONArray sections = new JSONArray();
		double metres = 0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
		JSONArray src = road.getJSONArray("sections");
		for (int i = 0; i < src.length(); i++) {
			JSONArray pts = src.getJSONArray(i);
			JSONArray coords = new JSONArray();
			for (int j = 0; j < pts.length(); j++) {
				JSONArray pt = pts.getJSONArray(j);
				coords.put(new JSONArray().put(pt.getDouble(0)).put(pt.getDouble(1)));
				max = Math.max(max, pt.getDouble(2));
				min = Math.min(min, pt.getDouble(2));
				if (j > 0) {
					JSONArray q = pts.getJSONArray(j - 1);
					metres += StandInHttp.distance(q.getDouble(0), q.getDouble(1), pt.getDouble(0), pt.getDouble(1));
				}
			}
			sections.put(new JSONObject().put("baidu_coords", coords).put("start_altitude", pts.getJSONArray(0).getDouble(2))
					.put("end_altitude", pts.getJSONArray(pts.length() - 1).getDouble(2)));
		}
		JSONArray ids = road.getJSONArray("dests");
		JSONArray ds = new JSONArray();
		int tipCount = 0;
		JSONArray memorys = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			ds.put(summary(dests.get(ids.getString(i))).put("on_road", true));
			for (JSONObject t : tips) {
				tipCount += t.getString("destid").equals(ids.getString(i)) ? 1 : 0;
			}
			for (JSONObject m : items("memorys")) {
				if (m.getString("destid").equals(ids.getString(i))) {
					memorys.put(memory(m));
				}
			}
		}
		String id = road.getString("roadid");
		return new JSONObject().put("roadid", id).put("type", road.getString("type")).put("title", road.getString("title"))
				.put("summary", road.getString("summary")).put("content", road.getString("content"))
				.put("childs_map", base + "image/road_map/" + id + ".jpg").put("tour", road.getString("tour"))
				.put("address", road.getString("address")).put("distance", String.format("%.2f", metres / 1000))
				.put("landscape", arr(road, "landscape")).put("medias", new JSONArray()).put("panoramas", new JSONArray())
				.put("dests", ds).put("sections", sections).put("max_altitude", max).put("min_altitude", min)
				.put("roadsections", sections.length()).put("tip_count", tipCount).put("memorys", memorys)
				.put("around_counter", new JSONObject().put("dests", ds.length())).put("package", "");
	}

	/** Roads not in the comma-joined list that cross (or touch) one of the listed roads. */
	private JSONArray intersecting(String roadids) throws JSONException {
		List<String> given = new ArrayList<>();
		Collections.addAll(given, roadids.split(","));
		JSONArray out = new JSONArray();
		for (JSONObject other : items("roads")) {
			if (given.contains(other.getString("roadid"))) {
				continue;
			}
			for (String g : given) {
				JSONObject road = byId("roads", "roadid", g.trim());
				if (road != null && crosses(road, other)) {
					out.put(road(other));
					break;
				}
			}
		}
		return out;
	}

	private static boolean crosses(JSONObject a, JSONObject b) throws JSONException {
		List<double[]> sa = segments(a), sb = segments(b);
		for (double[] s : sa) {
			for (double[] t : sb) {
				double d1 = side(t, s[0], s[1]), d2 = side(t, s[2], s[3]), d3 = side(s, t[0], t[1]), d4 = side(s, t[2], t[3]);
				if (d1 * d2 <= 0 && d3 * d4 <= 0) {
					return true;
				}
			}
		}
		return false;
	}

	private static double side(double[] s, double x, double y) {
		return (s[2] - s[0]) * (y - s[1]) - (s[3] - s[1]) * (x - s[0]);
	}

	private static List<double[]> segments(JSONObject road) throws JSONException {
		List<double[]> out = new ArrayList<>();
		JSONArray sections = road.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONArray pts = sections.getJSONArray(i);
			for (int j = 1; j < pts.length(); j++) {
				out.add(new double[] {pts.getJSONArray(j - 1).getDouble(0), pts.getJSONArray(j - 1).getDouble(1),
						pts.getJSONArray(j).getDouble(0), pts.getJSONArray(j).getDouble(1)});
			}
		}
		return out;
	}

	/** A panorama: its krpano xml (with the <image> block AllMapActivity splits on) and its dests. */
	private JSONObject panorama(JSONObject p, boolean detail) throws JSONException {
		String id = p.getString("panoramaid");
		JSONObject o = new JSONObject().put("panoramaid", id).put("title", p.getString("title")).put("cover", p.getString("cover"))
				.put("xml", "<krpano><preview url=\"" + base + "image/pano/" + id + "_preview.jpg\" /><image><cube url=\""
						+ base + "image/pano/" + id + "_%s.jpg\" /></image></krpano>");
		if (detail) {
			JSONArray ds = new JSONArray();
			JSONArray ids = p.getJSONArray("dests");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject d = dests.get(ids.getString(i));
				ds.put(new JSONObject().put("destid", d.getString("destid")).put("name", d.getString("name"))
						.put("cover", cover(d)).put("audios", arr(d, "audios")));
			}
			o.put("dests", ds);
		}
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---------------------------------------------------------------- files

	private void file(HttpExchange ex, String path) throws IOException {
		Matcher tile = TILE.matcher(path);
		if (path.startsWith("image/")) {
			Matcher m = SIZE.matcher(path);
			int w = 32, h = 24;
			if (m.find()) {
				w = Integer.parseInt(m.group(1));
				h = Integer.parseInt(m.group(2));
				if (w == 0 || h == 0) { // a 0 side follows the other in the stand-in's own 32x24 shape
					w = w == 0 ? (h == 0 ? 32 : h * 32 / 24) : w;
					h = h == 0 ? w * 24 / 32 : h;
				}
				double k = Math.min(1, 64.0 / Math.max(1, Math.max(w, h)));
				w = (int) Math.max(1, Math.round(w * k));
				h = (int) Math.max(1, Math.round(h * k));
			}
			StandInHttp.send(ex, 200, "image/png", StandInHttp.png(w, h, StandInHttp.colourOf(path.replaceAll("@.*", ""))));
		} else if (tile.matches() && tileExists(tile)) {
			StandInHttp.send(ex, 200, "image/png", StandInHttp.png(256, 256, StandInHttp.colourOf(path)));
		} else if (path.equals("uploads/package/" + data.optJSONObject("package").optInt("id") + ".zip")) {
			StandInHttp.send(ex, 200, "application/zip", packageZip);
		} else if (path.equals("panorama/index.html")) {
			StandInHttp.sendText(ex, 200, "text/html", panoramaPage());
		} else if (path.startsWith("media/") || path.startsWith("download/")) {
			StandInHttp.send(ex, 200, "application/octet-stream", ("placeholder " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			StandInHttp.sendText(ex, 404, "text/plain", "not found: " + path);
		}
	}

	/** A tile exists when its dest has a map and (col,row) falls inside the map at zoom 1..3. */
	private boolean tileExists(Matcher m) {
		JSONObject d = dests.get(m.group(1));
		JSONObject map = d == null ? null : d.optJSONObject("map");
		int z = Integer.parseInt(m.group(2)), col = Integer.parseInt(m.group(3)), row = Integer.parseInt(m.group(4));
		if (map == null || z < 1 || z > 3) {
			return false;
		}
		double scale = Math.pow(2, z - 3) / 256;
		JSONArray size = map.optJSONArray("size");
		return col < Math.ceil(size.optInt(0) * scale) && row < Math.ceil(size.optInt(1) * scale);
	}

	private static String panoramaPage() {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>panorama</title></head><body>\n"
				+ "<div id=\"pano\">panorama</div><script>\n"
				+ "function panorama(id){document.getElementById('pano').innerText='panorama '+id;"
				+ "if(window.ywdpanorama){ywdpanorama.panoready();}}\n"
				+ "function dest(id){if(window.ywdpanorama){ywdpanorama.dest(String(id));}}\n"
				+ "document.onclick=function(){if(window.ywdpanorama){ywdpanorama.panotouched();}};\n"
				+ "</script></body></html>\n";
	}

	/**
	 * The offline package: one flat <destid>dest.json per dest (what ScenicOffMainContents reads),
	 * homedest.json (the /home reply), the panorama page and the dest cover images.
	 */
	private byte[] buildPackage() throws IOException, JSONException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (JSONObject d : dests.values()) {
				String id = d.getString("destid");
				put(zip, id + "dest.json", full(d, null).toString().getBytes(StandardCharsets.UTF_8));
				put(zip, "image/dest/" + id + ".jpg", StandInHttp.png(32, 24, StandInHttp.colourOf("image/dest/" + id + ".jpg")));
			}
			JSONObject home = home().put("error", false);
			put(zip, "homedest.json", home.toString().getBytes(StandardCharsets.UTF_8));
			put(zip, "panorama/index.html", panoramaPage().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static void put(ZipOutputStream zip, String name, byte[] body) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(body);
		zip.closeEntry();
	}
}
