/*
 * Touch listener for the large circular button. It maps the touch point to a zone through
 * activity.zoneOf, and zones 2, 4, 5, 6 and 8 to play/pause, rewind, enter, fast forward and stop.
 * A press sets that key as the active zone and shows the pressed background. Lift or cancel
 * releases activity.activeZone and restores the normal background.
 */
package com.welrenix.remote.client;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

class NavPadTouchListener
        implements View.OnTouchListener
{
    final RemoteControlActivity activity;

    NavPadTouchListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The zone is computed for every event, including moves, but only down, up and cancel act
        // on it.
        int zone = activity.zoneOf(x, y, activity.largeCircleButton.getWidth(),
                activity.largeCircleButton.getHeight());
        // Any other zone keeps -1, which setActiveZone still receives on a press; the background
        // then stays unchanged.
        int keyCode = -1;
        if (zone == 2) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
        } else if (zone == 4) {
            keyCode = KeyEvent.KEYCODE_MEDIA_REWIND;
        } else if (zone == 5) {
            keyCode = KeyEvent.KEYCODE_ENTER;
        } else if (zone == 6) {
            keyCode = KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
        } else if (zone == 8) {
            keyCode = KeyEvent.KEYCODE_MEDIA_STOP;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.setActiveZone(keyCode);
            if (zone == 2) {
                activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_touch2);
            } else if (zone == 4) {
                activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_touch2);
            } else if (zone == 5) {
                activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_touch2);
            } else if (zone == 6) {
                activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_touch2);
            } else if (zone == 8) {
                activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_touch2);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releases activeZone rather than this event's keyCode, so the zone under the finger
            // at lift is ignored.
            activity.releaseZone(activity.activeZone);
            activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_reg2);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.releaseZone(activity.activeZone);
            activity.largeCircleButton.setBackgroundResource(R.drawable.ptv_large_btn_reg2);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
