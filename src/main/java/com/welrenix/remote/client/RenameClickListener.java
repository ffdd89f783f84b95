/*
 * Rename button handler for a row: it stores that row's server as selectedServer, which
 * showRenameDialog reads, and then opens the dialog.
 */
package com.welrenix.remote.client;

import android.view.View;

import com.welrenix.remote.library.Server;

class RenameClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;
	final Server server;
	
	RenameClickListener(DeviceListAdapter parent, Server server) {
		adapter = parent;
		this.server = server;
	}
	@Override
	public void onClick(View v) {
		adapter.selectedServer = server;
		adapter.showRenameDialog();
	}
}
