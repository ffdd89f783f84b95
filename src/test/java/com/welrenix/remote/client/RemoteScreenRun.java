/*
 * Runs the remote screen from launch to a Home press and prints what it shows, with no assertions.
 * It prints the status label, every device row once discovery finds one, and the status after
 * picking row 0. Screens.await throws if no device or no connection appears within 15 seconds.
 */
package com.welrenix.remote.client;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app on its host here, Robolectric, against the TV device stand-in
 * (stubs/TvDevice.java), and prints what the remote screen shows. Not a test: the README's
 * command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreenRun {
    @Test
    public void run() throws Exception {
        ActivityController<RemoteControlActivity> screen = Robolectric.buildActivity(RemoteControlActivity.class).setup();
        RemoteControlActivity activity = screen.get();
        TextView status = (TextView) activity.findViewById(R.id.tvValueConnected);
        System.out.println("Status: " + status.getText());

        ListView rows = Screens.openDeviceList(activity);
        Screens.await("a device", () -> ((DeviceListAdapter) rows.getAdapter()).getServerCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            System.out.println("Device row " + i + ": " + Screens.rowText(rows, i));

        // Row 0 is a device here, since nothing is connected yet and so no Disconnect row is
        // shown.
        rows.performItemClick(null, 0, 0);
        Screens.await("the connection", () -> status.getText().toString().startsWith("Connected"));
        System.out.println("Status: " + status.getText());

        View home = activity.findViewById(R.id.btHome);
        Screens.touch(home, MotionEvent.ACTION_DOWN, 1, 1);
        Screens.touch(home, MotionEvent.ACTION_UP, 1, 1);
        System.out.println("Pressed Home");
        screen.pause().stop().destroy();
    }
}
