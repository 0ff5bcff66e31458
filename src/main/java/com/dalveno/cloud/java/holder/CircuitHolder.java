/*
 * Caches the seven text views of a row, so binding a recycled row sets text without searching the
 * view tree again.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Circuit row.
 */
public class CircuitHolder extends RecyclerView.ViewHolder {
    public TextView txtAddr;
    public TextView txtDate;
    public TextView txtState;
    public TextView txtNet;
    public TextView txtCountdown;
    public TextView txtType;
    public TextView txtCom;

    /**
     * Every id looked up here must be in the row's layout, because a missing one leaves its field
     * null.
     */
    public CircuitHolder(View itemView) {
        super(itemView);
        txtAddr = itemView.findViewById(R.id.txt_addr);
        txtDate = itemView.findViewById(R.id.txt_date);
        txtState = itemView.findViewById(R.id.txt_state);
        txtNet = itemView.findViewById(R.id.txt_net);
        txtCountdown = itemView.findViewById(R.id.txt_countdown);
        txtType = itemView.findViewById(R.id.txt_type);
        txtCom = itemView.findViewById(R.id.txt_com);
    }
}
