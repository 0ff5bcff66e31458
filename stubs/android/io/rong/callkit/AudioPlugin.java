// Plain stand-in for RongCloud CallKit's AudioPlugin: the voice-call button; a click starts the
// outgoing multi-party audio call screen with allMembers.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class AudioPlugin implements IPluginModule {
    public ArrayList<String> allMembers;

    protected String action() {
        return "io.rong.intent.action.voip.MULTIAUDIO";
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFFFFB021);
    }

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    /**
     * This stub always starts a multi-party call, unlike CallKit's plugin, which calls one-to-one
     * in private chats and lets group callers pick members first.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Context context = currentFragment.requireContext();
        Intent intent = new Intent(action()).setPackage(context.getPackageName())
                .putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.name())
                .putStringArrayListExtra("invitedUsers", allMembers);
        currentFragment.startActivity(intent);
    }
}
