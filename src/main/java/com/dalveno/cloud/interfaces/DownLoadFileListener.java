package com.dalveno.cloud.interfaces;

/**
 * Receives a file to open or download: its address and its name.
 */
public  interface DownLoadFileListener{
    public void setResult(String url,String fileName);
}
