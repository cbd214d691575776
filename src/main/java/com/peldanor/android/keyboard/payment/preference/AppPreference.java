package com.peldanor.android.keyboard.payment.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored state: the pro status that billing reports, and when a rewarded video was last
 * watched to its reward.
 */
public class AppPreference {

    private static final String PREF_NAME = "app_preference";
    private static final String KEY_PRO_USER = "is_pro_user";
    private static final String KEY_REWARDED_VIDEO_WATCH_DATE = "rewarded_video_watch_date";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isProUser(Context context) {
        return getPreferences(context).getBoolean(KEY_PRO_USER, false);
    }

    public static void setProUser(Context context, boolean isProUser) {
        getPreferences(context).edit().putBoolean(KEY_PRO_USER, isProUser).apply();
    }

    public static void setRewardedVideoWatchDate(Context context) {
        getPreferences(context).edit().putLong(KEY_REWARDED_VIDEO_WATCH_DATE, System.currentTimeMillis()).apply();
    }
}
