// Stand-in for XPopup 1.8's XPopup.Builder (not served in that API): hands its settings to the
// popup it builds.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private XPopupCallback callback;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            popupView.popupCallback = callback;
            popupView.atView = atView;
            return popupView;
        }

        public ImageViewerPopupView asImageViewer(ImageView srcView, int position, List<?> urls,
                                                  OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
            // srcView goes unused in this stub, unlike XPopup, whose image viewer grows the
            // picture out of that view on opening and shrinks it back into it on closing.
            ImageViewerPopupView popupView = new ImageViewerPopupView(context, new ArrayList<Object>(urls), position, listener, loader);
            asCustom(popupView);
            return popupView;
        }
    }
}
