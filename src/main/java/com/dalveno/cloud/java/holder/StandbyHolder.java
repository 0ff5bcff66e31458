/*
 * Caches six text views and one image view of a row, all found once in the constructor.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Standby row.
 */
public class StandbyHolder extends RecyclerView.ViewHolder {
    public TextView txtTime;
    public TextView txtName;
    public TextView txtModel;
    public TextView txtStore;
    public TextView txtDstate;
    public TextView txtPstate;
    public ImageView imageView;

    /**
     * txtDstate and txtPstate are found by txt_d_state and txt_p_state, so renaming either id in
     * the layout needs the matching lookup changed here.
     */
    public StandbyHolder(View itemView) {
        super(itemView);
        txtTime = itemView.findViewById(R.id.txt_time);
        txtName = itemView.findViewById(R.id.txt_name);
        txtModel = itemView.findViewById(R.id.txt_model);
        txtStore = itemView.findViewById(R.id.txt_store);
        txtDstate = itemView.findViewById(R.id.txt_d_state);
        txtPstate = itemView.findViewById(R.id.txt_p_state);
        imageView = itemView.findViewById(R.id.image_view);
    }
}
