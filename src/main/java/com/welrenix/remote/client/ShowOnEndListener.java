/*
 * Animation-end callback that shows ShareActivity's progress bar when visible is true and sets it
 * to GONE otherwise, so the bar's final state follows the constructor flag.
 */
package com.welrenix.remote.client;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnEndListener
        extends AnimatorListenerAdapter
{
    private final boolean visible;
    private final ShareActivity shareActivity;

    ShowOnEndListener(ShareActivity activity, boolean visible) {
        this.shareActivity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        shareActivity.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
