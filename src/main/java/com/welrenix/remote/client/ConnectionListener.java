/*
 * Reacts to connection state changes for RemoteControlActivity. On CONNECTED it saves the server's
 * id, host address, port, looked-up name and name as the last device in AppSettings. The UI is
 * refreshed for every state, connected or not.
 */
package com.welrenix.remote.client;

import com.welrenix.remote.library.Server;

class ConnectionListener
        implements ConnectionStateListener
{
    final RemoteControlActivity activity;

    ConnectionListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(ConnectionState newState, Server server) {
        if (newState == ConnectionState.CONNECTED) {
            String serverName = activity.lookupServerName(server);
            AppSettings appSettings = new AppSettings(activity);
            appSettings.setDevice(server.getDeviceId(), server.getAddress()
                    .getHostAddress(), server.getPort(), serverName,
                    server.getName());
        }
        activity.refreshUi();
    }
}
