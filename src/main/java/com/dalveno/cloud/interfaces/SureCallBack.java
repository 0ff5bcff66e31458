/*
 * Single-method callback run when the user confirms an action.
 */
package com.dalveno.cloud.interfaces;

public interface SureCallBack {
    void sure();
}
