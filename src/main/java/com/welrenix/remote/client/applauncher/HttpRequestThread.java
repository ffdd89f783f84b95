/*
 * Performs one GET on its own thread and reports back through the supplied Message: arg1, and then
 * what, are set to the success or error code. The message is sent to the handler on every path,
 * including after an exception. On success, obj carries the body text. On failure, the activity's
 * static lastError and lastErrorDetail hold the reason, and obj is left as the caller built it.
 */
package com.welrenix.remote.client.applauncher;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpRequestThread extends Thread {

	final ListAppsActivity activity;
	final String url;
	final Message message;
	final int errorWhat;
	final int successWhat;
	final Handler handler;
	
	HttpRequestThread(ListAppsActivity a, String sUrl, Message responseMessage,
			int errorMessage, int successMessage, Handler responseHandler)
	{
		super();
		activity = a;
		url =  sUrl;
		message = responseMessage;
		errorWhat = errorMessage;
		successWhat = successMessage;
		handler = responseHandler;
	}
	
	public void run() {
		
		String responseText = "";
		// The client is shut down on every path, which also releases its connection.
		HttpClient httpClient = new DefaultHttpClient();
		
		try {
			HttpGet getRequest = new HttpGet(url);

			activity.logMessage("Share request: " + getRequest.toString());
			
			HttpResponse response = httpClient.execute(getRequest);

			if (response == null) {
				message.arg1 = errorWhat;
				activity.lastError = "Invalid request";
				activity.lastErrorDetail = activity.lastError;
			}
			else {
				// A missing status line leaves statusCode at 0, which is then handled as an error
				// like any other code that is not 200.
				int statusCode = 0;
				StatusLine status = response.getStatusLine();
				if (status != null) {
					statusCode = status.getStatusCode();
				}
				if (statusCode != HttpStatus.SC_OK) {
					ByteArrayOutputStream ostream = new ByteArrayOutputStream();
					// For a reply that is not 200, the whole body is read into lastErrorDetail, so
					// a 404 page's text, for example, becomes part of lastError.
					response.getEntity().writeTo(ostream);
					activity.lastErrorDetail = ostream.toString();
					activity.lastError = "Query Apps HTTP CLIENT error: "
							+ activity.lastErrorDetail;

					message.arg1 = errorWhat;
				} else {
					activity.lastError = "";

					BufferedReader in = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent()));
					StringBuffer sb = new StringBuffer("");
					String line = "";
					String NL = System.getProperty("line.separator");
					// readLine drops line endings, so each line gets the platform separator back,
					// including after the last line.
					while ((line = in.readLine()) != null) {
						sb.append(line + NL);
					}
					in.close();
					responseText = sb.toString();

					message.arg1 = successWhat;
					message.obj = responseText;
				}
			}
		} catch (ClientProtocolException e) {
			message.arg1 = errorWhat;
			activity.lastError = e.getMessage();
			activity.lastErrorDetail = activity.lastError;
			e.printStackTrace();
		} catch (IOException e) {
			message.arg1 = errorWhat;
			activity.lastError = e.getMessage();
			activity.lastErrorDetail = activity.lastError;
			e.printStackTrace();
		} catch (Exception e) {
			message.arg1 = errorWhat;
			activity.lastError = e.getMessage();
			activity.lastErrorDetail = activity.lastError;
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		// Copying arg1 into what lets ResponseHandler switch on what, whichever branch ran.
		message.what = message.arg1;
		handler.sendMessage(message);
	}
}
