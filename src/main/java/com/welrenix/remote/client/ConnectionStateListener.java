/*
 * Callback for ConnectionThread state changes, each paired with the server involved, which can be
 * null.
 */
package com.welrenix.remote.client;

import com.welrenix.remote.library.Server;

public interface ConnectionStateListener {
	public void onStateChanged(ConnectionState state, Server server);
}
