package com.welrenix.remote.client;

import android.view.View;

/**
 * Opens the settings screen when the view is clicked.
 */
class OpenSettingsClickListener implements View.OnClickListener {
    final SlidingListFragment fragment;

    OpenSettingsClickListener(SlidingListFragment slidingListFragment) {
        this.fragment = slidingListFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openSettings();
    }
}
