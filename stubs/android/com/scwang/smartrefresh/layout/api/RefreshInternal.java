// Stand-in for SmartRefreshLayout's RefreshInternal: a header or footer is a view that follows
// the layout's state.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();

    /** busy: refreshing or loading; noMore: the last page has come. */
    void onStateChanged(boolean busy, boolean noMore);
}
