/*
 * Shows up to five recently used apps read from the local database, together with a connection
 * status label and share and settings controls. Tapping a row sends a launch request for that
 * app's package to the configured device on port 8081. The request runs on a LaunchRequestThread
 * whose result goes to LaunchResultHandler. The database is opened in onCreateView, which also
 * loads the recent items, and closed in onDestroy. refreshList repeats the settings reload and the
 * item load without reopening the database.
 */
package com.welrenix.remote.client;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.remote.client.applauncher.ListAppsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SlidingListFragment extends ListFragment {

	public static Context appContext = null;
	com.welrenix.remote.library.DbAdapter database;
	String connectionStatus = "Unknown connection";	// keep until view is created

	final void openSettings() {
		try {
			// A ClassCastException from a different host activity, or a NullPointerException when
			// there is no activity, lands in the catch and the call does nothing.
			RemoteControlActivity parent = 
					((RemoteControlActivity)(getActivity()));
			parent.openSettings();
		} catch(Exception e) {
			// ignore when not attached to the remote control activity
		}
	}	
	
	private Handler handler = new LaunchResultHandler(this);
	ArrayList recentItems;
	
	private void loadRecentItems() {
		// Starts from an empty list each time, so a null cursor leaves no items; at most the first
		// five rows are read, in cursor order, and the cursor is closed afterwards.
		recentItems = new ArrayList();
		Cursor recentApps = database.getRecentApps();
		if(recentApps == null) {
			return;
		}
		int appCount = recentApps.getCount();
		int i = 0;
		recentApps.moveToFirst();
		while (i < appCount && i < 5) {
			com.welrenix.remote.library.AppRecord currentApp = 
					new com.welrenix.remote.library.AppRecord();
			currentApp.readFromCursor(recentApps);
			recentItems.add(currentApp);
			recentApps.moveToNext();
			i += 1;
		}
		recentApps.close();
	}
	
	int selectedIndex = 0;

	String pendingText = "";
	
	String [] itemNames = new String[20];
	int itemCount = 0;
	
	String pendingTitle = "";
	
	// decodes html entities to plain text
	public static String unescapeHtml(String source) {
	    String result = "";
	     
	    // match named entities like "&apos;" and numeric ones like "&#39;"
	    // and create groups for the kind of entity and its content
	    String pattern = "&(#?)([^;]+);";
	     
	    // helper StringBuffer with estimated size
	    StringBuffer sb = new StringBuffer(source.length());
	     
	    // create pattern and match
	    Pattern regex = Pattern.compile(pattern);
	    Matcher m = regex.matcher(source);
	     
	    // variables for processing the entities
	    String entity;
	    String value;
	    Map<String, String> map = null;
	     
	    // For "a &amp;&amp; b" each match is replaced in turn, giving "a && b"; quoteReplacement
	    // keeps a decoded "$", as from "&#36;", from being read as a group reference.
	    while (m.find()) {
	        // get the entity and the value
	        entity = m.group(2);
	        value = m.group(1);
	         
	        // Content after "#" that is not a number, such as "&#abc;", throws
	        // NumberFormatException out of the method.
	        if (value != null && value.length() > 0) {
	            // numeric, decimal like "&#39;" or hexadecimal like "&#x27;"
	            result = Character.toString((char) (entity.startsWith("x") || entity.startsWith("X")
	                    ? Integer.parseInt(entity.substring(1), 16) : Integer.parseInt(entity)));
	        } else {
	            // like apos, quot, gt, lt, amp
	            if (null == map) {
	                map = buildEntityMap();
	            }
	            result = map.get(entity);
	             
	            // keep unknown entities unchanged
	            if (null == result) {
	                result = "&" + entity + ";";
	            }
	        }
	         
	        // append result
	        m.appendReplacement(sb, Matcher.quoteReplacement(result));
	    }
	     
	    // insert the tail to the string buffer
	    m.appendTail(sb);
	     
	    return sb.toString();
	}	
	
	private static Map buildEntityMap() {
	    Map<String, String> map = new HashMap<String, String>(10);
	    map.put("lt", "<");
	    map.put("gt", ">");
	    map.put("amp", "&");
	    map.put("apos", "'");
	    map.put("quot", "\"");
	    return map;
	}

	AppListAdapter adapter;
	
	AppSettings appSettings;
	
    private void launchApp(String packageName) {
    	String localhost = "http://" + appSettings.getDeviceAddress() + ":8081/";
    	String request = localhost + "launch";
    	
        try {
			request += "?package=" + URLEncoder.encode(packageName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
        
		logDebug("Launching app: " + request);
		
		sendRequest(request, handler, ListAppsActivity.LAUNCH_APP_SUCCESS,
				ListAppsActivity.LAUNCH_APP_ERROR, false); 	
    }	

    public void refreshList() {
		// Settings are reloaded first so the launch address is current, and recentItems is
		// reloaded before the new adapter is attached.
		appSettings.load();
		adapter = new AppListAdapter(this, getActivity());
		// refresh recent items
		loadRecentItems();
		setListAdapter(adapter);    	
    }
    
    TextView connectedText;
    TextView shareLabel;
    TextView settingsLabel;
    
    ImageView settingsIcon;
    
    
    public void setConnectionStatus(String status) {
    	// The label exists only after onCreateView. The status is always stored, so a status set
    	// earlier is shown once the view is built.
    	if(connectedText != null) {
    		connectedText.setText(status);
    	}
    	connectionStatus = status;
    }
    
    
	static String lastError = "";	// remember last request error message
	
	/**
	 * Reports only whether the thread started; on failure the exception message, or an empty
	 * string, goes into the static lastError.
	 */
	public boolean sendRequest(String url, Handler handler, int successWhat,
			int errorWhat, boolean silent) {

		Message msg = new Message();

		try {
			LaunchRequestThread requestThread = new LaunchRequestThread(
	        		this, url, msg, errorWhat, successWhat, 
	        		handler);

			requestThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			lastError = e.getMessage();
			if(lastError == null) {
				lastError = "";
			}
			return false;
		}

		return true;
	}	
    
	static String lastErrorDetail = null;
	
	public void logDebug(String msg) {
		Log.d("PTV - SlidingListFragment.", msg);
	}
	
    @Override
    public void onActivityCreated (Bundle savedInstanceState) { 	
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
      Bundle savedInstanceState) {

    	appSettings = new AppSettings(getActivity());
    	// A recreated view reopens the same adapter, which closes its earlier handle.
    	if (database == null)
    		database = new com.welrenix.remote.library.DbAdapter(
    				getActivity());
        // Must be open before loadRecentItems queries it.
        database.open();
    	
	    adapter = new AppListAdapter(this, getActivity());
		loadRecentItems();
	    setListAdapter(adapter);

	    View v = inflater.inflate(R.layout.slidelist, null);
	    
	    connectedText = (TextView) v.findViewById(R.id.tvValueConnected);
	    connectedText.setText(connectionStatus);
	    
	    shareLabel = (TextView) v.findViewById(R.id.tvValueShare);
	    shareLabel.setOnClickListener(
	    		new OpenGalleryClickListener(this));
	    
	    settingsIcon = (ImageView) v.findViewById(R.id.ivValueSettings);
	    settingsIcon.setOnClickListener(
	    		new OpenSettingsClickListener(this));
	    
	    settingsLabel = (TextView) v.findViewById(R.id.tvValueSettings);
	    settingsLabel.setOnClickListener(
	    		new OpenSettingsClickListener(this));
	    
        return v;
    }
	
	
	@Override
	public void onDestroy() {
		if(database != null) {
			// Closes the handle opened in onCreateView.
			database.close();
		}
		super.onDestroy();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if(recentItems == null) {
			return;
		}
		
		// The clicked position is used directly as an index into recentItems, and that record's
		// package name is what gets launched.
		com.welrenix.remote.library.AppRecord clickedRecord = 
				(com.welrenix.remote.library.AppRecord)recentItems.get(
						position);
		
		if(clickedRecord != null) {
			launchApp(clickedRecord.appPackage);			
		}
		super.onListItemClick(l, v, position, id);
	}	

	@Override
	public void onResume() {
		super.onResume();
	}

}
