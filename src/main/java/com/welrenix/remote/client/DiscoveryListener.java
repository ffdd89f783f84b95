/*
 * A callback contract for discovery; each boolean it returns decides whether the search keeps
 * going.
 */
package com.welrenix.remote.client;

import com.welrenix.remote.library.Server;

public interface DiscoveryListener {
	public boolean onServerFound(Server server);

	public boolean shouldContinueAfterTimeout();

	public boolean shouldContinueAfterError();
}
