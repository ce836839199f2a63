package com.norvatra.star;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows the site given in the "webUrl" extra; refresh reloads it.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.activity_main)
    RelativeLayout activityMain;
    @BindView(R.id.mWeb)
    WebView mWeb;
    @BindView(R.id.refresh)
    TextView refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mWeb.getSettings().setJavaScriptEnabled(true);
        // Links open inside the view rather than in another browser.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @OnClick(R.id.refresh)
    public void onViewClicked() {
        mWeb.reload();
    }
}
