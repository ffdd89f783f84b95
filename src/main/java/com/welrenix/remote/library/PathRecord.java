/*
 * Maps one stored path entry between a database row and ContentValues, keeping its insert date as
 * text rather than as a number.
 */
package com.welrenix.remote.library;

import android.content.ContentValues;
import android.database.Cursor;

public class PathRecord {
    public Long id;
    public String pathName;
    public String insertDate;

    public PathRecord() {
        reset();
    }

    /**
     * Omits _id, so only pathname and insertdate are written.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("pathname", pathName);
        contentValues.put("insertdate", insertDate);

        return contentValues;
    }


    /**
     * Reads by column position, so the cursor must be queried with the getColumns projection: _id,
     * pathname, insertdate.
     */
    public void readFromCursor(Cursor c) {
        id = c.getLong(0);
        pathName = c.getString(1);
        insertDate = c.getString(2);
    }

    public String[] getColumns() {
        return new String[] { "_id", "pathname",
            "insertdate" };
    }

    public void copyFrom(PathRecord record) {
        this.id = record.id;
        this.pathName = record.pathName;
        this.insertDate = record.insertDate;
    }

    public void reset() {
        id = 0L;
        pathName = "";
        insertDate = "";
    }

}
