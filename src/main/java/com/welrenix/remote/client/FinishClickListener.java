/*
 * Click handler that closes the owning CloseServiceActivity by calling finish, without stopping
 * any service.
 */
package com.welrenix.remote.client;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
	final CloseServiceActivity activity;
	FinishClickListener(CloseServiceActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
