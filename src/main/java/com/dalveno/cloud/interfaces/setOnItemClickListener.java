/*
 * Callback for item clicks, with a flag telling long presses apart.
 */
package com.dalveno.cloud.interfaces;

import android.view.View;

public interface setOnItemClickListener {
    void  onItemClick(View view, int pos, boolean isLong);
}
