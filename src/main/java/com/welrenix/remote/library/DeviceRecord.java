/*
 * Holds one saved device and converts it between database rows, ContentValues and a discovered
 * Server. fillFromServer copies the network identity from a Server, toContentValues writes every
 * column except _id, and readFromCursor reads by position in the getColumns order. copyFrom and
 * reset let a record be reused, and copyFrom also clears the modified flag.
 */
package com.welrenix.remote.library;

import android.content.ContentValues;
import android.database.Cursor;

public class DeviceRecord {
    public Long id;
    public String deviceId;
    public String name;
    public String ipAddress;
    public int ipPort;
    public int type;
    public int securityLevel;
    public String model;
    /**
     * Only copyFrom sets this, to false; reset leaves it unchanged.
     */
    public boolean modified;

    public DeviceRecord() {
        reset();
    }

    public static DeviceRecord fromServer(Server server) {
        DeviceRecord deviceRecord = new DeviceRecord();

        return deviceRecord.fillFromServer(server);
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", name);
        contentValues.put("devid", deviceId);
        contentValues.put("ipaddress", ipAddress);
        contentValues.put("ipport", ipPort);
        contentValues.put("type", type);
        contentValues.put("securitysetting", securityLevel);
        contentValues.put("model", model);

        return contentValues;
    }

    public DeviceRecord fillFromServer(Server server) {
        deviceId = server.getDeviceId();
        ipAddress = server.getAddress().getHostAddress();
        ipPort = server.getPort();
        name = server.getDisplayName();
        // The columns are crossed: model takes the Server's name, while name takes its display
        // name.
        model = server.getName();

        return this;
    }

    /**
     * Positional reads must match the getColumns order, with type at index 5 and securitysetting
     * at index 6.
     */
    public void readFromCursor(Cursor c) {
        id = c.getLong(0);
        name = c.getString(1);
        deviceId = c.getString(2);
        ipAddress = c.getString(3);
        ipPort = c.getInt(4);
        type= c.getInt(5);
        securityLevel = c.getInt(6);
        model = c.getString(7);
    }

    public String[] getColumns() {
        return new String[] { "_id", "name",
            "devid", "ipaddress", "ipport",
            "type", "securitysetting", "model" };
    }

    public void copyFrom(DeviceRecord record) {
        this.id = record.id;
        this.name = record.name;
        this.deviceId = record.deviceId;
        this.ipAddress = record.ipAddress;
        this.ipPort = record.ipPort;
        this.type = record.type;
        this.securityLevel = record.securityLevel;
        this.model = record.model;

        this.modified = false;
    }

    public void reset() {
        id = 0L;
        name = "";
        deviceId = "";
        ipAddress = "";
        ipPort = 0;
        type = 0;
        securityLevel = 0;
        model = "";
    }
}
