// Plain stand-in for the yzq zxing library's CaptureActivity. The camera is a device that can't
// be had here, so this screen scans nothing itself: a scanned text reaches the caller as the
// result extra "codedContent" (delivered in a run as Robolectric delivers activity results).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("扫一扫");
        setContentView(text);
    }
}
