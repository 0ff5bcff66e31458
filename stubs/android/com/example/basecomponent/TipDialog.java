// Stand-in for the basecomponent module's TipDialog (not among these files): a small dialog with
// an icon for loading (1), success (2) or error (3) and a line of text.
package com.example.basecomponent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TipDialog extends Dialog {
    private final TextView tipView;

    private TipDialog(Context context, int iconType, String tipWord) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(40, 40, 40, 40);
        if (iconType == 1) {
            root.addView(new ProgressBar(context));
        } else {
            TextView icon = new TextView(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(iconType == 2 ? Color.rgb(19, 175, 122) : Color.rgb(255, 58, 58));
            icon.setBackground(dot);
            icon.setText(iconType == 2 ? "✓" : "!");
            icon.setTextColor(Color.WHITE);
            icon.setGravity(Gravity.CENTER);
            root.addView(icon, new LinearLayout.LayoutParams(80, 80));
        }
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView);
        setContentView(root);
        update(tipWord);
    }

    public void update(String tipWord) {
        tipView.setText(tipWord);
        tipView.setVisibility(tipWord == null || tipWord.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public static class Builder {
        private final Context context;
        private int iconType;
        private String tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public TipDialog create() {
            return new TipDialog(context, iconType, tipWord);
        }
    }
}
