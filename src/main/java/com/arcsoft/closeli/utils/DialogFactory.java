/*
 * Every dialog starts from a plain AlertDialog builder. showSslErrorDialog uses one to ask what to
 * do about a WebView certificate error and hands the user's choice to the SslErrorHandler.
 */
package com.arcsoft.closeli.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialogs all start from one builder.
 */
public class DialogFactory {
    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** A page's certificate is not valid: the user goes on to the page or leaves it. */
    public static void showSslErrorDialog(Context context, android.webkit.WebView view,
                                          final android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
        // The message includes the URL whose certificate failed. Because the dialog cannot be
        // cancelled, it closes only through one of the two buttons, so either proceed or cancel is
        // always called on the handler.
        createBuilder(context).setTitle(com.arcsoft.closeli.R.string.ssl_error_title)
                .setMessage(context.getString(com.arcsoft.closeli.R.string.ssl_error_message, error.getUrl()))
                .setPositiveButton(com.arcsoft.closeli.R.string.ssl_error_continue, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Loads the page despite the certificate error.
                        handler.proceed();
                    }
                })
                .setNegativeButton(com.arcsoft.closeli.R.string.btn_cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Stops loading the page.
                        handler.cancel();
                    }
                })
                .setCancelable(false).show();
    }
}
