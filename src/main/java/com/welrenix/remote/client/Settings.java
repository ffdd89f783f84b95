package com.welrenix.remote.client;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.welrenix.remote.library.Server;

/**
 * The settings screen. It holds a connection of its own to the remote screen's device, so the
 * touchpad in the sensitivity dialog moves the real cursor while a value is tried.
 */
public class Settings extends PreferenceActivity {
	static final String EXTRA_SERVER = "server";

	private RemoteConnection connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connection = new RemoteConnection(this, true);
		addPreferencesFromResource(R.xml.preferences);
		((SensitivityPreference) findPreference("touch_sensitivity")).setSettings(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		connection.start();
		Server server = getIntent().getParcelableExtra(EXTRA_SERVER);
		if (server != null)
			connection.setServer(server);
	}

	@Override
	protected void onPause() {
		connection.stop();
		super.onPause();
	}

	public MultiTouchController getTouchHandler() {
		return connection.getEventRouter();
	}

	public GyroscopeHandler getGyroHandler() {
		return connection.getGyroscopeHandler();
	}
}
