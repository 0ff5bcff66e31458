/*
 * Holds a row's choice button and two text views. They are looked up once when the holder is
 * created, so each bind reuses them.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one ChildType row.
 */
public class ChildTypeHolder extends RecyclerView.ViewHolder {
    public CompoundButton radio;
    public TextView txtModel;
    public TextView txtName;

    /**
     * Each lookup searches only this row and gives null if the inflated layout has no such id.
     */
    public ChildTypeHolder(View itemView) {
        super(itemView);
        radio = itemView.findViewById(R.id.radio);
        txtModel = itemView.findViewById(R.id.txt_model);
        txtName = itemView.findViewById(R.id.txt_name);
    }
}
