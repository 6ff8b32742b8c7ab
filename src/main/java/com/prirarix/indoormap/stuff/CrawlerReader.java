/*
 * Reads rows from MySQL tables named by the caller and turns each row into a JSONObject inside a
 * JSONArray. The constructor registers the JDBC driver and opens one connection, which every query
 * method shares until detach closes it. Table names are back-quoted through quoteIdentifier, while
 * filter values are bound as parameters. All queries go through queryToJson, which prints SQL
 * errors and returns whatever rows it collected before the failure.
 */
package com.prirarix.indoormap.stuff;

import com.prirarix.indoormap.common.Constants;
import com.prirarix.indoormap.tools.MySQLTool;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrawlerReader {
	/**
	 * Opened once in the constructor and reused; if it is null, queryToJson returns without adding
	 * any rows.
	 */
	private Connection conn;

	public CrawlerReader() {
		MySQLTool.RegisterJDBCDriver();
		conn = MySQLTool.getConnection();
	}

	/**
	 * After this call, every query fails with an SQLException that queryToJson prints, leaving the
	 * returned array empty.
	 */
	public void detach() {
		try {
			conn.close();
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	public JSONArray getGroupon2Json(String tablename, String mallname) throws JSONException

	{
		JSONArray site = new JSONArray();
		String sqlgroupon = "select * from " + quoteIdentifier(tablename) + " where site=?";
		queryToJson(site, sqlgroupon, mallname);

		return site;
	}

	public JSONArray getGroupon2JsonbyCount(String tablename, String mallname) throws JSONException {
		// Only this method rejects null arguments, and it returns null rather than an empty array.
		if (tablename == null || mallname == null)
			return null;

		String sqlgroupon = "select min(price) AS LowestPrice, max(price) AS HighestPrice,COUNT(ShopName) AS Count,ShopName,_id,context from *** where site=? group by ShopName";
		sqlgroupon = sqlgroupon.replace("***", quoteIdentifier(tablename));
		JSONArray site = new JSONArray();
		queryToJson(site, sqlgroupon, mallname);
		return site;

	}

	/**
	 * Wraps the name in back-quotes and doubles any embedded back-quote, so a`b becomes `a``b`; a
	 * null name becomes `null`.
	 */
	private static String quoteIdentifier(String name) {
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}

	public static String chinaToUnicode(String str) {
		String result = "";
		for (int i = 0; i < str.length(); i++) {
			int chrstr = (int) str.charAt(i);
			if (chrstr >= 19968 && chrstr <= 171941) // 汉字范围, 自 U+4E00 起
			{
				result += "\\u" + Integer.toHexString(chrstr);
			} else {
				result += str.charAt(i);
			}
		}
		return result;
	}

	public JSONArray getGroupon2JsonbyShopName(String tablename, String keyword)

			throws JSONException, UnsupportedEncodingException {
		JSONArray site = new JSONArray();
		String sqlgroupon = "select * from ***" + " where shop = ?";
		keyword = StringUtils.unicodeToString(keyword);
		sqlgroupon = sqlgroupon.replace("***", quoteIdentifier(tablename));
		System.out.println("sql=" + sqlgroupon);
		queryToJson(site, sqlgroupon, keyword);

		return site;

	}

	public JSONArray getGroupon2JsonbySite(String tablename, String sitename)
			throws JSONException, UnsupportedEncodingException {
		JSONArray site = new JSONArray();
		String sqlgroupon = "select * from ***" + " where site = ?";
		sitename = StringUtils.unicodeToString(sitename);
		sqlgroupon = sqlgroupon.replace("***", quoteIdentifier(tablename));
		System.out.println("sql=" + sqlgroupon);
		queryToJson(site, sqlgroupon, sitename);

		return site;
	}

	private void queryToJson(JSONArray json, String sql, String... params) throws JSONException {

		PreparedStatement stat = null;
		ResultSet rs = null;
		try {
			if (null == conn)
				return;
			// 1005 and 1007 are ResultSet.TYPE_SCROLL_SENSITIVE and ResultSet.CONCUR_READ_ONLY.
			stat = conn.prepareStatement(sql, 1005, 1007);
			// values are bound as parameters rather than spliced into the SQL text
			for (int i = 0; i < params.length; i++)
				stat.setString(i + 1, params[i]);
			rs = stat.executeQuery();
			while (rs.next()) {
				ResultSetMetaData meta = rs.getMetaData();
				int cols = meta.getColumnCount();
				JSONObject obj = new JSONObject();
				// Walks the columns from last to first, so when two columns share a label, as a
				// join can produce, the first column's value is written last and is the one kept.
				while (cols > 0) {
					// Category values are mapped through Constants.ShopType.getType. Null values
					// become JSONObject.NULL, so the key is still present in the object.
					if (!meta.getColumnName(cols).equals("Category"))
						obj.put(meta.getColumnName(cols), rs.getString(cols) == null ? JSONObject.NULL : rs.getString(cols));
					else
						obj.put(meta.getColumnName(cols), rs.getString(cols) == null ? JSONObject.NULL : Constants.ShopType.getType(rs.getString(cols)));
					cols--;
				}
				
				json.put(obj);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != rs)
					rs.close();
				if (null != stat)
					stat.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public JSONArray getGroupon2JsonbyCount(String tablename, String mallname, String shopType) throws JSONException

	{

		// The first %s is the poi_ table built from mallname and the second is tablename. The
		// bound values are shopType for z, then mallname for mallspelling.
		String sqlgroupon = "select x,y,z,Category,ShopName,discount,min(price) as minprice,max(price) as maxprice ,count(ShopName) as count from %s, %s where shop=ShopName &&z=? && mallspelling=? group by ShopName ";
		sqlgroupon=String.format(sqlgroupon, quoteIdentifier("poi_" + mallname),quoteIdentifier(tablename));
		System.out.println(""+sqlgroupon);
		JSONArray site = new JSONArray();

		queryToJson(site, sqlgroupon, shopType, mallname);

		return site;

	}

	public JSONArray getGroupon2JsonbySite(String tablename, String site, String shopType) throws JSONException {

		// Joins tablename with poi_ plus site, binding shopType to z and then site to
		// mallspelling.
		String sqlgroupon = "select * from %s join %s on ShopName = shop where z=? and mallspelling=?";
		sqlgroupon = String.format(sqlgroupon, quoteIdentifier(tablename), quoteIdentifier("poi_" + site));

		System.out.println("" + sqlgroupon);
		JSONArray site0 = new JSONArray();

		queryToJson(site0, sqlgroupon, shopType, site);

		return site0;

	}

}
