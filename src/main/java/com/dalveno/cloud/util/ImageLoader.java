/*
 * Each picture the viewer asks for is loaded through Glide and tied to the lifecycle of the view
 * it fills.
 */
package com.dalveno.cloud.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Loads the image viewer's pictures through Glide.
 */
public class ImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }
}
