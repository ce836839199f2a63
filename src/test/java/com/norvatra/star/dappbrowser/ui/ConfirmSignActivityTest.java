/*
 * Drives the personal_sign path end to end. A page's bridge call makes DappBrowserActivity start
 * ConfirmSignActivity for a result, and the test builds that screen from the captured intent. It
 * then confirms with a PIN or closes the screen, and hands the screen's result back to the browser
 * to check the JavaScript answer the page receives. openFromPage must run first in each test,
 * because it sets the browser and request fields that handBack reads.
 */
package com.norvatra.star.dappbrowser.ui;

import static com.norvatra.star.FirstPswActivityTest.storePin;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.ADDRESS;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.URL;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.bridge;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.idle;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.norvatra.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfirmSignActivityTest {
    /**
     * The hex-encoded message the page asks to sign; the signing screen is expected to show it as
     * "Hello, dapp!".
     */
    private static final String HELLO = "0x48656c6c6f2c206461707021";

    private DappBrowserActivity browser;
    private ShadowActivity.IntentForResult request;

    /**
     * A page asks for personal_sign of "Hello, dapp!"; the browser opens the signing screen.
     */
    private ConfirmSignActivity openFromPage() {
        browser = DappBrowserActivityTest.open();
        bridge(browser).signPersonalMessage(7, HELLO);
        idle();
        // The sign request and its intent are kept so that handBack answers this same request.
        request = shadowOf(browser).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ConfirmSignActivity.class, request.intent).setup().get();
    }

    /**
     * Types the PIN into the popup that confirm opened and submits it; returns that popup.
     */
    static PopupWindow submitPin(String pin) {
        // Idles first so the popup that the confirm click queued is showing before it is looked
        // up; JszcAccountActivityTest reuses this for its PIN step.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.ed1)).setText(pin);
        popup.getContentView().findViewById(R.id.submit).performClick();
        return popup;
    }

    private void handBack(ConfirmSignActivity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // Delivers the screen's result code and intent to the browser as the answer to its
        // original request, as the system would after the screen finishes.
        shadowOf(browser).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void rightPinSignsAndThePageGetsTheSignature() throws Exception {
        ConfirmSignActivity screen = openFromPage();
        assertEquals(URL, screen.address.getText().toString());
        assertEquals("Hello, dapp!", screen.editText.getText().toString());

        // A PIN must be stored before confirm; without one, confirm only shows the set-a-PIN
        // toast, as noStoredPinAsksToSetOne checks.
        storePin();
        screen.confirm.performClick();
        submitPin("123456");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String signature = shadowOf(screen).getResultIntent().getStringExtra("info");
        // The 65-byte result is r (bytes 0 to 31), s (32 to 63) and then v (byte 64). The key
        // recovered from the prefixed message must give ADDRESS, the wallet the browser was opened
        // with.
        byte[] bytes = Numeric.hexStringToByteArray(signature);
        Sign.SignatureData data = new Sign.SignatureData(bytes[64], Arrays.copyOfRange(bytes, 0, 32),
                Arrays.copyOfRange(bytes, 32, 64));
        byte[] message = "Hello, dapp!".getBytes(StandardCharsets.UTF_8);
        assertEquals(ADDRESS, "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(message, data)));

        handBack(screen);
        // The page's request id 7 comes back with the signature, quoted as a JavaScript string.
        assertEquals("window.ethereum.resolve(7, \"" + signature + "\")", web(browser).getLastEvaluatedJavascript());
    }

    @Test
    public void wrongPinIsRefusedAndAskedAgain() {
        ConfirmSignActivity screen = openFromPage();
        storePin();
        screen.confirm.performClick();
        PopupWindow first = submitPin("654321");
        // The wrong-PIN toast shows, no result is set, and a fresh popup (not the first one) is
        // showing to ask again.
        assertEquals("輸入密碼有誤", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getResultIntent());
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void noStoredPinAsksToSetOne() {
        ConfirmSignActivity screen = openFromPage();
        screen.confirm.performClick();
        assertEquals("為了賬戶安全,請先設置PIN碼!", ShadowToast.getTextOfLatestToast());
        // Without storePin, no PIN popup opens at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void closeCancelsAndThePageGetsTheCancel() {
        ConfirmSignActivity screen = openFromPage();
        screen.finishImg.performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        handBack(screen);
        // A cancelled result reaches the page as reject with the same id 7.
        assertEquals("window.ethereum.reject(7)", web(browser).getLastEvaluatedJavascript());
    }
}
