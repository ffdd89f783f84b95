package com.welrenix.remote.client;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
        View window = activity.getWindow().getDecorView();
        TextView status = (TextView) activity.findViewById(R.id.tvValueConnected);
        System.out.println("Status: " + status.getText());

        Screens.findText(window, activity.getString(R.string.devices)).performClick();
        ListView rows = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
        Screens.await("a device", () -> activity.serverClickListener != null && activity.connectionManager != null
                && ((DeviceListAdapter) rows.getAdapter()).getServerCount() > 0);
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            System.out.println("Device row " + i + ": "
                    + ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.text1)).getText());

        rows.performItemClick(null, 0, 0);
        Screens.await("the connection", () -> activity.connectionManager.isConnected()
                && status.getText().toString().startsWith("Connected"));
        System.out.println("Status: " + status.getText());

        View home = activity.findViewById(R.id.btHome);
        Screens.touch(home, MotionEvent.ACTION_DOWN, 1, 1);
        Screens.touch(home, MotionEvent.ACTION_UP, 1, 1);
        System.out.println("Pressed Home");
        screen.pause().stop().destroy();
    }
}
