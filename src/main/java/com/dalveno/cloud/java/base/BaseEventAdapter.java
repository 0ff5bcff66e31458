/*
 * Base for event lists whose rows are raw maps. bindView only wires the tap and turns the row map
 * into JSON with Gson for the detail screen. A subclass that overrides bindView loses the click
 * unless it calls super.
 */
package com.dalveno.cloud.java.base;

import android.content.Intent;

import com.dalveno.cloud.java.activities.EventDetailActivity;
import com.dalveno.cloud.java.holder.BaseEventHolder;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Event rows: a tap opens the event's detail with the row as its "data".
 */
public abstract class BaseEventAdapter extends BaseAdapter<Map, BaseEventHolder> {
    public BaseEventAdapter(List<Map> list) {
        super(list);
    }

    @Override
    protected void bindView(BaseEventHolder holder, Map data, int position) {
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), EventDetailActivity.class).putExtra("data", new Gson().toJson(data))));
    }
}
