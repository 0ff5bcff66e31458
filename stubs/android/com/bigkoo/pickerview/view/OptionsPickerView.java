// Stand-in for Android-PickerView 4's OptionsPickerView: one to three linked columns; the second
// and third follow what the first and second show. Confirm hands the chosen indexes on.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final PickerDialog dialog;
    private final OnOptionsSelectListener listener;
    private List<? extends T> options1 = Collections.emptyList();
    private List<? extends List<? extends T>> options2;
    private List<? extends List<? extends List<? extends T>>> options3;
    /**
     * These are Android NumberPickers in a Dialog, where the library draws its own WheelView
     * columns.
     */
    private PickerDialog.Wheel column1, column2, column3;

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.dialog = new PickerDialog(context, title);
        this.listener = listener;
        // Dismisses before calling the listener; the library calls the listener first, then
        // dismisses.
        dialog.confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(value(column1), value(column2), value(column3), v);
        });
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items,
                          List<? extends List<? extends List<? extends T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        dialog.columns.removeAllViews();
        column1 = dialog.addColumn();
        column2 = options2 != null ? dialog.addColumn() : null;
        column3 = options3 != null ? dialog.addColumn() : null;
        fill(column1, options1);
        column1.onChange = this::followFirst;
        if (column2 != null) column2.onChange = this::followSecond;
        followFirst();
    }

    /** The second column shows what the first has chosen, and the third follows. */
    private void followFirst() {
        if (column2 != null) fill(column2, options2.isEmpty() ? null : options2.get(value(column1)));
        followSecond();
    }

    private void followSecond() {
        if (column3 != null) {
            List<? extends List<? extends T>> cities = options3.isEmpty() ? null : options3.get(value(column1));
            fill(column3, cities == null || cities.isEmpty() ? null : cities.get(value(column2)));
        }
    }

    private static int value(NumberPicker picker) {
        return picker == null ? 0 : picker.getValue();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(Math.min(picker.getValue(), labels.length - 1));
    }

    /**
     * Shows an Android Dialog; by default the library attaches its view to the activity's decor
     * view instead.
     */
    public void show() {
        dialog.show();
    }
}
