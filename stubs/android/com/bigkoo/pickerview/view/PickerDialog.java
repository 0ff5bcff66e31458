// Part of the Android-PickerView stand-in: a dialog with a title, a row of wheel columns and a
// confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class PickerDialog extends Dialog {
    final LinearLayout columns;
    final Button confirm;

    PickerDialog(Context context, String title) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        columns = new LinearLayout(context);
        root.addView(columns);
        confirm = new Button(context);
        confirm.setText("确定");
        root.addView(confirm);
        setContentView(root);
    }

    /** A wheel that also reports values set from code, not only those the user scrolls to. */
    static class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(android.content.Context context) {
            super(context);
            setOnValueChangedListener((picker, oldValue, newValue) -> changed());
        }

        /**
         * Android's NumberPicker.setValue does not call the value-changed listener, so changed()
         * is run by hand to keep the linked columns in step.
         */
        @Override
        public void setValue(int value) {
            super.setValue(value);
            changed();
        }

        private void changed() {
            if (onChange != null) onChange.run();
        }
    }

    Wheel addColumn() {
        Wheel picker = new Wheel(getContext());
        picker.setWrapSelectorWheel(false);
        columns.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public Button getConfirmButton() {
        return confirm;
    }

    public NumberPicker getColumn(int index) {
        return (NumberPicker) columns.getChildAt(index);
    }
}
