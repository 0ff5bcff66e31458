/*
 * Caches a row's container, a second plain view and a title text view. Only the title is typed as
 * a TextView; the other two are held as plain views.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one File row.
 */
public class FileHolder extends RecyclerView.ViewHolder {
    public View mLinearFile;
    public View txtView;
    public TextView txtTitle;

    public FileHolder(View itemView) {
        super(itemView);
        mLinearFile = itemView.findViewById(R.id.mLinearFile);
        txtView = itemView.findViewById(R.id.txt_view);
        txtTitle = itemView.findViewById(R.id.txt_title);
    }
}
