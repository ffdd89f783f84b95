/*
 * Sensitivity preference whose dialog has a touch area for trying the setting. setSettings puts
 * the touch handler in move mode at the stored scale, and each seek bar change rescales it at
 * once.
 */
package com.welrenix.remote.client;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

public class TouchSensitivityPreference extends SensitivityPreference {
	
	private MultiTouchController touchController;

	public TouchSensitivityPreference(Context context, AttributeSet attributes) {
		super(context, attributes);
		setDialogLayoutResource(R.layout.touch_sensitivity_preference);
	}

	@Override
	public void setSettings(Settings settings) {
		super.setSettings(settings);
		touchController = settings.getTouchHandler();
		touchController.setMode(TouchMode.TOUCH_MOVE);
		touchController.setScale(progressToSensitivity(getProgress()));
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// setSettings must run before the dialog is bound, because this listener is the handler it
		// stored. The gyro handler is paused at bind time.
		view.findViewById(R.id.touchpad_area).setOnTouchListener(touchController);
		settings.getGyroHandler().pause();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		touchController.setScale(progressToSensitivity(progress));
	}


}
