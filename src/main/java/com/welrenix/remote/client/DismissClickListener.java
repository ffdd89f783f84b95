package com.welrenix.remote.client;

import android.view.View;

/**
 * Dismissing does the same as refresh: it only calls refreshParent.
 */
class DismissClickListener implements View.OnClickListener {
    final SlidingListFragment fragment;

    DismissClickListener(SlidingListFragment slidingListFragment) {
        this.fragment = slidingListFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshParent();
    }
}
