/*
 * Shows child-type rows as a single-choice radio list, where select holds the chosen position.
 * Tapping a row or its radio sets select and redraws every row, so exactly one radio is checked,
 * and getSelectMap returns that row's map.
 */
package com.dalveno.cloud.java.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.cloud.R;
import com.dalveno.cloud.java.base.BaseAdapter;
import com.dalveno.cloud.java.holder.ChildTypeHolder;

import java.util.List;
import java.util.Map;

public class ChildeTypeAdapter extends BaseAdapter<Map, ChildTypeHolder> {

    public ChildeTypeAdapter(List<Map> list) {
        super(list);
    }

    public interface ClickListener {
        void click();
    }

    /**
     * -1 means nothing is chosen yet, and the first row bound while it is -1 becomes selected, so
     * getSelectMap must not run before a row is bound or setSelect is called.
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
    protected void bindView(ChildTypeHolder holder, Map data, int position) {
        holder.itemView.setTag(data);
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the touch to the radio so it shows pressed feedback, and returning false
                // lets the row's click listener still fire.
                holder.radio.onTouchEvent(event);
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = position;
                notifyDataSetChanged();
            }
        });

        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = position;
                notifyDataSetChanged();
            }
        });

        if (select == -1) {
            select = position;
        }

        if (select == position) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // Both model and remark must be present, or toString throws.
        holder.txtModel.setText(data.get("model").toString());
        holder.txtName.setText(data.get("remark").toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildTypeHolder(getRootView(parent, R.layout.item_radio_child, viewType));
    }
}
