package com.welrenix.remote.client;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
            // Code 124 is shown to the user as a toast and also logged. If obj is null, a fixed
            // failure text is used. Every other code is ignored.
            case 124:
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
