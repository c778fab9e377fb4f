package com.arcsoft.closeli.ui.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.arcsoft.closeli.Logger;

/**
 * A link in a text that opens its web page in the browser.
 */
public class UrlClickableSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public UrlClickableSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.warn("UrlClickableSpan", "no browser for " + url);
        }
    }
}
