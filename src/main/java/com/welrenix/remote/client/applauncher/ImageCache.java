package com.welrenix.remote.client.applauncher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.welrenix.remote.client.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Two-level icon cache: an in-memory map from URL to Bitmap, and files in cacheDir named after the
 * URL's hash. Misses are queued for one background loader thread.
 */
public class ImageCache
{
    int placeholderImage = R.drawable.custom_button;

    Map memoryCache = Collections.synchronizedMap(new HashMap());    
    RequestQueue requestQueue = new RequestQueue(this);
    ImageLoaderThread loaderThread = new ImageLoaderThread(this);

    private File cacheDir;

    public ImageCache(Context context, int placeholder)
    {
        // start thread in background priority
        loaderThread.setPriority(Thread.NORM_PRIORITY-1);

        // Values of zero or less keep custom_button as the placeholder.
        if (placeholder > 0)
        	placeholderImage = placeholder;
        
        // Find the dir to save cached images
        String sdState = android.os.Environment.getExternalStorageState();
        // External storage is used only while mounted; otherwise the app's internal cache
        // directory is used.
        if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File sdDir = android.os.Environment.getExternalStorageDirectory();
            cacheDir = new File(sdDir, "PTVRemote/cache/");
        }
        else
            cacheDir = context.getCacheDir();

        if (!cacheDir.exists()) 
            cacheDir.mkdirs();
    }   

    //decodes image and scales it to reduce memory consumption
    private Bitmap decodeFile(File f){
        try {
            // decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This bounds-only pass reads the dimensions without allocating pixel memory.
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in,null,o);
            }
            
            // find scale factor to use?
            final int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }
            
            // decode with scale factor
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } 
        catch (IOException e) {
        }
        return null;
    }

    /**
     * Performs network I/O, so it must run off the UI thread, as ImageLoaderThread does. Any
     * failure returns null.
     */
    Bitmap loadBitmap(String url) 
    {
    	Bitmap bitmap = null;
    	
        // lookup local cache file
        String filename = String.valueOf(url.hashCode());
        File file = new File(cacheDir, filename);

        // try to decode local file?
        bitmap = decodeFile(file);
        
        // no existing local file?
        if (bitmap == null) {
	        try {
	            // no local file? download from supplied URL
				InputStream is = new URL(url).openStream();
		        OutputStream os = new FileOutputStream(file);
		        StreamUtils.copyStream(is, os);
		        os.close();
		        is.close();
		        
		        // create local bitmap 
		        bitmap = decodeFile(file);
	        }
	        catch (Exception ex) {
	           ex.printStackTrace();
	           bitmap = null;
	        }
        }
        return bitmap; 
    }

    /**
     * Pushing onto a Stack serves the newest request first. notifyAll wakes the loader if it is
     * waiting.
     */
    private void queueRequest(String url, Activity activity, ImageView imageView) {
        // This ImageView might have been used for other images, so we clear 
        // the queue of old tasks before starting.
        ImageRequest request = new ImageRequest(this, url, imageView);
        // Removal and push happen under the loader's monitor, so the loader never finds the stack
        // emptied between its size check and its pop.
        synchronized (requestQueue.pending) {
            requestQueue.removePending(imageView);
            requestQueue.pending.push(request);
            requestQueue.pending.notifyAll();
        }

        // start thread if it's not started yet
        if (loaderThread.getState() == Thread.State.NEW) {
            loaderThread.start();
        }
    }

    public void clearCache() {
        memoryCache.clear();
        
        File[] files = cacheDir.listFiles();
        for (File file : files)
        	file.delete();
        
    }

    /**
     * containsKey is also true for a null stored after a failed load, so that URL is not fetched
     * again until clearCache. On a miss, the placeholder shows until the loader posts the result.
     */
    public void loadImage(String url, Activity activity, ImageView imageView)
    {
        if (memoryCache.containsKey(url)) {
            scanEntries(memoryCache);
            // a failed load is stored as null and shows the placeholder
            new BitmapDisplayer(this, (Bitmap)memoryCache.get(url), imageView).run();
        } 
        else {
            queueRequest(url, activity, imageView);
            imageView.setImageResource(placeholderImage);
        }
    }
    
    public void scanEntries(Map map)
    {
        map.entrySet().iterator();
        map.entrySet();
    }
}
