/*
 * A task posted to the UI thread that puts a loaded bitmap into its view, or shows the cache's
 * placeholder resource when loading gave null.
 */
package com.welrenix.remote.client.applauncher;

import android.graphics.Bitmap;
import android.widget.ImageView;

//Used to display bitmap in the UI thread
class BitmapDisplayer implements Runnable
{
    final ImageCache cache;
    Bitmap bitmap;
    ImageView view;
    
    public BitmapDisplayer(ImageCache owner, Bitmap b, ImageView v)
    { 
        cache = owner;
        bitmap = b; 
        view = v;
    }
    
    public void run()
    {
        if (bitmap != null)
            view.setImageBitmap(bitmap);
        else
            view.setImageResource(cache.placeholderImage);
    }
}
