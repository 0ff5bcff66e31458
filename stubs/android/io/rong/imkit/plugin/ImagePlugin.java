// Plain stand-in for RongCloud IMKit's ImagePlugin: the "send a picture" button.
package io.rong.imkit.plugin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public class ImagePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF3682FF);
    }

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    /**
     * This does nothing here, while IMKit's ImagePlugin opens its picture picker.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }
}
