package standin.server;

import standin.ls.LocServerStandIn;

import java.io.File;
import java.io.IOException;

/**
 * Starts the stand-ins for the servers the app and the indoor SDK talk to, on 127.0.0.1: the
 * app's content API (ContentServer), the indoor GIS web service (GisServer) and the location
 * server (standin.ls.LocServerStandIn). The data set is read from the directory named by the
 * system property "standin.data", default stubs/data.
 */
public final class StandInServers {

	private static ContentServer content;
	private static GisServer gis;

	private StandInServers() {
	}

	public static File dataDir() {
		return new File(System.getProperty("standin.data", "stubs/data"));
	}

	/** Starts the content API on port (0 = a free one) and returns its base URL, ending in "/". */
	public static synchronized String startContent(int port) throws IOException {
		if (content == null) {
			content = new ContentServer(port, dataDir());
			content.start();
		}
		return content.getBaseUrl();
	}

	/** Starts the GIS web service on port (0 = a free one) and returns the port. */
	public static synchronized int startGis(int port) throws IOException {
		if (gis == null) {
			gis = new GisServer(port, dataDir());
			gis.start();
		}
		return gis.getPort();
	}

	/** Both HTTP stand-ins at once; the content API's base URL is returned. */
	public static synchronized String start(int contentPort, int gisPort) throws IOException {
		startGis(gisPort);
		return startContent(contentPort);
	}

	/** Stops what is running; a later start loads the data set afresh (likes and tips reset). */
	public static synchronized void stop() {
		if (content != null) {
			content.stop();
			content = null;
		}
		if (gis != null) {
			gis.stop();
			gis = null;
		}
	}

	public static synchronized int gisPort() {
		return gis == null ? -1 : gis.getPort();
	}

	/**
	 * Runs the stand-ins: {@code [contentPort [gisPort [lsPort]]]}, defaults 18686, 8081, 1419 (the
	 * ports of the app's settings api_base_url, gis_server_port and ls_server_port).
	 */
	public static void main(String[] args) throws Exception {
		int contentPort = args.length > 0 ? Integer.parseInt(args[0]) : 18686;
		int gisPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		int lsPort = args.length > 2 ? Integer.parseInt(args[2]) : 1419;
		String url = start(contentPort, gisPort);
		System.out.println("stand-in content API on " + url);
		System.out.println("stand-in GIS web service on http://127.0.0.1:" + gisPort() + "/rggis/api/indoor/");
		LocServerStandIn ls = LocServerStandIn.start(lsPort);
		System.out.println("stand-in LS on 127.0.0.1:" + ls.getPort() + " (UDP and TCP)");
		Thread.currentThread().join();
	}
}
