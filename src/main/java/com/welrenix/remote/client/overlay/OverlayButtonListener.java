/*
 * Handles the overlay's OK button by opening RemoteControlActivity and then stopping the overlay
 * service.
 */
package com.welrenix.remote.client.overlay;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.welrenix.remote.client.RemoteControlActivity;

class OverlayButtonListener implements View.OnClickListener {
    final OverlayView owner;
    
    OverlayButtonListener(OverlayView owner) {
       this.owner = owner;
    }
    
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(owner.service, RemoteControlActivity.class);
	    // NEW_TASK is needed because the activity is started from a service context, not an
	    // activity.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try {
		    owner.service.startActivity(intent);
		} catch(Exception ex) {
			// A failed launch is only logged; the overlay is still stopped below.
			Log.d("overlay test", ex.toString());
		}
        PTVOverlayService.stopOverlay();
	}

}
