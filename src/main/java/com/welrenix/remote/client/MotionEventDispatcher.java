package com.welrenix.remote.client;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes mouse events. Every call does nothing while disabled.
 */
public class MotionEventDispatcher {

	private RemoteConnection connection;
	private DataOutputStream output;
	private boolean enabled;
	/**
	 * Bit n set means button n is held. A bit changes only after a successful flush.
	 */
	private int buttonState;

	public MotionEventDispatcher(RemoteConnection connection,
		DataOutputStream output, boolean enabled) {
		this.connection = connection;
		this.output = output;
		this.enabled = enabled;
		buttonState = 0;
	}

	public void enable() {
		enabled = true;
	}

	public void releaseButton(int buttonId) {
		if (enabled) {

			try {
				// A release is 2 bytes: 9, then the button id.
				output.writeByte(9);
				output.writeByte(buttonId);

				output.flush();

				buttonState &= ~(1 << buttonId);
			} catch (final IOException e) {
				Log.e("MotionEventDispatcher", "Failed to send release event", e);
				connection.detachServer();
			}
		}
	}

	public void pressButton(int buttonId, int clicks, int doubleClicks) {

		if (enabled) {

			try {

				// A press is 6 bytes: 8, the button id, then clicks and double clicks as shorts.
				output.writeByte(8);
				output.writeByte(buttonId);

				output.writeShort(clicks);
				output.writeShort(doubleClicks);

				output.flush();

				buttonState |= (1 << buttonId);

			} catch (final IOException e) {
				Log.e("MotionEventDispatcher", "Failed to send press event", e);
				connection.detachServer();
			}
		}
	}

	public void releaseAll() {
		int mask = 1;

		// Walks the bits upward from 0 and releases each held button. For example, state 0b101
		// releases buttons 0 and 2. A release that fails leaves its bit set, so the walk ends
		// after the last bit, not when the state is clear.
		for (int i = 0; mask != 0; i++, mask <<= 1) {
			if ((buttonState & mask) != 0) {
				releaseButton(i);
			}
		}

		// This is disabled only after releasing, because releaseButton writes nothing once
		// disabled.
		enabled = false;
	}

	public void moveCursor(int pointer, int x, int y) {
		if (enabled) {
			try {
				if (pointer == 0) {
					// A move is 5 bytes: 4, then x and y as shorts. Values outside the short range
					// wrap.
					output.writeByte(4);
					output.writeShort(x);
					output.writeShort(y);
				}

				// Drag events go out for secondary pointers or while the first button is held
				if ((pointer != 0) || ((buttonState & 1) != 0)) {

					output.writeByte(7);
					output.writeByte(pointer);
					output.writeShort(x);
					output.writeShort(y);
				}

				output.flush();
			} catch (final IOException e) {
				Log.e("MotionEventDispatcher",
					"Failed to send cursor move event", e);
				connection.detachServer();
			}
		}
	}
}
