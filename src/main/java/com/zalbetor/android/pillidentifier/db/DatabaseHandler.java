/*
 * Keeps one shared SQLiteDatabase behind a lazily created singleton. getInstance builds the
 * handler once and opens the database through PillDbAdapter, and every later caller shares that
 * connection. The other methods pass raw SQL strings, ContentValues or where clauses straight to
 * SQLiteDatabase, so callers build all SQL themselves.
 */
package com.zalbetor.android.pillidentifier.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class DatabaseHandler {

	public static final String DB_NAME = "pillidentifier.db";
	public static final int DATABASE_VERSION = 1;
	private static DatabaseHandler databaseHandler;
	private SQLiteDatabase database;
	/**
	 * Reused by the string-based insert: each call compiles a new statement into this field and
	 * closes it after executing it.
	 */
	private SQLiteStatement compiledStatement;
	private static final String TAG = "DatabaseHandler";
	private Context appContext;
	
	/**
	 * Asks for a writable handle first and falls back to a readable one only when the writable
	 * request yields null.
	 */
	private DatabaseHandler(Context context)

	{
		appContext = context;
		PillDbAdapter openHelper= new PillDbAdapter(appContext,
				DB_NAME, null, DATABASE_VERSION);

		database = openHelper.getWritableDatabase(); // returns db 
		if (database == null)
			database = openHelper.getReadableDatabase();
	}

	/**
	 * Only the context passed on the first call is kept; contexts passed later are ignored because
	 * the existing handler is returned.
	 */
	public static DatabaseHandler getInstance(Context context) {

		if (databaseHandler == null) {
			databaseHandler = new DatabaseHandler(context);
		}
		return databaseHandler;
	}

	public void deleteMasterData()
	{
	}
	public void insert(String tableName, String query)
	{
		compiledStatement = database.compileStatement(query);
		compiledStatement.execute();
		compiledStatement.close();


	}
	public void insert(String tableName, Object object, String nullColumnHack) {

		ContentValues values = null;

		database.insert(tableName,
				nullColumnHack, values);
	}

	public void insert(ContentValues contentValues, String tableName) {

		database.insert(tableName, null, contentValues);
	}

	public int update(String tableName, Object object,
			String whereClause, String[] whereValues) {
		ContentValues values = null;

		return database.update(tableName, values,
				whereClause, whereValues);
	}

	public void delete(String tableName, String where,
			String[] whereArgs) {

		database.delete(tableName, where, whereArgs);
	}

	/**
	 * The returned Cursor belongs to the caller, who must close it.
	 */
	public Cursor executeQuery(String query) {
		return database.rawQuery(query, null);//query returns data
	}

	public void executeSQL(String query) {

		database.execSQL(query);//doesn't return data
	}



	public ArrayList<String> selectAll() {
		ArrayList<String> dbList = null;

		Cursor c = null;

			dbList = new ArrayList<String>();
			c = database.query("", 

					new String[] { "name" }, null, null, null, null, "name desc");

			// An empty result makes moveToFirst false, so the method returns an empty list rather
			// than null.
			if (c.moveToFirst()) {
				do {
					dbList.add(c.getString(0));

				} while (c.moveToNext());
			}
		
			if (c != null && !c.isClosed()) {
				c.close();
			}

		
		return dbList;
	}

	/**
	 * getInstance keeps returning this same handler afterwards, so later calls on it act on a
	 * closed database.
	 */
	public void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

}
