package com.welrenix.remote.client;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welrenix.remote.client.applauncher.ListAppsActivity;

/**
 * handles the result messages for the launch request.
 */
class LaunchResultHandler extends Handler {
    final SlidingListFragment fragment;

    LaunchResultHandler(SlidingListFragment slidingListFragment) {
        this.fragment = slidingListFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // LAUNCH_APP_ERROR is shown to the user as a toast and logged. If obj is null, a fixed
            // failure text is used. Every other code is ignored.
            case ListAppsActivity.LAUNCH_APP_ERROR:
                String postFailureText = (message.obj != null) ? message.obj.toString()
                        : "Failed to send launch request.";
                Toast.makeText(fragment.getActivity(), postFailureText, Toast.LENGTH_LONG).show();
                fragment.logDebug(postFailureText);
                break;

            default:
                break;
        }
    }
}
