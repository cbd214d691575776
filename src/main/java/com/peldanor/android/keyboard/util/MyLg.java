package com.peldanor.android.keyboard.util;

import android.util.Log;

/**
 * Debug logging. Nothing is written unless AppConstant.DEBUG is on.
 */
public class MyLg {

    public static void e(String tag, String msg) {
        if (AppConstant.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (AppConstant.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
