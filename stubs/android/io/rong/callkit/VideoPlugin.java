// Plain stand-in for RongCloud CallKit's VideoPlugin: the video-call button.
package io.rong.callkit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class VideoPlugin extends AudioPlugin {
    @Override
    protected String action() {
        // CallKit uses a one-to-one action in private chats.
        return "io.rong.intent.action.voip.MULTIVIDEO";
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFFFF3A3A);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }
}
