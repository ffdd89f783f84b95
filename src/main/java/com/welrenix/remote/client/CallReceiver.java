package com.welrenix.remote.client;

import android.util.Log;

/**
 * Receives the log lines of UrlFetchTask.
 */
class CallReceiver {
	final void log(String msg) {
		Log.d("PTV (CallReceiver)", msg);
	}
}
