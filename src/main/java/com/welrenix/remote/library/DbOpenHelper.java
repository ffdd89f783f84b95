/*
 * Creates and upgrades the local SQLite database named PTV, which holds three tables: server
 * devices, whitelisted paths and recently used apps.
 */
package com.welrenix.remote.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DbOpenHelper extends SQLiteOpenHelper {
	
	/** The current revision of the database */
	public static final int DATABASE_VERSION = 3;
	
	DbOpenHelper(Context context) {
		// Android calls onCreate for a new database and onUpgrade when the stored version is below
		// DATABASE_VERSION, so raising this constant triggers the rebuild below.
		super(context, "PTV", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table ServerDevice (_id integer primary key autoincrement, name text, devid text, ipaddress text, ipport text, type int, securitysetting int, model text);");
		db.execSQL("create table WhiteList (_id integer primary key autoincrement, pathname text, insertdate text);");
		// lastupdated holds milliseconds since the epoch, as DbAdapter writes it, so sorting it in
		// descending order lists the newest apps first.
		db.execSQL("create table RecentApps (_id integer primary key autoincrement, appname text, appiconurl text, apppackage text, lastupdated long);");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("DBAdapter", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ".");
		// Upgrading drops and recreates each table instead of migrating it, so stored devices,
		// paths and recent apps are lost; each schema here must stay identical to onCreate.
		db.execSQL("DROP TABLE IF EXISTS ServerDevice");
		db.execSQL("create table ServerDevice (_id integer primary key autoincrement, name text, devid text, ipaddress text, ipport text, type int, securitysetting int, model text);");
		db.execSQL("DROP TABLE IF EXISTS WhiteList");
		db.execSQL("create table WhiteList (_id integer primary key autoincrement, pathname text, insertdate text);");
		db.execSQL("DROP TABLE IF EXISTS RecentApps");
		db.execSQL("create table RecentApps (_id integer primary key autoincrement, appname text, appiconurl text, apppackage text, lastupdated long);");
		
	}

}
