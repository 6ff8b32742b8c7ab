/*
 * Builds per-grid Wi-Fi fingerprint lists and smooths each grid by pooling them with its
 * neighbors. For each access point, a list holds a level sum (rssi times count) and the count.
 * Smoothing adds in the sums and counts of the same access point from the grids twice gridSpacing
 * above and below, and to the right and left. Input comes either from the fingprint_grid table or
 * from a list of WifiLocData: SmoothingGridDB2 and SmoothingGridDB read the table, smoothFpList
 * reads the list, and SmoothingGridDB pools only vertically. Unsmoothed source lists live in
 * gridFingerprintMap and smoothed copies go to smoothedMap, which fillSmoothedData2DB writes to
 * the building's table, so a smoothing call must run before it. Results can also go to XML, and
 * two comparators order grids by x then y and access points strongest first.
 */
package com.prirarix.indoormap.algorithm.fingerprint;

import com.mysql.jdbc.ResultSetMetaData;
import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.WifiLocData;
import com.prirarix.indoormap.tools.MySQLTool;
import com.prirarix.indoormap.tools.PropertyTools;
import com.prirarix.indoormap.tools.xml.XMLHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The per-grid neighbor lists are kept in instance fields, so one instance must not run two
 * smoothing calls at the same time.
 */
public class GridSmoothing {

	private String logTag = "GridSmoothing";
	private int neighborRadius = 3;// smoothing range
	private MapInfo mapInfo;
	private float gridSpacing;
	/**
	 * Null until SmoothingGridDB2 or a smoothFpList overload runs; each of those calls replaces it
	 * with a fresh map holding an entry for every source grid.
	 */
	private HashMap<Grid, List<ApFingerPrintInfo>> smoothedMap;// smoothing result hash map
	/**
	 * Neighbor lookups read only this unsmoothed map, so results do not depend on the order grids
	 * are visited. smoothFpList replaces it, SmoothingGridDB2 adds to it, and SmoothingGridDB
	 * writes its vertically smoothed lists back into it.
	 */
	private HashMap<Grid, List<ApFingerPrintInfo>> gridFingerprintMap;
	/**
	 * Iterated only by SmoothingGridDB.
	 */
	private List<Grid> grids;
	private List<ApFingerPrintInfo> currentFingerprints;// current grid fingerprints
	private List<ApFingerPrintInfo> upperYFingerprints;// current grid upper neighbor
	private List<ApFingerPrintInfo> lowerYFingerprints;// current grid lower neighbor
	/**
	 * The lists at x plus and minus twice gridSpacing; null when no grid has that key.
	 */
	private List<ApFingerPrintInfo> rightXFingerprints;
	private List<ApFingerPrintInfo> leftXFingerprints;

	/**
	 * The ColumnNum config value must be present and parse as an int; otherwise Integer.valueOf
	 * throws and construction fails.
	 */
	public GridSmoothing(List<Grid> gridList, float gridSpacing, MapInfo mapInfo) {
		this.mapInfo = mapInfo;
		this.gridSpacing = gridSpacing;
		this.grids = gridList;
		gridFingerprintMap = new HashMap<>();
		int columnNum = Integer.valueOf(PropertyTools.getConfigs()
				.getProperty("ColumnNum"));
		String buildingName = mapInfo.getBuildingName();
	}

	/**
	 * Loads every row of fingprint_grid into gridFingerprintMap, then smooths each loaded grid
	 * into a fresh smoothedMap and leaves the source lists unchanged. Query failures propagate as
	 * SQLException.
	 */
	public void SmoothingGridDB2() throws SQLException {
		String sql = "select * from fingprint_grid order by x,y";
		Connection con = MySQLTool.getConnection();
		Statement pst = MySQLTool.getStatement(con);
		ResultSet rs = pst.executeQuery(sql);
		ResultSetMetaData data = (ResultSetMetaData) rs.getMetaData();
		int columnNum = data.getColumnCount();
		// Each row becomes one Grid key; a later row with an equal Grid replaces the earlier list.
		while (rs.next()) {
			float x = rs.getFloat("x");
			float y = rs.getFloat("y");
			float z = rs.getFloat("z");
			Grid grid = new Grid(x, y, z);
			List<ApFingerPrintInfo> wifiData = new ArrayList<ApFingerPrintInfo>();
			// Access point columns are numbered from 1 as ap_bssidN, ap_rssiN and countN. Reading
			// stops at the first null bssid, or when a number past the table's last column makes
			// getString throw. With ten column groups, reading ap_bssid11 throws after ten entries
			// are in the list.
			int col = 1;
			ApFingerPrintInfo apFP;
			try {
				String bssid = null;
				int rssi, count;
				while ((bssid = rs.getString("ap_bssid" + col)) != null) {
					rssi = rs.getInt("ap_rssi" + col);
					count = rs.getInt("count" + col);
					apFP = new ApFingerPrintInfo(rs.getString("ap_bssid" + col));
					// The stored sum is rssi times count, so rssi -60 seen 3 times stores -180 and
					// 3, which keeps each sample's weight when sums are pooled later.
					apFP.set(rssi * count, count);
					wifiData.add(apFP);
					col++;
				}
			} catch (Exception e) {
				// Ends the column loop for this row only; the entries read so far are still put
				// into the map.
				System.out.println("SmoothingGridDB2 no such column");
			}

			gridFingerprintMap.put(grid, wifiData);

		}
		rs.close();
		smoothedMap = new HashMap<Grid, List<ApFingerPrintInfo>>();
		// Only grids that had a row are smoothed; a neighbor key with no row gives null and skips
		// that direction.
		Iterator<Grid> gridIt = gridFingerprintMap.keySet().iterator();
		while (gridIt.hasNext()) {
			Grid grid = gridIt.next();
			if (grid.x == 9 && grid.y == 41) {
				System.out.print("tt");
			}
			// If the map holds a null list for this grid, the copy is also null and both passes
			// are skipped. The copy step casts to ArrayList, which holds here because the loader
			// builds ArrayLists.
			currentFingerprints = gridFingerprintMap.get(grid);
			// Neighbors sit twice gridSpacing away, so with gridSpacing 0.5 a grid at y 4.0 pools
			// with y 5.0 and 3.0. The Grid key must equal those computed float coordinates for the
			// lookup to find it.
			upperYFingerprints = gridFingerprintMap.get(new Grid(grid.x, grid.y
					+ gridSpacing * 2, grid.z));
			lowerYFingerprints = gridFingerprintMap.get(new Grid(grid.x, grid.y
					- gridSpacing * 2, grid.z));
			rightXFingerprints = gridFingerprintMap.get(new Grid(grid.x
					+ gridSpacing * 2, grid.y, grid.z));
			leftXFingerprints = gridFingerprintMap.get(new Grid(grid.x
					- gridSpacing * 2, grid.y, grid.z));

			// deep copy
			List<ApFingerPrintInfo> currentSmoothedFingerprints = copyFingerprints((ArrayList<ApFingerPrintInfo>) currentFingerprints);
			/* top bottom smoothing */
			if (upperYFingerprints != null && lowerYFingerprints != null
					&& currentFingerprints != null) {
				// Pools vertically only when both neighbors exist. An access point counts only if
				// it is in both neighbor lists, matched through ApFingerPrintInfo equality by
				// contains and indexOf. All writes go to the copy, so later grids still read
				// unpooled neighbors.
				for (ApFingerPrintInfo lowerFP : lowerYFingerprints) {
					if (currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)) {
						// Example: current -180 over 3, lower -140 over 2, upper -150 over 2. The
						// copy ends at -470 over 7, so every sample from the three grids weighs by
						// its count.
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(lowerFP)).mLevelSum += summilliwatt;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(lowerFP)).count += sumCount;
					}
					/* current do not have the same Ap */
					if (!currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)
							&& lowerYFingerprints.contains(lowerFP)) {
						// An access point heard above and below but not here is added with only
						// the neighbors' pooled sum and count. The third contains check always
						// holds, because lowerFP comes from that list.
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								lowerFP.apBssid.getBSSID());
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						addAP.set(summilliwatt, sumCount);
						// TODO deep copy is needed here ?
						currentSmoothedFingerprints.add(addAP);
					}
				}
			}

			/* left right smoothing */
			if (leftXFingerprints != null && rightXFingerprints != null
					&& currentFingerprints != null) {
				// The horizontal pass runs after the vertical one on the same copy, so an access
				// point present here gets both neighbor pairs added.
				for (ApFingerPrintInfo rightFP : rightXFingerprints) {
					if (currentFingerprints.contains(rightFP)
							&& leftXFingerprints.contains(rightFP)) {
						int summilliwatt = rightFP.mLevelSum
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.mLevelSum;
						int sumCount = rightFP.count
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP)).count;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(rightFP)).mLevelSum += summilliwatt;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(rightFP)).count += sumCount;
					}
					/* current do not have the same Ap */
					if (!currentFingerprints.contains(rightFP)
							&& rightXFingerprints.contains(rightFP)
							&& leftXFingerprints.contains(rightFP)) {
						// For an access point missing from the source list, the vertical pass may
						// already have added it to the copy; if so, the horizontal sums go into
						// that entry instead of a second one being added.
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								rightFP.apBssid.getBSSID());
						int summilliwatt = rightXFingerprints.get(
								rightXFingerprints.indexOf(rightFP)).mLevelSum
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.mLevelSum;
						int sumCount = rightXFingerprints.get(
								rightXFingerprints.indexOf(rightFP)).count
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.count;
						addAP.set(summilliwatt, sumCount);
						// TODO deep copy is needed here ?
						int addedIndex = currentSmoothedFingerprints.indexOf(addAP);
						// Example: the vertical pass added -290 over 4 and the horizontal pair
						// gives -300 over 4, so the entry becomes -590 over 8.
						if (addedIndex >= 0) {
							currentSmoothedFingerprints.get(addedIndex).mLevelSum += summilliwatt;
							currentSmoothedFingerprints.get(addedIndex).count += sumCount;
						} else {
							currentSmoothedFingerprints.add(addAP);
						}
					}
				}
			}
			// A grid whose source list is null is stored with a null value.
			smoothedMap.put(grid, currentSmoothedFingerprints);
		}
	}

	/**
	 * Runs the same pooling as SmoothingGridDB2 on the given list, which groupByGrid turns into
	 * the new gridFingerprintMap. Each smoothed list is sorted strongest first and wrapped in a
	 * new WifiLocData. Output order follows HashMap key order, not x or y; sortGrid can reorder
	 * it.
	 */
	public List<WifiLocData> smoothFpList(List<WifiLocData> _fpList,
			float[][][] fpGrids) {
		List<WifiLocData> fpListNew = new LinkedList<>();
		gridFingerprintMap = groupByGrid(_fpList);
		smoothedMap = new HashMap<Grid, List<ApFingerPrintInfo>>();
		Iterator<Grid> gridIt = gridFingerprintMap.keySet().iterator();
		while (gridIt.hasNext()) {
			Grid grid = gridIt.next();
			// The copy step casts this list to ArrayList, so the lists from getWifidata must be
			// ArrayList instances, or a ClassCastException stops the whole call.
			currentFingerprints = gridFingerprintMap.get(grid);
			upperYFingerprints = gridFingerprintMap.get(new Grid(grid.x, grid.y
					+ gridSpacing * 2, grid.z));
			lowerYFingerprints = gridFingerprintMap.get(new Grid(grid.x, grid.y
					- gridSpacing * 2, grid.z));
			rightXFingerprints = gridFingerprintMap.get(new Grid(grid.x
					+ gridSpacing * 2, grid.y, grid.z));
			leftXFingerprints = gridFingerprintMap.get(new Grid(grid.x
					- gridSpacing * 2, grid.y, grid.z));

			// deep copy
			List<ApFingerPrintInfo> currentSmoothedFingerprints = copyFingerprints((ArrayList<ApFingerPrintInfo>) currentFingerprints);
			/* top bottom smoothing */
			if (upperYFingerprints != null && lowerYFingerprints != null
					&& currentFingerprints != null) {
				// Same vertical rule as the database path: both neighbors must exist and both must
				// hold the access point.
				for (ApFingerPrintInfo lowerFP : lowerYFingerprints) {
					if (currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)) {
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(lowerFP)).mLevelSum += summilliwatt;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(lowerFP)).count += sumCount;
					}
					/* current do not have the same Ap */
					if (!currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)
							&& lowerYFingerprints.contains(lowerFP)) {
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								lowerFP.apBssid.getBSSID());
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						addAP.set(summilliwatt, sumCount);
						// TODO deep copy is needed here ?
						currentSmoothedFingerprints.add(addAP);
					}
				}
			}

			/* left right smoothing */
			if (leftXFingerprints != null && rightXFingerprints != null
					&& currentFingerprints != null) {
				// Same horizontal rule, again merging into an entry the vertical pass may have
				// added.
				for (ApFingerPrintInfo rightFP : rightXFingerprints) {
					if (currentFingerprints.contains(rightFP)
							&& leftXFingerprints.contains(rightFP)) {
						int summilliwatt = rightFP.mLevelSum
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.mLevelSum;
						int sumCount = rightFP.count
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP)).count;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(rightFP)).mLevelSum += summilliwatt;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(rightFP)).count += sumCount;
					}
					/* current do not have the same Ap */
					if (!currentFingerprints.contains(rightFP)
							&& rightXFingerprints.contains(rightFP)
							&& leftXFingerprints.contains(rightFP)) {
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								rightFP.apBssid.getBSSID());
						int summilliwatt = rightXFingerprints.get(
								rightXFingerprints.indexOf(rightFP)).mLevelSum
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.mLevelSum;
						int sumCount = rightXFingerprints.get(
								rightXFingerprints.indexOf(rightFP)).count
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.count;
						addAP.set(summilliwatt, sumCount);
						// TODO deep copy is needed here ?
						int addedIndex = currentSmoothedFingerprints.indexOf(addAP);
						if (addedIndex >= 0) {
							currentSmoothedFingerprints.get(addedIndex).mLevelSum += summilliwatt;
							currentSmoothedFingerprints.get(addedIndex).count += sumCount;
						} else {
							currentSmoothedFingerprints.add(addAP);
						}
					}
				}
			}

			// smoothedMap and the returned WifiLocData share this list, so the sort below also
			// orders the entry in the map.
			smoothedMap.put(grid, currentSmoothedFingerprints);

			Collections.sort(currentSmoothedFingerprints,
					new ComparatorRssi2());
			fpListNew.add(new WifiLocData(grid, currentSmoothedFingerprints));
		}
		return fpListNew;
	}

	/**
	 * Same steps as the overload above. Each call rebuilds gridFingerprintMap and smoothedMap from
	 * the given list, so fillSmoothedData2DB sees only the last call's result.
	 */
	public List<WifiLocData> smoothFpList(List<WifiLocData> _fpList) {
		List<WifiLocData> fpListNew = new LinkedList<>();
		gridFingerprintMap = groupByGrid(_fpList);
		smoothedMap = new HashMap<Grid, List<ApFingerPrintInfo>>();
		Iterator<Grid> gridIt = gridFingerprintMap.keySet().iterator();
		while (gridIt.hasNext()) {
			Grid grid = gridIt.next();
			// Grids reached only as neighbors are not visited unless they are keys of the map, so
			// every output entry matches one input grid.
			currentFingerprints = gridFingerprintMap.get(grid);
			upperYFingerprints = gridFingerprintMap.get(new Grid(grid.x, grid.y
					+ gridSpacing * 2, grid.z));
			lowerYFingerprints = gridFingerprintMap.get(new Grid(grid.x, grid.y
					- gridSpacing * 2, grid.z));
			rightXFingerprints = gridFingerprintMap.get(new Grid(grid.x
					+ gridSpacing * 2, grid.y, grid.z));
			leftXFingerprints = gridFingerprintMap.get(new Grid(grid.x
					- gridSpacing * 2, grid.y, grid.z));

			// deep copy
			List<ApFingerPrintInfo> currentSmoothedFingerprints = copyFingerprints((ArrayList<ApFingerPrintInfo>) currentFingerprints);
			/* top bottom smoothing */
			if (upperYFingerprints != null && lowerYFingerprints != null
					&& currentFingerprints != null) {
				for (ApFingerPrintInfo lowerFP : lowerYFingerprints) {
					if (currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)) {
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(lowerFP)).mLevelSum += summilliwatt;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(lowerFP)).count += sumCount;
					}
					/* current do not have the same Ap */
					if (!currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)
							&& lowerYFingerprints.contains(lowerFP)) {
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								lowerFP.apBssid.getBSSID());
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						addAP.set(summilliwatt, sumCount);
						// TODO deep copy is needed here ?
						currentSmoothedFingerprints.add(addAP);
					}
				}
			}
			/* left right smoothing */
			if (leftXFingerprints != null && rightXFingerprints != null
					&& currentFingerprints != null) {
				for (ApFingerPrintInfo rightFP : rightXFingerprints) {
					if (currentFingerprints.contains(rightFP)
							&& leftXFingerprints.contains(rightFP)) {
						int summilliwatt = rightFP.mLevelSum
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.mLevelSum;
						int sumCount = rightFP.count
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP)).count;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(rightFP)).mLevelSum += summilliwatt;
						currentSmoothedFingerprints.get(
								currentSmoothedFingerprints.indexOf(rightFP)).count += sumCount;
					}

					/* current do not have the same Ap */
					if (!currentFingerprints.contains(rightFP)
							&& rightXFingerprints.contains(rightFP)
							&& leftXFingerprints.contains(rightFP)) {
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								rightFP.apBssid.getBSSID());
						int summilliwatt = rightXFingerprints.get(
								rightXFingerprints.indexOf(rightFP)).mLevelSum
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.mLevelSum;
						int sumCount = rightXFingerprints.get(
								rightXFingerprints.indexOf(rightFP)).count
								+ leftXFingerprints.get(
										leftXFingerprints.indexOf(rightFP))
										.count;
						addAP.set(summilliwatt, sumCount);
						// TODO deep copy is needed here ?
						int addedIndex = currentSmoothedFingerprints.indexOf(addAP);
						if (addedIndex >= 0) {
							currentSmoothedFingerprints.get(addedIndex).mLevelSum += summilliwatt;
							currentSmoothedFingerprints.get(addedIndex).count += sumCount;
						} else {
							currentSmoothedFingerprints.add(addAP);
						}
					}
				}
			}
			// Stored before sorting, but as the same list, so the stored entry ends up sorted too.
			smoothedMap.put(grid, currentSmoothedFingerprints);
			Collections.sort(currentSmoothedFingerprints,
					new ComparatorRssi2());
			fpListNew.add(new WifiLocData(grid, currentSmoothedFingerprints));
		}
		return fpListNew;
	}

	/**
	 * Database variant over the constructor's grid list. It loads the grid and its two vertical
	 * neighbors with three queries, pools only vertically, and writes the result into
	 * gridFingerprintMap; smoothedMap is left untouched. The lists are freshly loaded for each
	 * grid, so the current list is changed in place with no copy and neighbors are always read
	 * unpooled from the table.
	 */
	public void SmoothingGridDB() {
		Iterator<Grid> gridIt = grids.iterator();
		while (gridIt.hasNext()) {
			Grid grid = gridIt.next();
			if(grid.x ==71 &&  grid.y ==27){
			}
			// loadFingerprints returns an empty list rather than null, so the null guard below
			// passes for every grid and empty neighbor lists just add nothing.
			currentFingerprints = loadFingerprints(grid);
			// 当前网格的上网络
			upperYFingerprints = loadFingerprints(new Grid(grid.x, grid.y
					+ gridSpacing * 2, grid.z));
			// 当前网格的下网格
			lowerYFingerprints = loadFingerprints(new Grid(grid.x, grid.y
					- gridSpacing * 2, grid.z));

			/* top bottom smoothing */
			if (upperYFingerprints != null && lowerYFingerprints != null
					&& currentFingerprints != null) {
				for (ApFingerPrintInfo lowerFP : lowerYFingerprints) {
					if (currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)) {
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						currentFingerprints.get(
								currentFingerprints.indexOf(lowerFP)).mLevelSum += summilliwatt;
						currentFingerprints.get(
								currentFingerprints.indexOf(lowerFP)).count += sumCount;
					}
					/* current do not have the same Ap */
					if (!currentFingerprints.contains(lowerFP)
							&& upperYFingerprints.contains(lowerFP)) {
						// Adds the access point with only the two neighbors' pooled sum and count.
						ApFingerPrintInfo addAP = new ApFingerPrintInfo(
								lowerFP.apBssid.getBSSID());
						int summilliwatt = lowerFP.mLevelSum
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.mLevelSum;
						int sumCount = lowerFP.count
								+ upperYFingerprints.get(
										upperYFingerprints.indexOf(lowerFP))
										.count;
						addAP.set(summilliwatt, sumCount);

						// TODO deep copy is needed here ?
						currentFingerprints.add(addAP);
					}
				}

				// this is just smoothed this grid fingerprints
				gridFingerprintMap.put(grid, currentFingerprints);
			}
		}
	}

	/*
	 * Load the fingerprints of one grid from the fingprint_grid table
	 */
	private List<ApFingerPrintInfo> loadFingerprints(Grid grid) {
		// Returns an empty list, never null, when no row matches or an error is printed; rows read
		// before an error stay in the list.
		List<ApFingerPrintInfo> wifiData = new ArrayList<ApFingerPrintInfo>();
		ResultSet rs = null;
		Statement pst = null;
		try {
			Connection con = MySQLTool.getConnection();
			pst = MySQLTool.getStatement(con);
			// Filters on x and y only, so rows with these coordinates on every z are appended to
			// one list.
			rs = pst.executeQuery("select * from fingprint_grid where (x = "
					+ grid.x + " AND y = " + grid.y + " )");

			while (rs.next()) {
				int col = 1;
				ApFingerPrintInfo apFP;
				try {
					String bssid = null;
					int rssi, count;
					// Same numbered column read as SmoothingGridDB2; a missing column ends that
					// row's read through the inner catch.
					while ((bssid = rs.getString("ap_bssid" + col)) != null) {
						rssi = rs.getInt("ap_rssi" + col);
						count = rs.getInt("count" + col);
						apFP = new ApFingerPrintInfo(rs.getString("ap_bssid"
								+ col));
						apFP.set(rssi * count, count);
						wifiData.add(apFP);
						col++;
					}
				} catch (Exception e) {
					System.out.println("Smoothing fp-table do not have column");
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// 关闭资源
			try {
				// Runs after an error too, so the result set and statement are closed on every
				// path.
				if (rs != null) {
					rs.close();
				}
				if (pst != null) {
					pst.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return wifiData;
	}

	/* 把一个数组的指纹信息都搬到哈希表 */
	private HashMap<Grid, List<ApFingerPrintInfo>> groupByGrid(
			List<WifiLocData> fpList) {
		// A later entry with an equal Grid replaces an earlier one, so duplicate grids keep only
		// the last list. The lists go in as getWifidata returns them, and this method makes no
		// copy of them.
		HashMap<Grid, List<ApFingerPrintInfo>> result = new HashMap<Grid, List<ApFingerPrintInfo>>();
		for (WifiLocData fp : fpList) {
			result.put(fp.getGrid(), fp.getWifidata());
		}
		return result;
	}

	/* deep copy */
	private List<ApFingerPrintInfo> copyFingerprints(
			ArrayList<ApFingerPrintInfo> originFingerprints) {
		// A null source gives null, which the smoothing loops treat as a missing current grid.
		if (originFingerprints == null)
			return null;
		List<ApFingerPrintInfo> result = new ArrayList<ApFingerPrintInfo>();
		for (ApFingerPrintInfo fp : originFingerprints) {
			// Carries over the bssid object, sum and count, so += on the copy leaves the source
			// entry unchanged.
			ApFingerPrintInfo newFP = new ApFingerPrintInfo(fp.apBssid);
			newFP.set(fp.mLevelSum, fp.count);
			result.add(newFP);
		}
		return result;
	}

	/**
	 * Needs smoothedMap from SmoothingGridDB2 or smoothFpList, since it is null before either
	 * runs. Deletes this floor's rows from the table named after the building, then inserts one
	 * row per smoothed grid, strongest access point first. Returns how many inserts MySQLTool
	 * reported as succeeded.
	 */
	public int fillSmoothedData2DB(List<WifiLocData> originalFP) {
		int count = 0;
		String databaseName = mapInfo.getBuildingName();
		// delete the fingerprint data of this floor
		String sqlString = "delete from " + databaseName + " where z="
				+ mapInfo.floorNum;
		System.out.println(sqlString);
		MySQLTool.executeUpdate(sqlString);
		// All deletion happens before any insert, so failed inserts leave the floor with fewer
		// rows than smoothedMap has grids.
		Iterator<Grid> iterator = smoothedMap.keySet().iterator();
		while (iterator.hasNext()) {
			Grid grid = iterator.next();

			for (ApFingerPrintInfo apFingerPrintInfo : smoothedMap.get(grid)) {
				apFingerPrintInfo.getdbmAveageRssi();
			}
			// Sorts the list stored in smoothedMap in place before it is handed to the insert.
			Collections.sort(smoothedMap.get(grid), new ComparatorRssi2());
			if (MySQLTool.insert(databaseName, smoothedMap.get(grid), grid,
					mapInfo.floorNum)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Writes the given list, not smoothedMap, as one XML element per WifiLocData holding the
	 * measurement id, "x,y", the timestamp and the fingerprint string. Returns how many elements
	 * were written; a FileNotFoundException skips that element and is printed.
	 */
	public int fillSmoothData2XML(List<WifiLocData> originalFP, String filePath) {

		File file = XMLHelper.creatXMLFile(filePath);

		int count = 0;
		for (WifiLocData wifiLocData : originalFP) {
			List<ApFingerPrintInfo> list = wifiLocData.getWifidata();
			// Each access point appends "#ssid,bssid,frequency,rssi" using the value from
			// getdbmAveageRssi, so two access points give "#s1,b1,f1,r1#s2,b2,f2,r2".
			String fingerprint = "";
			for (int i = 0; i < list.size(); i++) {
				fingerprint += ("#" + list.get(i).getSSID() + ","
						+ list.get(i).apBssid.getBSSID() + ","
						+ list.get(i).apBssid.getFrequency() + "," + list.get(i)
						.getdbmAveageRssi());
			}
			try {
				XMLHelper.writeXMLElement(
						file,
						wifiLocData.getMeasurementID() + "",
						wifiLocData.getGrid().x + "," + wifiLocData.getGrid().y,
						wifiLocData.getTimestamp() + "",
						fingerprint);

				count++;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return count;

	}

	/**
	 * Sorts in place, ascending by x, then y.
	 */
	public void sortGrid(List<WifiLocData> fpList) {
		Collections.sort(fpList, new WifiLocDataComparator());
	}

	/**
	 * A raw Comparator, so any element that is not a WifiLocData throws ClassCastException at the
	 * cast.
	 */
	static class WifiLocDataComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			WifiLocData location0 = (WifiLocData) arg0;
			WifiLocData location1 = (WifiLocData) arg1;

			return compareByGrid(location0, location1);
		}

		/**
		 * Grids within 0.000001 on both x and y compare equal. Otherwise a larger x sorts later,
		 * and on exactly equal x a larger y sorts later. Example: (1,2) against (1,3) gives -1,
		 * and (1,2) against (0,5) gives 1.
		 */
		public int compareByGrid(WifiLocData o1, WifiLocData o2) {
			if (Math.abs(o1.getGrid().x - o2.getGrid().x) < 0.000001
					&& Math.abs(o1.getGrid().y - o2.getGrid().y) < 0.000001) {
				return 0;
			} else {
				if (o1.getGrid().x > o2.getGrid().x) {
					return 1;
				} else if (o1.getGrid().x == o2.getGrid().x
						&& o1.getGrid().y > o2.getGrid().y) {
					return 1;
				} else
					return -1;
			}
		}
	}

	/**
	 * Orders by descending average rssi: for a at -50 and b at -70, compare returns -70 minus -50,
	 * which is -20, so the -50 entry comes first.
	 */
	public static class ComparatorRssi2 implements Comparator<ApFingerPrintInfo> {
		@Override
		public int compare(ApFingerPrintInfo a, ApFingerPrintInfo b) {
			// sorts by average rssi, strongest first
			return b.getdbmAveageRssi() - a.getdbmAveageRssi();
		}
	}

}
