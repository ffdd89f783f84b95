/*
 * Runs on the adapter's handler thread. It swaps the finished discovery round in as the displayed
 * list, then seeds the emptied list with the connected and selected servers so they stay listed
 * even if the next round misses them.
 */
package com.welrenix.remote.client;

import java.util.ArrayList;

class ListSwapRunnable implements Runnable {
	final DeviceListAdapter adapter;
	
	ListSwapRunnable(DeviceListAdapter parent) {
		adapter = parent;
	}
	@Override
	public void run() {
		ArrayList buffer = adapter.servers;
		adapter.servers = adapter.nextServers;
		adapter.nextServers = buffer;
		adapter.nextServers.clear();
		if(adapter.connectedServer != null) {
			adapter.connectedServer.setAlias(adapter.lookupServerName(adapter.connectedServer.getDeviceId()));
			adapter.nextServers.add(adapter.connectedServer);
		}
		if(adapter.selectedServer != null)
			adapter.nextServers.add(adapter.selectedServer);
		// Released before the refresh, so the discovery caller waiting in
		// shouldContinueAfterTimeout can resume.
		adapter.swapLock.release();
		adapter.notifyDataSetChanged();
	}
}
