/*
 * Click listener that finishes its ShareActivity, whichever view was clicked.
 */
package com.welrenix.remote.client;

import android.view.View;

class CloseClickListener
        implements View.OnClickListener
{
    final ShareActivity activity;

    CloseClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
