package com.dalveno.cloud.java.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * A Java screen under the shared toolbar: title, a right icon, and a search bar that the right
 * icon can open. The views are bound by JavaToolbarBaseActivity_ViewBinding.
 */
public abstract class JavaToolbarBaseActivity extends JavaBaseActivity {
    Toolbar toolbar;
    protected TextView mTextTitle;
    protected ImageView imgRight;
    protected View linSearch;
    protected EditText editSearch;
    protected TextView txtSearch;

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(String title) {
        mTextTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTextTitle.setTextColor(color);
    }

    public void setRight(Drawable drawable) {
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setImageDrawable(drawable);
    }

    public void setRightClick(View.OnClickListener listener) {
        imgRight.setOnClickListener(listener);
    }

    public void setSearchClick(View.OnClickListener listener) {
        txtSearch.setOnClickListener(listener);
    }
}
