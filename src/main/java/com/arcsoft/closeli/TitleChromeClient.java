package com.arcsoft.closeli;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web page screen's title: the page's own title replaces the one the screen was opened with,
 * unless the screen was asked to keep it (extra "com.arcsoft.closeli..changetitle" false).
 */
class TitleChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    TitleChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.changeTitle && !TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }
}
