package com.welrenix.remote.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Date;

/** Defines a simple database adapter for the PTV database which
 *  encapsulates access to the local database instance.
 */

public class DbAdapter {

	/** Our database instance */
	private SQLiteDatabase database;
	
	/** The application context to use in establishing a connection */
	private final Context context;
	
	/** Our database helper */
	private DbOpenHelper helper;
	
	/** The active list of server device records */
	public DeviceRecord serverDevices = new DeviceRecord();
	
	/** Our path whitelist */
	public PathRecord whiteList = new PathRecord();
	
	/** The recently used applications */
	public AppRecord recentApps = new AppRecord();
	
	/** Constructor - takes the context to allow the database to be
	 *  opened/created.
	 */
	public DbAdapter(Context context) {
		this.context = context;
		this.helper = new DbOpenHelper(this.context);
	}
	
	private static void logInfo(String msg) {
		Log.i("PTV DB", msg);
	}

    /** Opens or creates the local database, using a DbOpenHelper to 
     *  create and manage the underlying database instance.
     * 
     * @return This DbAdapter
     */
    public DbAdapter open() {
    	// Reopening closes the current handle and builds a fresh helper, so only one connection is
    	// held. After close() the helper is null, and a new one is built all the same.
    	if (this.database != null)
    		this.database.close();
    	
    	if (this.helper != null)
    		this.helper.close();
    	this.helper = new DbOpenHelper(this.context);
    	
    	this.database = this.helper.getWritableDatabase();
    	return this;
    }
    
    /** Closes the local database helper and database instance.
     * 
     */
    public void close() {
    	// Both fields are nulled after closing, so a second close() does nothing.
    	if (this.helper != null)
    		this.helper.close();
    	
    	this.helper = null;
    	
    	if (this.database != null)
    		this.database.close();
    	
    	this.database = null;
    }
    
    /**
     * On a match, returns a cursor on the first row and loads that row into whiteList. With no
     * match, returns null and sets whiteList.id to 0. A null path returns null and leaves
     * whiteList alone.
     */
    public Cursor findWhiteListEntry(String targetPath) {
    	
    	if (targetPath == null)
    		return null;
    	
    	// quote the string and escape embedded single quotes
    	targetPath = "'" + targetPath.replace("'", "''") +"'";
    		
		// The path goes into the query as a literal and must match pathname exactly.
		Cursor cursor = this.database.query(true, "WhiteList", this.whiteList.getColumns(), 
										    "pathname=" + targetPath, null,
										    null, null, null, null);
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			this.whiteList.readFromCursor(cursor);
		}
		else {
			// Autoincrement ids start at 1, so an id of 0 marks that no row was found.
			this.whiteList.id = 0L;
			cursor.close();
			cursor = null;
		}
		
    	return cursor;
    }
    
    /**
     * Copies source into the shared whiteList record, inserts it and stores the new row id there.
     * Returns 0 when the database is not open. SQLiteDatabase.insert returns -1 on failure, and
     * that value is stored as the id too.
     */
    public long insertWhiteListEntry(PathRecord source) {
    	if (this.database == null || this.whiteList == null)
    		return 0;
    	
    	this.whiteList.copyFrom(source);
    	ContentValues values = this.whiteList.toContentValues();
    	
    	long rowId = 0;
    	if (values != null) {
    		rowId = this.database.insert("WhiteList", null, values);
    		this.whiteList.id = rowId;
    	}
    	
    	return rowId;
    }
    
    /**
     * Follows the same rules as insertWhiteListEntry, for the ServerDevice table and
     * serverDevices.
     */
    public long insertServerDevice(DeviceRecord source) {
    	if (this.database == null || this.serverDevices == null)
    		return 0;
    	
    	this.serverDevices.copyFrom(source);
    	ContentValues values = this.serverDevices.toContentValues();
    	
    	long rowId = 0;
    	if (values != null) {
    		rowId = this.database.insert("ServerDevice", null, values);
    		this.serverDevices.id = rowId;
    	}
    	
    	return rowId;
    }
    
    /**
     * The package is passed as a bound argument, so quotes need no escaping. A null package
     * returns null without running a query.
     */
    public Cursor findRecentApp(String appPackage) {
    	Cursor cursor = null;
    	
    	if (appPackage != null) {
    		
    		cursor = this.database.query(true, "RecentApps", this.recentApps.getColumns(),
	    				 			 	"apppackage=?", new String[] { appPackage }, 
	    				 		        null, null, null, null);
    		if (cursor.getCount() > 0) {
    			cursor.moveToFirst();
    			this.recentApps.readFromCursor(cursor);
    		}
    		else {
    			this.recentApps.id = 0L;
    			cursor.close();
    			cursor = null;
    		}
    	}
    	
    	return cursor;
    }
    
    /* Updates the timestamp on a recent application given its package name */
    
    public boolean updateRecentAppTimestamp(String appPackage) {
    	// lastupdated holds epoch milliseconds, and getRecentApps sorts newest first by it.
    	Date now = new Date();
    	
    	ContentValues updates = new ContentValues();
    	updates.put("lastupdated", now.getTime());
    	
    	// A null package becomes the text "null" here. Returns false when no row matched.
    	int affected = this.database.update("RecentApps", updates, 
				 			 			 	"apppackage=?", new String[] { String.valueOf(appPackage) });
    	
    	return affected > 0;
    }
    
    public long insertRecentApp(AppRecord source) {
    	if (this.database == null || this.recentApps == null)
    		return 0;
    	
    	this.recentApps.copyFrom(source);
    	ContentValues values = this.recentApps.toContentValues();
    	
    	long rowId = 0;
    	if (values != null) {
    		rowId = this.database.insert("RecentApps", null, values);
    		this.recentApps.id = rowId;
    	}
    	
    	return rowId;
    }
    
    /**
     * Returns every recent app, newest first, and loads the first row into recentApps. Returns
     * null when the database is closed or the table is empty.
     */
    public Cursor getRecentApps() {
    	
    	Cursor cursor = null;
    	
    	if (this.database != null)
    	{
    		cursor = this.database.query("RecentApps", recentApps.getColumns(), null,
		  						 		 null, null, null, "lastupdated DESC");
    		if (cursor.getCount() > 0)
    		{
    			cursor.moveToFirst();
    			this.recentApps.readFromCursor(cursor);
    		}
    		else
    		{
    			this.recentApps.id = 0L;
    			cursor.close();
    			cursor = null;
    		}
    	}
    	return cursor;
    }
    
    /**
     * Renames every row with this devid. Returns true if at least one row changed.
     */
    public boolean updateServerDeviceName(String deviceId, String newName) {
    	ContentValues content = new ContentValues();
    	content.put("name", newName);
    	
    	int affected = this.database.update("ServerDevice", content,
    										"devid=?",
    										new String[] { String.valueOf(deviceId) });
    	return affected > 0;
    }
    
    public boolean updateServerDeviceAddress(String deviceId, String address) {
    	ContentValues content = new ContentValues();
    	content.put("ipaddress", address);
    	
    	int affected = this.database.update("ServerDevice", content,
    										"devid=?",
    										new String[] { String.valueOf(deviceId) });
    	return affected > 0;
    }
    
    /**
     * An empty or null id only logs and returns null. With no match, serverDevices gets id 0 and
     * an empty deviceId.
     */
    public Cursor findServerDeviceByRokuId(String deviceId) {

	   Cursor cursor = null;
	   
	   if (deviceId == null || deviceId.length() < 1)
	   {
		   logInfo("getDeviceByRokuID: ID is empty");
	   }
	   else if (this.serverDevices != null && this.database != null)
	   {
		   cursor = this.database.query(true, "ServerDevice", this.serverDevices.getColumns(),
										"devid=?", 
										new String[] { deviceId }, null, null, null, null);
		
		   if (cursor.getCount() > 0)
		   {
		  	 cursor.moveToFirst();
			 this.serverDevices.readFromCursor(cursor);
		   }
		   else
		   {
			    this.serverDevices.id = 0L;
			    this.serverDevices.deviceId = "";
			    cursor.close();
			    cursor = null;
		   }
	   }
	   
	   return cursor;
    }
}
