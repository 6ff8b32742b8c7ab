/*
 * Reads and writes the ZJZ_PDA_Project table. SaveProject inserts a row only if no row has the
 * same name and id. getProject returns a cursor over all rows. The helpers are static, so each
 * construction replaces the helper shared by every instance. The one-argument constructor must
 * have run before either method is called.
 */
package com.quanotec.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * 数据库操作 <br>
 * <br>
 */

public class DBOperate   {
	
	/**
	 * Set by the one-argument constructor. Both methods use it.
	 */
	static DbOpenHelper dbop;
	static DBExportHelper dbExport;
	
	
	public DBOperate(Context context)
	{
		dbop = new DbOpenHelper(context);
	}
	public DBOperate(Context context,String dbimext)
	{
		dbExport = new DBExportHelper(context,dbimext);
	}
	
	
	
	private SQLiteDatabase db;
	public boolean SaveProject(String project_name,String project_id,String project_type)
  	{
		  db = dbop.getReadableDatabase();
		  String sql = "select * from ZJZ_PDA_Project where project_name=? and project_id=?";
		  try
		  {
			  //先查询是否已存在此条记录
			  Cursor c=db.rawQuery(sql, new String[]{String.valueOf(project_name), String.valueOf(project_id)});
			  if(c.moveToNext()) //已存在则不再插入
			  {
			      return false;
			  }
			  sql = "insert into ZJZ_PDA_Project (project_name,project_id,project_type) values " +
			  		"(?,?,?) ";
			  db.execSQL(sql, new Object[]{String.valueOf(project_name), String.valueOf(project_id), String.valueOf(project_type)});
			  return true;
		  }
		  catch(Exception e)
		  {
			  e.printStackTrace();
			  return false;
		  }finally
		  {
			// Runs on every path, including the early return when a row already exists.
			db.close();
		  }		
  	}
	/**
	 * 
	 * 获取项目列表
	 * @return
	 */
	@SuppressWarnings("unused")
	public Cursor getProject()
	{
			// The database is left open because the returned cursor reads from it. The caller owns
			// the cursor.
			db = dbop.getReadableDatabase();
	        String[] colums = new String[]{"_id "
	          		,"project_name"
	        		,"project_id"
	        		,"project_type"
	        		,"project_area"};
	        Cursor cur = db.query(
	        		 "ZJZ_PDA_Project"//表名
	        		,colums//列名
	        		,null//where
	        		,null//参数
	        		,null//group by
	        		,null//Having
	        		,null//order by  
	        		);

	        return cur;
	}
	
}
