/*
 * Checks that NewSplashActivity's submit button starts MainActivity with the typed address as
 * webUrl, and that an empty or schemeless address starts nothing and shows a toast.
 */
package com.norvatra.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewSplashActivityTest {

    /**
     * Starts the activity, types the address, clicks submit and drains the main looper, so any
     * posted start or toast has happened before the checks.
     */
    private NewSplashActivity submit(String url) {
        NewSplashActivity activity = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        activity.mEdit.setText(url);
        activity.submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void submitOpensMainActivityWithTheAddress() {
        // getNextStartedActivity returns the recorded intent, or null when nothing was started.
        Intent next = shadowOf(submit("https://example.com")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.com", next.getStringExtra("webUrl"));
    }

    @Test
    public void emptyOrSchemelessAddressIsRefused() {
        assertNull(shadowOf(submit("")).getNextStartedActivity());
        assertEquals("请输入您的网址", ShadowToast.getTextOfLatestToast());
        // A bare host with no scheme is refused with a toast that differs from the empty case.
        assertNull(shadowOf(submit("example.com")).getNextStartedActivity());
        assertEquals("请输入正确的网址", ShadowToast.getTextOfLatestToast());
    }
}
