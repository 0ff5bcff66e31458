/*
 * A BaseEventHolder whose row shows two text views, found once at creation and reused on each
 * bind.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import com.dalveno.cloud.R;

/**
 * The views of one Event row.
 */
public class EventHolder extends BaseEventHolder {
    public TextView txtType;
    public TextView txtTime;

    public EventHolder(View itemView) {
        super(itemView);
        txtType = itemView.findViewById(R.id.txt_type);
        txtTime = itemView.findViewById(R.id.txt_time);
    }
}
