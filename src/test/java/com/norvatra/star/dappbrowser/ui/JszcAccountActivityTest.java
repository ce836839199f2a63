/*
 * Tests the transaction path against a local WalletServer. Each test starts the server with one 10
 * ETH account for token-1, and a page's signTransaction opens JszcAccountActivity, which fetches
 * prepare data. After a PIN, the signed transaction is sent and checked against the server's
 * account state. Network answers arrive off the main thread, so waitFor polls and idles the main
 * looper until the expected state appears.
 */
package com.norvatra.star.dappbrowser.ui;

import static com.norvatra.star.FirstPswActivityTest.storePin;
import static com.norvatra.star.dappbrowser.ui.ConfirmSignActivityTest.submitPin;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.ADDRESS;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.bridge;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.idle;
import static com.norvatra.star.dappbrowser.ui.DappBrowserActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.concurrent.Callable;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
public class JszcAccountActivityTest {
    private static final String RECIPIENT = "0x3535353535353535353535353535353535353535";
    /**
     * Amounts are in wei: 10 ETH is 10^19 and 0.5 ETH is 5 × 10^17. Each transfer's fee is GAS ×
     * GAS_PRICE, 21000 × 2000000000 = 4.2 × 10^13 wei.
     */
    private static final BigInteger TEN_ETH = new BigInteger("10000000000000000000");
    private static final BigInteger HALF_ETH = new BigInteger("500000000000000000");
    private static final BigInteger GAS = BigInteger.valueOf(21000);
    private static final BigInteger GAS_PRICE = BigInteger.valueOf(2000000000L);

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh server whose nonce and
     * balance start anew.
     */
    private final WalletServer server = new WalletServer(GAS, GAS_PRICE, "2000");
    private DappBrowserActivity browser;
    private ShadowActivity.IntentForResult request;

    @Before
    public void startServer() throws Exception {
        server.addAccount("token-1", ADDRESS, TEN_ETH);
        // Port 0 takes any free port; api.host is set to the server's local base URL here and
        // cleared after each test.
        System.setProperty("api.host", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.host");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round checks the condition, fails with "timed out" once 10 seconds have passed,
        // idles the main looper so queued callbacks run, then sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /**
     * A page sends the given wei (0.5 ETH unless given) to RECIPIENT; the browser opens the transfer
     * screen, which asks the server's prepare call.
     */
    private JszcAccountActivity openFromPage() throws Exception {
        // 0x6f05b59d3b20000 is 500000000000000000 wei, that is 0.5 ETH.
        return openFromPage("0x6f05b59d3b20000");
    }

    private JszcAccountActivity openFromPage(String wei) throws Exception {
        browser = DappBrowserActivityTest.open();
        // Request id 9, with only the recipient and value set.
        bridge(browser).signTransaction(9, RECIPIENT, wei, "", "", "", "");
        idle();
        request = shadowOf(browser).getNextStartedActivityForResult();
        final JszcAccountActivity screen = Robolectric.buildActivity(JszcAccountActivity.class, request.intent).setup().get();
        // The test takes confirm becoming selected as the prepare answer having arrived; the PIN
        // is stored only after that.
        waitFor(() -> screen.confirm.isSelected());
        storePin();
        return screen;
    }

    @Test
    public void rightPinSendsTheSignedTransactionAndThePageGetsItsHash() throws Exception {
        final JszcAccountActivity screen = openFromPage();
        assertEquals(RECIPIENT, screen.address.getText().toString());
        assertEquals("0.5", screen.counts.getText().toString());
        assertEquals("10", screen.titleCount.getText().toString());
        // The screen shows 0.5 ETH sent, a balance of 10 ETH from prepare, and a price of 1000.0,
        // matching 0.5 × the server's 2000 USD.
        assertEquals("1000.0", screen.price.getText().toString());

        screen.confirm.performClick();
        submitPin("123456");
        waitFor(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK);
        WalletServer.Account account = server.account("token-1");
        assertEquals(1, account.nonce);
        // One send moves the nonce from 0 to 1 and takes value plus fee off: 10^19 − 5 × 10^17 −
        // 4.2 × 10^13 wei.
        assertEquals(TEN_ETH.subtract(HALF_ETH).subtract(GAS.multiply(GAS_PRICE)), account.balance);
        String hash = shadowOf(screen).getResultIntent().getStringExtra("info");
        // The server answers with the Keccak hash of the raw transaction, which is 32 bytes
        // written as 64 lowercase hex digits.
        assertTrue(hash, hash.matches("0x[0-9a-f]{64}"));

        // The result is handed to the browser only after the screen closes, and it reaches the
        // page as resolve with id 9.
        screen.onBackPressed();
        shadowOf(browser).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("window.ethereum.resolve(9, \"" + hash + "\")", web(browser).getLastEvaluatedJavascript());
    }

    @Test
    public void moreThanNineEthIsSignedInFull() throws Exception {
        // 0x83d6c7aab6360000 is 9.5 ETH; the whole value must reach the server, leaving 10 − 9.5
        // ETH minus the fee.
        JszcAccountActivity screen = openFromPage("0x83d6c7aab6360000");
        screen.confirm.performClick();
        submitPin("123456");
        waitFor(() -> server.account("token-1").nonce == 1);
        BigInteger sent = new BigInteger("9500000000000000000");
        assertEquals(TEN_ETH.subtract(sent).subtract(GAS.multiply(GAS_PRICE)), server.account("token-1").balance);
    }

    @Test
    public void aUsedNonceIsRefused() throws Exception {
        JszcAccountActivity screen = openFromPage();
        screen.confirm.performClick();
        submitPin("123456");
        waitFor(() -> server.account("token-1").nonce == 1);
        // The same screen confirms again without a new prepare, so it signs with nonce 0 again.
        // The server refuses it, its message follows the "交易失敗:" toast prefix, and the nonce stays
        // 1.
        screen.confirm.performClick();
        submitPin("123456");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("交易失敗:"));
        assertEquals("交易失敗:nonce 0 is not the next, 1", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.account("token-1").nonce);
    }

    @Test
    public void wrongPinSendsNothing() throws Exception {
        JszcAccountActivity screen = openFromPage();
        screen.confirm.performClick();
        submitPin("654321");
        assertEquals("輸入密碼有誤", ShadowToast.getTextOfLatestToast());
        // Waits and idles before checking, so that any send, had one started, would already show
        // in the account.
        Thread.sleep(200);
        idle();
        assertEquals(0, server.account("token-1").nonce);
        assertEquals(TEN_ETH, server.account("token-1").balance);
    }
}
