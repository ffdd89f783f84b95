/*
 * Handles a tap on a grid cell by taking the app at the same position in the parser's list, asking
 * the activity to launch it, then closing the activity with RESULT_OK.
 */
package com.welrenix.remote.client.applauncher;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class AppClickListener implements AdapterView.OnItemClickListener {

	final ListAppsActivity activity;
	
	AppClickListener(ListAppsActivity a)
	{
		super();
		activity = a;
	}
	
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) 
    {
    	AppInfo app = (AppInfo)activity.appParser.appList.apps.get(position);
    	activity.launchApp(app.packageName, app.label);
    	activity.setResult(Activity.RESULT_OK);
    	activity.finish();
    }
}
