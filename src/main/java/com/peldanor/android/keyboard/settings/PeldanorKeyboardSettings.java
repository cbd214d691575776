/*
 * Hosts the keyboard's settings screen and shows a prompt to update the app. onCreate mounts the
 * preference fragment and starts a Firebase Remote Config fetch seeded with local defaults. It
 * then asks ForceUpdateChecker to check, with this activity as the listener; when an update is
 * needed, a dialog can open the store URL. The activity passes its resume and pause calls on to
 * IronSource. The fragment hides the ad-removal entries for pro users both on every resume and
 * whenever the billing handler reports a purchase update.
 */
package com.peldanor.android.keyboard.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MenuItem;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.peldanor.android.keyboard.ForceUpdateChecker;
import com.peldanor.android.keyboard.R;
import com.peldanor.android.keyboard.payment.BillingHandler;
import com.peldanor.android.keyboard.payment.preference.AppPreference;
import com.peldanor.android.keyboard.util.AppConstant;
import com.peldanor.android.keyboard.util.AppTracker;
import com.peldanor.android.keyboard.util.MyLg;

import java.util.HashMap;
import java.util.Map;

public class PeldanorKeyboardSettings extends PreferenceActivity implements ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Log tag used by the remote-config messages below.
     */
    private static String TAG = PeldanorKeyboardSettings.class.getSimpleName();
    private AppTracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        mTracker = new AppTracker(context);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = new Bundle();
        bundle.putBoolean(PeldanorPreferenceFragment.IS_PRO_USER, AppPreference.isProUser(context));

        PeldanorPreferenceFragment peldanorPreferenceFragment = new PeldanorPreferenceFragment();
        peldanorPreferenceFragment.setArguments(bundle);

        // Replacing android.R.id.content makes the fragment the whole content view, and using
        // replace rather than add keeps one fragment in that container.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, peldanorPreferenceFragment)
                .commit();

        fetchRemoteConfig();

        // The fetch above is asynchronous and activates only on completion, so values from this
        // fetch are not yet active when this check runs.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
    }

    private void fetchRemoteConfig() {
        MyLg.e(TAG, "Remote Config Fetch");
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // 12 * 60 * 60 = 43200 seconds, passed to fetch as the minimum interval, so fetches within
        // twelve hours of the last one are served from cache.
        long cacheExpiration = AppConstant.CONFIG_REFRESH;

        MyLg.e(TAG, "Check Config Refresh: " + cacheExpiration);

        // Defaults keyed by the AppConstant names apply until a fetched value is activated, and
        // for any key the server does not define.
        Map<String, Object> defaultConfig = new HashMap<>();
        defaultConfig.put(AppConstant.KEY_UPDATE_REQUIRED, AppConstant.DEFAULT_UPDATE_REQUIRED);
        defaultConfig.put(AppConstant.KEY_CURRENT_VERSION, AppConstant.DEFAULT_CURRENT_VERSION);
        defaultConfig.put(AppConstant.KEY_UPDATE_URL, AppConstant.DEFAULT_UPDATE_URL);
        defaultConfig.put(AppConstant.KEY_GOOGLE_SPEECH, AppConstant.DEFAULT_GOOGLE_SPEECH);
        defaultConfig.put(AppConstant.KEY_SPEECH_TO_TEXT_VERSION, AppConstant.DEFAULT_SPEECH_TO_TEXT_VERSION);
        defaultConfig.put(AppConstant.KEY_SHOW_MIC_OPTION, AppConstant.DEFAULT_SHOW_MIC_OPTION);
        defaultConfig.put(AppConstant.KEY_SPEECH_FREE_USAGE_LIMIT, AppConstant.DEFAULT_SPEECH_FREE_USAGE_LIMIT);
        firebaseRemoteConfig.setDefaultsAsync(defaultConfig);
        firebaseRemoteConfig
                .fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Values are activated only on success; a failed fetch leaves the
                        // previously active values or the defaults in place.
                        if (task.isSuccessful()) {
                            firebaseRemoteConfig.activate();
                        }
                    }
                });
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // Non-cancelable, so back presses and outside taps don't close it; "No, thanks" only
        // dismisses, and the settings screen stays usable.
        new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue.")
                .setCancelable(false)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("No, thanks",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    private void redirectStore(String updateUrl) {
        // ACTION_VIEW on the parsed URL opens whatever app handles it; startActivity throws
        // ActivityNotFoundException if none does.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up finishes with RESULT_FIRST_USER, while a plain back press gives RESULT_CANCELED,
            // so a caller using startActivityForResult can tell the two apart.
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_FIRST_USER, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Static nested class, so the framework can recreate it through its no-argument constructor.
     */
    public static class PeldanorPreferenceFragment extends PreferenceFragment {

        /**
         * Argument key the activity uses to pass the pro-user flag it reads at creation.
         */
        public static String IS_PRO_USER = "IS_PRO_USER";

        private BillingHandler billingHandler;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The settings XML must be loaded before updateProUserData looks up keys in it.
            addPreferencesFromResource(R.xml.settings);

            /** Create the billing handler; refresh the pro-user preferences on purchase updates */
            billingHandler = new BillingHandler(getActivity(), new BillingHandler.OnPurchaseUpdate() {
                @Override
                public void onPaymentUpdate() {
                    updateProUserData();
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on every resume, so a purchase made while the screen was away hides the ad
            // entries on return.
            updateProUserData();
        }

        private void updateProUserData() {

            // Any exception is printed and swallowed, so a failed lookup or removal leaves the
            // screen open instead of crashing it.
            try {
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                boolean isProUser = AppPreference.isProUser(getActivity());

                // Non-pro users see no change; nothing re-adds entries removed earlier in this
                // fragment's life.
                if (isProUser) {
                    Preference removeAdsPreference = findPreference("disable_ads_link");
                    Preference disableAdsPreferenceCategory = findPreference("disable_ads_view");

                    preferenceScreen.removePreference(removeAdsPreference);
                    preferenceScreen.removePreference(disableAdsPreferenceCategory);
                }

            } catch (Exception e){
                e.printStackTrace();
            }

        }

    }

}
