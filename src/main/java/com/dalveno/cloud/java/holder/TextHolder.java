/*
 * Caches the single text view of a row. TxtHolder looks up the same id in the same way.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Text row.
 */
public class TextHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public TextHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text_view);
    }
}
