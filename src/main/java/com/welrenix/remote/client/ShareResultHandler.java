/*
 * Handles share results for ShareActivity. The progress indicator is hidden before any code is
 * checked. 9504 shows a toast and status text, starts PTVOverlayService and finishes the activity;
 * 9505 only sets the status text, so the activity stays open.
 */
package com.welrenix.remote.client;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welrenix.remote.client.overlay.PTVOverlayService;

class ShareResultHandler
        extends Handler
{
    final ShareActivity activity;

    ShareResultHandler(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.showProgress(false);

        switch (message.what) {
            case 9504: // share request succeeded
                // Needs a non-null obj; ShareRequestThread sets obj together with the success
                // code.
                String successText = message.obj.toString();

                // A reply starting with OK, such as "OK" plus a newline, becomes the fixed success
                // text; any other body is shown as received.
                if ((successText != null) && (successText.startsWith("OK"))) {
                    successText = "Successfully sent share request.";
                }
                Toast.makeText(activity, successText, Toast.LENGTH_LONG).show();
                activity.statusText.setText(successText);
                activity.startService(new Intent(activity, PTVOverlayService.class));
                activity.finish();
                break;

            case 9505: // share request failed
                // ShareRequestThread attaches no obj on failure, so the fixed text is shown unless
                // the message already carried one.
                String postFailureText = (message.obj != null) ? message.obj.toString()
                        : "Failed to send share request.";
                activity.statusText.setText(postFailureText);
                break;

            default:
                break;
        }
    }
}
