/*
 * Binds device rows with type, serial number, model and a photo. The photo is loaded from the
 * server when attachment is set, or a default image is used; either way it is centre-cropped with
 * 5dp corners. The photo is made square, sized to its parent's height, which is measured once and
 * then reused for every row through the shared height field.
 */
package com.dalveno.cloud.java.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.DeviceHolder;
import com.dalveno.cloud.util.Utils;

import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter<Map, DeviceHolder> {
    public DeviceAdapter(List<Map> list) {
        super(list);
    }

    /**
     * Parent height in pixels, 0 until the first pre-draw measurement.
     */
    int height = 0;

    @Override
    protected void bindView(DeviceHolder holder, Map data, int position) {
        holder.txtType.setText(data.get("assetTypeName").toString());
        holder.txtSerial.setText(data.get("serialNoNew").toString());
        holder.txtModel.setText(data.get("model").toString());
        holder.txtNo.setText(data.get("modelCode").toString());
        holder.txtName.setText(data.get("assetTypeName").toString());
        // attachment is appended to the upload root as a relative path.
        if (data.get("attachment") != null) {
            Glide.with(holder.itemView.getContext())
                    .load("http://files.example:8080/upload/" + data.get("attachment"))
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(holder.itemView.getContext(), 5)))
                    .into(holder.imageView);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(R.mipmap.photo_default)
                    .transform(new CenterCrop(), new RoundedCorners(Utils.dip2px(holder.itemView.getContext(), 5)))
                    .into(holder.imageView);
        }

        if(height==0){
            View layout=((View)holder.imageView.getParent());
            // The height isn't known during binding, so it is read just before the first draw;
            // each row bound before then registers its own listener.
            layout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {                              //获取高度
                            height=layout.getMeasuredHeight();
                            holder.imageView.getLayoutParams().height=height;
                            holder.imageView.getLayoutParams().width=height;
                            // The listener removes itself so it runs once, then rebinds all rows
                            // so those bound before the height was known get sized too.
                            layout.getViewTreeObserver().removeOnPreDrawListener(this);//解绑
                            notifyDataSetChanged();//第一次会为0
                            return true;
                        }
                    });
        }else{
            // The height is already measured, so the photo is sized directly without waiting for a
            // draw.
            holder.imageView.getLayoutParams().height=height;
            holder.imageView.getLayoutParams().width=height;
        }
        setBottomMargin(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceHolder(getRootView(parent, R.layout.item_device, viewType));
    }
}
