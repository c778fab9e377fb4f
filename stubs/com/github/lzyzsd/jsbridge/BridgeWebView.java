/*
 * Stand-in for the JsBridge library's web view (com.github.lzyzsd.jsbridge, not on Maven Central):
 * a WebView whose page sends messages with window.WebViewJavascriptBridge.send(data); each goes
 * to the default handler, and the answer is handed back to the page's
 * WebViewJavascriptBridge._handleResponse(answer) if the page defines it.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeWebView extends WebView {
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "WebViewJavascriptBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Hands a message from the page to the default handler, on the UI thread. */
    void dispatch(final String data) {
        post(new Runnable() {
            @Override
            public void run() {
                defaultHandler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        loadUrl("javascript:window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleResponse && "
                                + "window.WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(answer) + ");");
                    }
                });
            }
        });
    }

    private class Bridge {
        @JavascriptInterface
        public void send(String data) {
            dispatch(data);
        }
    }
}
