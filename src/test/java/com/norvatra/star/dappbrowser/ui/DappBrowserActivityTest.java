/*
 * Tests DappBrowserActivity opened with a fixed page, wallet address, token and key, and holds
 * helpers that the other dapp-browser tests share. open builds the activity, web reaches its
 * WebView's shadow, bridge gets the interface the page script calls, and idle drains the main
 * looper. Each test plays the page's side by calling the bridge or the view clients directly. It
 * then reads back the last loaded URL, the last evaluated JavaScript, toasts or logs.
 */
package com.norvatra.star.dappbrowser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.norvatra.star.R;
import com.norvatra.star.dappbrowser.lib.Web3View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DappBrowserActivityTest {
    static final String URL = "https://dapp.example/";
    /**
     * Passed as the "key" extra alongside ADDRESS; ConfirmSignActivityTest expects the browser's
     * signatures to recover to ADDRESS.
     */
    static final String KEY = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318";
    static final String ADDRESS = "0x2c7536e3605d9c16a7a3d7b1898e529396a65c23";

    static DappBrowserActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DappBrowserActivity.class)
                .putExtra("webUrl", URL).putExtra("addr", ADDRESS).putExtra("token", "token-1").putExtra("key", KEY);
        // setup runs the activity through create, start and resume, so the WebView has loaded URL
        // before any test looks.
        return Robolectric.buildActivity(DappBrowserActivity.class, intent).setup().get();
    }

    static ShadowWebView web(DappBrowserActivity browser) {
        return shadowOf((Web3View) browser.findViewById(R.id.web3view));
    }

    /**
     * The interface that the page's provider script calls.
     */
    static Web3View.Web3Bridge bridge(DappBrowserActivity browser) {
        // Found under the name "web3Bridge"; calling its methods stands in for the page's provider
        // script.
        return (Web3View.Web3Bridge) web(browser).getJavascriptInterface("web3Bridge");
    }

    static void idle() {
        // Tests call this after bridge calls so whatever those calls queued on the main thread has
        // run before they assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsThePageWithTheWalletInItsProvider() {
        DappBrowserActivity browser = open();
        ShadowWebView web = web(browser);
        assertEquals(URL, web.getLastLoadedUrl());

        // Progress below 100 must show the bar and 100 must hide it. onPageStarted must inject a
        // provider script that defines window.ethereum and passes ADDRESS, 1 and the https origin.
        web.getWebChromeClient().onProgressChanged(null, 40);
        assertEquals(View.VISIBLE, browser.findViewById(R.id.progressBar).getVisibility());
        web.getWebViewClient().onPageStarted(browser.findViewById(R.id.web3view), URL, null);
        String script = web.getLastEvaluatedJavascript();
        assertTrue(script, script.contains("window.ethereum = {"));
        assertTrue(script, script.contains("\n(\"" + ADDRESS + "\", 1, \"https:"));
        web.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, browser.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void goLoadsTheTypedAddressAndNothingForAnEmptyOne() {
        DappBrowserActivity browser = open();
        EditText url = browser.findViewById(R.id.url);
        url.setText("uniswap.example");
        browser.findViewById(R.id.go).performClick();
        assertEquals("https://uniswap.example", web(browser).getLastLoadedUrl());

        url.setText("");
        browser.findViewById(R.id.go).performClick();
        assertEquals("https://uniswap.example", web(browser).getLastLoadedUrl());
    }

    @Test
    public void typedDataIsShownThenCancelled() {
        DappBrowserActivity browser = open();
        bridge(browser).signTypedMessage(3, "[{\"type\":\"string\",\"name\":\"Message\",\"value\":\"Hi\"}]");
        idle();
        // The typed data comes back as a toast wrapping the value with the page URL and the
        // request id 3 as leafPosition. The page's request is then rejected with that same id.
        assertEquals("{\"value\":[{\"type\":\"string\",\"name\":\"Message\",\"value\":\"Hi\"}],\"url\":\"" + URL
                + "\",\"leafPosition\":3}", ShadowToast.getTextOfLatestToast());
        assertEquals("window.ethereum.reject(3)", web(browser).getLastEvaluatedJavascript());
    }

    @Test
    public void aTransactionWithNoRecipientOpensTheTransferScreen() {
        DappBrowserActivity browser = open();
        bridge(browser).signTransaction(5, "", "0x0", "", "", "", "0x6080");
        idle();
        // An empty recipient still starts the transfer screen, and the empty string is passed
        // through as the recipient extra.
        assertEquals("", shadowOf(browser).getNextStartedActivityForResult().intent.getStringExtra("recipient"));
    }

    @Test
    public void signAndVerifyRequestsReachTheirListeners() {
        DappBrowserActivity browser = open();
        bridge(browser).signMessage(4, "0xdeadbeef");
        bridge(browser).verify(ADDRESS, "0x01");
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("web3");
        // The "web3" log entries show both calls reached their listeners, in call order.
        assertEquals("onSignMessage", logs.get(0).msg);
        assertEquals("onVerify", logs.get(1).msg);
    }

    @Test
    public void balanceIsAnsweredToThePage() {
        DappBrowserActivity browser = open();
        bridge(browser).getBalance("0xde0b6b3a7640000");
        idle();
        // The balance string goes back to the page unchanged through resolveBalance.
        assertEquals("window.ethereum.resolveBalance(\"0xde0b6b3a7640000\")", web(browser).getLastEvaluatedJavascript());
    }
}
