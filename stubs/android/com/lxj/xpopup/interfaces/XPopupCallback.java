// Stand-in for XPopup's XPopupCallback: told when a popup shows and when it goes.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
