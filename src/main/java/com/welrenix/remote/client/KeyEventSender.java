/*
 * Sends key presses and releases to the server as a type byte, 2 for down and 3 for up, followed
 * by a 16-bit code from KeyCodeMapper. Writes are skipped while no stream is set, and a failed
 * write detaches the server through the connection.
 */
package com.welrenix.remote.client;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class KeyEventSender {

	private DataOutputStream output;

	private RemoteConnection connection;

	public KeyEventSender(RemoteConnection connection) {
		this.connection = connection;
	}

	private void sendKeyEvent(int eventId, int key) {
		try {
			// A key the mapper rejects is logged and not sent.
			writeEvent(eventId, KeyCodeMapper.toKeyCode(key));
		} catch (final UnsupportedKeyException e) {
			Log.w("RemoteConnection", "Unsupported key code: " + key);
		}
	}

	private void writeEvent(int eventId, int key) {
		if (output != null) {
			try {
				output.writeByte(eventId);
				output.writeShort(key);
				output.flush();
			} catch (final IOException e) {
				Log.e("RemoteConnection", "Failed to send event", e);
				connection.detachServer();
			}
		}
	}

	public void sendKeyDown(int key) {
		sendKeyEvent(2, key);
	}

	public void setOutput(DataOutputStream output) {
		this.output = output;
	}

	public void sendKeyUp(int key) {
		sendKeyEvent(3, key);
	}
}
