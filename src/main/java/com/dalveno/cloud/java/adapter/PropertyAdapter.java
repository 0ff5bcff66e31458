/*
 * Fills each asset summary row with its total count, type count, address, site name and report
 * count. The values are read from a map whose numbers arrive as doubles.
 */
package com.dalveno.cloud.java.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.PropertyHolder;
import com.dalveno.cloud.util.MyUtils;

import java.util.List;
import java.util.Map;

public class PropertyAdapter extends BaseAdapter<Map, PropertyHolder> {
	public PropertyAdapter(List<Map> data) {
		super(data);
	}

	@Override
	protected void bindView(PropertyHolder holder, Map data, int position) {
		// A missing "amout" value is shown as zero. The next fields are cast straight to double,
		// so they must be present and numeric, and the address and site name must be non-null.
		holder.txtCount.setText(MyUtils.doubleTrans(data.get("amout") == null ? "0" : data.get("amout").toString()) + "个");//资产总数量
		holder.txtType.setText(MyUtils.doubleTrans((double) data.get("assetTypeCount")) + "类");//资产种类总数量
		holder.txtAddr.setText(data.get("fullDistrictName").toString());//地址
		holder.txtStore.setText(data.get("siteName").toString());//仓库名称
		holder.txtTotal.setText(MyUtils.doubleTrans((double) data.get("reportCount")) + "次");//上报记录次数
		setBottomMargin(holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PropertyHolder(getRootView(parent, R.layout.item_property, viewType));
	}
}
