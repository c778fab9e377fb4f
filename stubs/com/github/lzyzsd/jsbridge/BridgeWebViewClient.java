/*
 * Stand-in for the JsBridge library's web view client (com.github.lzyzsd.jsbridge, not on Maven
 * Central): pages load in the bridge's web view itself; a "yy://" link carries a message from the
 * page (the library's fallback channel) and goes to the bridge.
 */
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("yy://")) {
            webView.dispatch(Uri.decode(url.substring("yy://".length())));
            return true;
        }
        return false;
    }
}
