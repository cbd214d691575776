/*
 * Decides from the activated remote config whether this installed build must be updated, and if so
 * gives the store address to a listener. Callers chain with(context), onUpdateNeeded(listener) and
 * check(), and the listener must be set before check runs. check reads only what the shared
 * FirebaseRemoteConfig instance holds at that moment, so fresh values need a fetch and activate
 * beforehand.
 */
package com.peldanor.android.keyboard;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peldanor.android.keyboard.util.AppConstant;
import com.peldanor.android.keyboard.util.MyLg;

/**
 * Reads the activated remote config and calls the listener with the store address when an update
 * is required and this app's version code is lower than the remote current version.
 */
public class ForceUpdateChecker {

    private static final String TAG = ForceUpdateChecker.class.getSimpleName();

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A false or absent required flag ends the check before the package manager is asked.
        if (!remoteConfig.getBoolean(AppConstant.KEY_UPDATE_REQUIRED)) {
            return;
        }
        try {
            int appVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            // The int versionCode is widened and compared as a long: an installed 650 against a
            // remote 700 calls the listener, while 700 or higher does not.
            if (appVersion < remoteConfig.getLong(AppConstant.KEY_CURRENT_VERSION)) {
                onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(AppConstant.KEY_UPDATE_URL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the listener is not called, and the message reaches the log only
            // when AppConstant.DEBUG is on.
            MyLg.e(TAG, e.getMessage());
        }
    }
}
