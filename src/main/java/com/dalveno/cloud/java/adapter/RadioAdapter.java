/*
 * Shows a numbered single-choice list of fault entries and keeps the chosen index in select. If
 * nothing is chosen when a row binds, that row clicks itself, so a choice exists without the user
 * tapping. setSelect can also preselect a row by its id.
 */
package com.dalveno.cloud.java.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.RadioHolder;

import java.util.List;
import java.util.Map;

public class RadioAdapter extends BaseAdapter<Map, RadioHolder> {
	public RadioAdapter(List<Map> data) {
		super(data);
		// Sets the inherited nullTxt field.
		nullTxt = "暂无故障现象数据";
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public Map getSelectMap() {
		return mData.get(select);
	}

	/**
	 * Ids are compared as strings, and the first match wins. If no row matches, the choice and the
	 * display stay as they were.
	 */
	public void setSelect(String id) {
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).get("id").toString().equals(id)) {
				select = i;
				notifyDataSetChanged();
				break;
			}
		}
	}

	int select = -1;

	@Override
	protected void bindView(final RadioHolder holder, Map data, final int position) {
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select = position;
				// The new index is stored at once, but the list is only redrawn 300 ms later, so
				// the other rows uncheck after that delay.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				}, 300);

			}
		});

		// The first row bound while nothing is chosen picks itself through its own click handler.
		if (select == -1)
			holder.radioButton.performClick();

		if (select == position) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		// The number is 1-based, so position 0 shows as "1." followed by the name.
		holder.radioButton.setText("    " + (position + 1) + "." + data.get("name"));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RadioHolder(getRootView(parent, R.layout.item_fault_select, viewType));
	}
}
