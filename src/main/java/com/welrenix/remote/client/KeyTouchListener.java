/*
 * Sends key-down and key-up events through KeyEventSender for views registered with bindKey, each
 * view mapped to one key code. A touch down sends the key down, and lifting or a cancelled gesture
 * sends it up, so a cancelled gesture still releases the key. bindKey stores the code before
 * attaching the listener.
 */
package com.welrenix.remote.client;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

public class KeyTouchListener implements View.OnTouchListener {
	private KeyEventSender keySender;
	private HashMap viewCodes;
	
	public KeyTouchListener(KeyEventSender sender) {
		keySender = sender;
		viewCodes = new HashMap();
	}
	public KeyTouchListener bindKey(View v, int keyCode) {//fluent
		viewCodes.put(v, keyCode);
		v.setOnTouchListener(this);
		return this;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int code = (Integer)viewCodes.get(v);
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			keySender.sendKeyDown(code);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			keySender.sendKeyUp(code);
			break;
		}
		return false;//call other listeners
	}
	
}
