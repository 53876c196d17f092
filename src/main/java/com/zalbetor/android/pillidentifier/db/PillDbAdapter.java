/*
 * Provides the SQLiteOpenHelper callbacks for the app's database, with the name and schema version
 * supplied by the caller.
 */
package com.zalbetor.android.pillidentifier.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalbetor.android.pillidentifier.constants.DatabaseConstants;

/**
 * Opens the app's database and creates its one table, Eula, whose single column holds the
 * agreement flag that DatabaseConstants.INSERT_INTO_EULA stores.
 */
public class PillDbAdapter extends SQLiteOpenHelper {

	public PillDbAdapter(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, and creates the table with a single
		// integer column, agreed.
		db.execSQL("create table " + DatabaseConstants.EULA_TABLE_NAME
				+ " (agreed integer)");
	}

	/**
	 * Left empty, so a higher version number runs no migration and leaves existing tables
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
