/*
 * Caches the title and date text views of a row, looked up once when the holder is built and
 * reused on each rebind.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one InProcess row.
 */
public class InProcessHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public TextView txtDate;

    public InProcessHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_title);
        txtDate = itemView.findViewById(R.id.txt_date);
    }
}
