/*
 * The SDK's log: d writes only while DEBUG is true, e always writes.
 */
package com.pt.sdk.lib;

import android.util.Log;

public class Logger {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
