/*
 * Listens for power broadcasts and calls the service's onPowerConnected when power is connected,
 * or when a battery update reports USB or AC charging. Disconnects are ignored, and other actions
 * are logged.
 */
package com.welrenix.remote.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class PowerReceiver extends BroadcastReceiver {
    final PtvHttpServer service;
    
    PowerReceiver(PtvHttpServer service) {
        this.service = service;
    }
    
    int lastPlugged = -1;
    int lastBatteryChanged = -1;
    int lastPowerConnected = -1;
    int lastPowerDisconnected = -1;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean usbPlugged = false;
        boolean acPlugged  = false;
        
        String action = intent.getAction();
        
        // Defaults to -1 when the extra is missing; -1 matches neither USB nor AC, so such an
        // intent counts as unplugged.
        int plugged = intent.getIntExtra("plugged", -1);
        
        if (plugged == BatteryManager.BATTERY_PLUGGED_USB)
            usbPlugged = true;
       
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC)
            acPlugged = true;
        
        if (action.equals(Intent.ACTION_POWER_CONNECTED))
        {
            service.onPowerConnected();
        }
        else if (action.equals(Intent.ACTION_POWER_DISCONNECTED))
        {
            // nothing to do on disconnect
        }
        else if (action.equals(Intent.ACTION_BATTERY_CHANGED))
        {
            // Battery updates arrive repeatedly, so onPowerConnected may be called many times
            // while charging; plug types other than USB and AC do not count.
            if (usbPlugged == true || acPlugged == true)
                service.onPowerConnected();
        }
        else {
            service.logMessage("received other message: " + action);
        }
    }
}
