// Stand-in for SmartRefreshLayout's MaterialHeader: a spinner shown while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
        setIndeterminate(true);
        setVisibility(GONE);
    }

    /**
     * The flag is ignored here, while SmartRefreshLayout's MaterialHeader draws a wave under its
     * spinner when it is set.
     */
    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }

    public MaterialHeader setColorSchemeResources(int... colorIds) {
        if (colorIds.length > 0) {
            setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorIds[0])));
        }
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean busy, boolean noMore) {
        setVisibility(busy ? VISIBLE : GONE);
    }
}
