/*
 * Maps one stored app entry between a database row and Android ContentValues. toContentValues
 * supplies the four non-key columns for an insert or update, and getColumns gives the query
 * projection whose order readFromCursor relies on. copyFrom and reset let one instance be reused.
 */
package com.welrenix.remote.library;

import android.content.ContentValues;
import android.database.Cursor;

public class AppRecord {
    public Long id;
    public String appName;
    public String appPackage;
    public String appIconUrl;
    public Long lastUpdated;

    public AppRecord() {
        reset();
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("appname", appName);
        contentValues.put("apppackage", appPackage);
        contentValues.put("appiconurl", appIconUrl);
        contentValues.put("lastupdated", lastUpdated);

        return contentValues;
    }


    /**
     * Reads by position, so the cursor must have been queried with the getColumns order; id is at
     * index 0 and lastupdated at index 4.
     */
    public void readFromCursor(Cursor c) {
        id = c.getLong(0);
        appName = c.getString(1);
        appPackage = c.getString(2);
        appIconUrl = c.getString(3);
        lastUpdated = c.getLong(4);
    }

    public String[] getColumns() {
        return new String[] { "_id", "appname", "apppackage",
            "appiconurl", "lastupdated" };
    }

    public void copyFrom(AppRecord record) {
        this.id = record.id;
        this.appName = record.appName;
        this.appPackage = record.appPackage;
        this.appIconUrl = record.appIconUrl;
        this.lastUpdated = record.lastUpdated;
    }

    public void reset() {
        id = 0L;
        appName = "";
        appPackage = "";
        appIconUrl = "";
        lastUpdated = 0L;
    }
}
