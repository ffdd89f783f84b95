/*
 * Closes the overlay when its countdown ends; intermediate ticks do nothing.
 */
package com.welrenix.remote.client.overlay;

import android.os.CountDownTimer;

public class OverlayTimer extends CountDownTimer {
    final PTVOverlayService service;
    
    public OverlayTimer(PTVOverlayService service, long startTime, long interval) {
       super(startTime, interval);
       this.service = service;
    }


    @Override
    public void onFinish() {
    	// Goes through the static service instance rather than the stored field.
    	PTVOverlayService.stopOverlay();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

}
