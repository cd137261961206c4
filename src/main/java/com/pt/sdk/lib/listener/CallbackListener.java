/*
 * Single callback carrying a CallbackStatus code and a typed payload.
 */
package com.pt.sdk.lib.listener;

public interface CallbackListener<T> {
    public void callback(int status, T msg);
}
