/*
 * Caches a row's choice button and image. The button is typed as CompoundButton, so a radio
 * button, check box or switch in the layout all fit.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one ProductType row.
 */
public class ProductTypeHolder extends RecyclerView.ViewHolder {
    public CompoundButton radio;
    public ImageView img;

    public ProductTypeHolder(View itemView) {
        super(itemView);
        radio = itemView.findViewById(R.id.radio);
        img = itemView.findViewById(R.id.img);
    }
}
