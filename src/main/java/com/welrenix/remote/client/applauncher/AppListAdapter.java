package com.welrenix.remote.client.applauncher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.remote.client.R;

/**
 * Row count comes from appNames; each row's label and icon are looked up by position in
 * appParser.appList.
 */
class AppListAdapter extends ArrayAdapter
{
	final ListAppsActivity listActivity;
	
	Activity activity;
    public ImageCache imageCache;
    
    AppListAdapter(ListAppsActivity a, Activity act)
    {
        super(act, R.layout.titlelistitem, a.appNames);
        
        listActivity = a;
        activity = act;
 
        // Each adapter gets its own memory cache and loader thread, and refreshList creates a new
        // adapter each time. Disk files in the shared directory carry over.
        imageCache = new ImageCache(act.getApplicationContext(), R.drawable.custom_button);
    }
    
    public void clearCache()
    {
    	if (imageCache != null)
    		imageCache.clearCache();
    }

    // render whole list as needed, called from gui thread
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) 
    {
        View row;
        LayoutInflater inflater = activity.getLayoutInflater();     //inflater for parsing xml
        
        // count and apps grow together in AppXmlHandler.endElement, which keeps positions within
        // the list.
        AppInfo app = (AppInfo)listActivity.appParser.appList.apps.get(pos);

        String label = app.label;
        String imageUrl = "http://" + listActivity.appSettings.getDeviceAddress() + ":8081/query/icon/" + app.packageName;
        
        if (convertView == null) {
            row = inflater.inflate(R.layout.titlelistitem, null);
            //title
            TextView nameTxt = (TextView)row.findViewById(R.id.label);
            //image
            ImageView logo = (ImageView)row.findViewById(R.id.icon);
  
            // Save some state in a holder object for when this row exists
            ViewHolder holder = new ViewHolder();
            holder.label = nameTxt;
            holder.icon = logo;
             
            // set meta data on row that we'll access when we need to
            row.setTag(holder);
        } else {
        	// row already exists, get handles
            row = convertView;
        }
        
        // so we can reference it later
        ViewHolder holder = (ViewHolder)row.getTag();
        // store image url in imageView
        holder.icon.setTag(imageUrl); 
        // set title
        holder.label.setText(label);
    
        if (imageUrl != null && imageUrl.length() > 0)
            //put this image view in the queue for loading
        	imageCache.loadImage(imageUrl, activity, holder.icon);
        
        return row;
    }
}
