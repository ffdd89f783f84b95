package com.welrenix.remote.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.welrenix.remote.library.Server;

/**
 * The remote screen: key buttons, the nav pad, a touchpad and the side list, all sending through
 * one RemoteConnection. Devices are found and picked from the options menu.
 */
public class RemoteControlActivity extends SherlockFragmentActivity {
	SharedPreferences preferences;
	RemoteConnection connectionManager;
	MultiTouchController touchHandler;
	GyroscopeHandler gyroHandler;
	DeviceSelectionListener serverClickListener;
	Server server;
	View largeCircleButton;
	/**
	 * The key held down on the nav pad, or -1.
	 */
	int activeZone = -1;
	private DeviceListAdapter deviceList;
	private SlidingListFragment slidingList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		connectionManager = new RemoteConnection(this, preferences.getBoolean("cursor_enable", true));
		touchHandler = connectionManager.getEventRouter();
		gyroHandler = connectionManager.getGyroscopeHandler();
		deviceList = new DeviceListAdapter(this);
		serverClickListener = new DeviceSelectionListener(deviceList, connectionManager);
		connectionManager.addListener(new ConnectionListener(this));
		new KeyTouchListener(connectionManager.getKeyEventSender())
				.bindKey(findViewById(R.id.btHome), KeyEvent.KEYCODE_HOME)
				.bindKey(findViewById(R.id.btBack), KeyEvent.KEYCODE_BACK)
				.bindKey(findViewById(R.id.btMenu), KeyEvent.KEYCODE_MENU)
				.bindKey(findViewById(R.id.btVolumeUp), KeyEvent.KEYCODE_VOLUME_UP)
				.bindKey(findViewById(R.id.btVolumeDown), KeyEvent.KEYCODE_VOLUME_DOWN);
		largeCircleButton = findViewById(R.id.navPad);
		largeCircleButton.setOnTouchListener(new NavPadTouchListener(this));
		findViewById(R.id.touchpad_area).setOnTouchListener(touchHandler);
		findViewById(R.id.btApps).setOnClickListener(new OpenAppsListClickListener(this));
		slidingList = (SlidingListFragment) getSupportFragmentManager().findFragmentById(R.id.slidingList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ApplySettingsTask(this).run();
		slidingList.refreshList();
	}

	@Override
	protected void onPause() {
		new SettingsSaver(this).run();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		deviceList.database.close();
		super.onDestroy();
	}

	/**
	 * Rebuilt on every connection state change, so the side list's status follows the connection.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		slidingList.setConnectionStatus(connectionManager.isConnected()
				? getString(R.string.connected_to, lookupServerName(connectionManager.getServer()))
				: getString(R.string.not_connected));
		menu.add(Menu.NONE, R.id.menu_devices, Menu.NONE, R.string.devices)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.menu_devices)
			return super.onOptionsItemSelected(item);
		new AlertDialog.Builder(this).setTitle(R.string.devices)
				.setAdapter(deviceList, serverClickListener).show();
		return true;
	}

	/**
	 * The alias stored for the device, else the server's display name.
	 */
	String lookupServerName(Server server) {
		String name = deviceList.lookupServerName(server.getDeviceId());
		return name != null ? name : server.getDisplayName();
	}

	/**
	 * Called from the connection thread.
	 */
	void refreshUi() {
		runOnUiThread(new InvalidateMenuTask(this));
	}

	/**
	 * Splits the view into a 3 x 3 grid numbered 1 to 9 row by row.
	 */
	int zoneOf(float x, float y, int width, int height) {
		return (int) (y * 3 / height) * 3 + (int) (x * 3 / width) + 1;
	}

	void setActiveZone(int keyCode) {
		activeZone = keyCode;
		if (keyCode != -1)
			connectionManager.getKeyEventSender().sendKeyDown(keyCode);
	}

	void releaseZone(int keyCode) {
		if (keyCode != -1)
			connectionManager.getKeyEventSender().sendKeyUp(keyCode);
		activeZone = -1;
	}

	/**
	 * Settings connects to the same device, to try the touch sensitivity on it.
	 */
	void openSettings() {
		Intent intent = new Intent(this, Settings.class);
		intent.putExtra(Settings.EXTRA_SERVER, connectionManager.getServer());
		startActivity(intent);
	}
}
