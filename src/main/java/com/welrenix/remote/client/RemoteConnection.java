/*
 * Holds one TCP connection to a remote server and the input pipeline that writes to it. tryConnect
 * opens the socket with a 500 ms connect timeout, gives the stream to the key sender, and then
 * builds a MotionEventDispatcher that both the touch controller and the gyroscope handler feed.
 * cleanup detaches those input sources before closing the stream and the socket. The active flag
 * controls pointer input: activate re-enables the current dispatcher, and deactivate releases held
 * buttons and disables it.
 */
package com.welrenix.remote.client;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.welrenix.remote.library.Server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RemoteConnection extends ConnectionThread {

	private Context context;
	private boolean active;

	private Socket socket;
	private DataOutputStream outputStream;
	private SensorManager sensorManager;
	private GyroscopeHandler gyroscopeHandler;
	private MotionEventDispatcher motionDispatcher;
	private MultiTouchController eventRouter;
	private KeyEventSender keyEventSender;

	private boolean connected;

	public RemoteConnection(Context context, boolean active) {
		this.context = context;
		this.active = active;

		sensorManager =
			(SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		gyroscopeHandler = new GyroscopeHandler(sensorManager);

		eventRouter = new MultiTouchController();
		keyEventSender = new KeyEventSender(this);
		// The drag listener is set once here and kept for the object's lifetime, across
		// reconnects.
		eventRouter.setDragListener(gyroscopeHandler);
	}

	private void initInput() {
		final WindowManager windowManager =
			(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();

		// A new dispatcher wraps each new stream. It starts enabled only if the connection is
		// active, so after a connect while inactive no pointer events go out until activate is
		// called.
		motionDispatcher =
			new MotionEventDispatcher(this, outputStream, active);

		eventRouter.setTarget(motionDispatcher);

		// The display rotation is read only at connect time.
		gyroscopeHandler.setRotation(display.getOrientation());
		gyroscopeHandler.setDispatcher(motionDispatcher);
		gyroscopeHandler.register();
	}

	@Override
	protected boolean tryConnect(Server server) {
		InetSocketAddress address;

		try {
			address =
				new InetSocketAddress(server.getAddress(), server.getPort());
			socket = new Socket();
			// A connect that takes longer than 500 ms throws a timeout, which is an IOException
			// and so takes the failure branch.
			socket.connect(address, 500);

			outputStream = new DataOutputStream(socket.getOutputStream());
			keyEventSender.setOutput(outputStream);
			connected = true;
		} catch (final IOException e) {
			Log.e("RemoteConnection", (socket == null ?
				"Failed to open socket" : "Failed to open socket stream"), e);

			outputStream = null;
			socket = null;
			connected = false;
			return false;
		}

		// Input is wired only after the stream exists, because the dispatcher holds that stream.
		initInput();
		return true;
	}

	@Override
	protected void cleanup() {
		// The input sources are detached first, so later events find no target rather than a
		// closed stream.
		gyroscopeHandler.unregister();
		gyroscopeHandler.setDispatcher(null);
		eventRouter.setTarget(null);
		keyEventSender.setOutput(null);

		connected = false;

		try {
			if (outputStream != null) {
				outputStream.close();

			}
		} catch (final IOException e) {
			Log.d("RemoteConnection", "Failed to close socket stream");
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (final IOException e) {
			Log.d("RemoteConnection", "Failed to close socket");
		}

		outputStream = null;
		socket = null;

		motionDispatcher = null;
	}

	public GyroscopeHandler getGyroscopeHandler() {
		return gyroscopeHandler;
	}

	public MultiTouchController getEventRouter() {
		return eventRouter;
	}

	public KeyEventSender getKeyEventSender() {
		return keyEventSender;
	}

	public void activate() {
		active = true;

		if (motionDispatcher != null) {
			motionDispatcher.enable();
		}
	}

	public void deactivate() {
		active = false;

		if (motionDispatcher != null) {
			// releaseAll sends a release for each held button and then disables the dispatcher.
			motionDispatcher.releaseAll();
		}
	}

	public boolean hasGyroscope() {
		return gyroscopeHandler.isAvailable();
	}

	public boolean isActive() {
		return active;
	}

	public boolean isConnected() {
		return connected;
	}
}
