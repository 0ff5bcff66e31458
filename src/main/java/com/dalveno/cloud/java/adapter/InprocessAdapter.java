/*
 * Lists in-process tasks by name and time span. Tapping a row fetches that task by id with a GET
 * request behind a progress indicator. On success it opens InProDetailActivity with the raw
 * response string as data, and that screen does the parsing.
 */
package com.dalveno.cloud.java.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.activities.InProDetailActivity;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.base.JavaBaseActivity;
import com.dalveno.cloud.java.holder.InProcessHolder;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;
import com.dalveno.cloud.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InprocessAdapter extends BaseAdapter<Map, InProcessHolder> {
    public InprocessAdapter(List<Map> list) {
        super(list);
    }

    @Override
    protected void bindView(InProcessHolder holder, Map data, int position) {
        holder.txtTitle.setText(data.get("name").toString());
        // Shows start~end, or only the start time when Utils.isNull reports the end time as empty.
        holder.txtDate.setText(data.get("startTime") + (Utils.isNull(data.get("endTime")) ? "" : ("~" + data.get("endTime"))));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = holder.itemView.getContext();
                // Only the id is sent, copied from the row map unchanged, so a numeric id remains
                // the double Gson produced.
                Map map = new HashMap();
                map.put("id", data.get("id"));
                // Precondition: the list's context is a JavaBaseActivity, which supplies
                // showProgress and hosts the callback.
                JavaBaseActivity activity = (JavaBaseActivity) context;
                activity.showProgress("加载中");
                RuntHTTPApi.toReApiGet("app/ticket/tkTask/selectTkTaskById", map, new MyStringCallBack<JavaBaseActivity>(activity, new ResPonse() {
                    @Override
                    public void doSuccess(Object response) {
                        Intent intent = new Intent(context, InProDetailActivity.class);
                        intent.putExtra("data", response.toString());
                        context.startActivity(intent);
                    }
                }));
            }
        });
        setBottomMargin(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InProcessHolder(getRootView(parent, R.layout.item_in_process, viewType));
    }
}
