/*
 * Modes for MultiTouchController: TOUCH_MOVE tracks every move, while TOUCH_DRAG presses first and
 * drags past a threshold.
 */
package com.welrenix.remote.client;

public enum TouchMode {
	TOUCH_MOVE, TOUCH_DRAG
}
