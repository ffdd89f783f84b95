/*
 * Backs the device list view with discovered servers and the connection status, and moves
 * discovery and connection callbacks onto the Handler created with the adapter. Discovery hits go
 * into nextServers. At each timeout or error, ListSwapRunnable swaps that list in as servers on
 * the handler thread while the discovery caller waits on swapLock. Connection changes arrive
 * through onStateChanged and are applied by StateRunnable. While connecting or connected, row 0 is
 * a cancel or disconnect action and server rows shift down by one; with no servers, a single
 * placeholder row is shown.
 */
package com.welrenix.remote.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.remote.library.DbAdapter;
import com.welrenix.remote.library.Server;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class DeviceListAdapter extends BaseAdapter implements ConnectionStateListener, DiscoveryListener
{
	private Context context;
	private Resources resources;
	private DiscoveryThread scanner;
	ConnectionState connectionState;
	Server connectedServer, selectedServer;
	/**
	 * servers is what the view shows; nextServers collects the current discovery round until the
	 * next swap.
	 */
	ArrayList servers, nextServers;
	DbAdapter database;
	/**
	 * Starts at 0, so shouldContinueAfterTimeout blocks until ListSwapRunnable releases it.
	 */
	Semaphore swapLock;
	private Handler handler;
	
	public DeviceListAdapter(Context context) {
		this.context = context;
		connectionState = ConnectionState.DISCONNECTED;
		servers = new ArrayList();
		nextServers = new ArrayList();
		// A Handler made without a Looper argument binds to the constructing thread's Looper, so
		// the adapter must be built on a thread that has one, normally the UI thread.
		handler = new Handler();
		resources = context.getResources();
		swapLock = new Semaphore(0);
		scanner = new DiscoveryThread(this);
		database = new DbAdapter(context);
		database.open();
	}
	private View bindRow(int position, View view, ViewGroup parent, int layout, String text, Server server) {
		if(view == null) {
		    //if it's not recycled, initialize some attributes
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(layout, parent, false);
		}
		TextView textView = (TextView)view.findViewById(R.id.text1);
		textView.setText(text);
		Button rename = (Button)view.findViewById(R.id.btRename);
		rename.setFocusable(false);
		int serverCount = servers.size();
		// Hides rename on the cancel or disconnect row and on the no-servers placeholder, since
		// neither row maps to a server.
		if(position == 0 && connectionState != ConnectionState.DISCONNECTED || serverCount == 0)
			rename.setVisibility(View.GONE);
		else
			rename.setVisibility(View.VISIBLE);
		rename.setOnClickListener(new RenameClickListener(this, server));
		return view;
	}
	/**
	 * Returns null when the query gives no cursor; otherwise it closes the cursor and returns the
	 * name held in database.serverDevices.
	 */
	String lookupServerName(String serverId) {
		String name = null;
		Cursor result = database.findServerDeviceByRokuId(serverId);
		if (result != null) {
			result.close();
			name = database.serverDevices.name;
		}
		return name;
	}
	/**
	 * Needs selectedServer to be set beforehand, which RenameClickListener does; the device id
	 * goes to the confirm listener as the database key.
	 */
	final void showRenameDialog() {
		String originalName = selectedServer.getDeviceId();
		String name = selectedServer.getDisplayName();
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(resources.getString(R.string.rename_title));

		EditText input = new EditText(context);
		if(name != null && name.length() > 0)
			input.setText(name);
		alert.setView(input);

		alert.setPositiveButton(resources.getString(R.string.action_ok), new RenameConfirmListener(this, input, originalName));

		alert.setNegativeButton(resources.getString(R.string.action_cancel), new RenameCancelListener(this));

		alert.show();

	}
	public Server getServer(int position) {
		return (Server)servers.get(position);
	}
	@Override
	public void onStateChanged(ConnectionState status, Server server) {
		handler.post(new StateRunnable(this, status, server));
	}
	@Override
	public boolean shouldContinueAfterTimeout() {
		// Blocks the caller until the posted swap runs and releases swapLock, so nextServers is
		// not added to during the swap; returns false only when interrupted.
		handler.post(new ListSwapRunnable(this));
		boolean res;
		try {
			swapLock.acquire();
			res = true;
		} catch (InterruptedException e) {
			res = false;
		}
		return res;
	}
	@Override
	public boolean onServerFound(Server server) {
		handler.post(new NotifyRunnable(this, server));
		// Skips servers already gathered this round; a new one gets its stored alias before it is
		// added.
		if(!nextServers.contains(server)) {
			server.setAlias(lookupServerName(server.getDeviceId()));
			nextServers.add(server);
		}
		return true;//keep searching
	}
	@Override
	public boolean shouldContinueAfterError() {
		return shouldContinueAfterTimeout();
	}
	public void startDiscovery() {
		scanner.start();
	}
	public void stopDiscovery() {
		scanner.stop();
	}

	public int getServerCount() {
		return servers.size();
	}
	public int getConnectedIndex() {
		if(connectedServer == null) {
			
		}
		return -1;
	}
	@Override
	public void finalize() {
		try {
			super.finalize();
			if(database != null)
				database.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public ConnectionState getConnectionState() {
		return connectionState;
	}
	@Override
	public int getCount() {
		int serverCount = servers.size();
		if(serverCount == 0)
			serverCount = 1;
		// Example: 3 servers while connected gives 4 rows; no servers while disconnected gives the
		// 1 placeholder row.
		return connectionState != ConnectionState.DISCONNECTED ? serverCount + 1 : serverCount;
	}

	@Override
	public Object getItem(int position) {
		return new Integer(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String alias = null;
		Server server = null;
		// Row mapping matches getCount: when not disconnected, row 0 is the action row and row n
		// shows servers[n-1].
		if(position == 0 && connectionState != ConnectionState.DISCONNECTED)
			alias = resources.getString(connectionState ==  ConnectionState.CONNECTING ? R.string.cancel : R.string.disconnect);
		else if(servers.size() == 0)
			alias = resources.getString(R.string.no_servers);
		else if(connectionState == ConnectionState.DISCONNECTED)
			server = (Server)servers.get(position);
		else
			server = (Server)servers.get(position - 1);
		return bindRow(position, view, parent, R.layout.device_list, (server != null ? server.getDisplayName() : alias), server);
	}
}
