/*
 * Opens data.db at a path built from the external storage root. The create and upgrade hooks are
 * empty, so the tables must already exist in the file.
 */
package com.quanotec.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

public class DbOpenHelper extends SQLiteOpenHelper { 
	
	private static final String DBDIR= Environment.getExternalStorageDirectory().getAbsolutePath()+"";
	private static final String DBNAME="data.db";
	public DbOpenHelper(Context context) {
		// Passing a path rather than a bare name makes SQLiteOpenHelper open the file at that
		// location instead of in the app's database folder.
		super(context, DBDIR + DBNAME, null, VERSION);
	}

	private static final int VERSION=1;

	public void onCreate(SQLiteDatabase db) {

		
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		

	}

}
