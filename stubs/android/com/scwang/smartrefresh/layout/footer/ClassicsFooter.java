// Stand-in for SmartRefreshLayout's ClassicsFooter: a line of text under the list.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
    }

    public ClassicsFooter setDrawableSize(float size) {
        // Here this only sets the drawable padding; the real call sizes the footer's icons, in dp.
        setCompoundDrawablePadding((int) size);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean busy, boolean noMore) {
        setText(noMore ? "没有更多数据了" : busy ? "正在加载..." : "上拉加载更多");
    }
}
