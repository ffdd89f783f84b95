/*
 * Per-finger compact id and last reported position, used by MultiTouchController.
 */
package com.welrenix.remote.client;

class PointerState {
	final MultiTouchController owner;
	int pointerId;
	float x,y;
	
	PointerState(MultiTouchController outer) {
		owner = outer;
	}
}
