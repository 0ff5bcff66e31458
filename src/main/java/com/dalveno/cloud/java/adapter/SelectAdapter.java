/*
 * Shows filter options as radio buttons and stores the choice inside each row map under "select".
 * A value of "0" means chosen, and any other value means not chosen. A tap clears the other rows,
 * marks the tapped one, calls the outside listener and redraws.
 */
package com.dalveno.cloud.java.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.RadioHolder;

import java.util.List;
import java.util.Map;

public class SelectAdapter extends BaseAdapter<Map, RadioHolder> {
	public SelectAdapter(List<Map> data, View.OnClickListener click) {
		super(data);
		onclick = click;
	}

	View.OnClickListener onclick;

	@Override
	public int getItemCount() {
		return mData.size();
	}

	private void reset() {
		for (Map m : mData) {
			// replace only changes maps that already hold a "select" key. A map without the key is
			// left alone, and it still reads as not chosen.
			m.replace("select", "1");
		}
	}

	@Override
	protected void bindView(RadioHolder holder, Map data, int position) {
		if (data.get("select") != null && data.get("select").equals("0")) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		holder.radioButton.setTag(data);
		holder.radioButton.setText(data.get("dictContent").toString());
		holder.radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing all rows before marking this one keeps at most one row at "0". The
				// outside listener is required, since it is called without a null check, and it
				// can read the row map from the button's tag.
				reset();
				data.put("select", "0");
				onclick.onClick(v);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RadioHolder(getRootView(parent, R.layout.item_filter));
	}
}
