package com.welrenix.remote.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Keeps launcher.serviceMessenger in step with the binding and registers the launcher's reply
 * messenger once connected.
 */
class WebServiceConnection implements ServiceConnection {
	final WebServerLauncher launcher;
	WebServiceConnection(WebServerLauncher parent) {
		launcher = parent;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// This is called when the connection with the service has been
		// established, giving us the service object we can use to
		// interact with the service.
		launcher.serviceMessenger = new Messenger(service);
		launcher.log("Attached.");
		try {
			// register this client with the service
			Message msg = Message.obtain(null, 1);
			// WebServerHandler stores replyTo for code 1, so service replies reach this launcher's
			// ReplyHandler.
			msg.replyTo = launcher.replyMessenger;
			launcher.serviceMessenger.send(msg);
		} catch (RemoteException e) {
			// In this case the service has crashed before we could even do
			// anything with it; we can count on the connection terminating
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// This is called when the connection with the service has been
		// unexpectedly disconnected -- that is, its process crashed.
		launcher.serviceMessenger = null;
		// Code 2 is never sent here, so the service keeps the old replyTo until it removes it
		// itself.
		launcher.log("Disconnected");
	}
}
