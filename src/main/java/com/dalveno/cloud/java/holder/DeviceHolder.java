/*
 * Caches five text views and one image view of a row. They are found once in the constructor and
 * reused each time the row is rebound.
 */
package com.dalveno.cloud.java.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

/**
 * The views of one Device row.
 */
public class DeviceHolder extends RecyclerView.ViewHolder {
    public TextView txtType;
    public TextView txtSerial;
    public TextView txtModel;
    public TextView txtNo;
    public TextView txtName;
    public ImageView imageView;

    /**
     * Each view is looked up inside this row only, so rows built from the same ids never share
     * views.
     */
    public DeviceHolder(View itemView) {
        super(itemView);
        txtType = itemView.findViewById(R.id.txt_type);
        txtSerial = itemView.findViewById(R.id.txt_serial);
        txtModel = itemView.findViewById(R.id.txt_model);
        txtNo = itemView.findViewById(R.id.txt_no);
        txtName = itemView.findViewById(R.id.txt_name);
        imageView = itemView.findViewById(R.id.image_view);
    }
}
