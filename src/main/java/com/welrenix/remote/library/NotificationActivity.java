/*
 * Shows a notification screen. It reads the type, sender name, phone and message extras from the
 * launching intent into three text views, and wires an exit button that closes the screen.
 */
package com.welrenix.remote.library;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public class NotificationActivity extends Activity {
    
    private TextView typeView;
    private TextView fromView;
    private TextView messageView;
    private Button   exitButton;
    
    public void logMessage(String msg) {
        Log.d("PTV (NotificationActivity)", msg);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_notification);
        
        Intent intent = getIntent();
        logMessage("Got notification");
        if (intent != null)
        {
            String type = intent.getStringExtra("arg_type");
            String name = intent.getStringExtra("arg_name");
            String phone = intent.getStringExtra("arg_phone");
            String message = intent.getStringExtra("arg_message");
            
            typeView = (TextView)findViewById(Ids.tvType);
            fromView = (TextView)findViewById(Ids.tvFrom);
            messageView = (TextView)findViewById(Ids.tvMessage);
            
            // Each extra is optional, and a missing type or message leaves that view showing its
            // layout text.
            if (type != null)
                typeView.setText(type);
            
            // Builds the sender line: name N alone gives From N, phone P alone gives From P, both
            // give From N (P), and neither gives From Unknown.
            if ((name == null) && (phone != null))
                fromView.setText("From " + phone);
            else if ((name != null) && (phone == null))
                fromView.setText("From " + name);
            else if ((name == null) && (phone == null))
                fromView.setText("From Unknown");
            else
                fromView.setText("From " + name + " ("+ phone + ")");
                
            if (message != null)
                messageView.setText(message);
        }

        // The exit button is wired even without an intent, because the layout has already been
        // inflated above.
        exitButton = (Button) findViewById(Ids.btExit);
        exitButton.setOnClickListener(new ExitButtonListener(this));
    }
    
}
