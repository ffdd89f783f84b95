/*
 * Animation-end callback for ShareActivity's progress bar that hides the bar when visible is true
 * and shows it when false, the reverse of ShowOnEndListener for the same flag.
 */
package com.welrenix.remote.client;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnEndListener
        extends AnimatorListenerAdapter
{
    private final boolean visible;
    private final ShareActivity shareActivity;

    HideOnEndListener(ShareActivity activity, boolean visible) {
        this.shareActivity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        shareActivity.progressBar.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
