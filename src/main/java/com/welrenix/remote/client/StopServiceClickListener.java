/*
 * Click handler that stops WebServerService, using the owning activity as the context, and then
 * closes that activity.
 */
package com.welrenix.remote.client;

import android.content.Intent;
import android.view.View;

class StopServiceClickListener implements android.view.View.OnClickListener {
	final CloseServiceActivity activity;
	StopServiceClickListener(CloseServiceActivity parent) {
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		activity.stopService(new Intent(activity, WebServerService.class));
		activity.finish();
	}
}
