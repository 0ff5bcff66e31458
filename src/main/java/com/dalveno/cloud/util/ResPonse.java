package com.dalveno.cloud.util;

/**
 * Result of a request or a download: doSuccess with the data, doError with the server's numeric
 * code, a message or a file path. doError does nothing unless overridden.
 */
public abstract class ResPonse<T> {
    public abstract void doSuccess(T data);

    public void doError(Object error) {
    }
}
