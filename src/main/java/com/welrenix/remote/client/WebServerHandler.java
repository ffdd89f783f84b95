/*
 * Processes messages sent to WebServerService and logs each one first. Code 1, the registration
 * WebServiceConnection sends, adds the replyTo messenger to pendingMessages; code 2 removes it;
 * code 5 refreshes the notification; unknown codes go to Handler.
 */
package com.welrenix.remote.client;

import android.os.Handler;
import android.os.Message;

class WebServerHandler extends Handler {
	final WebServerService service;
	WebServerHandler(WebServerService service) {
		super();
		this.service = service;
	}
	@Override
	public void handleMessage(Message msg) {
		service.logDebug("Incoming handler - message #" + String.valueOf(msg.what));
		switch (msg.what) {
			case 1://register client
				service.pendingMessages.add(msg.replyTo);
				break;
			case 2://unregister client
				service.pendingMessages.remove(msg.replyTo);
				break;
			case 5:
				service.updateNotification();
				break;
			default:
				super.handleMessage(msg);
		}
	}
}
