package com.welrenix.remote.client.overlay;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that returns START_STICKY and tracks whether it has been promoted to the foreground.
 */
public class ForegroundService extends Service {
    protected boolean foreground = false;
    protected boolean removeOnStop = false;
    protected int notificationId = 0;

    /**
     * Override this method and create a notification
     * @param id
     * @return The notification (can be null)
     */
    protected Notification createNotification(int id) {
        return null;
    }

    /**
     * Start a foreground notification now
     */
    public void startNotification(int id, Notification notification, boolean removeOnStop) {
        // The first non-null notification promotes the service, and its id becomes the tracked
        // one. A null notification is always ignored.
        if ( !foreground && notification != null ) {
            // Start foreground with the notification
            foreground = true;
            notificationId = id;
            this.removeOnStop = removeOnStop;
            super.startForeground(id, notification);
        }
        else if ( notificationId != id && id > 0 && notification != null ) {
            notificationId = id;
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, notification);
        }
        
    }

    /**
     * Start a foreground notification now
     */
    public void showNotification(int id, boolean removeOnStop) {

        // The default createNotification returns null, so this does nothing unless a subclass
        // overrides it.
        Notification notification = createNotification(id);
        
        startNotification(id, notification, removeOnStop);

    }

    /**
     * Hide the foreground notification, if one is active
     */
    public void hideNotification(int id, boolean removeNotification) {
        // Clearing the flag lets the next startNotification promote the service again.
        foreground = false;
        super.stopForeground(removeNotification);
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a kill by the system, the service is restarted with a null intent.
        return Service.START_STICKY; /* Makes this a sticky service, so it is restarted when killed by the system */
    }

   



}
