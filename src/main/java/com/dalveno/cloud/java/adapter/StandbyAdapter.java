/*
 * Lists stock items with their entry time, name, model, warehouse, device condition and stock
 * state. Some states are colored through small HTML font spans. A tap shows a progress dialog,
 * fetches the item's detail by id with a GET request and opens the detail activity. That activity
 * receives the raw response text under "data". The row context must be a JavaBaseActivity.
 */
package com.dalveno.cloud.java.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.activities.StandbyDetailActivity;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.base.JavaBaseActivity;
import com.dalveno.cloud.java.holder.StandbyHolder;
import com.dalveno.cloud.util.MyLog;
import com.dalveno.cloud.util.MyStringCallBack;
import com.dalveno.cloud.util.ResPonse;
import com.dalveno.cloud.util.RuntHTTPApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandbyAdapter extends BaseAdapter<Map, StandbyHolder> {
	public StandbyAdapter(List<Map> data) {
		super(data);
	}

	@Override
	protected void bindView(StandbyHolder holder, Map data, int position) {
		holder.txtTime.setText("入库时间：" + data.get("inDatetime"));
		holder.txtName.setText(data.get("assetName") + "");
		holder.txtModel.setText("设备型号：" + data.get("model"));
		holder.txtStore.setText("所属仓库：" + data.get("storageName"));

		// The status name must be present. One name is shown in green, two others in red, and any
		// other name as plain text.
		String deviceStatus = data.get("deviceStatusName").toString();
		MyLog.i(TAG, "state:" + deviceStatus + " " + deviceStatus.equals("正常"));
		if (deviceStatus.equals("正常")) {
			holder.txtDstate.setText(Html.fromHtml(String.format("设备：%s", "<font color=\"#17B4A0\">" + deviceStatus + "</font>")));
		} else if (deviceStatus.equals("故障") || deviceStatus.equals("报废")) {
			holder.txtDstate.setText(Html.fromHtml(String.format("设备：%s", "<font color=\"#FA493C\">" + deviceStatus + "</font>")));
		} else {
			holder.txtDstate.setText("设备：" + deviceStatus);
		}
		// The code may arrive as a double, so it is parsed and cut to an int before comparing. For
		// example, "30.0" becomes 30, then "30", and shows the in-use green text.
		String status = "" + (int) Double.parseDouble(data.get("status").toString());
		// Only codes 10, 20, 30 and 40 set the stock text. Any other code leaves the text from
		// this holder's previous binding.
		if (status.equals("10")) {
			holder.txtPstate.setText(Html.fromHtml(String.format("库存：%s", "<font color=\"#3682FF\">空闲中</font>")));
		} else if (status.equals("20")) {
			holder.txtPstate.setText("库存：已锁定");
		} else if (status.equals("30")) {
			holder.txtPstate.setText(Html.fromHtml(String.format("库存：%s", "<font color=\"#17B4A0\">使用中</font>")));
		} else if (status.equals("40")) {
			holder.txtPstate.setText(Html.fromHtml(String.format("库存：%s", "<font color=\"#3682FF\">已留用</font>")));
		}
		Glide.with(holder.itemView.getContext()).load("http://app.example:8080/upload/" + data.get("logo")).into(holder.imageView);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JavaBaseActivity activity = (JavaBaseActivity) holder.imageView.getContext();
				activity.showProgress("加载中");
				Map map = new HashMap();
				map.put("id", data.get("id"));
				RuntHTTPApi.toReApiGet("app/storage/stInventoryItem/selectStInventoryItemById", map, new MyStringCallBack<>(activity, new ResPonse() {
					@Override
					public void doSuccess(Object response) {
						// Passes the detail as a string, so the detail activity has to parse it
						// again.
						activity.startActivity(new Intent(activity, StandbyDetailActivity.class).putExtra("data", response.toString()));
					}
				}));
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new StandbyHolder(getRootView(parent, R.layout.item_standby, viewType));
	}
}
