/*
 * Helpers shared by the activity tests. await polls a condition while advancing the Robolectric
 * main looper and letting real time pass for background threads. The find helpers walk view trees
 * and dialogs, and touch sends one synthetic motion event to a view.
 */
package com.welrenix.remote.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the main looper while the app's own threads work, and finds and touches views.
 */
public final class Screens {
    private Screens() {
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Fails after 15 seconds of real time, the same span as FakeTv's socket timeouts; the
        // condition is checked before each step, so one already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            // Each round runs 20 ms of queued main-thread work, where results handed to the main
            // thread land, then sleeps 20 ms so other threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The first view under root that shows this text, or null.
     */
    public static View findText(View root, String text) {
        // Depth-first with the parent before its children, so the first match in that order wins;
        // contentEquals compares against any CharSequence the view holds.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Opens the device list from the remote screen's options menu.
     */
    public static ListView openDeviceList(RemoteControlActivity activity) {
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.devices)).performClick();
        return ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
    }

    public static String rowText(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.text1)).getText().toString();
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once dispatched,
        // as obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
