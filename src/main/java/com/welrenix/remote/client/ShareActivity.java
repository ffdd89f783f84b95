/*
 * Receives content shared from other apps and forwards it to a remote device whose address comes
 * from AppSettings. handleIntent sorts the intent by action and MIME type. Text goes out as a
 * share request. Image, video and audio items are first resolved to a local file path, then sent
 * as a request that points the remote device back at this device's own server on port 8081. Each
 * request runs on a ShareRequestThread and reports to the one ShareResultHandler. onCreate must
 * set streamHost before handleIntent runs, because media URLs are built from it.
 */
package com.welrenix.remote.client;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareActivity extends SherlockActivity {
	
	ProgressBar progressBar;
	TextView statusText;
	/**
	 * Address of the remote device, read from AppSettings in handleIntent; null means no
	 * connection has been set up yet.
	 */
	private String serverHost = null;
	/**
	 * This device's own IP address, set in onCreate by getDeviceIp and used as the host in the url
	 * parameter of media requests.
	 */
	private String streamHost = null;
	static String sharedText = null;
	static String lastErrorDetail = null;
	/**
	 * The same handler instance receives the results of every request this activity sends.
	 */
	private Handler handler = new ShareResultHandler(this);
	/**
	 * Static, so it is shared by every instance; sendRequest stores an empty string here rather
	 * than null when an exception carries no message.
	 */
	static String lastError = "";	// remember last request error message
	AppSettings appSettings;
	com.welrenix.remote.library.DbAdapter remoteDatabase;
    private WebServerLauncher webServerLauncher;
    
	// decodes html entities to plain text
	public static String unescapeHtml(String source) {
	    // Every match is replaced in order, and the text between and after matches is copied
	    // unchanged through appendReplacement and appendTail.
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
	     
	    // Example: "&lt;b&gt; &#39;x&#x27; &nbsp;" becomes "<b> 'x' &nbsp;". lt and gt come from
	    // the map, 39 is parsed as decimal and x27 as hexadecimal (both an apostrophe), and nbsp
	    // is not in the map so it is written back as it was.
	    while (m.find()) {
	        // get the entity and the value
	        entity = m.group(2);
	        value = m.group(1);
	         
	        // group(1) is "#" for numeric entities and empty for named ones; a numeric entity
	        // whose content is not a number, such as "&#abc;", throws NumberFormatException out of
	        // the method.
	        if (value != null && value.length() > 0) {
	            // numeric, decimal like "&#39;" or hexadecimal like "&#x27;"
	            result = Character.toString((char) (entity.startsWith("x") || entity.startsWith("X")
	                    ? Integer.parseInt(entity.substring(1), 16) : Integer.parseInt(entity)));
	        } else {
	            // like apos, quot, gt, lt, amp
	            if (null == map) {
	                // The map is built only when the first named entity turns up, so text with no
	                // named entities never builds it.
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
    
    /**
     * The annotation only quiets API level checks at build time; the SDK_INT test below is what
     * keeps animate() from running before API 13.
     */
    @TargetApi(13)
	void showProgress(boolean show) {
        // From API 13 the bar is made visible and its alpha animates to 1 or 0 over the platform's
        // short animation time, with end listeners built from the show flag; earlier versions just
        // switch between VISIBLE and GONE.
        if(Build.VERSION.SDK_INT>12){
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new ShowOnEndListener(this, show));
            progressBar.setVisibility(View.VISIBLE);
            progressBar.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
                    .setListener(new HideOnEndListener(this, !show));
        }
        else {
        	progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }	
    
    /** 
     * Tries to guess the device's IP address by examining the network interfaces
     * looking for one on a 192.168 subnet.
     * @return The device's IP address in x.x.x.x string form, or null if
     *   it could not be found.
     */
	protected static String getLocalIpAddress() {
		String localAddress = null;
		try {
			Enumeration<NetworkInterface> nifaces = NetworkInterface.getNetworkInterfaces();
			while (nifaces.hasMoreElements()) {
				NetworkInterface niface = nifaces.nextElement();
				Enumeration<InetAddress> iaddresses = niface.getInetAddresses();
				while (iaddresses.hasMoreElements()) {
					InetAddress iaddress = iaddresses.nextElement();
					boolean isLinkLocal = iaddress.isLinkLocalAddress();
					boolean isLoopback = iaddress.isLoopbackAddress();
					boolean isSiteLocal = iaddress.isSiteLocalAddress();
					// Only site-local addresses that are neither loopback nor link-local count.
					// Among those, each later 192.168 match overwrites the earlier one, so the
					// last match found is returned.
					if (!isLoopback && isSiteLocal && !isLinkLocal) {
						String ip = iaddress.getHostAddress();
						if(ip.startsWith("192.168")) {
							localAddress = ip;
						}
					}
				}
			}
		} catch(Exception e) {
			// Any exception, such as a SocketException from listing interfaces, ends the scan and
			// returns null or whatever address was found before it.
			; // do nothing, let's not crash if there is an error
		}
		
		return localAddress;
	}

	private void handleIntent(Intent intent) {
	    // Progress is shown first; the branch below turns it off again when no device address is
	    // stored.
	    showProgress(true);
	    serverHost = appSettings.getDeviceAddress();
		String action = intent.getAction();
		String type = intent.getType();

		if(serverHost == null) {
			showProgress(false);
			statusText.setText("Please run the PTV Remote to set up a connection to your PTV.");
			return;
		}
		
		// ACTION_SEND with text/plain, or with any type other than image, video or audio, goes to
		// shareText, which only reads EXTRA_TEXT. ACTION_SEND_MULTIPLE is only routed when the
		// type is an image type.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				shareText(intent);
			} else if (type.startsWith("image/") ||
					type.startsWith("video/") ||
					type.startsWith("audio/")) {
				shareMedia(intent, type);
			} else {
				shareText(intent);
			}
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				shareMultipleImages(intent);
			}
		}
	}

	private String extensionForMime(String mimeType) {
		
		String result = ".xyz";
		String [] tokens = mimeType.split("/");
		
		if(tokens.length<2) {
			return result;
		}
		
		String prefix = tokens[0];
		String extension = tokens[1];

		if(prefix.equalsIgnoreCase("image")) {
			if(extension.equals("*")) {
				return ".jpg";
			}
			return "."+extension;
		}
		if(prefix.equalsIgnoreCase("video")) {
			if(extension.equals("*")) {
				return ".mp4";
			}
			return "."+extension;
		}
		if(prefix.equalsIgnoreCase("audio")) {
			if(extension.equals("*")) {
				return ".mp3";
			}
			return "."+extension;
		}
		
		return result;
	}
	
	/**
	 * Only these five named entities are decoded; unescapeHtml writes any other name back as
	 * written.
	 */
	private static Map buildEntityMap() {
	    Map<String, String> map = new HashMap<String, String>(10);
	    map.put("lt", "<");
	    map.put("gt", ">");
	    map.put("amp", "&");
	    map.put("apos", "'");
	    map.put("quot", "\"");
	    return map;

	}	

    protected String getDeviceIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

        String ip = ipToString(ipAddress);
        if(ipAddress==0) {
        	// possibly failed to get ip
        	// try another way
        	ip = getLocalIpAddress();
        	if(ip == null) {
        		ip = "0.0.0.0";
        	}
        }
        return ip;
    }
    
    public String ipToString(int ipAddress) {
        return String.format("%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
   }
    
    public String getFilePathFromUri(Uri uri) {
    	
    	// struggles a bit with android authorities
    	String newUriString = uri.toString();
    	// URIs under the gallery3d provider authority are rewritten to a different authority
    	// before the query.
    	if(newUriString.startsWith("content://com.android.gallery3d.provider")) {
    		newUriString = newUriString.replace("com.android.gallery3d", "com.google.android.gallery3d");
    		uri = Uri.parse(newUriString);
    	}
    	
    	String path = null;
    	String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA };
    	Cursor cursor = this.getContentResolver().query(uri, 
    			filePathColumn, null, null, null);
    	// The DATA column holds the file system path and is read from the first row; a null cursor
    	// leaves the result null, which shareMedia answers by falling back to the URI string.
    	if (cursor != null) {
    		cursor.moveToFirst();
    		String videoPath = cursor.getString(0);
    		String imagePath = cursor.getString(1);
    		if(videoPath != null || imagePath == null) {
    			path = videoPath;
    		} else {
    			path = imagePath;
    		}
    		cursor.close();
    	}
    	
    	return path;
	}    

	void shareText(Intent sharingIntent) {
		String sharedText = sharingIntent.getStringExtra(Intent.EXTRA_TEXT);
		String type = sharingIntent.getType();
		// Nothing is sent when the intent has no EXTRA_TEXT, and the intent's MIME type goes along
		// unchanged even for non-text types routed here.
		if (sharedText != null) {
			sendShareRequest(type, sharedText);
		}
	}

	void shareMedia(Intent sharingIntent, String mimeType) {
		
		Uri uri = sharingIntent.getParcelableExtra(Intent.EXTRA_STREAM);
		logDebug("share media URI = "+uri);
		if (uri != null) {
			String mediaUrl = uri.toString();
			String path = "";
			
			if(mediaUrl.startsWith("file://")) {
				
				path = uri.getPath();
				
			} else {
				
				path = getFilePathFromUri(uri);
				if(path == null) {
					path = mediaUrl;
				}
			}
			if(path.startsWith("content://")) {
				
				// we need to copy the image to the sd card
				try {
					
					InputStream is = 
						getContentResolver().openInputStream(uri);
					String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/PTV";
					String fileName = "ptvtemp"
							+ extensionForMime(mimeType);
					File file = new File(baseDir, fileName);
					FileOutputStream fos = new FileOutputStream(file);
					byte [] buffer = new byte[1024];
					int count;
					while((count = is.read(buffer))>0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					is.close();
					
					path = baseDir+"/"+fileName;
				} catch(Exception e) {
					
					path = null;
					
				}
			}
			
			if(path == null) {
				showProgress(false);
				statusText.setText("Could not share this type of media: "+mimeType);
			} else {
				sendMediaRequest(path, mimeType);
				// The status is set as soon as the request is handed to its thread, not when the
				// remote device answers.
				statusText.setText("Media sent to PTV");			
			}
		}
	}

	void sendShareRequest(String mimeType, String extra) {
		String localhost = "http://" + serverHost + ":8081/";
		String request = localhost + "share";
		
		try {
			// Example: type "text/plain" and text "a b" give share?type=text%2Fplain&extra=a+b,
			// since URLEncoder turns "/" into %2F and spaces into "+". If encoding threw, that
			// parameter would be left out.
			request += "?type=" + URLEncoder.encode(mimeType, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		try {
			request += "&extra=" + URLEncoder.encode(extra, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		logDebug("Sending share request to: " + request);
		
		sendRequest(request, handler, 9504,
				9505, false);
	}

	public boolean sendRequest(String url, Handler handler, int successWhat,
			int errorWhat, boolean silent) {

		// Returns as soon as the thread has started, so true only means the request was launched;
		// its outcome is left to the thread and the handler with the given codes. If creating or
		// starting the thread throws, false is returned and lastError holds the message.
		Message msg = new Message();

		try {
			ShareRequestThread requestThread = new ShareRequestThread(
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
	
	void shareMultipleImages(Intent sharingIntent) {
		
		ArrayList<Parcelable> list = sharingIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (list != null) {
			// sharing several images is not handled
		}
	}

	public void logDebug(String msg) {
		Log.d("PTV (share)", msg);
	}
	
	void sendMediaRequest(String path, String mimeType) {
		String localhost = "http://" + serverHost + ":8081/";
		String local = "http://" + streamHost + ":8081/";
		String request = localhost;
		
		// The endpoint follows the type prefix; any other type shows a toast and returns before
		// anything is recorded or sent.
		if(mimeType.startsWith("image")) {
			request += "showimage";
		} else if(mimeType.startsWith("audio")) {
			request += "playsong";
		} else if(mimeType.startsWith("video")) {
			request += "playvideo";
		} else {
			Toast.makeText(this, 
					"Can't handle this type of media: " + mimeType, 
					Toast.LENGTH_LONG).show();
			return;
		}
		
		try {
			request += "?" + "url=" + local + URLEncoder.encode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logDebug("Could not encode string: " + path);
			e.printStackTrace();
		}
		
		// remember sent media
		com.welrenix.remote.library.PathRecord record = 
			new com.welrenix.remote.library.PathRecord();
		// A fresh adapter is opened just for this step and closed after it. A non-null cursor from
		// findWhiteListEntry skips the insert, so each path is stored once, with the time it was
		// first sent.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		record.pathName = path;
		record.insertDate = simpleDateFormat.format(new Date());
		remoteDatabase = new com.welrenix.remote.library.DbAdapter(
				this);
		remoteDatabase.open();
		Cursor recordCursor = remoteDatabase.findWhiteListEntry(path);
		if(recordCursor==null) {
			remoteDatabase.insertWhiteListEntry(record);
		} else {
			recordCursor.close();
		}
		remoteDatabase.close();
		
		logDebug("Sending media request to: " + request);

		sendRequest(request, handler, 9504,
				9505, false);
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the left icon can only be
		// set after the content is in place.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		remoteDatabase = new com.welrenix.remote.library.DbAdapter(
				this);
		appSettings = new AppSettings(this);
		setContentView(R.layout.activity_share);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);
		progressBar  = (ProgressBar)findViewById(R.id.progress_bar);
		statusText  = (TextView)findViewById(R.id.progress_text);
		View exitButton = findViewById(R.id.exit_button);
		exitButton.setOnClickListener(new CloseClickListener(this));
		
		// Set before handleIntent, because sendMediaRequest builds the url parameter from
		// streamHost.
		streamHost = getDeviceIp();
		webServerLauncher = new WebServerLauncher(this);
		Intent intent = getIntent();
		
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
    	// Runs on every resume, after onCreate has created the launcher.
    	webServerLauncher.startIfNeeded();
		super.onResume();
	}
}
