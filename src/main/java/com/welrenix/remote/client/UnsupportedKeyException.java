/*
 * Checked exception whose message carries the rejected integer key code.
 */
package com.welrenix.remote.client;

public class UnsupportedKeyException extends Exception {
	public UnsupportedKeyException(int keyCode) {
		super("Unsupported Key Code: " + keyCode);
	}
}
