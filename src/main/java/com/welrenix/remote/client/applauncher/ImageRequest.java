/*
 * Pairs an icon URL with the view that asked for it, so the loader can compare the URL with the
 * view's tag.
 */
package com.welrenix.remote.client.applauncher;

import android.widget.ImageView;

// stores info about pending requests
class ImageRequest {

	final ImageCache owner;
    public String url;
    public ImageView view;

    public ImageRequest(ImageCache cache, String u, ImageView i)
	{
        owner = cache;
        url = u;
        view = i;
    }
}
