/*
 * Click listener that starts ListAppsActivity from its RemoteControlActivity. Any exception from
 * startActivity is caught and dropped, so a failed start leaves the current screen with no
 * message.
 */
package com.welrenix.remote.client;

import android.content.Intent;
import android.view.View;

import com.welrenix.remote.client.applauncher.ListAppsActivity;

class OpenAppsListClickListener
        implements View.OnClickListener
{
    final RemoteControlActivity activity;

    OpenAppsListClickListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ListAppsActivity.class);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
