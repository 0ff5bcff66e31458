/*
 * Event list rows: the base class binds the shared fields, and then this class adds the catalog
 * name and fault time.
 */
package com.dalveno.cloud.java.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseEventAdapter;
import com.dalveno.cloud.java.holder.BaseEventHolder;
import com.dalveno.cloud.java.holder.EventHolder;

import java.util.List;
import java.util.Map;

public class EventAdapter extends BaseEventAdapter {
    public EventAdapter(List<Map> list) {
        super(list);
    }

    @Override
    protected void bindView(BaseEventHolder holder, Map data, int position) {
        super.bindView(holder, data, position);
        // The cast holds because onCreateViewHolder always builds an EventHolder; a missing
        // catalogName or faultTime makes toString throw.
        EventHolder item = (EventHolder) holder;
        item.txtType.setText(data.get("catalogName").toString());
        item.txtTime.setText(data.get("faultTime").toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(getRootView(parent, R.layout.item_event, viewType));
    }
}
