package com.welrenix.remote.client;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from the web server's ongoing notification: stop the service, or close and keep it.
 */
public class CloseServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_service);
		findViewById(R.id.btStopService).setOnClickListener(new StopServiceClickListener(this));
		findViewById(R.id.btKeepService).setOnClickListener(new FinishClickListener(this));
	}
}
