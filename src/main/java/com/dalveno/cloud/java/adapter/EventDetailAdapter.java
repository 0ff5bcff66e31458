/*
 * Event detail rows that add the address and fault name to the base fields. Tapping a row opens
 * the order detail screen, passing the record id and its process mode.
 */
package com.dalveno.cloud.java.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseEventAdapter;
import com.dalveno.cloud.java.holder.BaseEventHolder;
import com.dalveno.cloud.java.holder.EventDetailHolder;
import com.dalveno.cloud.ui.orderManage.OrderManagementDetailActivity;

import java.util.List;
import java.util.Map;

public class EventDetailAdapter extends BaseEventAdapter {
    public EventDetailAdapter(List<Map> list) {
        super(list);
    }

    @Override
    protected void bindView(BaseEventHolder holder, Map data, int position) {
        super.bindView(holder, data, position);
        EventDetailHolder h = (EventDetailHolder) holder;
        h.txtAddr.setText(data.get("address").toString());
        h.txtPhenomenon.setText(data.get("faultName").toString());
        // The listener captures this row's data, so rebinding a recycled holder replaces it with
        // the new row's data.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(h.itemView.getContext(), OrderManagementDetailActivity.class);
                intent.putExtra("id", data.get("id").toString());
                // Gson delivers numbers as doubles, so ticketProcessMode is parsed as a double and
                // truncated: 2.0 becomes 2.
                intent.putExtra("processMode", (int) Double.parseDouble(data.get("ticketProcessMode").toString()));
                h.itemView.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventDetailHolder(getRootView(parent, R.layout.item_event_detail, viewType));
    }
}
