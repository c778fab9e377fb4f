/*
 * When the link is clicked, it opens WebViewActivity with the link's URL. If the widget's text is
 * Spanned, the characters this span covers are passed as the page title.
 */
package com.arcsoft.closeli.ui.login;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.WebViewActivity;

/**
 * A link in a text that opens its web page in the app's web page screen, titled with the link's
 * words.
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
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("com.arcsoft.closeli..url", url);
        // The span must sit in a TextView, because the cast requires it.
        CharSequence text = ((TextView) widget).getText();
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            // With "Read the Terms" and this span on 9..14, the title is "Terms". Text that is not
            // Spanned sends no title at all.
            intent.putExtra("com.arcsoft.closeli..title",
                    spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString());
        }
        context.startActivity(intent);
    }
}
