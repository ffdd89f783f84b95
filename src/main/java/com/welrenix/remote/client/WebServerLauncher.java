/*
 * Starts WebServerService only when no running service has a class name containing
 * "WebServerService". It also holds the messenger pair for WebServiceConnection: replyMessenger,
 * backed by ReplyHandler, is sent as replyTo on registration, and serviceMessenger is set while a
 * binding is live.
 */
package com.welrenix.remote.client;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Messenger;
import android.util.Log;

public class WebServerLauncher {
	private Context context;
	Messenger serviceMessenger = null;
	final Messenger replyMessenger = new Messenger(new ReplyHandler(this));
	private ServiceConnection connection = new WebServiceConnection(this);
	public WebServerLauncher(Context context) {
		this.context = context;
	}
	final void log(String msg){
		Log.d("PTV (WebServiceHandler)", msg);
	}
	private boolean isServiceRunning() {
	    ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        // Substring match over every running service's class name, so any class name that
	        // contains this text counts as running.
	        if (service.service.getClassName().contains("WebServerService")) {
	            return true;
	        }
	    }
	    return false;
	}
	public void startIfNeeded() {
		if(!isServiceRunning())
			context.startService(new Intent(context, WebServerService.class));
	}
}
