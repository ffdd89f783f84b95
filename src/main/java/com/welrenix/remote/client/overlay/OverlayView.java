/*
 * Defines the overlay panel that PTVOverlayService shows, anchored at the top right, with an OK
 * button wired to OverlayButtonListener.
 */
package com.welrenix.remote.client.overlay;

import android.view.Gravity;
import android.widget.Button;

import com.welrenix.remote.client.R;

public class OverlayView extends OverlayPanel {

	ForegroundService service;
	
	private Button okButton;
	
	/**
	 * Constructor
	 * 
	 * @param service
	 */
	public OverlayView(ForegroundService service) {
		   // Passes the service, the overlay layout and the value 1 to the superclass constructor.
		   super(service, R.layout.overlay, 1);

		   this.service = service;
	}

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.RIGHT; 
    }

	/**
     * @brief Set up the overlay's OK button
     */
    @Override
    protected void initViews() {
		// The button is looked up in the overlay layout, so btOK must exist there.
		okButton = (Button) findViewById(R.id.btOK);
		okButton.setOnClickListener(new OverlayButtonListener(this));
    }
}
