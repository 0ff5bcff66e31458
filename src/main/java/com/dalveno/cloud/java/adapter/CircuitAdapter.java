/*
 * Binds circuit rows from JSON maps: address, service dates, state text, bandwidth, line type and
 * carrier. The numeric progress code picks the state colour, and code 40 also shows a renewal
 * countdown computed from endDate against the current time. Every row shares one click listener,
 * and the row map is stored as the view tag so the listener can find its data.
 */
package com.dalveno.cloud.java.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.base.JavaBaseActivity;
import com.dalveno.cloud.java.holder.CircuitHolder;
import com.dalveno.cloud.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CircuitAdapter extends BaseAdapter<Map, CircuitHolder> {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    View.OnClickListener click;

    public CircuitAdapter(List<Map> list, View.OnClickListener click) {
        super(list);
        this.click = click;
    }

    @Override
    protected void bindView(CircuitHolder holder, Map data, int position) {
        JavaBaseActivity activity = (JavaBaseActivity) holder.itemView.getContext();
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(click);
        holder.txtAddr.setText(data.get("addressA").toString());
        // The date range appears only when installDate is set, in the form start 至 end.
        holder.txtDate.setText((Utils.isNull(data.get("installDate")) ? "" : activity.getStringValue(data, "installDate") + " 至 " + activity.getStringValue(data, "endDate")));
        holder.txtState.setText(data.get("progressDesc").toString());
        try {
            // Gson turns JSON numbers into doubles, so 100 arrives as 100.0 and is shown as 100M;
            // a rate of 0 hides the label, and a value that is not a number is shown as plain
            // text.
            double rate = Double.parseDouble(data.get("rate").toString());
            if (rate == 0) {
                holder.txtNet.setVisibility(View.GONE);
            } else {
                holder.txtNet.setVisibility(View.VISIBLE);
                holder.txtNet.setText((int) rate + "M");
            }

        } catch (Exception e) {
            holder.txtNet.setText(data.get("rate") + "");
        }
        Context context = holder.itemView.getContext();
        double type = Double.parseDouble(data.get("progress").toString());
        // Hidden by default because a recycled holder may still show it from an earlier code-40
        // row.
        holder.txtCountdown.setVisibility(View.GONE);
        switch ((int) type) {
            case -20:
            case -10:
                holder.txtState.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 3:
            case 5:
            case 10:
            case 20:
            case 30:
                holder.txtState.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 40:
                holder.txtState.setTextColor(context.getResources().getColor(R.color.blue_normal));
                holder.txtCountdown.setVisibility(View.VISIBLE);
                try {
                    Date date = sdf.parse(data.get("endDate").toString());
                    // Converts milliseconds to whole days, truncated toward zero: 36 hours ahead
                    // gives 1, and 12 hours past gives 0, so only a gap of at least a full day in
                    // the past counts as expired.
                    long lag = (date.getTime() - new Date().getTime()) / 1000 / 60 / 60 / 24;
                    holder.txtCountdown.setText("续费倒计时：" + (lag < 0 ? "已过期" : (lag + "天")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        holder.txtType.setText(data.get("lineTypeDesc").toString());
        holder.txtCom.setText(data.get("carrierDesc").toString());
        setBottomMargin(holder, position);
    }

    @Override
    public CircuitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircuitHolder(getRootView(parent, R.layout.item_circuit, viewType));
    }
}
