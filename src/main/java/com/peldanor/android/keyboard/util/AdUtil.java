package com.peldanor.android.keyboard.util;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.peldanor.android.keyboard.R;
import com.peldanor.android.keyboard.payment.preference.AppPreference;

/**
 * Process-wide holder for one IronSource banner and for AdMob banner and rewarded ads. Every load
 * outcome is logged through AppTracker.
 */
public class AdUtil {

    private static final String LOGTAG = AdUtil.class.getSimpleName();
    private static boolean admobInitializationComplete = false;
    private static AdUtil adUtil = null;
    private IronSourceBannerLayout banner;
    private final AppTracker mtracker;

    /**
     * Create Single instance of AdUtil class
     *
     * @param context
     * @return AdUtil
     */
    public static synchronized AdUtil getInstance(Context context) {
        // Synchronized, so concurrent first calls build only one instance. The context passed on
        // later calls is ignored.
        if (adUtil == null) {
            adUtil = new AdUtil(context);
        }
        return adUtil;
    }

    private AdUtil(Context context) {
        mtracker = new AppTracker(context);
    }

    /**
     * Called on every createMRECAd and createBannerAd, so IronSource.init runs before each banner
     * request. It registers the BANNER unit only.
     */
    public void intializeAdsSDK(Activity activity) {

        /* Optional - You can use the AdSettings class to manage multiple first-party data settings and configurations. */
        AdSettings.setDataProcessingOptions(new String[]{});

        /** IronSource Ads - Initialize */
        IronSource.init(activity, activity.getString(R.string.ironsource_appkey), IronSource.AD_UNIT.BANNER);

    }

    /**
     * Precondition: banner must already be set by createMRECAd or createBannerAd. The same
     * container is returned with the banner inserted.
     */
    private FrameLayout loadAd(final Activity activity, final FrameLayout bannerContainer, String ad_id) {


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Index 0 draws the banner first, under any existing children. It takes full width and its
        // own height.
        bannerContainer.addView(banner, 0, layoutParams);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // Called after an ad has been successfully loaded
                mtracker.logAdEvent("IRONSOURCE", "AD_LOADED");
                MyLg.d(LOGTAG, "AD_LOADED");
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                // Called after an ad has attempted to load, but failed
                if (error.getErrorCode() != 606) {
                    mtracker.logAdEvent("IRONSOURCE", "AD_ERROR");
                } else {
                    mtracker.logAdEvent("IRONSOURCE", "AD_NOFILL");
                }

                MyLg.d(LOGTAG, "AD_ERROR");
                MyLg.d(LOGTAG, error.getErrorMessage());

                // The view hierarchy may only be changed on the UI thread, and this callback is
                // not assumed to arrive there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This clears the whole container, including any children other than the
                        // banner.
                        bannerContainer.removeAllViews();
                    }
                });
            }

            @Override
            public void onBannerAdClicked() {
                // Called after a banner ad has been clicked
                MyLg.d(LOGTAG, "AD_CLICKED");
                mtracker.logAdEvent("IRONSOURCE", "AD_CLICKED");
            }

            @Override
            public void onBannerAdScreenPresented() {
                // Called when a banner is about to present a full screen content
            }

            @Override
            public void onBannerAdScreenDismissed() {
                // Called after a full screen content has been dismissed
            }

            @Override
            public void onBannerAdLeftApplication() {
                // Called when a user would be taken out of the application context
            }
        });

        AdSettings.addTestDevice("2b23bca2-0d3e-4dce-acc5-c262f778474f");
        // The listener is attached before loading so the result of this request is reported.
        IronSource.loadBanner(banner, ad_id);

        // Logged right after the request starts. Loaded or failed events arrive later through the
        // listener.
        mtracker.logAdEvent("IRONSOURCE", "AD_REQUESTED");
        MyLg.d(LOGTAG, "AD_REQUESTED");

        return bannerContainer;
    }

    public FrameLayout createMRECAd(Activity activity, FrameLayout bannerContainer, String ad_id) {

        intializeAdsSDK(activity);

        // This overwrites the previous banner reference, so closeAd destroys only the most
        // recently created banner.
        banner = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);
        return loadAd(activity, bannerContainer, ad_id);
    }

    public FrameLayout createBannerAd(Activity activity, FrameLayout bannerContainer, String ad_id) {

        intializeAdsSDK(activity);

        banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        return loadAd(activity, bannerContainer, ad_id);
    }

    public void closeAd() {

        MyLg.d(LOGTAG, "Ad Closed");

        IronSource.destroyBanner(banner);
        banner = null;
    }

    /**
     * ================================================================================
     * GOOGLE ADMOB
     * ================================================================================
     **/

    /** Banner Ads **/
    public void loadBannerAds(Context context, AdView adView) {

        // The flag is set only when initialization completes. Calls made before that initialize
        // again, and the ad loads without waiting.
        if (!admobInitializationComplete) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    admobInitializationComplete = true;
                }
            });
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mtracker.logAdEvent("ADMOB", "AD_LOADED");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                mtracker.logAdEvent("ADMOB", "AD_ERROR");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                mtracker.logAdEvent("ADMOB", "AD_CLICKED");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Rewarded ads
     */
    private RewardedAd mRewardedAd = null;

    /**
     * Loads only while no rewarded ad is held. Initialization runs each time, and the load starts
     * in its completion callback.
     */
    public void initialiseRewardedAds(final Context context) {

        if (!isRewardedVideoAvailable()) {

            // Initialize the Mobile Ads SDK, then load the rewarded ad.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    admobInitializationComplete = true;
                    AdRequest adRequest = new AdRequest.Builder().build();

                    RewardedAd.load(context, context.getString(R.string.google_admob_reward_adid),
                            adRequest, new RewardedAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // Handle the error.
                                    mtracker.logAdEvent("ADMOB", "AD_ERROR");
                                    // Cleared on failure so isRewardedVideoAvailable reports false
                                    // and the next call retries.
                                    mRewardedAd = null;
                                    MyLg.e(LOGTAG, loadAdError.getMessage());
                                }

                                @Override
                                public void onAdLoaded(RewardedAd rewardedAd) {
                                    mtracker.logAdEvent("ADMOB", "AD_LOADED");
                                    mRewardedAd = rewardedAd;
                                    MyLg.d(LOGTAG, "Ad was loaded.");

                                    // Impressions and show failures are logged. Dismissal or a
                                    // failed show clears the ad so a fresh one must be loaded.
                                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            mtracker.logAdEvent("ADMOB", "AD_IMPRESSION");
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                            mtracker.logAdEvent("ADMOB", "AD_ERROR");
                                            // Cleared so the failed ad isn't shown again and the
                                            // next initialiseRewardedAds loads a fresh one.
                                            mRewardedAd = null;
                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Called when ad is dismissed.
                                            // Set the ad reference to null so you don't show the ad a second time.
                                            mRewardedAd = null;
                                        }
                                    });
                                }
                            });
                }
            });

        }
    }

    /**
     * The context must be an Activity, or the cast throws. When no ad is ready nothing is shown
     * and no load is started.
     */
    public void showRewardedVideoAd(final Context context) {
        if (mRewardedAd != null) {
            Activity activityContext = (Activity) context;
            // The watch date is recorded only when the SDK reports an earned reward.
            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    AppPreference.setRewardedVideoWatchDate(context);
                    MyLg.d(LOGTAG, "Reward Granted");
                }
            });
        } else {
            MyLg.d(LOGTAG, "The rewarded ad wasn't ready yet.");
        }
    }

    public boolean isRewardedVideoAvailable() {
        // True from a successful load until the ad is dismissed, fails to show or a load fails.
        return mRewardedAd != null;
    }
}
