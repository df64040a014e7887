/*
 * Shows a web page inside the app in a WebView with JavaScript, DOM storage and popup windows
 * enabled, and with a wide-viewport, fit-to-screen single-column layout. The page address comes
 * from the launching intent's WEBSITE_ADDRESS extra.
 */
package com.tormedex.BabySootherSEALFree;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {
    public static final String WEBSITE_ADDRESS = "WEBSITE_ADDRESS";

    private WebView webView;
    private WebSettings webSettings;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setDomStorageEnabled(true);

        String address = getIntent().getStringExtra(WEBSITE_ADDRESS);
        // Without the extra, a fixed default address is loaded instead.
        webView.loadUrl(address != null ? address : "https://coupa.ng/blOTfa");
    }
}
