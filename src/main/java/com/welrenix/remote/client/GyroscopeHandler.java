/*
 * Turns gyroscope angular-rate readings into relative cursor moves sent through a
 * MotionEventDispatcher. setRotation fills a 3x2 matrix that projects the three sensor axes onto
 * cursor x and y for the display rotation, and setSensitivity scales the result. Events are
 * dropped while the handler is paused or has no dispatcher. The inactive flag caches that test and
 * is kept in step by setDispatcher, pause and resume. register and unregister attach the handler
 * to the sensor service at game rate.
 */
package com.welrenix.remote.client;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Surface;

public class GyroscopeHandler implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor gyroscope;

	private float sensitivity;
	private float[][] axisMatrix = new float[3][2];
	private MotionEventDispatcher dispatcher;
	private boolean paused = false, inactive = true;

	public GyroscopeHandler(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
		gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

	public void setSensitivity(float sensitivity) {
		this.sensitivity = sensitivity;
	}

	public void setRotation(int orientation) {
		// Maps the gyroscope axes to cursor axes for the display rotation
		axisMatrix[0][0] = 0;
		axisMatrix[1][0] = 0;
		axisMatrix[2][0] = -1;
		axisMatrix[2][1] = 0;

		// Cursor x always follows the negated z rate. For ROTATION_90 a reading of (0, 2, 5) gives
		// dx = -5 and dy = 2 before scaling. An unlisted value leaves the y column as it was.
		switch (orientation) {
		case Surface.ROTATION_0:
			axisMatrix[0][1] = -1;
			axisMatrix[1][1] = 0;
			break;
		case Surface.ROTATION_90:
			axisMatrix[0][1] = 0;
			axisMatrix[1][1] = 1;
			break;
		case Surface.ROTATION_180:
			axisMatrix[0][1] = 1;
			axisMatrix[1][1] = 0;
			break;
		case Surface.ROTATION_270:
			axisMatrix[0][1] = 0;
			axisMatrix[1][1] = -1;
			break;
		}
	}

	public void setDispatcher(MotionEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		inactive = paused || (dispatcher == null);
	}

	public boolean isAvailable() {
		return (gyroscope != null);
	}

	public void register() {
		sensorManager.registerListener(this, gyroscope,
			SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregister() {
		sensorManager.unregisterListener(this, gyroscope);
	}

	public void pause() {
		paused = true;
		inactive = true;
	}

	public void resume() {
		paused = false;
		inactive = (dispatcher == null);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		Log.v("GyroscopeHandler", "Accuracy changed: " + accuracy);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (inactive) {
			return;
		}

		float dx = event.values[0] * axisMatrix[0][0]
			+ event.values[1] * axisMatrix[1][0] + event.values[2]
			* axisMatrix[2][0];
		float dy = event.values[0] * axisMatrix[0][1]
			+ event.values[1] * axisMatrix[1][1] + event.values[2]
			* axisMatrix[2][1];

		dx *= sensitivity;
		dy *= sensitivity;

		// The cast truncates toward zero, so a scaled dx of 0.7 with dy 0 still sends a move of
		// (0, 0).
		if ((dx != 0.0f) || (dy != 0.0f)) {
			dispatcher.moveCursor(0, (int) dx, (int) dy);
		}
	}
}
