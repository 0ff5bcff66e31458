package com.dalveno.cloud.java.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;

import java.io.File;
import java.util.List;

/**
 * Saves each watermarked photo as a JPEG in the pictures folder, where the camera saves its shot,
 * then shows it over the camera screen; a tap closes it. hasSource is the screen's source switch
 * at the time of the shot.
 */
public class TakePhotoResultPopupWindow extends PopupWindow {
    private final Activity activity;

    public TakePhotoResultPopupWindow(Activity activity, boolean hasSource, List<Bitmap> bitmaps) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.BLACK);
        content.setGravity(Gravity.CENTER);
        long now = System.currentTimeMillis();
        for (int i = 0; i < bitmaps.size(); i++) {
            ImageUtils.save(bitmaps.get(i), new File(PathUtils.getExternalPicturesPath(), now + "_mark" + i + ".jpg"), Bitmap.CompressFormat.JPEG);
        }
        TextView title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setText("照片已保存");
        content.addView(title);
        for (Bitmap bitmap : bitmaps) {
            ImageView image = new ImageView(activity);
            image.setImageBitmap(bitmap);
            image.setAdjustViewBounds(true);
            content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        content.setOnClickListener(v -> dismiss());
        setContentView(content);
        setOutsideTouchable(true);
    }

    public void showPopupWindow() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
