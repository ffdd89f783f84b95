package com.welrenix.remote.client;

import com.welrenix.remote.library.Server;

/**
 * Called from ConnectionThread's worker thread, not the UI thread.
 */
public interface ConnectionListener2 {
	public void onStateChanged(ConnectionState state, Server raw);
}
