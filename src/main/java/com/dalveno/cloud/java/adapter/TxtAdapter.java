/*
 * Shows a list of Txt items, each with its own text, text color and background. Colors and
 * backgrounds are resolved from resource ids at bind time.
 */
package com.dalveno.cloud.java.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.bean.Txt;
import com.dalveno.cloud.java.holder.TxtHolder;

import java.util.List;

public class TxtAdapter extends BaseAdapter<Txt, TxtHolder> {
	public TxtAdapter(List<Txt> data) {
		super(data);
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	protected void bindView(TxtHolder holder, Txt data, int position) {
		holder.textView.setText(data.getText());
		Context context = holder.itemView.getContext();
		// getTextColor and getBg return resource ids, not color values. They are resolved through
		// the row's context, so the current theme and configuration apply.
		holder.textView.setTextColor(context.getResources().getColor(data.getTextColor()));
		holder.textView.setBackground(context.getResources().getDrawable(data.getBg()));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TxtHolder(getRootView(parent, R.layout.item_txt, viewType));
	}
}
