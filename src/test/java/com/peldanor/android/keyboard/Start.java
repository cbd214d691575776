/*
 * Launches the app twice under Robolectric with native graphics and records what a user would see.
 * Each opening resolves the launcher activity through the package manager, starts it with setup(),
 * drains the main looper so posted work has run, then prints the visible texts and renders the
 * window, with the newest showing alert dialog centred over it, into a PNG. Both openings run in
 * one test and share one application, so the second starts from the preferences and static state
 * the first left.
 */
package com.peldanor.android.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does: opens the launcher activity, lets the main looper run, prints
 * what the screen shows and saves it as target/start-N.png; then opens it again, as a user coming
 * back would. Run it with: mvn -B test -Dtest=Start [-Dremote.config.file=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        open(1);
        // The second opening keeps the first one's shared preferences and static singletons, which
        // is what makes it a return visit rather than a fresh install.
        open(2);
    }

    private void open(int opening) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // setup() runs create, start and resume; idling the looper afterwards runs what those
        // steps posted, such as dialogs, before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== Opening " + opening);
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // setup has laid out the decor view, so its size gives the size of the screen image.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        window.draw(canvas);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // isShowing filters out a dialog that was created and then dismissed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- Dialog");
            View dialogWindow = dialog.getWindow().getDecorView();
            printTexts(dialogWindow);
            // Offsetting by half the size difference centres the dialog: a 1000 px wide dialog on
            // a 1080 px screen is drawn from x 40.
            canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f, (window.getHeight() - dialogWindow.getHeight()) / 2f);
            dialogWindow.draw(canvas);
        }
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-" + opening + ".png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews print; other ViewGroups are walked depth-first in child
        // order, and any other view prints nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
