/*
 * Runnable that asks its RemoteControlActivity to rebuild the options menu.
 */
package com.welrenix.remote.client;

class InvalidateMenuTask
        implements Runnable
{
    final RemoteControlActivity activity;

    InvalidateMenuTask(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.supportInvalidateOptionsMenu();
    }
}
