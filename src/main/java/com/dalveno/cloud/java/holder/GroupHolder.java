/*
 * Caches the nine views of a row, found once when the row is created and reused on every bind.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Group row.
 */
public class GroupHolder extends RecyclerView.ViewHolder {
    public TextView txtTime;
    public TextView txtName;
    public TextView txtAddr;
    public TextView txtNo;
    public TextView txtStore;
    /**
     * Typed as ViewGroup, so whatever layout class the XML uses, callers can add or remove its
     * children without a cast.
     */
    public ViewGroup flowlayout;
    /**
     * relUnread and linContent are kept as plain View, so only View members such as visibility are
     * reachable without a cast.
     */
    public View relUnread;
    public TextView txtUnread;
    public View linContent;

    public GroupHolder(View itemView) {
        super(itemView);
        txtTime = itemView.findViewById(R.id.txt_time);
        txtName = itemView.findViewById(R.id.txt_name);
        txtAddr = itemView.findViewById(R.id.txt_addr);
        txtNo = itemView.findViewById(R.id.txt_no);
        txtStore = itemView.findViewById(R.id.txt_store);
        flowlayout = itemView.findViewById(R.id.flowlayout);
        relUnread = itemView.findViewById(R.id.rel_unread);
        txtUnread = itemView.findViewById(R.id.txt_unread);
        linContent = itemView.findViewById(R.id.lin_content);
    }
}
