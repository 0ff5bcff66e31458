// Stand-in for XPopup 1.8's BasePopupView (not served in that API): shows getImplLayoutId() over
// the activity's content, with onCreate / onShow / onDismiss, dismiss and isShow.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    public boolean dismissOnTouchOutside = true;
    public XPopupCallback popupCallback;
    public View atView;
    protected View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Where the content sits: subclasses place it in the middle, at the bottom or full screen. */
    protected abstract FrameLayout.LayoutParams contentLayoutParams();

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            if (getImplLayoutId() != 0) {
                contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                contentView.setClickable(true);
                addView(contentView, contentLayoutParams());
            }
            setBackgroundColor(Color.argb(128, 0, 0, 0));
            setOnClickListener(v -> {
                if (dismissOnTouchOutside) dismiss();
            });
            created = true;
            onCreate();
        }
        ViewGroup decor = (ViewGroup) activity().getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        onShow();
        if (popupCallback != null) popupCallback.onShow();
        return this;
    }

    /**
     * The popup is removed at once with no closing animation, and onDismiss runs straight after;
     * XPopup plays its dismiss animation first. The back key is not handled here, whereas XPopup
     * dismisses on a back press by default.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (popupCallback != null) popupCallback.onDismiss();
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    protected FrameLayout.LayoutParams sized(int gravity) {
        int width = getMaxWidth() > 0 ? getMaxWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = getMaxHeight() > 0 ? getMaxHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new FrameLayout.LayoutParams(width, height, gravity);
    }
}
