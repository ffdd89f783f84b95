/*
 * Runs a local HTTP server on port 8081 that serves from the external storage root and listens on
 * the device's Wi-Fi address. An ongoing notification, which opens CloseServiceActivity, keeps the
 * service in the foreground. The static running flag turns repeated start calls into no-ops until
 * onDestroy stops the servers and clears it. Clients that bind get a Messenger backed by
 * WebServerHandler.
 */
package com.welrenix.remote.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class WebServerService extends Service {
	
	/**
	 * Static, so it outlives one service instance; it becomes true only after the server exists
	 * and the notification is posted, so a start that failed can be tried again.
	 */
	private static boolean running = false;
	/**
	 * These three count onCreate, onStart and onDestroy calls for the whole process.
	 */
	static int createCount = 0;
	static int startCount = 0;
	static int destroyCount = 0;

	private int port = 8081;
	private String ipAddress;
	private com.welrenix.remote.library.PtvHttpServer httpServer = null;
	private com.welrenix.remote.library.PtvHttpServer mediaServer = null;

	private int retryCount = 0;
	
	private NotificationManager notificationManager = null;

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		logDebug(message);
	}
	
	final void logDebug(String msg) {
		Log.d("PTV Share Service", msg);
	}
	
    private Notification createNotification() {
        Notification notice = null;
        
		try {
			// Any exception while building the notice is printed and null is returned; the flags
			// make it ongoing and stop the user from clearing it.
			notice = new Notification(R.drawable.ptv_notification, 
					"PTV Share Service Is Running.",
					System.currentTimeMillis());
			
			Intent intent = new Intent(this, CloseServiceActivity.class);
			PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
			notice.setLatestEventInfo(this, "PTV Share Service", 
					"PTV Share Service Is Running.", pi);
			notice.flags |= Notification.FLAG_NO_CLEAR | 
					Notification.FLAG_ONGOING_EVENT;		
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return notice;
    }
    
	public String ipToString(int ipAddress) {
        return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
   }    
    
	public void startForegroundNotice() {
		Notification notice = createNotification(); 
		// Both this method and updateNotification post under the same id, so an update replaces
		// the running notice instead of adding a second one.
		notificationManager.notify(1337, notice);
		startForeground(1337, notice);
	}
	
	public void updateNotification() {
		Notification notice = createNotification(); 
		notificationManager.notify(1337, notice);
		logDebug("prefs changed");
	}
	
    ArrayList pendingMessages = new ArrayList();
    int messageCount = 0;
    
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
    
    final Messenger messenger = new Messenger(new WebServerHandler(this));
	
	@Override
	public void onCreate() {
		logDebug("PTV Share Service Started");
		createCount++;
        // onStart needs this manager for the foreground notice; the service lifecycle calls
        // onCreate before onStart.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		logDebug("PTV Share Service Stopped");
		showToast("PTV Share Service Stopped");
		destroyCount++;
		if(httpServer != null) {
			httpServer.stop();
		}
		// Nulling both servers lets the next onStart build a fresh server, and clearing running
		// lets that start go ahead.
		httpServer = null;
		if(mediaServer != null) {
			mediaServer.stop();
		}
		mediaServer = null;
		running = false;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		startCount++;
		if(running) {
			// service already running 
			// for some reason is being started again
			// ignore this request
			logDebug("Service already running");
			return;
		}
		logDebug("onStart");
        File rootDirectory = Environment.getExternalStorageDirectory();
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo(); 
        // The Wi-Fi int becomes dotted form, e.g. 0x0500A8C0 gives 192.168.0.5. getByName on such
        // a literal only parses it, and a failure returns with running still false.
        this.ipAddress = ipToString(info.getIpAddress());
        
        String address = android.provider.Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        String model = Build.MODEL;
        String device = Build.DEVICE;
        if(model == null || model.length()<1) {
        	model = device;
        }
        if(model != null && model.length()<1) {
        	model = address;
        }        
        
        InetAddress inetAddress;
		try {
			inetAddress = InetAddress.getByName(this.ipAddress);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			showToast("Service Failed To Start - error fetching name from IP: " + 
					this.ipAddress); 
			return;
		}        
        try {
        	// An existing server is kept instead of rebuilt. An IOException from the constructor
        	// ends the start with running still false and no foreground notice.
        	if(httpServer==null) {
        		httpServer = new com.welrenix.remote.library.PtvHttpServer(port, rootDirectory, inetAddress, 
        				this.getApplicationContext());
        	}
		} catch(IOException e) {
			e.printStackTrace();
			showToast("NanoHTTPD failed to start on port " + String.valueOf(port));
			return;
		}
		
		// now let's make this a foreground service
		startForegroundNotice();
		
		running = true;
	}
}
