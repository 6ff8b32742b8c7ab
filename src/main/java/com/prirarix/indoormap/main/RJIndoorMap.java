/*
 * Holds a single shared instance that loads configuration into the shared Constants fields, builds
 * the fingerprint file reader and preprocessing object, and answers location queries. Call
 * init(Properties) first: until it succeeds, getPreCalcu returns null. Each locating overload
 * builds a fresh LocationAlgorithm from the MapInfo passed in and reports only whether its match
 * test succeeded; any exception is printed and turned into false. setMapInfo picks a static
 * MapInfo field by reflection, and the static database helpers forward to MySQLTool so callers can
 * open, query and close JDBC resources through this class.
 */
package com.prirarix.indoormap.main;

import com.prirarix.indoormap.algorithm.AlgPreProcessData;
import com.prirarix.indoormap.algorithm.LocationAlgorithm;
import com.prirarix.indoormap.algorithm.ReadFile;
import com.prirarix.indoormap.building.MapInfo;
import com.prirarix.indoormap.common.Constants;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.PointScale;
import com.prirarix.indoormap.stuff.uploadWifiData;
import com.prirarix.indoormap.tools.MySQLTool;
import com.prirarix.indoormap.tools.PropertyTools;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class RJIndoorMap {
	private static final Logger log = Logger.getLogger(RJIndoorMap.class);
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static RJIndoorMap instance = new RJIndoorMap();;
	private Grid location;
	/**
	 * Assigned only by setMapInfo; stays null until a matching field has been found.
	 */
	private MapInfo mapInfo;
	private LocationAlgorithm locationAlgorithm;
	private AlgPreProcessData preProcessData;
	private ReadFile readFile;
	@SuppressWarnings("unused")
	private float matchThreshold = 0.83f;


	public static RJIndoorMap getInstance() {
		return instance;
	}

	/**
	 * Returns the configuration PropertyTools loads, which callers can pass to init(Properties).
	 */
	public Properties init() {
		return PropertyTools.getConfigs();
	}

	/**
	 * Any exception from loading or applying the properties is printed, not rethrown. readFile and
	 * preProcessData are created only after applyProperties returns true, so after a failure they
	 * keep their earlier values, which are null on first use.
	 */
	public void init(Properties properties) {

		try {
			PropertyTools.getConfigs();
			if (applyProperties(properties)) {
				readFile = new ReadFile("finger_data/finger_location/");
				preProcessData = new AlgPreProcessData();
			} else {
				throw new Exception("Cannot find fingerprint DB conf");

			}
		} catch (Exception e1) {

			e1.printStackTrace();

		}

	}

	/**
	 * A missing integer key keeps the current Constants value. A non-numeric one makes
	 * Integer.parseInt throw NumberFormatException, which init catches and prints; fields assigned
	 * before that key keep their new values.
	 */
	private boolean applyProperties(Properties properties) {
		// init catches this exception, so a caller passing null sees no exception, only a printed
		// stack trace.
		if (properties == null) {
			throw new IllegalArgumentException("null props not allowed");
		}
		// Unlike the integer keys below, these two have no default: a missing UpPingerSmoothLenth
		// leaves SmoothLenth null, and a missing isUseDIFFtoEuclidean parses as false.
		Constants.SmoothLenth = properties.getProperty("UpPingerSmoothLenth");
		Constants.isUseDIFFtoEuclidean = Boolean.parseBoolean(properties.getProperty("isUseDIFFtoEuclidean"));
		Constants.NetSideAlgoType = Integer.parseInt(properties.getProperty("NetSideAlgoType", String.valueOf(Constants.NetSideAlgoType)));
		Constants.UserSideAlgoType = Integer.parseInt(properties.getProperty("UserSideAlgoType", String.valueOf(Constants.UserSideAlgoType)));
		Constants.RssiThreshold_Loc = Integer.parseInt(properties.getProperty("LocRssiThreshold", String.valueOf(Constants.RssiThreshold_Loc)));
		Constants.RssiThreshold_Sample = Integer.parseInt(properties.getProperty("RssiThreshold", String.valueOf(Constants.RssiThreshold_Sample)));
		Constants.AlgAPCount = Integer.parseInt(properties.getProperty("AlgAPCount", String.valueOf(Constants.AlgAPCount)));
		// Runs last, so the fingerprint database settings are applied only when every integer key
		// above has parsed.
		Constants.setFgrPrintDB(properties);

		return true;
	}

	/**
	 * Returns true only when isBssidMatch_gl reports a match for the given location, and false on
	 * no match or on any exception.
	 */
	public boolean locating(List<uploadWifiData> userWifiRssi, PointScale initPoint, Grid location, MapInfo mapInfo,Integer floor) {
		
		boolean isRetuenedValid = false;
		try {
			new Grid();
			// Each call uses its own LocationAlgorithm instance, so concurrent calls on the
			// singleton do not interfere with each other.
			LocationAlgorithm locationAlgorithm = new LocationAlgorithm(mapInfo);
			if (locationAlgorithm.isBssidMatch_gl(userWifiRssi, location)) {
				isRetuenedValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRetuenedValid;
	}

	/**
	 * Same pattern as the overload above, but tests with the two-argument isRadioMacMatch.
	 */
	public boolean locating(List<uploadWifiData> userWifiRssi, Grid location, MapInfo mapInfo) {
		boolean isRetuenedValid = false;
		try {
			LocationAlgorithm locationAlgorithm = new LocationAlgorithm(mapInfo);
			if (locationAlgorithm.isRadioMacMatch(userWifiRssi, location)) {
				isRetuenedValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRetuenedValid;
	}

	/**
	 * Passes the phone MAC and the map centre point through to the four-argument isRadioMacMatch;
	 * any exception yields false.
	 */
	public boolean locating(List<uploadWifiData> userWifiRssi, long phoneMac, Grid location, MapInfo mapInfo,
			Grid MapCenterPoint) {
		boolean isRetuenedValid = false;

		try {
			LocationAlgorithm locationAlgorithm = new LocationAlgorithm(mapInfo);
			if (locationAlgorithm.isRadioMacMatch(userWifiRssi, location, phoneMac, MapCenterPoint)) {
				isRetuenedValid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRetuenedValid;
	}

	public Grid getLocation() {
		return location;
	}

	public MapInfo getMapInfo() {
		return mapInfo;
	}

	public static void main(String args[]) {
		getInstance();
	}

	public void destroy() {
	}

	/**
	 * Reads the public static field named MI_ plus mapName on BuildingStigma; for example, mapName
	 * "A" reads field MI_A. An unknown name, an inaccessible field or a value that is not a
	 * MapInfo prints the exception and leaves mapInfo unchanged.
	 */
	public void setMapInfo(String mapName) {
		try {
			String name = "com.prirarix.indoormap.common.BuildingStigma";
			Class<?> clazz = Class.forName(name);
			Field field = clazz.getDeclaredField("MI_" + mapName);
			this.mapInfo = (MapInfo) field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Only reached after a map was set successfully, since the catch above returns.
		System.out.println("-----mapname chang=" + this.mapInfo.mapName);

	}

	/**
	 * Static JDBC pass-throughs. Callers own the returned Connection, Statement and ResultSet and
	 * release them with the close helpers below.
	 */
	public static Connection getConnection() {
		return MySQLTool.getConnection();
	}

	public static Statement getStatment(Connection conn) throws SQLException {
		return MySQLTool.getStatement(conn);
	}

	/**
	 * Runs the SQL text exactly as given; nothing is bound as a parameter here.
	 */
	public static ResultSet SQLquery(final String sql, Statement stat) throws SQLException {
		return stat.executeQuery(sql);
	}

	public static void closeResultSet(ResultSet rs) throws SQLException {
		MySQLTool.closeResultSet(rs);
	}

	public static void closeStatement(Statement stat) throws SQLException {
		MySQLTool.closeStatement(stat);
	}

	public static void closeConnection(Connection conn) throws SQLException {
		MySQLTool.closeConnection();
	}

	/**
	 * Null until init(Properties) has succeeded.
	 */
	public AlgPreProcessData getPreCalcu() {
		return preProcessData;
	}

}
