/*
 * Opens a SQLite database named data.db under a directory prefix supplied by the caller. Its
 * create and upgrade hooks are empty.
 */
package com.quanotec.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public class DBExportHelper extends SQLiteOpenHelper {
	private static final String DBDIR= Environment.getExternalStorageDirectory().getAbsolutePath()+"";
	private static final String DBNAME="data.db";
	public DBExportHelper(Context context,String paths) {
		// paths is concatenated directly with the name, so it must end with a separator. For
		// example, "/sdcard/x/" gives "/sdcard/x/data.db".
		super(context, paths+DBNAME, null, VERSION);
	}
	private static final int VERSION=1;
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		
	}
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}

}
