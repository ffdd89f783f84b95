/*
 * Performs one HTTP GET on a worker thread and turns the outcome into a single Message. A 200
 * response yields successCode with the unescaped body as obj; any other status, a null response or
 * any exception yields errorCode. The message is sent only after the client's connection manager
 * has shut down.
 */
package com.welrenix.remote.client;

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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs the side list's launch request off the UI thread and reports through the handler. Error
 * text is kept in SlidingListFragment's static lastError and lastErrorDetail fields.
 */
class LaunchRequestThread
        extends Thread
{
    private final String url;
    private final Message message;
    private final int errorCode;
    private final int successCode;
    private final Handler handler;
    private final SlidingListFragment fragment;

    /**
     * Only stores the arguments; the request runs when start() invokes run on a new thread.
     */
    LaunchRequestThread(SlidingListFragment fragment, String url, Message message,
            int errorCode, int successCode, Handler handler) {
        this.fragment = fragment;
        this.url = url;
        this.message = message;
        this.errorCode = errorCode;
        this.successCode = successCode;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The client is shut down on every path, which also releases its connection.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(url);
            fragment.logDebug("Share request: " + httpGet.toString());
            HttpResponse response = client.execute(httpGet);
            // A null response counts as an error, with lastError and lastErrorDetail both set to
            // "Invalid request".
            if (response == null) {
                message.arg1 = errorCode;
                SlidingListFragment.lastError = "Invalid request";
                SlidingListFragment.lastErrorDetail = SlidingListFragment.lastError;
            } else {
                StatusLine statusLine = response.getStatusLine();
                // A missing status line counts as 400, which leads into the HTTP error branch.
                int statusCode = (statusLine == null) ? HttpStatus.SC_BAD_REQUEST
                        : statusLine.getStatusCode();
                //successful query
                if (statusCode == HttpStatus.SC_OK) {
                    // Only lastError is cleared here; lastErrorDetail keeps whatever an earlier
                    // failure left.
                    SlidingListFragment.lastError = "";
                    // No charset is given, so the body is decoded with the platform default.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // Each line gets the separator appended, so the text always ends with one,
                    // even if the body did not.
                    String NL = System.getProperty("line.separator");
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + NL);
                    }
                    reader.close();
                    String responseText = SlidingListFragment.unescapeHtml(sb.toString());
                    // successCode is set only after the whole body is read; an exception during
                    // reading leads to a catch that sets errorCode instead.
                    message.arg1 = successCode;
                    message.obj = responseText;
                } else { //HTTP error
                    // On a non-200 status, lastErrorDetail receives the response body and lastError
                    // quotes it. The message carries no obj.
                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                    // Copies the whole error body; a null entity throws NullPointerException,
                    // which the general catch turns into errorCode.
                    response.getEntity().writeTo(ostream);
                    SlidingListFragment.lastErrorDetail = ostream.toString();
                    // Example: body "not found" gives lastError "Query Apps HTTP CLIENT error: not
                    // found".
                    SlidingListFragment.lastError = "Query Apps HTTP CLIENT error: " + SlidingListFragment.lastErrorDetail;
                    message.arg1 = errorCode;
                }
            }
        } catch (ClientProtocolException e) {
            // All three catches do the same. getMessage may be null, leaving both error fields
            // null.
            message.arg1 = errorCode;
            SlidingListFragment.lastError = e.getMessage();
            SlidingListFragment.lastErrorDetail = SlidingListFragment.lastError;
            e.printStackTrace();
        } catch (IOException e) {
            message.arg1 = errorCode;
            SlidingListFragment.lastError = e.getMessage();
            SlidingListFragment.lastErrorDetail = SlidingListFragment.lastError;
            e.printStackTrace();
        } catch (Exception e) {
            message.arg1 = errorCode;
            SlidingListFragment.lastError = e.getMessage();
            SlidingListFragment.lastErrorDetail = SlidingListFragment.lastError;
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // Every path that reaches here has set arg1, so what is always successCode or errorCode,
        // which the handler's switch reads.
        message.what = message.arg1;
        // Sent from this worker thread; handleMessage runs on the Handler's own Looper thread.
        handler.sendMessage(message);
    }
}
