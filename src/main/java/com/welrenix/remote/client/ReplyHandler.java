/*
 * Receives messages sent to replyMessenger on the creating thread's Looper; codes 3 and 4 are
 * consumed here, and other codes go to Handler.
 */
package com.welrenix.remote.client;

import android.os.Handler;
import android.os.Message;

class ReplyHandler extends Handler {
	final WebServerLauncher launcher;
	ReplyHandler(WebServerLauncher parent) {
		super();
		launcher = parent;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			break;
		case 4:
			msg.getData().getString("str1");
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
