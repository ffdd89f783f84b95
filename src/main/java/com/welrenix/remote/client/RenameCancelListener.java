/*
 * Negative button of the rename dialog; clicking it changes nothing and leaves selectedServer as
 * it was.
 */
package com.welrenix.remote.client;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
	final DeviceListAdapter adapter;
	
	RenameCancelListener(DeviceListAdapter parent) {
		adapter = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
