/*
 * Starts MainActivity with a webUrl extra under Robolectric and checks that the WebView loads that
 * address and reloads once when refresh is clicked.
 */
package com.norvatra.star;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loadsTheAddressAndReloadsOnRefresh() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("webUrl", "https://example.com");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Robolectric's shadow records loads and reloads instead of fetching pages.
        ShadowWebView web = shadowOf(activity.mWeb);
        assertEquals("https://example.com", web.getLastLoadedUrl());

        activity.refresh.performClick();
        // Idles the main looper so any work posted by the click has run before the reload count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, web.getReloadInvocations());
    }
}
