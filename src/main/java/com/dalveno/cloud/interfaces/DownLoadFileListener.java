package com.dalveno.cloud.interfaces;

/**
 * Receives two strings from a download, a result and a state.
 */
public  interface DownLoadFileListener{
    public void setResult(String str,String state);
}
