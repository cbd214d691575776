// Stand-in for the IronSource ads SDK: no ad network here, banners load empty.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;

public class IronSource {

    public enum AD_UNIT {BANNER}

    private static String appKey;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Calls the listener at once with no ad request, unlike the real SDK, which loads banners
     * asynchronously.
     */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        if (TextUtils.isEmpty(appKey)) {
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(508, "Init was not called with an app key"));
        } else if (TextUtils.isEmpty(placementName)) {
            banner.getBannerListener().onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
        } else {
            banner.getBannerListener().onBannerAdLoaded();
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    /**
     * Empty here, while the real SDK uses these lifecycle calls.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
