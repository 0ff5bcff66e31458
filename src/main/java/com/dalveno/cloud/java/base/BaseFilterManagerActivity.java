/*
 * Builds on BaseRecyclerActivity: both the filter confirm and the search button end in
 * refreshLayout.autoRefresh, so the list reloads with whatever the search box and the PopuListener
 * hold. popuListener must be assigned before the filter button is tapped. showFilter only calls
 * initData, so the dialog appears only if initData calls showChooseDialog, which adds reset and
 * confirm buttons under the given layout.
 */
package com.dalveno.cloud.java.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalveno.cloud.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A paged list with a search box and a filter dialog. The screen's PopuListener fills the dialog,
 * resets it and confirms it; confirming reloads the list.
 */
public abstract class BaseFilterManagerActivity extends BaseRecyclerActivity {
    protected EditText editDSearch;
    protected PopuListener popuListener;
    protected Dialog popupDialog;
    /**
     * Day-precision date format for the filter fields.
     */
    protected DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * An inner class, so implementations can reach the activity's fields and showChooseDialog.
     */
    public abstract class PopuListener {
        public abstract void initData();

        public abstract void initDialogView(View view);

        public abstract void dialogReset();

        public abstract void dialogConfirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarLightFont();
        // Relies on editDSearch having been found in setContentView before this line.
        editDSearch.setHint(getInputHint());
        findViewById(R.id.txt_filter).setOnClickListener(this::onClick);
        findViewById(R.id.txt_d_search).setOnClickListener(this::onClick);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up here so the field exists as soon as the layout is set.
        editDSearch = findViewById(R.id.edit_d_search);
    }

    @Override
    public int getContentId() {
        return R.layout.activity_filter_manager;
    }

    public String getInputHint() {
        return "";
    }

    public void showFilter() {
        popuListener.initData();
    }

    /** Shows layoutId with reset and confirm buttons under it, filled by the PopuListener. */
    public void showChooseDialog(int layoutId) {
        // Inflated with no parent, so the layout's own root layout params are dropped; the
        // LinearLayout stacks the content above the buttons.
        View content = LayoutInflater.from(this).inflate(layoutId, null);
        View buttons = LayoutInflater.from(this).inflate(R.layout.layout_filter_buttons, null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(content);
        root.addView(buttons);
        popupDialog = new Dialog(this, R.style.dialog_bottom_full);
        popupDialog.setContentView(root);
        Window window = popupDialog.getWindow();
        // Pinned to the top of the screen, full width and as tall as its content.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initDialogView gets only the content view, not the buttons.
        popuListener.initDialogView(content);
        // Reset leaves the dialog open.
        buttons.findViewById(R.id.txt_reset).setOnClickListener(v -> popuListener.dialogReset());
        buttons.findViewById(R.id.txt_ok).setOnClickListener(v -> {
            // Confirm applies the choice, closes the dialog, then reloads the list.
            popuListener.dialogConfirm();
            popupDialog.dismiss();
            refreshLayout.autoRefresh();
        });
        popupDialog.show();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.txt_filter) {
            showFilter();
        } else if (v.getId() == R.id.txt_d_search) {
            refreshLayout.autoRefresh();
        }
    }
}
