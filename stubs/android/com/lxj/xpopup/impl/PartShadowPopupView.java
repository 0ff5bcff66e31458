// Stand-in for XPopup's PartShadowPopupView: the content drops down just below atView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        int height = getMaxHeight() > 0 ? getMaxHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Unlike XPopup's part-shadow popup, the dimmed background here still covers the whole
        // screen, above atView too.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationInWindow(location);
            params.topMargin = location[1] + atView.getHeight();
        }
        return params;
    }
}
