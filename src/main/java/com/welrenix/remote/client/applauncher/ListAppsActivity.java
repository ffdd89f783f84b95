/*
 * onCreate opens the database, builds an empty grid and starts the app query. The reply comes back
 * through responseHandler on the UI thread, where onQueryResult parses the XML, sorts the apps and
 * rebuilds the grid. A tap calls launchApp, which updates the recent-apps table before sending the
 * launch request. A successful launch reply finishes the activity. Requests run on
 * HttpRequestThread, which writes failures into the static lastError fields that the handler
 * reads.
 */
package com.welrenix.remote.client.applauncher;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.welrenix.remote.client.AppSettings;
import com.welrenix.remote.client.R;
import com.welrenix.remote.library.AppRecord;
import com.welrenix.remote.library.DbAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the apps reported by the saved device in a grid; tapping one sends a launch
 * request and records the app in the recent-apps table.
 */
public class ListAppsActivity extends Activity {

	static String lastError = "";
	static String lastErrorDetail = null;
	public static Context activityContext = null;

	DbAdapter database;

	AppSettings appSettings;
	GridView gridView;
	ImageButton refreshButton;
	String[] appNames;

	AppListAdapter adapter = null;

	int count=0;
	String statusText = "";
	String[] appLabels = new String[20];	
	int index =0;
	String lastMessage = "";
	
	AppListParser appParser;

	final void launchApp(String packageName, String appLabel) {
		String urlComponent = "http://" + appSettings.getDeviceAddress() + ":8081/";
		String url = urlComponent + "launch";

		try {
			// The package name is URL-encoded, e.g. a space becomes '+'. UTF-8 is a charset every
			// Java platform must support.
			url += "?package=" + URLEncoder.encode(packageName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		logMessage("Launching app: " + url);
		
        Boolean added = false;
		// A null cursor from findRecentApp is taken as no existing row, so a new row is inserted
		// with the current time. Otherwise the cursor is closed and the row's timestamp refreshed.
		Cursor cursor = database.findRecentApp(packageName);
		if (cursor == null) {
			AppRecord item = new AppRecord();
			item.appName = appLabel;
		 	item.appPackage = packageName;
			item.appIconUrl = "http://" + appSettings.getDeviceAddress() + ":8081/query/icon/" + packageName;
		  	item.lastUpdated = new Date().getTime();

		  	long id = database.insertRecentApp(item);
		  	if(id != 0)
		  		added = true;
		} 
		else {
			 cursor.close();
			 database.updateRecentAppTimestamp(packageName);
		}
		startRequest(url, responseHandler, LAUNCH_APP_SUCCESS, LAUNCH_APP_ERROR, false);
	}
	
	/**
	 * HttpRequestThread stores the chosen code in Message.what and ResponseHandler switches on it,
	 * so these four values must stay distinct.
	 */
	public final static int QUERY_APPS_SUCCESS = 121;
	public final static int QUERY_APPS_ERROR = 122;
	
	public final static int LAUNCH_APP_SUCCESS = 123;
	public final static int LAUNCH_APP_ERROR = 124;
	
	private void queryApps()
	{
		showProgress(true);
		
	   	String urlComponent = "http://" + appSettings.getDeviceAddress() + ":8081/";
    	String url = urlComponent + "query/apps";
    	
    	logMessage("Sending query apps request to: " + url);
    	startRequest(url, responseHandler, QUERY_APPS_SUCCESS, QUERY_APPS_ERROR, false);		
	}

	final void onQueryResult(String response)
	{
		if(response != null)
		{
			appParser.parse(response);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Query failed.", Toast.LENGTH_LONG).show();
			// finish does not end this method, so after a failed query the list is still sorted
			// and rebuilt before the activity closes.
			finish();
		}
		
		if(appParser.appList != null)
			appParser.appList.sortApps();
		
		refreshList();
	}
	
	
	/**
	 * Created as a field, so the no-argument Handler binds to the UI thread that builds the
	 * activity, and messages are handled there.
	 */
	private Handler responseHandler = new ResponseHandler(this);

	public void refreshList()
	{
		ArrayList<String> list = new ArrayList<String>();
		// appNames only sets the number of grid cells: it gets appParser.count null slots, and
		// each cell reads its app from appList at its position.
		appNames = new String[appParser.count];
		list.toArray(appNames);
		adapter = new AppListAdapter(this, this);
		gridView.setAdapter(adapter);

    	// launch the clicked app
		gridView.setOnItemClickListener(new AppClickListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);
		
		database = new DbAdapter(this);
		database.open();
		

    	ListAppsActivity.activityContext = this;
    	appSettings = new AppSettings(this);	
    	
    	appParser = new AppListParser();
		
		setContentView(R.layout.titlelist);
		
		refreshButton = (ImageButton)findViewById(R.id.btRefreshList);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
    	
    	gridView = (GridView) findViewById(R.id.gallery);
    	
    	// Runs before the query so the grid has an adapter and click listener straight away; with
    	// count 0 the grid is empty.
    	refreshList(); //first time, no apps there so can upload immediately

    	queryApps();
	}
	
	@Override
    public void onResume() {
    	super.onResume();
	}
	
	@Override
	public void onBackPressed() 
	{
		ListAppsActivity.this.finish();
	    overridePendingTransition(0, 0);
	}
	
    /**
     * Returns false only if creating or starting the thread throws; the reply itself arrives later
     * through handler.
     */
    public boolean startRequest( String url, Handler handler, int success, int error, boolean post)
    {
    	boolean ret = true;
    	
    	Message msg = new Message();

    	try {    		
    		HttpRequestThread requestThread = new HttpRequestThread(this, url, msg, error, success, handler);
    		requestThread.start();
    	} catch (Exception e) {
    		e.printStackTrace();
    		ret = false;
    		lastError = e.getMessage();
    		if (lastError == null)
    			lastError = "";
    	}
    	
    	return ret;
    }

   
    public void showProgress(boolean show)
    {
		if (show) {
            this.setProgressBarIndeterminateVisibility(true);
		} else {
            setProgressBarIndeterminateVisibility(false);
		}
    }

    public void logMessage(String message)
    {
       Log.d("PTV - ListChannels." , message );
    }
    
	@Override
	public void onDestroy() 
	{
		ListAppsActivity.activityContext = null;
		if (database != null) 
		{
			database.close();
		}

		super.onDestroy();
	}

}
