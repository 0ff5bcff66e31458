// Plain stand-in for RongCloud IMKit's IPluginModule: one button of the conversation's plugin bar.
package io.rong.imkit.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);
}
