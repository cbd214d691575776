/*
 * Tests AdUtil's banners and rewarded videos against the ad SDK classes under stubs. What AdUtil
 * tracked is read back from the lines AppTracker logs under its tag, in logging order, and the
 * rewarded watch date is read straight from the preference file AppPreference writes. Each test
 * builds a fresh Activity and takes AdUtil through getInstance.
 */
package com.peldanor.android.keyboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUtilTest {

    private Activity activity;
    private AdUtil adUtil;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adUtil = AdUtil.getInstance(activity);
    }

    /**
     * AppTracker logs network and event joined by a space, so each entry looks like IRONSOURCE
     * AD_LOADED.
     */
    private static List<String> trackedEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppTracker")) {
            events.add(item.msg);
        }
        return events;
    }

    private boolean watchDateRecorded() {
        // File name and key must match AppPreference's constants, since this reads the raw
        // preferences.
        return activity.getSharedPreferences("app_preference", Context.MODE_PRIVATE).contains("rewarded_video_watch_date");
    }

    @Test
    public void bannerGoesFirstIntoTheContainer() {
        FrameLayout container = new FrameLayout(activity);
        // A placeholder child is already present, so finding the banner at index 0 shows it is
        // inserted ahead of existing views.
        container.addView(new View(activity));
        adUtil.createBannerAd(activity, container, "settings");
        assertTrue(container.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(List.of("IRONSOURCE AD_LOADED", "IRONSOURCE AD_REQUESTED"), trackedEvents());
    }

    @Test
    public void failedLoadEmptiesTheContainerAndTellsNoFillFromError() {
        FrameLayout container = new FrameLayout(activity);
        // An empty placement leaves the container empty and is tracked as AD_NOFILL, as the first
        // two expected events show.
        adUtil.createMRECAd(activity, container, "");
        assertEquals(0, container.getChildCount());

        adUtil.createMRECAd(activity, container, "settings");
        // After an init with an empty key, reloading the banner empties the container again and is
        // tracked as AD_ERROR, unlike the AD_NOFILL of the empty placement.
        IronSource.init(activity, "");
        IronSource.loadBanner((IronSourceBannerLayout) container.getChildAt(0), "settings");
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("IRONSOURCE AD_NOFILL", "IRONSOURCE AD_REQUESTED",
                "IRONSOURCE AD_LOADED", "IRONSOURCE AD_REQUESTED", "IRONSOURCE AD_ERROR"), trackedEvents());
    }

    @Test
    public void closeAdDestroysTheLastBanner() {
        FrameLayout first = new FrameLayout(activity);
        FrameLayout last = new FrameLayout(activity);
        adUtil.createBannerAd(activity, first, "settings");
        adUtil.createMRECAd(activity, last, "settings");
        // Only the banner created last is removed: the first container keeps its banner while the
        // last one is emptied.
        adUtil.closeAd();
        assertEquals(1, first.getChildCount());
        assertEquals(0, last.getChildCount());
    }

    @Test
    public void admobBannerLoadIsTracked() {
        AdView adView = new AdView(activity);
        // The first load has no ad unit id, which AdView here reports as a load failure, tracked
        // as AD_ERROR; once an id is set the second load is tracked as AD_LOADED.
        adUtil.loadBannerAds(activity, adView);
        adView.setAdUnitId("banner-unit");
        adUtil.loadBannerAds(activity, adView);
        assertEquals(List.of("ADMOB AD_ERROR", "ADMOB AD_LOADED"), trackedEvents());
    }

    @Test
    public void rewardedAdIsShownOnceAndRecordsTheWatchDate() {
        adUtil.initialiseRewardedAds(activity);
        assertTrue(adUtil.isRewardedVideoAvailable());
        // The RewardedAd here grants the reward during show, so the watch date is written before
        // show returns and the used ad is no longer available.
        adUtil.showRewardedVideoAd(activity);
        assertTrue(watchDateRecorded());
        assertFalse(adUtil.isRewardedVideoAvailable());
    }

    @Test
    public void rewardedAdThatFailsToShowIsDropped() {
        adUtil.initialiseRewardedAds(activity);
        // A finishing activity makes the show fail, so no reward is granted and no date written,
        // yet the ad still counts as used.
        activity.finish();
        adUtil.showRewardedVideoAd(activity);
        assertFalse(watchDateRecorded());
        assertFalse(adUtil.isRewardedVideoAvailable());
    }

    @Test
    public void rewardedAdNotReadyShowsNothing() {
        // Without initialiseRewardedAds nothing is loaded, so show does nothing and tracks no
        // event.
        adUtil.showRewardedVideoAd(activity);
        assertFalse(watchDateRecorded());
        assertEquals(List.of(), trackedEvents());
    }
}
