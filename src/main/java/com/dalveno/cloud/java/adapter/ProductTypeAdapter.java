/*
 * Shows product types as a single-choice row of radio buttons with icons, keeping the chosen index
 * in select. Tapping a row stores its position, calls the outside listener and redraws so exactly
 * the one row is checked. When isDefault is on and nothing is chosen yet, the first row bound
 * becomes the choice. Rows from two data shapes are handled by falling back from "name" and
 * "iconUrl" to "catalogName" and "catalogImg".
 */
package com.dalveno.cloud.java.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.ProductTypeHolder;

import java.util.List;
import java.util.Map;

public class ProductTypeAdapter extends BaseAdapter<Map, ProductTypeHolder> {
	View.OnClickListener itemClick;
	Drawable selectDrawable;

	public ProductTypeAdapter(List<Map> data, View.OnClickListener clickListener, Drawable selectDrawable) {
		super(data);
		itemClick = clickListener;
		this.selectDrawable = selectDrawable;
	}

	public ProductTypeAdapter(List<Map> data, View.OnClickListener clickListener) {
		this(data, clickListener, null);
	}

	boolean isDefault = true;

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	/**
	 * Holds -1 until a row is chosen, and getSelectMap fails with an index error while it is still
	 * -1.
	 */
	int select = -1;

	public void setSelect(int select) {
		this.select = select;
		notifyDataSetChanged();
	}

	public Map getSelectMap() {
		return mData.get(select);
	}

	@Override
	protected void bindView(final ProductTypeHolder holder, Map data, final int position) {
		// The row map is put on the button, so the outside listener can read which type was tapped
		// from the view.
		holder.radio.setTag(data);
		if (selectDrawable != null)
			holder.radio.setBackground(selectDrawable);
		holder.radio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The choice is stored before the outside listener runs, so that listener can
				// already call getSelectMap.
				select = position;
				if (itemClick != null)
					itemClick.onClick(v);
				notifyDataSetChanged();
			}
		});

		// Binding usually starts at position 0, so with isDefault on that first row is picked and
		// checked on the first draw.
		if (select == -1 && isDefault)
			select = position;

		if (select == position) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);

		}

		holder.radio.setText(data.get(data.get("name") == null ? "catalogName" : "name") + "");
		// Rows without an icon field, or whose image fails to load, show the label placeholder.
		Glide.with(holder.itemView.getContext())
				.load("http://app.example:8080/upload/" + data.get(data.get("iconUrl") == null ? "catalogImg" : "iconUrl"))
				.error(R.mipmap.label)
				.into(holder.img);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductTypeHolder(getRootView(parent, R.layout.item_product_type, viewType));
	}
}
