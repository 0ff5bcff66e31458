// Plain stand-in for RongCloud IMKit's FilePlugin: the "send a file" button.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class FilePlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return new ColorDrawable(0xFF13AF7A);
    }

    @Override
    public String obtainTitle(Context context) {
        return "文件";
    }

    /**
     * This does nothing here, while IMKit's FilePlugin opens its file chooser.
     */
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
    }
}
