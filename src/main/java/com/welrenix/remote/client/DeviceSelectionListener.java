package com.welrenix.remote.client;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.welrenix.remote.library.Server;

public class DeviceSelectionListener implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	private DeviceListAdapter adapter;
	private ConnectionThread controller;
	
	/**
	 * Registers the adapter so the connection thread's state changes reach the list.
	 */
	public DeviceSelectionListener(DeviceListAdapter adapter, ConnectionThread controller) {
		this.adapter = adapter;
		this.controller = controller;
		this.controller.addListener(adapter);
	}
	public void start() {
		adapter.startDiscovery();
		controller.start();
	}
	/**
	 * With no servers the placeholder row ignores clicks. When not disconnected, row 0 gives null,
	 * meaning cancel or disconnect, even with no servers, and row 2 maps to server 1.
	 */
	public void selectItem(int which) {
		if(adapter.getServerCount() != 0 || which == 0 && adapter.getConnectionState() != ConnectionState.DISCONNECTED) {
			Server toConnect = adapter.getConnectionState() != ConnectionState.DISCONNECTED
					? which == 0 ? null : adapter.getServer(which - 1) : adapter.getServer(which);
			controller.setServer(toConnect);
		}
	}
	/**
	 * Stops discovery first, then joins the connection thread.
	 */
	public void stop() {
		adapter.stopDiscovery();
		controller.stop();
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		selectItem(which);
		dialog.dismiss();
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int which, long id) {
		selectItem(which);
	}
}
