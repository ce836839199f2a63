package com.norvatra.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, as the launcher does: opens the launcher activity, types
 * the address given as -Durl into mEdit, presses submit and prints the screen that opened and the
 * address that MainActivity loaded. Not named like a test, so the plain test run leaves it out:
 * mvn test -Dtest=StartApp -Durl=https://example.com
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName());
        ((EditText) splash.findViewById(R.id.mEdit)).setText(System.getProperty("url", ""));
        ((Button) splash.findViewById(R.id.submit)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("Stayed on " + launcher.getSimpleName() + ": " + ShadowToast.getTextOfLatestToast());
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Opened " + next.getComponent().getClassName());
        System.out.println("MainActivity loaded " + shadowOf(main.mWeb).getLastLoadedUrl());
    }
}
