/*
 * Caches the one choice button of a row, typed as CompoundButton so any checkable button in the
 * layout fits.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Radio row.
 */
public class RadioHolder extends RecyclerView.ViewHolder {
    public CompoundButton radioButton;

    public RadioHolder(View itemView) {
        super(itemView);
        radioButton = itemView.findViewById(R.id.radio_button);
    }
}
