/*
 * Static JDBC helpers for one MySQL database whose URL and credentials come from Constants.
 * getConnection lazily opens a single connection kept in a static field. The helpers here and
 * WifiLocData.extractFromDB share that connection and close only their own statements. Rows are
 * written three ways: writeDB runs raw value lists into a table made from creatTable,
 * writeVOList2DB inserts objects by reflecting over their fields, and insert stores one grid's
 * fingerprint. Most methods print SQLExceptions, and several signal failure by returning false or
 * 0.
 */
package com.prirarix.indoormap.tools;

import com.prirarix.indoormap.algorithm.ApFingerPrintInfo;
import com.prirarix.indoormap.common.Constants;
import com.prirarix.indoormap.stuff.Grid;
import com.prirarix.indoormap.stuff.WifiOrigFpData;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MySQLTool {
	/**
	 * Shared connection returned by getConnection and used directly by writeDB; it is null until
	 * the first successful open.
	 */
	static Connection connection ;
	
	/**
	 * 注册JDBC驱动
	 */
	public static void RegisterJDBCDriver(){
		try {
			// Loading the class runs its static initializer, which registers the driver with
			// DriverManager. A missing driver class is printed, not thrown.
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注销JDBC驱动
	 */
	public static void unregisterJDBCDriver(){
		try {
			// Finds the driver through the same URL that getConnection builds and removes it from
			// DriverManager.
			DriverManager.deregisterDriver(DriverManager.getDriver("jdbc:mysql://" + Constants.ALIYUN_IP+":"+Constants.PORT+"/"+Constants.SERVER_NAME));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static Connection getConnection(){
		try {
			// Reopens when there is no connection yet, when it was closed, or when it fails a
			// validity check with a 2-second timeout. If opening throws, the error is printed and
			// the previous reference is returned, which may be null or closed.
			if(connection == null || connection.isClosed()){
				connection = DriverManager.getConnection("jdbc:mysql://" + Constants.ALIYUN_IP+":"+Constants.PORT+"/"+Constants.SERVER_NAME, Constants.USER_NAME, Constants.USER_KEY);
			}else if(!connection.isValid(2)){
				connection = DriverManager.getConnection("jdbc:mysql://" + Constants.ALIYUN_IP+":"+Constants.PORT+"/"+Constants.SERVER_NAME, Constants.USER_NAME, Constants.USER_KEY);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return connection;
	}
	
	public static Statement getStatement(Connection connection)
			throws SQLException {
		// Forward-only, updatable statement on the given connection; the caller must close it.
		return connection.createStatement(
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	}
	
	public static void closeConnection () throws SQLException{
		if(connection!=null && !connection.isClosed())
			connection.close();
	}

    public static final String SPACE = " ";  
    public static final String COMMA = ",";  
    /**
     * Template for a fixed-layout table: an auto-increment _id, sampledate, x, y, z and twenty
     * ap_bssidN/ap_rssiN column pairs, 45 columns in all. writeDB replaces the ?? placeholder with
     * the table name, and IF NOT EXISTS leaves an existing table unchanged.
     */
    public static String creatTable = 
    		"CREATE TABLE IF NOT EXISTS `??` ( " +
    		"`_id` int(11) NOT NULL AUTO_INCREMENT," +
    		"`sampledate` date DEFAULT NULL," +
    		"`x` float DEFAULT NULL," +
    		"`y` float DEFAULT NULL," +
    		"`z` float DEFAULT NULL," +
    		"`ap_bssid1` varchar(20) DEFAULT NULL," +
    		"`ap_rssi1` double DEFAULT NULL," +
    		"`ap_bssid2` varchar(20) DEFAULT NULL," +
    		"`ap_rssi2` double DEFAULT NULL," +
    		"`ap_bssid3` varchar(20) DEFAULT NULL," +
    		"`ap_rssi3` double DEFAULT NULL," +
    		"`ap_bssid4` varchar(20) DEFAULT NULL," +
    		"`ap_rssi4` double DEFAULT NULL," +
    		"`ap_bssid5` varchar(20) DEFAULT NULL," +
    		"`ap_rssi5` double DEFAULT NULL," +
    		"`ap_bssid6` varchar(20) DEFAULT NULL," +
    		"`ap_rssi6` double DEFAULT NULL," +
    		"`ap_bssid7` varchar(20) DEFAULT NULL," +
    		"`ap_rssi7` double DEFAULT NULL," +
    		"`ap_bssid8` varchar(20) DEFAULT NULL," +
    		"`ap_rssi8` double DEFAULT NULL," +
    		"`ap_bssid9` varchar(20) DEFAULT NULL," +
    		"`ap_rssi9` double DEFAULT NULL," +
    		"`ap_bssid10` varchar(20) DEFAULT NULL," +
    		"`ap_rssi10` double DEFAULT NULL," +
    		"`ap_bssid11` varchar(20) DEFAULT NULL," +
    		"`ap_rssi11` double DEFAULT NULL," +
    		"`ap_bssid12` varchar(20) DEFAULT NULL," +
    		"`ap_rssi12` double DEFAULT NULL," +
    		"`ap_bssid13` varchar(20) DEFAULT NULL," +
    		"`ap_rssi13` double DEFAULT NULL," +
    		"`ap_bssid14` varchar(20) DEFAULT NULL," +
    		"`ap_rssi14` double DEFAULT NULL," +
    		"`ap_bssid15` varchar(20) DEFAULT NULL," +
    		"`ap_rssi15` double DEFAULT NULL," +
    		"`ap_bssid16` varchar(20) DEFAULT NULL," +
    		"`ap_rssi16` double DEFAULT NULL," +
    		"`ap_bssid17` varchar(20) DEFAULT NULL," +
    		"`ap_rssi17` double DEFAULT NULL," +
    		"`ap_bssid18` varchar(20) DEFAULT NULL," +
    		"`ap_rssi18` double DEFAULT NULL," +
    		"`ap_bssid19` varchar(20) DEFAULT NULL," +
    		"`ap_rssi19` double DEFAULT NULL," +
    		"`ap_bssid20` varchar(20) DEFAULT NULL," +
    		"`ap_rssi20` double DEFAULT NULL," +
    		"PRIMARY KEY (`_id`)) ENGINE=InnoDB AUTO_INCREMENT=1241 DEFAULT CHARSET=utf8";

    public static boolean writeDB(List<String> listSQL,String DBTable) {
        Statement statement = null;
        try {
            // Uses the static connection field directly rather than calling getConnection, so a
            // connection must already have been opened.
            statement = getStatement(connection);
            statement.execute(creatTable.replace("??",DBTable));
            for (String sql : listSQL) {
                // Each string is a full VALUES list with no column names, so it must supply every
                // column in table order. For a table made from creatTable, that is 45 values,
                // starting with _id.
                sql = "INSERT INTO " + DBTable + " VALUES (" + sql + ")";
                System.out.println(sql);
                statement.executeUpdate(sql);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            // The first failing statement stops the loop, and false does not say how many inserts
            // ran before it.
            return false;
        }
        return true;
    }

    public static void closeResultSet(ResultSet res)throws SQLException{
    	if(res!=null)
    		res.close();
    }
    
    /**关闭数据库Statement连接
     * 
     * @param statement
     * @throws SQLException
     */
    public static void closeStatement(Statement statement)throws SQLException{
    	if(statement!=null)
    		statement.close();
    }
    
    /**
     * 数据库中是否存在特定表
     * @param tableName
     * @return
     */
	public static boolean isTableExist(String tableName){
		{
			ResultSet res = null;
			// Matches on table name only, not schema, so a table of that name in any database the
			// user can see counts. An SQL error also yields false. The finally block closes the
			// result set and statement before the result of res.next() is returned.
			String sql = "SELECT table_name FROM information_schema.TABLES WHERE table_name = ?";
	        PreparedStatement stmt = null;
	        try {
	            stmt = getConnection().prepareStatement(sql,
	            		ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
	            stmt.setString(1, tableName);
	            res = stmt.executeQuery();
	            return res.next();
	        } catch (SQLException e) {
	        	e.printStackTrace();
	        }finally{
		        try {
		        	if(res != null)
		        		res.close();
		        	if(stmt != null)
		        		stmt.close();
			    } catch (SQLException e) {
				    e.printStackTrace();
				}
	        }
	        return false;
		}
	}

    /**
     * 将指定数据表中的VO对象列表信息写入到数据库。
     * @param voList,VO对象列表
     * @param DBTable
     */
    public static void writeVOList2DB(List<? extends Object> voList,String DBTable) {
		// A missing table makes the whole call a silent no-op.
		if (!MySQLTool.isTableExist(DBTable)) 
			return;
    	Connection connection = MySQLTool.getConnection();
    	Statement statement = null;
    	try {
    		statement = MySQLTool.getStatement(connection);
			// Each element gets its own prepared insert in insertRecord; the plain Statement only
			// serves to reach its connection.
			for(int i = 0;i < voList.size();i++){
				insertRecord(voList.get(i), statement,DBTable);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 插入记录.
	 * @param vo
	 * @param statement
	 * @param DBTable
	 */
	private static <T> void insertRecord(T vo,Statement statement,String DBTable) {
		// Column names and placeholders come from the object's declared fields. Names are joined
		// with commas, and one ? is added per field in the same pass. Values are bound as strings
		// with setString, and a null field stays SQL NULL. For a WifiOrigFpData, this gives nine
		// column names and VALUES (?,?,?,?,?,?,?,?,?).
		Field[] fields = vo.getClass().getDeclaredFields();
		StringBuffer nameSB = new StringBuffer();
		StringBuffer valueSB = new StringBuffer();
		List<String> values = new ArrayList<String>();
		for(Field field:fields){
			try {
				nameSB.append(field.getName());
				nameSB.append(",");
				Object value = field.get(vo);
				valueSB.append("?");
				values.add(value == null ? null : String.valueOf(value));
				valueSB.append(",");
				System.out.println("value="+field.get(vo)+" name="+field.getName());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		nameSB.deleteCharAt(nameSB.length()-1);
		valueSB.deleteCharAt(valueSB.length()-1);
		String sql = "INSERT INTO "+DBTable+"("+nameSB.toString()+") VALUES ("+valueSB.toString()+")";
		System.out.println(sql);
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = statement.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				preparedStatement.setString(i + 1, values.get(i));
			}
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (preparedStatement != null)
					preparedStatement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Demonstration run: registers the driver, inserts two default WifiOrigFpData rows into
	 * WifiOrigData if that table exists, then deregisters the driver.
	 */
	public static void main(String[] args) {
		// 注册JDBC连接
		MySQLTool.RegisterJDBCDriver();
		// 建立连接
		
		Connection connection = MySQLTool.getConnection();
		Statement statement = null;
		try{
			statement = MySQLTool.getStatement(connection);
			List<WifiOrigFpData> list = new ArrayList<WifiOrigFpData>();
			list.add(new WifiOrigFpData());
			list.add(new WifiOrigFpData());
			writeVOList2DB(list, "WifiOrigData");
		} catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// 注销JDBC驱动
		unregisterJDBCDriver();
		
		
	}
	
	/**
	 * Runs raw SQL on the shared connection and returns the affected row count. An SQL error also
	 * returns 0, so 0 does not tell failure apart from no matching rows.
	 */
	public static int executeUpdate(String sql){
		Statement statement = null;
    	try {
        	statement = MySQLTool.getStatement(MySQLTool.getConnection());
        	return statement.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
	    	try {
				if(statement != null)
					statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
    	return 0;
	}

	/**
	 * 插入新指纹.
	 * @param DBTable
	 * @param mackupList
	 * @param grid
	 * @param floor
	 * @return
	 */
	public static boolean insert(String DBTable,
			List<ApFingerPrintInfo> mackupList, Grid grid, int floor) {
		// Builds one column triple per fingerprint after x,y,z, with commas only between triples.
		// With two entries the keys are x,y,z,ap_bssid1,ap_rssi1,count1,ap_bssid2,ap_rssi2,count2,
		// with nine ? placeholders.
		String sql = "insert into "+DBTable+" (%s) values (%s)";
		String values = "?,?,?,";
		String keys = "x,y,z,";
		
		for (int i = 1; i <= mackupList.size(); i++) {
			keys = keys+"ap_bssid"+i+","+"ap_rssi"+i+","+"count"+i;
			values = values+"?,?,?";
			if(i != mackupList.size()){
				keys = keys+",";
				values = values+",";
			}
		}
		
		System.out.println(String.format(sql, keys,values ));
		
		PreparedStatement statement = null;
		try {
			statement = getConnection().prepareStatement(String.format(sql, keys,values ));
			statement.setObject(1, grid.x);
			statement.setObject(2, grid.y);
			// z is bound from floor, not from the grid.
			statement.setInt(3, floor);
			// Parameters 1 to 3 hold x, y and floor, so fingerprint i (counting from 0) fills
			// parameters 4+3i to 6+3i, in the same order as its column triple.
			int index = 4;
			for (int i = 0; i < mackupList.size(); i++) {
				ApFingerPrintInfo info = mackupList.get(i);
				statement.setString(index++, String.valueOf(info.apBssid.getBSSID()));
				statement.setString(index++, String.valueOf(info.getdbmAveageRssi()));
				statement.setString(index++, String.valueOf(info.count));
			}
			// Returns true when at least one row was inserted; an SQL error yields false.
			return statement.executeUpdate() == 0?false:true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if(statement != null)
					statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
