/*
 * Paged list fragment with a toolbar. Before the parent's onActivityCreated runs, it finds the
 * toolbar, title, right text and right image views in the root view. The setters then change their
 * text, icons and colours. It uses the same activity_recycler layout as BaseRecyclerActivity.
 */
package com.dalveno.cloud.java.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;

public abstract class BaseToolBarRecyclerFragment extends BaseRecyclerFragment {

    private TextView txtTitle, txtRight;
    private ImageView imgRight;
    protected Toolbar toolbar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The toolbar id comes from com.luck.picture.lib.R and the others from com.dalveno.cloud.R.
        // The lookups run before super.onActivityCreated, so these fields are set during it.
        toolbar = getRootView().findViewById(R.id.toolbar);
        txtTitle = getRootView().findViewById(com.dalveno.cloud.R.id.mTextTitle);
        txtRight = getRootView().findViewById(com.dalveno.cloud.R.id.mTextRight);
        imgRight = getRootView().findViewById(com.dalveno.cloud.R.id.imgRight);
        super.onActivityCreated(savedInstanceState);
    }

    public void setRight(String text) {
        // The right text is made visible the first time it is set; the drawable setter below does
        // not change visibility.
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(text);
    }

    public void setToolbarTextColor(@ColorRes int id) {
        // id is a colour resource, resolved here to a colour and applied to the title, the right
        // text and the toolbar's own title.
        txtTitle.setTextColor(getContext().getResources().getColor(id));
        txtRight.setTextColor(getContext().getResources().getColor(id));
        toolbar.setTitleTextColor(getContext().getResources().getColor(id));
    }

    public void setRight(Drawable right) {
        imgRight.setImageDrawable(right);
    }

    public void setTitle(String text) {
        txtTitle.setText(text);
    }

    public void setLeft(Drawable left) {
        toolbar.setNavigationIcon(left);
    }

    public void setToolbarBg(@ColorRes int resId) {
        toolbar.setBackgroundColor(getResources().getColor(resId));
    }

    @Override
    protected int getLayoutId() {
        return com.dalveno.cloud.R.layout.activity_recycler;
    }
}
