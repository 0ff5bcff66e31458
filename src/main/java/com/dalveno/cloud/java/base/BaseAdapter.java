/*
 * Adapts the list mData to RecyclerView rows and leaves each row's filling to bindView. While
 * mData is empty the adapter reports one row of view type -1. For that type, getRootView with a
 * viewType inflates the empty layout with nullTxt instead of the subclass layout, and
 * onBindViewHolder skips it. setData swaps the list and redraws every row.
 */
package com.dalveno.cloud.java.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;

import java.util.List;

/**
 * List adapter of the Java screens. An empty list shows one row with nullTxt; the subclasses make
 * their holders through getRootView, which gives that row its own layout.
 */
public abstract class BaseAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1, so it cannot clash with 0, the type of every data row.
     */
    private static final int EMPTY_TYPE = -1;
    protected final String TAG = getClass().getSimpleName();
    protected List<T> mData;
    /**
     * Subclasses may change it before the empty row is inflated.
     */
    protected String nullTxt = "暂无数据";

    public BaseAdapter(List<T> data) {
        mData = data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    protected abstract void bindView(H holder, T data, int position);

    @Override
    public int getItemCount() {
        // An empty list counts as one row so the hint appears: 0 items give 1 row, 3 items give 3.
        return mData.isEmpty() ? 1 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mData.isEmpty() ? EMPTY_TYPE : 0;
    }

    public View getRootView(ViewGroup parent, int layout, int viewType) {
        if (viewType == EMPTY_TYPE) {
            View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_empty, parent, false);
            ((TextView) empty.findViewById(R.id.empty_title)).setText(nullTxt);
            return empty;
        }
        return getRootView(parent, layout);
    }

    public View getRootView(ViewGroup parent, int layout) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /** The last row gets a bottom margin, so it is not hidden under the list's edge. */
    protected void setBottomMargin(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // 10 dp in pixels, for example 30 px at density 3; other rows are set back to 0 because
        // holders are reused.
        int margin = position == mData.size() - 1 ? Math.round(10 * holder.itemView.getResources().getDisplayMetrics().density) : 0;
        params.bottomMargin = margin;
        holder.itemView.setLayoutParams(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == EMPTY_TYPE) {
            return;
        }
        // A position past the end passes null to bindView instead of throwing.
        bindView((H) holder, position < mData.size() ? mData.get(position) : null, position);
    }
}
