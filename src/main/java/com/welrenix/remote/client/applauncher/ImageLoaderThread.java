package com.welrenix.remote.client.applauncher;

import android.app.Activity;
import android.graphics.Bitmap;

//retrieves images from file system or downloads them from specified URL
class ImageLoaderThread extends Thread {

	final ImageCache cache;
	
	ImageLoaderThread(ImageCache owner)
	{
		super();
		cache = owner;
	}
    
    /**
     * Loops until interrupted, or until a popped request's view has no tag. Either case ends the
     * thread, and queueRequest will not start it again.
     */
    public void run() 
    {
        try {
            while(true) {
                // thread waits until there are images in the 
                // queue to be retrieved
                // the check is made under the monitor, so a request pushed just before the
                // wait still wakes it
                synchronized (cache.requestQueue.pending) {
                    if (cache.requestQueue.pending.size() == 0) {
                    	cache.requestQueue.pending.wait();
                    }
                }
                
                // when we have images to be loaded
                if (cache.requestQueue.pending.size() != 0) {
                    ImageRequest request;

                    synchronized (cache.requestQueue.pending) {
                        request = (ImageRequest)cache.requestQueue.pending.pop();
                    }
                    
                    // check if view is still referencing the same url. if not, scrolling was done and we don't need this image anymore
                    Object tag = (request != null && request.view != null) ? request.view.getTag() : null;
                    String tagString = null;
                    if (tag != null)
                        tagString = (String) tag; 
                    
                    // This exits the whole loop, not just this request.
                    if (tagString == null)
                    	break;
                    
                    // read from the local cache file or the URL
                    Bitmap bmp = cache.loadBitmap(request.url);
                    
                    // check if view is still pointing to this particular image. if not, scrolling was done and we don't need this image anymore
                    if (tagString != null && tagString.equals(request.url)) 
                    {
                        cache.memoryCache.put(request.url, bmp);
                        BitmapDisplayer bd = new BitmapDisplayer(cache, bmp, request.view);
                        // Rows are inflated with the activity's inflater, so the view's context is
                        // that activity.
                        Activity a = (Activity)request.view.getContext();
                        a.runOnUiThread(bd);
                    }
                }
                
                // Thread.interrupted also clears the interrupt flag.
                if (Thread.interrupted())
                    break;
            }
        } catch (InterruptedException e) {
        }
    }
}
