/*
 * Runs on the activity's UI thread and routes each finished request by msg.what, hiding the
 * progress indicator first whatever the outcome.
 */
package com.welrenix.remote.client.applauncher;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ResponseHandler extends Handler {

	final ListAppsActivity activity;
	
	ResponseHandler(ListAppsActivity a)
	{
		super();
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		activity.showProgress(false);

		// A code outside these four cases is ignored once the indicator is hidden.
		switch (msg.what) 
		{
			case ListAppsActivity.QUERY_APPS_SUCCESS:
				String responseString = (String) msg.obj;
				activity.onQueryResult(responseString);
				break;
				
			// The query's error text, as HttpRequestThread left it, is shown as a toast.
			case ListAppsActivity.QUERY_APPS_ERROR:
				String error = ListAppsActivity.lastError;
				if(msg.obj != null)
					error = msg.obj.toString();
				Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
				break;
				
			case ListAppsActivity.LAUNCH_APP_SUCCESS:
				activity.finish();
				break;
				
			case ListAppsActivity.LAUNCH_APP_ERROR:
				// HttpRequestThread leaves obj unset on failure, so the fixed text is what
				// normally shows.
				String errorText = null;
				if(msg.obj != null)
					errorText = msg.obj.toString();
				else
					errorText= "Failed to send launch request.";

				Toast.makeText(activity, errorText,  Toast.LENGTH_LONG).show();
				activity.logMessage(errorText);
				break;
		}
	}
};
