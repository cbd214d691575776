package com.peldanor.android.keyboard.util;

import android.content.Context;
import android.util.Log;

/**
 * Records ad events. There is no analytics server to send them to, so each one is written to the
 * log under this class's tag, whatever AppConstant.DEBUG says.
 */
public class AppTracker {

    private static final String TAG = AppTracker.class.getSimpleName();

    public AppTracker(Context context) {
    }

    public void logAdEvent(String network, String event) {
        Log.i(TAG, network + " " + event);
    }
}
