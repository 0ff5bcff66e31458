package com.dalveno.cloud.java.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one BaseEvent row.
 */
public class BaseEventHolder extends RecyclerView.ViewHolder {
    public BaseEventHolder(View itemView) {
        super(itemView);
    }
}
