/*
 * Runs the overlay: creating the service records a static instance, builds the overlay view and
 * starts a six-second countdown. When the countdown finishes, stopOverlay stops the recorded
 * instance.
 */
package com.welrenix.remote.client.overlay;

public class PTVOverlayService extends ForegroundService {

	public static PTVOverlayService instance = null;
	
	private OverlayView overlayView;
	private OverlayTimer timer;

	public static void stopOverlay() {

    	// Does nothing when no instance has been created yet.
    	if ( instance != null )
    		instance.stopSelf();
	}

    @Override
    public void onCreate() {
    	super.onCreate();

    	instance = this;

        overlayView = new OverlayView(this);
        
        // 6000 ms total with 1000 ms ticks, so the overlay closes itself after six seconds unless
        // stopped sooner.
        timer = new OverlayTimer(this, 6000, 1000);
        timer.start();
    }
    
	@Override
    public void onDestroy() {
    	super.onDestroy();

    	// A timer left running would stop the next overlay early.
    	timer.cancel();
    	if ( overlayView != null )
        	overlayView.destroy();
    }
    
}
