/*
 * Applies a connection change on the adapter's handler thread. connectedServer is cleared on
 * DISCONNECTED and otherwise set to the reported server, CONNECTING included, and then the list
 * refreshes.
 */
package com.welrenix.remote.client;

import com.welrenix.remote.library.Server;

class StateRunnable implements Runnable {
	final DeviceListAdapter adapter;
	final ConnectionState state;
	final Server server;
	
	StateRunnable(DeviceListAdapter parent, ConnectionState state, Server server) {
		adapter = parent;
		this.state = state;
		this.server = server;
	}
	@Override
	public void run() {
		adapter.connectedServer = state == ConnectionState.DISCONNECTED? null : server;
		adapter.connectionState = state;
		adapter.notifyDataSetChanged();
	}
}
