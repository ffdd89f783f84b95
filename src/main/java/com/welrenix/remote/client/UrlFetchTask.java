/*
 * Fetches URLs in the background and hands the combined body text to onResult on the UI thread.
 * fetchUrls requests each URL in order with a fresh client and appends each line with its line
 * break dropped, so lines "a" and "b" become "ab", and the bodies of several URLs run together. A
 * failing URL is reported through receiver.log and skipped; with no URLs, the result is an empty
 * string.
 */
package com.welrenix.remote.client;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class UrlFetchTask extends AsyncTask {
	final CallReceiver receiver;
	UrlFetchTask(CallReceiver activity){
		receiver = activity;
	}
	/**
	 * Empty by default; subclasses override it to use the fetched text.
	 */
	protected void onResult(String data){ }
	protected String fetchUrls(String... urls) {
		String data = ""; 
		for (String url : urls) { 
			DefaultHttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url); 
			try {
				HttpResponse response = client.execute(httpGet);
				InputStream content = response.getEntity().getContent();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
				String s = "";
				while ((s = buffer.readLine()) != null) {
					data += s;
				}
			} catch (Exception e) {
				receiver.log("Error getting URL: " + url);
				e.printStackTrace();
			} finally {
				// Runs on both success and failure, releasing the client's connections before the
				// next URL.
				client.getConnectionManager().shutdown();
			}
		}
		return data;
	}
	/**
	 * The task is raw, so execute hands in an Object array; it is copied into a String array.
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchUrls(Arrays.copyOf(params, params.length, String[].class));
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((String)result);
	}
}
