// Stand-in for SmartRefreshLayout's ClassicsHeader: a line of text that says what the header does.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉可以刷新");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean busy, boolean noMore) {
        // Text only; the real one adds an arrow, spinner and update time.
        setText(busy ? "正在刷新..." : "下拉可以刷新");
        setVisibility(busy ? VISIBLE : GONE);
    }
}
