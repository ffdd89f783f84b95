/*
 * Drives the remote-control screen under Robolectric against a fresh FakeTv per test. It checks
 * discovery and connecting, reconnecting across pause and resume, renaming and disconnecting. It
 * also checks the bytes that buttons, the nav pad, the touchpad and the gyroscope send over the
 * input connection. Every test builds the activity through start or startConnected, which tearDown
 * needs because it uses screen. Events are read back from tv.events as a code byte followed by
 * shorts: 2 and 3 carry a key's down and up, 4 a cursor move.
 */
package com.welrenix.remote.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.remote.library.DbAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlActivityTest {
    private FakeTv tv;
    private ActivityController<RemoteControlActivity> screen;

    @Before
    public void setUp() throws Exception {
        tv = new FakeTv();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is destroyed before the TV's sockets are closed; screen is always set,
        // since every test calls start.
        screen.pause().stop().destroy();
        tv.close();
    }

    private RemoteControlActivity start() {
        screen = Robolectric.buildActivity(RemoteControlActivity.class).setup();
        return screen.get();
    }

    /**
     * With the fake TV saved as the last device, as a connection leaves it, resuming reconnects.
     */
    private RemoteControlActivity startConnected() throws Exception {
        // Saved before the activity is built, so its first resume finds this device; port 4500 is
        // FakeTv's input socket.
        new AppSettings(RuntimeEnvironment.getApplication()).setDevice("TV-1", FakeTv.ADDRESS, 4500, "Den", "Test TV");
        RemoteControlActivity activity = start();
        // isConnected turns true only once the app's connection work has run, so the test polls it
        // instead of asserting at once.
        Screens.await("the connection", () -> activity.connectionManager.isConnected());
        return activity;
    }

    private static String status(RemoteControlActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvValueConnected)).getText().toString();
    }

    private static void assertKeyDownAndUp(DataInputStream events, int key) throws Exception {
        // Key down is code 2 then the key as a short, up is code 3 then the same key; a missing
        // byte fails after FakeTv's 15-second read timeout.
        assertEquals(2, events.readByte());
        assertEquals(key, events.readShort());
        assertEquals(3, events.readByte());
        assertEquals(key, events.readShort());
    }

    @Test
    public void findsTheDeviceAndConnectsToThePickedRow() throws Exception {
        RemoteControlActivity activity = start();
        assertEquals("Not connected", status(activity));
        ListView rows = Screens.openDeviceList(activity);
        Screens.await("discovery", () -> ((DeviceListAdapter) rows.getAdapter()).getServerCount() == 1);
        assertEquals(FakeTv.ADDRESS, Screens.rowText(rows, 0));

        // While nothing is connected row 0 is the found device; once connected it moves to row 1
        // below Disconnect.
        rows.performItemClick(null, 0, 0);
        Screens.await("the status", () -> status(activity).equals("Connected to " + FakeTv.ADDRESS));
        // The TV side accepts the connection the click started; the saved id TV-1 comes from the
        // second line of FakeTv's discovery reply.
        assertNotNull(tv.events());
        AppSettings saved = new AppSettings(activity);
        assertEquals(FakeTv.ADDRESS, saved.getDeviceAddress());
        assertEquals("TV-1", saved.getDeviceId());
    }

    @Test
    public void reconnectsTheLastDeviceOnResumeAndLetsGoOnPause() throws Exception {
        startConnected();
        DataInputStream events = tv.events();
        screen.pause();
        // -1 is end of stream: pausing closed the connection.
        assertEquals(-1, events.read());
        screen.resume();
        Screens.await("the reconnection", () -> screen.get().connectionManager.isConnected());
        // This second accept succeeds only because resume opened a new connection.
        assertNotNull(tv.events());
    }

    @Test
    public void keyButtonsSendKeyDownAndUp() throws Exception {
        RemoteControlActivity activity = startConnected();
        DataInputStream events = tv.events();
        View volumeUp = activity.findViewById(R.id.btVolumeUp);
        Screens.touch(volumeUp, MotionEvent.ACTION_DOWN, 1, 1);
        Screens.touch(volumeUp, MotionEvent.ACTION_UP, 1, 1);
        assertKeyDownAndUp(events, 115);
    }

    @Test
    public void navPadSendsTheKeyOfTheTouchedZoneAndShowsThePress() throws Exception {
        RemoteControlActivity activity = startConnected();
        DataInputStream events = tv.events();
        View pad = activity.largeCircleButton;
        float width = pad.getWidth(), height = pad.getHeight();
        // a corner has no key: nothing is sent
        Screens.touch(pad, MotionEvent.ACTION_DOWN, 1, 1);
        Screens.touch(pad, MotionEvent.ACTION_UP, 1, 1);
        // The centre of the pad is zone 5 of zoneOf's 3x3 grid, which sends key 28 and swaps the
        // background to the pressed drawable.
        Screens.touch(pad, MotionEvent.ACTION_DOWN, width / 2, height / 2);
        assertEquals(R.drawable.ptv_large_btn_touch2, shadowOf(pad.getBackground()).getCreatedFromResId());
        // sliding to the top zone still releases the key that was pressed
        Screens.touch(pad, MotionEvent.ACTION_UP, width / 2, 1);
        assertEquals(R.drawable.ptv_large_btn_reg2, shadowOf(pad.getBackground()).getCreatedFromResId());
        // Exactly one down and one up arrive, both key 28: the corner sent nothing, and the
        // release ignores the zone slid into.
        assertKeyDownAndUp(events, 28);
        assertEquals(-1, activity.activeZone);
    }

    @Test
    public void touchpadMovesTheCursorScaledByTheStoredSensitivity() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("touch_sensitivity", 1.5f).commit();
        RemoteControlActivity activity = startConnected();
        DataInputStream events = tv.events();
        // without a gyroscope the default mode moves at once
        assertEquals(TouchMode.TOUCH_MOVE, activity.touchHandler.getMode());
        View touchpad = activity.findViewById(R.id.touchpad_area);
        Screens.touch(touchpad, MotionEvent.ACTION_DOWN, 10, 10);
        // The move is measured from the down point: (30-10, 50-10) = (20, 40), times the stored
        // 1.5 gives the (30, 60) read below after code 4.
        Screens.touch(touchpad, MotionEvent.ACTION_MOVE, 30, 50);
        assertEquals(4, events.readByte());
        assertEquals(30, events.readShort());
        assertEquals(60, events.readShort());
    }

    @Test
    public void gyroscopeTurnAboutOneAxisMovesTheCursor() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        RemoteControlActivity activity = startConnected();
        DataInputStream events = tv.events();
        // An event sent before the listener is registered would reach no one, so the test waits
        // for it.
        Screens.await("the gyroscope listener", () -> shadowOf(sensors).hasListener(activity.gyroHandler));
        // a turn about z only, at the default sensitivity 100
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gyroscope, new float[] { 0, 0, 0.5f }).setTimestamp(1).build());
        // 0.5 about z at sensitivity 100 gives 50, which arrives negated on the first axis, with 0
        // on the second.
        assertEquals(4, events.readByte());
        assertEquals(-50, events.readShort());
        assertEquals(0, events.readShort());
    }

    @Test
    public void renameStoresTheNameForTheDevice() throws Exception {
        RemoteControlActivity activity = start();
        ListView rows = Screens.openDeviceList(activity);
        Screens.await("discovery", () -> ((DeviceListAdapter) rows.getAdapter()).getServerCount() == 1);
        // getView with a null convertView builds a new row; its rename button opens the dialog
        // fetched next.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btRename).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Den");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Screens.await("the new name", () -> Screens.rowText(rows, 0).equals("Den"));
        DbAdapter database = new DbAdapter(activity).open();
        // The lookup by device id fills database.serverDevices, whose name is checked next.
        assertNotNull(database.findServerDeviceByRokuId("TV-1"));
        assertEquals("Den", database.serverDevices.name);
        database.close();
    }

    @Test
    public void firstRowDisconnectsWhileConnected() throws Exception {
        RemoteControlActivity activity = startConnected();
        DataInputStream events = tv.events();
        ListView rows = Screens.openDeviceList(activity);
        // Waiting on row 1 makes sure discovery has filled the list before row 0 is read as
        // Disconnect.
        Screens.await("the device row", () -> Screens.rowText(rows, 1).equals(FakeTv.ADDRESS));
        assertEquals("Disconnect", Screens.rowText(rows, 0));
        rows.performItemClick(null, 0, 0);
        Screens.await("the status", () -> status(activity).equals("Not connected"));
        // Disconnecting closes the input connection, so the TV reads end of stream.
        assertEquals(-1, events.read());
    }

    @Test
    public void firstRowDisconnectsWhileConnectedWithNoDeviceFound() throws Exception {
        // discovery asks an address where no device answers
        System.setProperty("remote.discovery.address", "127.0.0.4");
        // Connecting still works, because startConnected goes to the saved address, not to a
        // discovered one.
        RemoteControlActivity activity = startConnected();
        DataInputStream events = tv.events();
        ListView rows = Screens.openDeviceList(activity);
        Screens.await("the disconnect row", () -> Screens.rowText(rows, 0).equals("Disconnect"));
        // No server was found, yet the Disconnect row is there, so it follows the connection
        // alone.
        assertEquals(0, ((DeviceListAdapter) rows.getAdapter()).getServerCount());
        rows.performItemClick(null, 0, 0);
        Screens.await("the status", () -> status(activity).equals("Not connected"));
        assertEquals(-1, events.read());
    }

    @Test
    public void releaseAllEndsWhenTheLinkFails() throws Exception {
        RemoteControlActivity activity = start();
        // An array, so the anonymous stream sees the flag flipped after it is built.
        boolean[] broken = { false };
        OutputStream link = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                if (broken[0])
                    throw new IOException("link down");
            }
        };
        MotionEventDispatcher dispatcher = new MotionEventDispatcher(activity.connectionManager, new DataOutputStream(link), true);
        // The press is written while the link still works; every write after the flip throws.
        dispatcher.pressButton(0, 0, 0);
        broken[0] = true;
        // On its own daemon thread, so a releaseAll that never returns fails the isAlive check
        // after the 5-second join instead of hanging the run.
        Thread release = new Thread(dispatcher::releaseAll);
        release.setDaemon(true);
        release.start();
        release.join(5000);
        assertFalse(release.isAlive());
    }

    @Test
    public void navPadZonesAreAThreeByThreeGridNumberedRowByRow() {
        RemoteControlActivity activity = start();
        // zoneOf splits the area into thirds and numbers them 1 to 9 row by row: (150, 10) in
        // 300x300 is column 1 of row 0, zone 2; (299, 299) is column 2 of row 2, zone 9.
        assertEquals(1, activity.zoneOf(0, 0, 300, 300));
        assertEquals(2, activity.zoneOf(150, 10, 300, 300));
        assertEquals(4, activity.zoneOf(10, 150, 300, 300));
        assertEquals(5, activity.zoneOf(150, 150, 300, 300));
        assertEquals(6, activity.zoneOf(290, 150, 300, 300));
        assertEquals(8, activity.zoneOf(150, 290, 300, 300));
        assertEquals(9, activity.zoneOf(299, 299, 300, 300));
    }
}
