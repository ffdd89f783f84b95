/*
 * Refresh empties the icon cache, both in memory and on disk, then rebuilds the grid from the
 * already parsed list without querying the device again.
 */
package com.welrenix.remote.client.applauncher;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final ListAppsActivity activity;
	
	RefreshClickListener(ListAppsActivity a)
	{
		super();
		activity = a;
	}
	
    @Override
    public void onClick(View v) 
    {
    	if (activity.adapter != null)
    		activity.adapter.clearCache();
    	
    	activity.refreshList();
    }
}
