/*
 * Checks the Settings screen's touch-sensitivity dialog, whose seek bar position maps to a stored
 * float. It also checks the dialog's touchpad, which sends cursor moves to a device given in the
 * intent, and that recreation keeps an unsaved bar position. It further covers
 * NotificationActivity's sender line and FileUtil's temp files and log cleanup. The dialog helpers
 * click row 0 of the preference list and then fetch the touch_sensitivity preference's dialog, so
 * they rely on that preference opening from row 0.
 */
package com.welrenix.remote.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrenix.remote.library.FileUtil;
import com.welrenix.remote.library.Ids;
import com.welrenix.remote.library.NotificationActivity;
import com.welrenix.remote.library.Server;

import java.io.DataInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static AlertDialog openSensitivityDialog(Settings settings) {
        settings.getListView().performItemClick(null, 0, 0);
        return (AlertDialog) ((DialogPreference) settings.findPreference("touch_sensitivity")).getDialog();
    }

    private static SeekBar openSensitivityBar(Settings settings) {
        return (SeekBar) openSensitivityDialog(settings).findViewById(R.id.sensitivity_bar);
    }

    /**
     * Opens the dialog, checks where its bar starts, moves it and closes with the button. Gives
     * the stored sensitivity.
     */
    private static float choose(Settings settings, int start, int progress, int button) {
        AlertDialog dialog = openSensitivityDialog(settings);
        SeekBar bar = (SeekBar) dialog.findViewById(R.id.sensitivity_bar);
        // Checking where the bar starts also proves what value the dialog opens at.
        assertEquals(start, bar.getProgress());
        bar.setProgress(progress);
        dialog.getButton(button).performClick();
        // Idling runs any main-thread work the click left queued before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
        // An unset preference reads as 0 here, which no assertion below accepts.
        return PreferenceManager.getDefaultSharedPreferences(settings).getFloat("touch_sensitivity", 0);
    }

    @Test
    public void okStoresTheChosenSensitivityAndTheDialogReopensAtIt() {
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        // With nothing stored the bar opens at 50; moving it to 100 and pressing OK stores 1.5.
        assertEquals(1.5f, choose(screen.get(), 50, 100, DialogInterface.BUTTON_POSITIVE), 0);
        assertEquals(100, openSensitivityBar(screen.get()).getProgress());
        screen.pause().stop().destroy();
    }

    @Test
    public void cancelKeepsTheStoredSensitivity() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putFloat("touch_sensitivity", 0.7f).commit();
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        // A stored 0.7 opens the bar at 20; Cancel throws away the tried 90, and the tolerance
        // covers float rounding of 0.7.
        assertEquals(0.7f, choose(screen.get(), 20, 90, DialogInterface.BUTTON_NEGATIVE), 0.0001);
        assertEquals(20, openSensitivityBar(screen.get()).getProgress());
        screen.pause().stop().destroy();
    }

    @Test
    public void dialogTouchpadMovesTheDevicesCursorAtTheTriedSensitivity() throws Exception {
        try (FakeTv tv = new FakeTv()) {
            // Passed in the intent's server extra, this makes Settings connect to FakeTv's input
            // socket on 4500.
            Server device = new Server(InetAddress.getByName(FakeTv.ADDRESS), 4500, "TV-1", "Test TV", null);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Settings.class)
                    .putExtra("server", device);
            ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class, intent).setup();
            DataInputStream events = tv.events();
            AlertDialog dialog = openSensitivityDialog(screen.get());
            ((SeekBar) dialog.findViewById(R.id.sensitivity_bar)).setProgress(100);
            View touchpad = dialog.findViewById(R.id.touchpad_area);
            // the connection wires the touchpad just after it connects
            Screens.await("a cursor move", () -> {
                Screens.touch(touchpad, MotionEvent.ACTION_DOWN, 10, 10);
                Screens.touch(touchpad, MotionEvent.ACTION_MOVE, 20, 14);
                Screens.touch(touchpad, MotionEvent.ACTION_UP, 20, 14);
                try {
                    return events.available() > 0;
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
            // The bar at 100 means 1.5, as the first test shows, so the move of (20-10, 14-10) =
            // (10, 4) arrives as (15, 6).
            assertEquals(4, events.readByte());
            assertEquals(15, events.readShort());
            assertEquals(6, events.readShort());

            screen.pause();
            // Pausing sends code 9 with a 0 byte and then closes the connection, hence end of
            // stream.
            assertEquals(9, events.readByte());
            assertEquals(0, events.readByte());
            assertEquals(-1, events.read());
            screen.stop().destroy();
        }
    }

    @Test
    public void theTriedProgressSurvivesRecreation() {
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class).setup();
        openSensitivityBar(screen.get()).setProgress(80);
        // recreate rebuilds the activity; the dialog comes back showing, with the unsaved 80 kept.
        screen.recreate();
        DialogPreference preference = (DialogPreference) screen.get().findPreference("touch_sensitivity");
        assertTrue(preference.getDialog().isShowing());
        assertEquals(80, ((SeekBar) preference.getDialog().findViewById(R.id.sensitivity_bar)).getProgress());
        screen.pause().stop().destroy();
    }

    private static String senderLine(String name, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("arg_type", "SMS").putExtra("arg_message", "Dinner at 8")
                .putExtra("arg_name", name).putExtra("arg_phone", phone);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        assertEquals("SMS", ((TextView) screen.findViewById(Ids.tvType)).getText().toString());
        assertEquals("Dinner at 8", ((TextView) screen.findViewById(Ids.tvMessage)).getText().toString());
        // Exit finishes the screen; the sender line is read after that.
        screen.findViewById(Ids.btExit).performClick();
        assertTrue(screen.isFinishing());
        return ((TextView) screen.findViewById(Ids.tvFrom)).getText().toString();
    }

    @Test
    public void notificationScreenShowsTheSenderAndCloses() {
        // Name and phone give "From name (phone)", either one alone gives just that one, and
        // neither gives "From Unknown".
        assertEquals("From Ann (555-0100)", senderLine("Ann", "555-0100"));
        assertEquals("From Ann", senderLine("Ann", null));
        assertEquals("From 555-0100", senderLine(null, "555-0100"));
        assertEquals("From Unknown", senderLine(null, null));
    }

    @Test
    public void fileUtilWritesTempFilesAndKeepsOnlyTodaysLog() throws Exception {
        FileUtil util = new FileUtil();
        File ptv = new File(Environment.getExternalStorageDirectory(), "PTV");
        // Null while the PTV folder under external storage is missing; after mkdirs the call
        // returns the path of the written file.
        assertNull(util.writeTempFile("note.txt", "hello"));
        assertTrue(ptv.mkdirs());
        String path = util.writeTempFile("note.txt", "hello");
        assertEquals("hello", new String(Files.readAllBytes(new File(path).toPath())));

        File logs = new File(ptv, "Log");
        assertTrue(logs.mkdirs());
        // A log named for another day, which openLogFile deletes, leaving a single file in Log.
        File old = new File(logs, "2000-01-01.hublog");
        assertTrue(old.createNewFile());
        assertTrue(util.openLogFile());
        assertFalse(old.exists());
        assertEquals(1, logs.list().length);
    }
}
