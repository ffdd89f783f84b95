/*
 * Records the connection manager's current server on the activity, commits the cursor-enable flag
 * and the touch mode (as its enum ordinal) synchronously, then stops the server click listener.
 */
package com.welrenix.remote.client;

class SettingsSaver implements Runnable {
	final RemoteControlActivity activity;

	SettingsSaver(RemoteControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.server = activity.connectionManager.getServer();
		activity.preferences
				.edit()
				.putBoolean("cursor_enable", activity.connectionManager.isActive())
				.putInt("touch_mode", activity.touchHandler.getMode().ordinal())
				.commit();
		activity.serverClickListener.stop();
	}
}
