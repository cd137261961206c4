/*
 * Integer codes passed as the status argument of CallbackListener.callback.
 */
package com.pt.sdk.lib.listener;

public class CallbackStatus {
    public static final int FAILED = 0; // 失败
    public static final int SUCCESS = 1; // 成功
    public static final int CANCEL = 2; // 取消
}
