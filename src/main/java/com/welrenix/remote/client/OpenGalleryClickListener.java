/*
 * Click listener that starts GalleryActivity through its SlidingListFragment, using the fragment's
 * activity as the Intent context. Any exception thrown by startActivity is caught and dropped
 * without notice.
 */
package com.welrenix.remote.client;

import android.content.Intent;
import android.view.View;

import com.welrenix.remote.client.gallery.GalleryActivity;

class OpenGalleryClickListener implements View.OnClickListener {
    final SlidingListFragment fragment;

    OpenGalleryClickListener(SlidingListFragment slidingListFragment) {
        this.fragment = slidingListFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GalleryActivity.class);

        try {
            fragment.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
