package com.prirarix.location.LC.gui;

/**
 * Stand-in for the location client's desktop map frame (a Swing GUI of another program, not
 * available here). FPSynchronization only asks it for the map currently open, whose name
 * (<building>_<floor>) names the downloaded fingerprint file. No window, so no map is open: the
 * current map's name is empty.
 */
public class JLocateFrame {

	/** The map currently open in the frame. */
	public static class CurMap {
		private String mapname;

		public CurMap(String mapname) {
			this.mapname = mapname;
		}

		public String getMapname() {
			return mapname;
		}
	}

	private static CurMap cur_map = new CurMap("");

	public static CurMap getCur_map() {
		return cur_map;
	}
}
