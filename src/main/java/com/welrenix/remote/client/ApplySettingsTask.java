/*
 * Applies stored preferences to a RemoteControlActivity, in a fixed order: touch and gyro
 * sensitivity, the server click listener restart, then the server, cursor mode and touch mode.
 * When the activity has no server, one is rebuilt on port 4500 from the last device saved in
 * AppSettings. It is passed to the connection manager before the manager is activated or
 * deactivated. The chosen touch mode also decides whether the gyro handler runs.
 */
package com.welrenix.remote.client;

import android.util.Log;

import com.welrenix.remote.library.Server;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ApplySettingsTask
        implements Runnable
{
    final RemoteControlActivity activity;

    ApplySettingsTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //Set the touch sensitiviy
        activity.touchHandler
                .setScale(activity.preferences.getFloat("touch_sensitivity", 1.0f));
        // The gyro default is 100.0, while the touch sensitivity above defaults to 1.0.
        activity.connectionManager
                .getGyroscopeHandler()
                .setSensitivity(activity.preferences.getFloat("gyro_sensitivity", 100.0f));
        //Reset the click handler
        activity.serverClickListener.start();
        //Attempt to retrieve a server
        if (activity.server == null) {
            AppSettings appSettings = new AppSettings(activity);
            if (appSettings.getDeviceAddress() != null) {
                try {
                    // getByName may run a name lookup when the stored address is a host name; trim
                    // removes surrounding spaces first.
                    InetAddress address = InetAddress.getByName(appSettings
                            .getDeviceAddress().trim());
                    activity.server = new Server(address, 4500,
                            appSettings.getDeviceId(), appSettings.getDeviceType(),
                            appSettings.getDeviceName());
                } catch (UnknownHostException e) {
                    // The server stays null, so setServer below is skipped and only the cursor and
                    // touch settings apply.
                    Log.w("RemoteControlActivity", "Failed to create server based on last known IP");
                }
            }
        }
        if (activity.server != null) {
            activity.connectionManager.setServer(activity.server);
        }
        if (activity.preferences.getBoolean("cursor_enable", true)) {
            activity.connectionManager.activate();
        }
        else {
            activity.connectionManager.deactivate();
        }
        //Set the drag behavior
        TouchMode nextMode = TouchMode.values()[activity
                .preferences
                .getInt(
                        "touch_mode",
                        activity.connectionManager.hasGyroscope()
                                ? TouchMode.TOUCH_DRAG.ordinal()
                                : TouchMode.TOUCH_MOVE.ordinal())];
        // The preference holds a TouchMode ordinal. The default is TOUCH_DRAG if a gyroscope
        // exists and TOUCH_MOVE otherwise. A stored value past the enum's length throws
        // ArrayIndexOutOfBoundsException before setMode runs.
        activity.touchHandler.setMode(nextMode);
        // Any mode other than these two leaves the gyro handler as it was.
        if (nextMode.equals(TouchMode.TOUCH_DRAG)) {
            activity.gyroHandler.resume();
        }
        else if (nextMode.equals(TouchMode.TOUCH_MOVE)) {
            activity.gyroHandler.pause();
        }
    }
}
