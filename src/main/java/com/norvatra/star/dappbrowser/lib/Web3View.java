/*
 * Hosts dapp pages in a WebView and acts as their Ethereum wallet. Set the address, chain id and
 * RPC URL before a load, because the injected script reads them as each page starts. A page's
 * request comes in on a bridge method, is posted to the UI thread and goes to the matching
 * listener. The app answers later through onSign…Successful, onSignCancel or onGetBalance, which
 * call window.ethereum in the page with the request id. Each listener must be set before a page
 * makes that kind of request, because the posted runnables call it directly.
 */
package com.norvatra.star.dappbrowser.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.norvatra.star.R;
import com.norvatra.star.dappbrowser.listener.Message;
import com.norvatra.star.dappbrowser.listener.OnGetBalanceListener;
import com.norvatra.star.dappbrowser.listener.OnSignMessageListener;
import com.norvatra.star.dappbrowser.listener.OnSignPersonalMessageListener;
import com.norvatra.star.dappbrowser.listener.OnSignTransactionListener;
import com.norvatra.star.dappbrowser.listener.OnSignTypedMessageListener;
import com.norvatra.star.dappbrowser.listener.OnVerifyListener;
import com.norvatra.star.dappbrowser.listener.TypedData;

import org.json.JSONObject;
import org.web3j.utils.Numeric;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Scanner;

/**
 * A WebView that offers each page a wallet: at each page load it injects res/raw/provider.js with
 * the wallet's address, chain id and RPC URL. The page's wallet requests come back through the
 * JavaScript interface web3Bridge and reach the listeners on the UI thread; the on… methods answer
 * the waiting request in the page.
 */
public class Web3View extends WebView {
    /**
     * Script text of res/raw/provider.js, read once in the constructor.
     */
    private final String provider;
    /**
     * Read as each page starts; when unset, String.valueOf turns it into "null", and that text is
     * what the script receives.
     */
    private Address walletAddress;
    /**
     * Written into the script as a bare number; it is 0 until setChainId is called.
     */
    private int chainId;
    /**
     * When null, JSONObject.quote writes it as an empty string literal.
     */
    private String rpcUrl;
    private OnSignTransactionListener onSignTransactionListener;
    private OnSignPersonalMessageListener onSignPersonalMessageListener;
    private OnSignTypedMessageListener onSignTypedMessageListener;
    private OnSignMessageListener onSignMessageListener;
    private OnVerifyListener onVerifyListener;
    private OnGetBalanceListener onGetBalanceListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public Web3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Registered before any page loads, so the first page's script can already call the
        // bridge.
        addJavascriptInterface(new Web3Bridge(), "web3Bridge");
        try (InputStream in = getResources().openRawResource(R.raw.provider)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token; an empty file makes next() throw NoSuchElementException.
            provider = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            // Rethrown unchecked, so a view that can't read its script fails to construct.
            throw new IllegalStateException(e);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                evaluateJavascript(provider + "(" + JSONObject.quote(String.valueOf(walletAddress)) + ", " + chainId
                        + ", " + JSONObject.quote(rpcUrl) + ");", null);
            }
        });
    }

    public void setWalletAddress(Address walletAddress) {
        this.walletAddress = walletAddress;
    }

    public void setChainId(int chainId) {
        this.chainId = chainId;
    }

    public void setRpcUrl(String rpcUrl) {
        this.rpcUrl = rpcUrl;
    }

    public void setOnSignTransactionListener(OnSignTransactionListener listener) {
        onSignTransactionListener = listener;
    }

    public void setOnSignPersonalMessageListener(OnSignPersonalMessageListener listener) {
        onSignPersonalMessageListener = listener;
    }

    public void setOnSignTypedMessageListener(OnSignTypedMessageListener listener) {
        onSignTypedMessageListener = listener;
    }

    public void setOnSignMessageListener(OnSignMessageListener listener) {
        onSignMessageListener = listener;
    }

    public void setOnVerifyListener(OnVerifyListener listener) {
        onVerifyListener = listener;
    }

    public void setOnGetBalanceListener(OnGetBalanceListener listener) {
        onGetBalanceListener = listener;
    }

    /**
     * Answers the page's pending request with the signature, matched by the message's id.
     */
    public void onSignPersonalMessageSuccessful(Message message, String signature) {
        resolve(message.leafPosition, signature);
    }

    /**
     * Same as the message case, but the id comes from the transaction and the result is its hash.
     */
    public void onSignTransactionSuccessful(Web3Transaction transaction, String hash) {
        resolve(transaction.leafPosition, hash);
    }

    /**
     * Both overloads send only the request id; the page's script decides what a rejection does.
     */
    public void onSignCancel(Message message) {
        reject(message.leafPosition);
    }

    public void onSignCancel(Web3Transaction transaction) {
        reject(transaction.leafPosition);
    }

    /**
     * Carries no request id. The balance goes in as a quoted JSON string, and null becomes an
     * empty string.
     */
    public void onGetBalance(String balance) {
        evaluateJavascript("window.ethereum.resolveBalance(" + JSONObject.quote(balance) + ")", null);
    }

    /**
     * The id is written as a bare number and the result as a quoted JSON string, so quotes or
     * newlines in the result can't break the script. For example, id 7 and 0xab give
     * window.ethereum.resolve(7, "0xab").
     */
    private void resolve(long id, String result) {
        evaluateJavascript("window.ethereum.resolve(" + id + ", " + JSONObject.quote(result) + ")", null);
    }

    private void reject(long id) {
        evaluateJavascript("window.ethereum.reject(" + id + ")", null);
    }

    /**
     * An empty string means the page left the field out and gives zero. Otherwise Numeric.toBigInt
     * decodes hex with or without 0x, so 0x3b9aca00 gives 1000000000.
     */
    private static BigInteger quantity(String hex) {
        return hex.isEmpty() ? BigInteger.ZERO : Numeric.toBigInt(hex);
    }

    /**
     * What the page's script calls, on a WebView thread; each request goes on to the UI thread.
     */
    public class Web3Bridge {
        @JavascriptInterface
        public void signPersonalMessage(final long id, final String data) {
            // Posting moves the listener call onto the UI thread; id and data are captured as
            // finals for the runnable.
            post(new Runnable() {
                @Override
                public void run() {
                    // getUrl is read when the runnable runs, so the url is the page shown at that
                    // moment.
                    onSignPersonalMessageListener.onSignPersonalMessage(new Message<>(data, getUrl(), id));
                }
            });
        }

        @JavascriptInterface
        public void signMessage(final long id, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    onSignMessageListener.onSignMessage(new Message<>(data, getUrl(), id));
                }
            });
        }

        @JavascriptInterface
        public void signTypedMessage(final long id, final String json) {
            // Parsed on the bridge thread before posting, so malformed JSON throws here and the
            // listener is never called.
            final TypedData[] data = new Gson().fromJson(json, TypedData[].class);
            post(new Runnable() {
                @Override
                public void run() {
                    onSignTypedMessageListener.onSignTypedMessage(new Message<>(data, getUrl(), id));
                }
            });
        }

        @JavascriptInterface
        public void signTransaction(final long id, String to, String value, String gasPrice, String gasLimit,
                                    String nonce, String data) {
            // An empty to becomes a null recipient and empty quantities become zero. The nonce is
            // narrowed to long, so a value above Long.MAX_VALUE keeps only its low 64 bits. Empty
            // data becomes 0x, and the request id becomes leafPosition.
            final Web3Transaction transaction = new Web3Transaction(to.isEmpty() ? null : new Address(to), null,
                    quantity(value), quantity(gasPrice), quantity(gasLimit), quantity(nonce).longValue(),
                    data.isEmpty() ? "0x" : data, id);
            post(new Runnable() {
                @Override
                public void run() {
                    onSignTransactionListener.onSignTransaction(transaction, getUrl());
                }
            });
        }

        @JavascriptInterface
        public void getBalance(final String balance) {
            post(new Runnable() {
                @Override
                public void run() {
                    onGetBalanceListener.onGetBalance(balance);
                }
            });
        }

        @JavascriptInterface
        public void verify(final String address, final String hash) {
            post(new Runnable() {
                @Override
                public void run() {
                    onVerifyListener.onVerify(address, hash);
                }
            });
        }
    }
}
