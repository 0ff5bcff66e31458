package com.dalveno.cloud.java.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ToastUtils;
import com.dalveno.cloud.base.BaseActivity;
import com.dalveno.cloud.util.MyUtils;

import java.util.Map;

import butterknife.ButterKnife;

/**
 * Base of the Java screens: binds the ButterKnife views as soon as the layout is set, so they are
 * there in onContentCreate, and adds the dialog, toast and text helpers these screens share.
 */
public abstract class JavaBaseActivity extends BaseActivity {
    protected Context mContext = this;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    /** The value under key as text, or "" when it is missing. */
    public String getStringValue(Map data, String key) {
        Object value = data.get(key);
        return value == null ? "" : value.toString();
    }

    public void callPhone(String phone) {
        MyUtils.callPhone(phone);
    }

    public void hideKeyboard(Dialog dialog) {
        View view = dialog.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showDialog(String message, String title, Drawable icon) {
        new AlertDialog.Builder(this).setIcon(icon).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    public void showToast(String text) {
        ToastUtils.showShort(text);
    }
}
