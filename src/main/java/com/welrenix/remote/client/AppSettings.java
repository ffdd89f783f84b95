/*
 * Keeps the selected remote device and the two notification switches in the app's default
 * SharedPreferences. The constructor resets the fields and calls load. Each load reads the stored
 * values and then writes them straight back through save, so keys that were missing get stored
 * with their defaults. setDevice replaces all five device values at once and saves them. The
 * static debugLogging flag is read by DiscoveryThread to decide whether to log discovery timeouts.
 */
package com.welrenix.remote.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSettings {

	/**
	 * Keys shared by load and save; renaming one makes load miss whatever was stored under the old
	 * key.
	 */
	public static String KEY_DEVICE_ID = "SelectedDeviceID";
	public static String KEY_DEVICE_NAME = "SelectedDeviceName";
	public static String KEY_DEVICE_ADDRESS = "SelectedDeviceIPAddress";
	public static String KEY_DEVICE_PORT = "SelectedDevicePort";
	public static String KEY_DEVICE_TYPE = "SelectedDeviceType";

	public static String KEY_NOTIFICATION_SMS = "prefNotificationSMS";
	public static String KEY_NOTIFICATION_PHONE = "prefNotificationPhone";

	private String deviceId = null;
	private String deviceName = null;
	private int devicePort = 0;
	private String deviceAddress = null;
	private String deviceType = null;

	private boolean smsNotifications = true;
	private boolean phoneNotifications = true;

	/**
	 * A process-wide switch; DiscoveryThread logs a discovery timeout only while this is true.
	 */
	public static boolean debugLogging = true;

	Context context = null;

	public AppSettings(Context context) {
		this.context = context;

		deviceId = null;
		deviceName = null;
		devicePort = 0;
		deviceAddress = null;
		smsNotifications = true;
		phoneNotifications = true;

		load();
	}

	/**
	 * A missing port falls back to 8081 and missing notification switches fall back to true; the
	 * save at the end persists those defaults.
	 */
	public void load() {
		final SharedPreferences prefs =
			PreferenceManager.getDefaultSharedPreferences(context);

		deviceId = prefs.getString(KEY_DEVICE_ID, null);
		deviceName = prefs.getString(KEY_DEVICE_NAME, null);
		deviceAddress = prefs.getString(KEY_DEVICE_ADDRESS, null);
		devicePort = prefs.getInt(KEY_DEVICE_PORT, 8081);
		deviceType = prefs.getString(KEY_DEVICE_TYPE, null);

		smsNotifications = prefs.getBoolean(KEY_NOTIFICATION_SMS, true);
		phoneNotifications = prefs.getBoolean(KEY_NOTIFICATION_PHONE, true);

		save();
	}

	/**
	 * All five values are set together and committed at once, so the stored selection is always
	 * replaced as a whole.
	 */
	public void setDevice(String deviceId, String deviceAddress, int devicePort,
		String deviceName, String deviceType) {
		this.deviceId = deviceId;
		this.deviceAddress = deviceAddress;
		this.devicePort = devicePort;
		this.deviceName = deviceName;
		this.deviceType = deviceType;

		save();
	}

	/**
	 * Every field is written, then commit writes synchronously, so the values are stored when this
	 * returns. A null string removes its key, and load reads that key back as null.
	 */
	public void save() {
		final SharedPreferences.Editor editor =
			PreferenceManager.getDefaultSharedPreferences(context).edit();

		editor.putString(KEY_DEVICE_ID, deviceId);
		editor.putString(KEY_DEVICE_NAME, deviceName);
		editor.putString(KEY_DEVICE_ADDRESS, deviceAddress);
		editor.putInt(KEY_DEVICE_PORT, devicePort);
		editor.putString(KEY_DEVICE_TYPE, deviceType);

		editor.putBoolean(KEY_NOTIFICATION_SMS, smsNotifications);
		editor.putBoolean(KEY_NOTIFICATION_PHONE, phoneNotifications);

		editor.commit();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public boolean isSmsNotificationEnabled() {
		return smsNotifications;
	}
}
