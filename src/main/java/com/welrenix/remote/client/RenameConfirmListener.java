/*
 * Handles the rename dialog's OK button. A non-empty entry becomes the selected server's alias and
 * is saved in the database under the device id captured when the dialog opened.
 */
package com.welrenix.remote.client;

import android.content.DialogInterface;
import android.database.Cursor;
import android.text.Editable;
import android.widget.EditText;

import com.welrenix.remote.library.DeviceRecord;

class RenameConfirmListener implements DialogInterface.OnClickListener {
	final DeviceListAdapter adapter;
	final String originalName;
	final EditText input;
	
	RenameConfirmListener(DeviceListAdapter parent, EditText input, String originalName) {
		adapter = parent;
		this.input = input;
		this.originalName = originalName;
	}
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		Editable value = input.getText();
		if(value != null) {
			String name = value.toString();
			// Empty input changes nothing and leaves selectedServer set.
			if (name != null && name.length() > 0) {
				adapter.selectedServer.setAlias(name);
				Cursor result = adapter.database.findServerDeviceByRokuId(originalName);
				// A returned cursor means a stored row exists, so its name is updated; otherwise a
				// new record is built from the server, which already carries the new alias.
				if (result != null) {
					result.close();
					adapter.database.updateServerDeviceName(originalName, name);
				} else
					adapter.database.insertServerDevice(DeviceRecord.fromServer(adapter.selectedServer));
				adapter.selectedServer = null;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
