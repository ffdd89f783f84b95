/*
 * Posted by DeviceListAdapter.onServerFound, so a discovery hit triggers notifyDataSetChanged on
 * the handler's thread instead of on the discovery caller's thread.
 */
package com.welrenix.remote.client;

import com.welrenix.remote.library.Server;

class NotifyRunnable implements Runnable {
	final DeviceListAdapter adapter;
	final Server server;
	
	NotifyRunnable(DeviceListAdapter parent, Server result) {
		adapter = parent;
		server = result;
	}
	@Override
	public void run() {
		if(!adapter.servers.contains(server))//only refresh for servers not yet listed
			adapter.notifyDataSetChanged();
	}
}
