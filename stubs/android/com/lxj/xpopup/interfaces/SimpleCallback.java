// Stand-in for XPopup 1.8's SimpleCallback: an XPopupCallback that does nothing unless overridden.
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}
