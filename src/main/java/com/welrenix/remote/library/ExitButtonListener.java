/*
 * Click handler that finishes the NotificationActivity it was built with, which closes that
 * screen.
 */
package com.welrenix.remote.library;

import android.view.View;

class ExitButtonListener implements View.OnClickListener {
    final NotificationActivity activity;

    ExitButtonListener(NotificationActivity notificationActivity) {
        activity = notificationActivity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
