/*
 * The three connection phases that ConnectionThread reports and DeviceListAdapter uses to lay out
 * its rows.
 */
package com.welrenix.remote.client;

public enum ConnectionState {
	DISCONNECTED, CONNECTING, CONNECTED
}
