package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Shared plumbing of the stand-in servers (ContentServer, GisServer), which stand in for the
 * app's content API host and the indoor GIS web service: request parameters, replies,
 * great-circle distances and the solid-colour placeholder PNGs served as images and tiles.
 */
final class StandInHttp {

	private StandInHttp() {
	}

	/** Query parameters, then (for POST) form fields of the body; values URL-decoded as UTF-8. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		parseInto(p, ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			try (InputStream in = ex.getRequestBody()) {
				parseInto(p, new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private static void parseInto(Map<String, String> p, String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				p.put(k, v);
			}
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void sendText(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** Great-circle distance in metres between two lng/lat points (haversine, mean Earth radius). */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double r = 6371008.8;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** A w x h PNG of one colour (0xRRGGBB). */
	static byte[] png(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A colour picked from a name, so the same path always gets the same placeholder. */
	static int colourOf(String name) {
		int h = name.hashCode();
		return 0x404040 | (h & 0xBFBFBF);
	}
}
