/*
 * Drives loading feedback for the suite pages. It shows the page's progress bar while a page
 * loads, hides it when loading finishes, and replaces a failed page with a network-error message.
 * On a certificate error, EnvironmentConfig decides between the default handling and a dialog from
 * DialogFactory. Everything else about loading is left to the bridge client base class.
 */
package com.arcsoft.closeli.suite;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.EnvironmentConfig;
import com.arcsoft.closeli.utils.DialogFactory;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class SuiteWebViewClient extends BridgeWebViewClient {
    final SuitePagerAdapter adapter;
    private ProgressBar progressBar;

    public SuiteWebViewClient(SuitePagerAdapter adapter, BridgeWebView webView, ProgressBar progressBar) {
        super(webView);
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // default handling rejects the page; otherwise the user is asked
        if (EnvironmentConfig.rejectsInvalidCertificates()) {
            super.onReceivedSslError(view, handler, error);
        } else {
            DialogFactory.showSslErrorDialog(adapter.context, view, handler, error);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The bar is hidden on every finished load, including the error message that
        // onReceivedError loads.
        progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The bar is shown again on each new load, including reloads started by pull-to-refresh.
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error text is loaded as HTML with no base URL and replaces the failed page's content
        // in the same web view.
        view.loadDataWithBaseURL(null, adapter.context.getString(R.string.network_error_try_again), "text/html", "UTF-8", null);
    }
}
