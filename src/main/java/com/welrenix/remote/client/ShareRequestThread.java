/*
 * Sends a share request as one HTTP GET off the UI thread and posts the outcome to a Handler. A
 * 200 response sets what and arg1 to successCode; any other status, a null response or an
 * exception sets errorCode. On success the body is joined line by line, unescaped, stored in the
 * static ShareActivity.sharedText and sent as obj. The client shuts down before the message goes
 * out.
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

class ShareRequestThread
        extends Thread
{
    private final String url;
    private final Message message;
    private final int errorCode;
    private final int successCode;
    private final Handler handler;
    private final ShareActivity activity;

    ShareRequestThread(ShareActivity activity, String url, Message message,
            int errorCode, int successCode, Handler handler) {
        this.activity = activity;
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
            activity.logDebug("Share request: " + httpGet.toString());
            HttpResponse response = client.execute(httpGet);
            // A null response is treated as an error, with lastError and lastErrorDetail both set to
            // "Invalid request".
            if (response == null) {
                message.arg1 = errorCode;
                ShareActivity.lastError = "Invalid request";
                ShareActivity.lastErrorDetail = ShareActivity.lastError;
            } else {
                StatusLine statusLine = response.getStatusLine();
                // A missing status line is treated as 400 and so takes the error branch.
                int statusCode = (statusLine == null) ? HttpStatus.SC_BAD_REQUEST
                        : statusLine.getStatusCode();
                //successful query
                if (statusCode == HttpStatus.SC_OK) {
                    // Only lastError is reset on success; lastErrorDetail still holds the text of
                    // any earlier failure.
                    ShareActivity.lastError = "";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    // A separator follows every line read, so the stored text ends with one even
                    // when the body did not.
                    String NL = System.getProperty("line.separator");
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + NL);
                    }
                    reader.close();
                    // sharedText is static, so each successful request overwrites it, while a
                    // failed one leaves the previous text in place.
                    ShareActivity.sharedText = ShareActivity.unescapeHtml(sb.toString());
                    // The success code is set only after reading completes; a read exception lands
                    // in a catch and sets errorCode instead.
                    message.arg1 = successCode;
                    message.obj = ShareActivity.sharedText;
                } else { //HTTP error
                    // For any non-200 status, the whole body is stored in lastErrorDetail and quoted in
                    // lastError, and the message carries no obj.
                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                    // Writes the whole error body; a null entity throws NullPointerException,
                    // caught by the general catch with errorCode.
                    response.getEntity().writeTo(ostream);
                    ShareActivity.lastErrorDetail = ostream.toString();
                    ShareActivity.lastError = "Query Apps HTTP CLIENT error: " + ShareActivity.lastErrorDetail;
                    message.arg1 = errorCode;
                }
            }
        } catch (ClientProtocolException e) {
            // The three catches behave identically; a null getMessage leaves both lastError and
            // lastErrorDetail null.
            message.arg1 = errorCode;
            ShareActivity.lastError = e.getMessage();
            ShareActivity.lastErrorDetail = ShareActivity.lastError;
            e.printStackTrace();
        } catch (IOException e) {
            message.arg1 = errorCode;
            ShareActivity.lastError = e.getMessage();
            ShareActivity.lastErrorDetail = ShareActivity.lastError;
            e.printStackTrace();
        } catch (Exception e) {
            message.arg1 = errorCode;
            ShareActivity.lastError = e.getMessage();
            ShareActivity.lastErrorDetail = ShareActivity.lastError;
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        // Each path that gets here has set arg1, so what always carries successCode or errorCode
        // for ShareResultHandler.
        message.what = message.arg1;
        // Posted from this worker thread; the Handler processes it on its Looper's thread.
        handler.sendMessage(message);
    }
}
