/*
 * Holds pending icon requests on a Stack, so the most recently pushed request is loaded first.
 */
package com.welrenix.remote.client.applauncher;

import android.widget.ImageView;

import java.util.Stack;

class RequestQueue
{
    Stack pending;

    final ImageCache owner;

    RequestQueue(ImageCache cache)
    {
    	owner = cache;
   	 	pending = new Stack();	 // stack of requests
    }
    
    public void removePending(ImageView view) 
    {
        // i advances only when nothing is removed, because remove shifts the next item into slot
        // i.
        for (int i=0;i<pending.size();) {
            if (((ImageRequest)pending.get(i)).view==view) pending.remove(i);
            else i++;
        }
    }
}
