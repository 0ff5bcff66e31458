// Plain stand-in for RongCloud CallKit's call screens (a call service that can't be had here):
// one screen for the four VoIP actions that says which call it is.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getAction() + " " + getIntent().getStringExtra("callAction"));
        setContentView(text);
    }
}
