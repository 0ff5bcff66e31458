/*
 * Callback reporting that the item at a position was checked or unchecked.
 */
package com.dalveno.cloud.interfaces;

import android.view.View;

public interface setOnItemCheckListener {
    void  onChecked(int position,View view);
    void  unChecked(int position,View view);
}
