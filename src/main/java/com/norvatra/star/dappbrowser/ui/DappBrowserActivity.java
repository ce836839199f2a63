/*
 * Hosts an in-app web page that talks to a Web3View and answers its wallet requests. onCreate
 * wires the URL bar and pull-to-refresh and builds a fixed network description. initIntent then
 * reads the launching extras, builds the wallet and calls setupWeb3, which sets chain, node URL,
 * address and progress handling and registers this activity for each of the six callbacks it
 * implements. Personal-message and transaction requests are parked in fields and handed to
 * separate activities via startActivityForResult; onActivityResult matches the request code and
 * reports either the returned "info" string or a cancellation back to the view. Typed-data
 * requests are cancelled at once, and plain-message and verify requests are only logged.
 */
package com.norvatra.star.dappbrowser.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvatra.star.R;
import com.norvatra.star.constant.MyApp;
import com.norvatra.star.dappbrowser.lib.Address;
import com.norvatra.star.dappbrowser.lib.BalanceUtils;
import com.norvatra.star.dappbrowser.lib.NetworkInfo;
import com.norvatra.star.dappbrowser.lib.Utils;
import com.norvatra.star.dappbrowser.lib.Wallet;
import com.norvatra.star.dappbrowser.lib.Web3Transaction;
import com.norvatra.star.dappbrowser.lib.Web3View;
import com.norvatra.star.dappbrowser.listener.Message;
import com.norvatra.star.dappbrowser.listener.OnGetBalanceListener;
import com.norvatra.star.dappbrowser.listener.OnSignMessageListener;
import com.norvatra.star.dappbrowser.listener.OnSignPersonalMessageListener;
import com.norvatra.star.dappbrowser.listener.OnSignTransactionListener;
import com.norvatra.star.dappbrowser.listener.OnSignTypedMessageListener;
import com.norvatra.star.dappbrowser.listener.OnVerifyListener;
import com.norvatra.star.dappbrowser.listener.TypedData;
import com.google.gson.Gson;

import java.math.BigDecimal;

public class DappBrowserActivity extends Activity implements OnSignTransactionListener, OnSignPersonalMessageListener, OnSignTypedMessageListener, OnSignMessageListener, OnVerifyListener, OnGetBalanceListener {

    private final String GAME_URL = "https://app.ens.domains/";

    private Web3View web3View;
    private ProgressBar progressBar;
    private EditText edit_url;
    private Button btn_go;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NetworkInfo networkInfo;
    private String token;
    private String addr;
    private String key;

    /**
     * Only one pending request of each kind is kept; a second request arriving before the first
     * result overwrites this field, so onActivityResult answers the latest one.
     */
    private Message waitSignMessage;
    private Web3Transaction waitSignTransaction;
    private Wallet wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        edit_url = findViewById(R.id.url);
        btn_go = findViewById(R.id.go);

        // Go loads the typed text; an empty box does nothing.
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=edit_url.getText().toString();
                if(!url.isEmpty()){
                    loadUrl(url);
                }
            }
        });


        web3View = findViewById(R.id.web3view);
        progressBar = findViewById(R.id.progressBar);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                web3View.reload();
            }
        });
        // Chain id, node URLs and explorer links are fixed here rather than taken from the intent;
        // setupWeb3 reads chainId, rpcServerUrl and backupNodeUrl from this object, so it must be
        // built before initIntent runs.
        networkInfo = new NetworkInfo("Ethereum", "ETH", "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID", "https://etherscan.io/tx/", 1, true, "https://mainnet.infura.io/v3/YOUR_INFURA_BACKUP_PROJECT_ID", "https://api.etherscan.io/");
        initIntent();
    }

    private void setupWeb3(Wallet wallet) {
        web3View.setChainId(networkInfo.chainId);
        String rpcUrl = networkInfo.rpcServerUrl;
        String apiUrl = null;
        // The backup node URL wins whenever it is non-null and rpcServerUrl is only the fallback;
        // whichever is chosen becomes the single RPC URL given to the view.
        if (networkInfo.backupNodeUrl != null) {
            apiUrl = networkInfo.backupNodeUrl;
        } else {
            apiUrl = rpcUrl;
        }
        web3View.setRpcUrl(apiUrl);
        web3View.setWalletAddress(new Address(wallet.address));

        web3View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the load is done: the bar hides, the URL field cursor goes to the start
                // and the refresh spinner stops; any lower value, say 45, shows the bar at 45 and
                // keeps the spinner running, which also covers loads not started by a pull.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    edit_url.setSelection(0);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        // Registering this activity routes each page request to the callbacks below; setupWeb3
        // runs once, from initIntent, so these are set a single time.
        web3View.setOnSignMessageListener(this);
        web3View.setOnSignPersonalMessageListener(this);
        web3View.setOnSignTransactionListener(this);
        web3View.setOnSignTypedMessageListener(this);
        web3View.setOnGetBalanceListener(this);
        web3View.setOnVerifyListener(this);

    }

    @Override
    public void onGetBalance(String balance) {
        // The balance is passed straight back to the page.
        web3View.onGetBalance(balance);
    }

    @Override
    public void onSignMessage(Message<String> message) {
        // Only logged; no success or cancel reply is sent to the view for this request.
        Log.d("web3", "onSignMessage");
    }

    //签名
    @Override
    public void onSignPersonalMessage(Message<String> message) {
        Log.d("web3", "onSignPersonalMessage");

        // The confirm screen gets the requesting page URL and the message text along with the
        // account extras; its result returns under REQUEST_CODE_Sign.
        Intent intent = new Intent(this, ConfirmSignActivity.class);
        intent.putExtra("url", message.url);
        intent.putExtra("msg", message.value);

        waitSignMessage = message;
        intent.putExtra("token", token);
        intent.putExtra("addr", addr);
        intent.putExtra("key", key);
        startActivityForResult(intent, REQUEST_CODE_Sign);


    }

    //交易
    @Override
    public void onSignTransaction(Web3Transaction transaction, String url) {
        Log.d("web3", "onSignTransaction");
        waitSignTransaction = transaction;

        Intent intent = new Intent(this, JszcAccountActivity.class);
        // A missing recipient is sent as an empty string, and the value goes through
        // BalanceUtils.weiToEth from a BigDecimal of the wei amount before being turned into text.
        intent.putExtra("recipient", transaction.recipient == null ? "" : transaction.recipient.toString());
        intent.putExtra("value", String.valueOf(BalanceUtils.weiToEth(new BigDecimal(transaction.value))));
        intent.putExtra("nonce", transaction.nonce);
        intent.putExtra("payload", transaction.payload);
        intent.putExtra("token", token);
        intent.putExtra("addr", addr);
        intent.putExtra("key", key);
        startActivityForResult(intent, REQUEST_CODE_Transaction);
    }


    @Override
    public void onSignTypedMessage(Message<TypedData[]> message) {
        // Typed-data requests are not signed: the request is shown as JSON in a toast and then
        // cancelled straight away so the page is not left waiting.
        Toast.makeText(this, new Gson().toJson(message), Toast.LENGTH_LONG).show();
        web3View.onSignCancel(message);
    }

    @Override
    public void onVerify(String link, String message) {
        Log.d("web3", "onVerify");
    }

    private boolean loadUrl(String url) {
        // Utils.formatUrl normalises the typed text before loading; the boolean result is always
        // true.
        web3View.loadUrl(Utils.formatUrl(url));
        web3View.requestFocus();
        return true;
    }

    @Override
    public void onBackPressed() {
        MyApp.count = 2;
        DappBrowserActivity.this.finish();
    }

    /**
     * These codes tell onActivityResult which parked field, message or transaction, a result
     * belongs to.
     */
    public final int REQUEST_CODE_Sign = 1;
    public final int REQUEST_CODE_Transaction = 2;

    private void initIntent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("webUrl");
        addr = intent.getStringExtra("addr");
        token = intent.getStringExtra("token");
        key = intent.getStringExtra("key");

        // The wallet is built from the addr extra with a balance fixed at 1; it must exist before
        // setupWeb3, which reads its address.
        wallet = new Wallet(addr);
        wallet.setWalletBalance(new BigDecimal(1));
        setupWeb3(wallet);

        edit_url.setText(url, TextView.BufferType.EDITABLE);
        // A non-empty webUrl loads immediately; an empty one leaves the page blank and puts focus
        // in the URL field.
        if(!url.isEmpty()){
            loadUrl(url);
        }else{
            edit_url.requestFocus();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_Sign:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the "info" extra is handed to the view as the signature; any
                    // other result code, such as the user backing out, cancels the parked message.
                    String info = data.getStringExtra("info");
                    web3View.onSignPersonalMessageSuccessful(waitSignMessage, info);
                } else {
                    web3View.onSignCancel(waitSignMessage);
                }
                break;
            case REQUEST_CODE_Transaction:
                if (resultCode == Activity.RESULT_OK) {
                    String info = data.getStringExtra("info");
                    // Transactions follow the same pattern: "info" goes to the view as the signed
                    // result, otherwise the parked transaction is cancelled; other request codes
                    // are ignored.
                    web3View.onSignTransactionSuccessful(waitSignTransaction, info);
                } else {
                    web3View.onSignCancel(waitSignTransaction);
                }
                break;
        }
    }

}
