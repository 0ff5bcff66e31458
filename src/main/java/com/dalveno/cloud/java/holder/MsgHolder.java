/*
 * Caches a row's title text view and a plain marker view, both found once when the holder is
 * created.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Msg row.
 */
public class MsgHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public View viewUnread;

    public MsgHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_title);
        viewUnread = itemView.findViewById(R.id.view_unread);
    }
}
