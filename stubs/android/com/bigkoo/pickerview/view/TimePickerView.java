// Stand-in for Android-PickerView 4's TimePickerView: one column for each field that setType
// turned on (year, month, day, hour, minute, second), starting at now; confirm hands the date on.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final PickerDialog dialog;
    private final NumberPicker[] columns = new NumberPicker[FIELDS.length];

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        dialog = new PickerDialog(context, "");
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            NumberPicker column = dialog.addColumn();
            int value = now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            // Years run ten either side of now, where the library defaults to 1900 through 2100.
            column.setMinValue(FIELDS[i] == Calendar.YEAR ? value - 10 : FIELDS[i] == Calendar.MONTH || FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
            // Days stay fixed at this month's count; the library recomputes them when the year or
            // month changes.
            column.setMaxValue(FIELDS[i] == Calendar.YEAR ? value + 10 : now.getActualMaximum(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            column.setValue(value);
            columns[i] = column;
        }
        dialog.confirm.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < FIELDS.length; i++) {
                int value = columns[i] == null ? (FIELDS[i] == Calendar.SECOND ? 0 : picked.get(FIELDS[i])) : columns[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                picked.set(FIELDS[i], value);
            }
            dialog.dismiss();
            listener.onTimeSelect(picked.getTime(), v);
        });
    }

    public void show() {
        dialog.show();
    }
}
