// Plain stand-in for RongCloud IMKit's RongExtension: the input bar under a conversation, here
// the row of plugin buttons.
package io.rong.imkit;

import android.content.Context;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {
    public RongExtension(Context context) {
        super(context);
    }
}
