/*
 * Lists address texts and sends taps on any row to one shared listener supplied by the caller.
 */
package com.dalveno.cloud.java.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.TextHolder;

import java.util.List;
import java.util.Map;

public class TextAdapter extends BaseAdapter<Map, TextHolder> {
	View.OnClickListener onClickListener;

	public TextAdapter(List<Map> data, View.OnClickListener onClickListener) {
		super(data);
		this.onClickListener = onClickListener;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TextHolder(getRootView(parent, R.layout.item_text, viewType));
	}

	@Override
	protected void bindView(TextHolder holder, Map data, int position) {
		// Every row gets the same listener. The row map set as the tag below is how that listener
		// tells which address was tapped.
		holder.itemView.setOnClickListener(onClickListener);
		holder.itemView.setTag(data);
		// The "address" value must be non-null, or toString fails.
		holder.textView.setText(data.get("address").toString());
	}
}
