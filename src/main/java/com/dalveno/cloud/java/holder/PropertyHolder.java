/*
 * Caches the five text views of a row, found once when the holder is created and reused on every
 * bind.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Property row.
 */
public class PropertyHolder extends RecyclerView.ViewHolder {
    public TextView txtCount;
    public TextView txtType;
    public TextView txtAddr;
    public TextView txtStore;
    public TextView txtTotal;

    /**
     * findViewById searches only this row, so each holder gets its own views even though every row
     * uses the same ids.
     */
    public PropertyHolder(View itemView) {
        super(itemView);
        txtCount = itemView.findViewById(R.id.txt_count);
        txtType = itemView.findViewById(R.id.txt_type);
        txtAddr = itemView.findViewById(R.id.txt_addr);
        txtStore = itemView.findViewById(R.id.txt_store);
        txtTotal = itemView.findViewById(R.id.txt_total);
    }
}
