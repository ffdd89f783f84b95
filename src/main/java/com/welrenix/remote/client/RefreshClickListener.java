package com.welrenix.remote.client;

import android.view.View;

/**
 * Asks the parent to refresh when the view is clicked.
 */
class RefreshClickListener implements View.OnClickListener {
    final SlidingListFragment fragment;

    RefreshClickListener(SlidingListFragment slidingListFragment) {
        this.fragment = slidingListFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshParent();
    }
}
