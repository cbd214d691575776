/*
 * Checks the settings screen end to end against the billing and remote-config classes under stubs:
 * which entries the launcher activity shows, how owned products become the stored pro status, and
 * when a fetched config offers a forced update. Each test starts from a fresh remote-config
 * singleton, nothing owned and no config file, so every fetch fails until useConfig names one.
 * open() launches the activity as the launcher does and drains the main looper so work posted
 * during startup has run before the assertions.
 */
package com.peldanor.android.keyboard.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peldanor.android.keyboard.ForceUpdateChecker;
import com.peldanor.android.keyboard.payment.preference.AppPreference;
import com.peldanor.android.keyboard.util.AppConstant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PeldanorKeyboardSettingsTest {

    /**
     * Properties text for the config file: update required, remote current version 700 and a store
     * address; tests derive variants by string replacement.
     */
    private static final String UPDATE_TO_700 = "force_update_required=true\n"
            + "force_update_current_version=700\nforce_update_store_url=https://store.example/keyboard\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startClean() {
        // These classes keep state in statics that outlive a test in the shared JVM, so resetting
        // them and clearing the property keeps tests independent.
        FirebaseRemoteConfig.reset();
        BillingClient.setOwnedForTest();
        System.clearProperty("remote.config.file");
    }

    private ActivityController<PeldanorKeyboardSettings> open() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Guards that the launcher entry is this settings activity, so the tests exercise what a
        // user opens.
        assertEquals(PeldanorKeyboardSettings.class.getName(), launcher.getComponent().getClassName());
        ActivityController<PeldanorKeyboardSettings> controller =
                Robolectric.buildActivity(PeldanorKeyboardSettings.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Object preference(PeldanorKeyboardSettings activity, String key) {
        // Entries live in the PreferenceFragment placed in android.R.id.content; a null result
        // means the entry was removed.
        return ((PreferenceFragment) activity.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(key);
    }

    private void useConfig(String properties) throws IOException {
        File file = folder.newFile();
        // The file is read on each fetch that is due, so writing it before open() decides what
        // that opening fetches.
        Files.writeString(file.toPath(), properties);
        System.setProperty("remote.config.file", file.getPath());
    }

    private static AlertDialog clickOnDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The newest dialog must be showing; the looper is drained after the click so the button's
        // handler and the dismissal have run before the caller checks.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void launcherOpensSettingsWithDisableAdsEntriesAndUpReturnsOne() {
        PeldanorKeyboardSettings activity = open().get();
        assertNotNull(preference(activity, "disable_ads_view"));
        assertNotNull(preference(activity, "disable_ads_link"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Pressing up must finish the activity with result code 1.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void proUserLosesDisableAdsEntries() {
        ActivityController<PeldanorKeyboardSettings> controller = open();
        // With the listener registered during open(), this reports the owned product as a purchase
        // update at once; pause and resume give the activity its chance to rebuild from the new
        // status.
        BillingClient.setOwnedForTest(AppConstant.SKU_PELDANOR_m149);
        controller.pause().resume();
        assertNull(preference(controller.get(), "disable_ads_view"));
        assertNull(preference(controller.get(), "disable_ads_link"));
        assertTrue(AppPreference.isProUser(context));
    }

    @Test
    public void onlyOwnedProductsOfTheAppMakeAProUser() {
        open();
        // An owned product outside the app's two products stores false.
        BillingClient.setOwnedForTest("another.product");
        assertFalse(AppPreference.isProUser(context));

        // A stale true is overwritten: the startup query of the next opening finds only
        // another.product and stores false.
        AppPreference.setProUser(context, true);
        open();
        assertFalse(AppPreference.isProUser(context));
    }

    @Test
    public void secondOpeningOffersTheUpdateThatTheFetchedConfigRequires() throws IOException {
        useConfig(UPDATE_TO_700);
        open();
        // The opening that first reads the file shows no dialog; only the next opening offers the
        // update.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PeldanorKeyboardSettings activity = open().get();
        assertEquals("New version available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickOnDialog(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/keyboard", store.getDataString());
        // The positive button must start a VIEW intent for the configured store address, flagged
        // as a new task.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        open();
        // A third opening offers the update again, and the negative button only closes the dialog.
        assertFalse(clickOnDialog(DialogInterface.BUTTON_NEGATIVE).isShowing());
    }

    @Test
    public void failedFetchLeavesTheDefaults() {
        open();
        open();
        // With no config file every fetch fails, so even a second opening shows no dialog and the
        // getters keep returning the AppConstant defaults.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        assertEquals(AppConstant.DEFAULT_CURRENT_VERSION.longValue(), remoteConfig.getLong(AppConstant.KEY_CURRENT_VERSION));
        assertEquals(AppConstant.DEFAULT_UPDATE_URL, remoteConfig.getString(AppConstant.KEY_UPDATE_URL));
    }

    private boolean updateNeeded(String properties) throws IOException {
        useConfig(properties);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // An interval of 0 makes every call read the file again, so each use of this helper sees
        // its own properties.
        remoteConfig.fetch(0);
        remoteConfig.activate();
        // A one-element array lets the lambda record the call, since a lambda cannot assign a
        // local variable.
        boolean[] needed = {false};
        // check runs the listener synchronously, so needed holds its final value once this
        // returns.
        ForceUpdateChecker.with(context).onUpdateNeeded(updateUrl -> needed[0] = true).check();
        return needed[0];
    }

    @Test
    public void updateIsNeededOnlyWhenRequiredAndTheAppIsOlder() throws IOException {
        assertTrue(updateNeeded(UPDATE_TO_700));
        // Each case changes one input: required set to false gives no update, and a remote version
        // of 606 means the installed build is not older.
        assertFalse(updateNeeded(UPDATE_TO_700.replace("true", "false")));
        assertFalse(updateNeeded(UPDATE_TO_700.replace("700", "606")));
    }
}
