/*
 * Caches the picture's image view and a second view held only as a plain View, both found once at
 * creation.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Pic row.
 */
public class PicHolder extends RecyclerView.ViewHolder {
    public View imgDel;
    public ImageView imgPic;

    public PicHolder(View itemView) {
        super(itemView);
        imgDel = itemView.findViewById(R.id.img_del);
        imgPic = itemView.findViewById(R.id.img_pic);
    }
}
