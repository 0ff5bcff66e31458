/*
 * setData fills the wheel with the region names and keeps the list, so a wheel position is an
 * index into it. The value listener calls performSelect on each scroll, and performSelect hands
 * the region at that index to the select listener.
 */
package com.dalveno.cloud.java.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.dalveno.cloud.java.bean.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of regions; scrolling it or performSelect reports the region in the middle.
 */
public class PickerScrollView extends NumberPicker {
    public interface onSelectListener {
        void onSelect(Region region);
    }

    private List<Region> data = new ArrayList<>();
    private onSelectListener listener;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldValue, newValue) -> performSelect());
    }

    public void setData(List<Region> regions) {
        // The caller's list itself is kept, so a later change to it changes what performSelect
        // returns.
        data = regions;
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) names[i] = regions.get(i).getName();
        // Clearing the old names before the range changes keeps the names array and the range from
        // disagreeing in between. An empty list leaves a 0..0 range with no names, and
        // performSelect then reports nothing.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(names.length - 1, 0));
        if (names.length > 0) setDisplayedValues(names);
    }

    /**
     * indexOf compares with equals, so a region not in the list leaves the wheel where it was.
     * setValue does not call the value listener, so nothing is reported either way.
     */
    public void setSelected(Region region) {
        int index = data.indexOf(region);
        if (index >= 0) setValue(index);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void performSelect() {
        if (listener != null && !data.isEmpty()) listener.onSelect(data.get(getValue()));
    }
}
