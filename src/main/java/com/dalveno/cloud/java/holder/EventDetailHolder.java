/*
 * Adds two text views to the BaseEventHolder type, so this row can be used wherever a
 * BaseEventHolder is expected.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import com.dalveno.cloud.R;

/**
 * The views of one EventDetail row.
 */
public class EventDetailHolder extends BaseEventHolder {
    public TextView txtAddr;
    public TextView txtPhenomenon;

    public EventDetailHolder(View itemView) {
        super(itemView);
        txtAddr = itemView.findViewById(R.id.txt_addr);
        txtPhenomenon = itemView.findViewById(R.id.txt_phenomenon);
    }
}
