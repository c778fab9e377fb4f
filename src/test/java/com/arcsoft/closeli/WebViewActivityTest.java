/*
 * Robolectric test opens LoginActivity's register page and clicks the clickable span laid over the
 * terms text in the policy line. It then builds the WebViewActivity that the click started and
 * checks the back bar's title and the URL its WebView loaded. Finally it launches the same
 * activity with only a title extra.
 */
package com.arcsoft.closeli;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up page's Terms of Service link opens its page, titled, in the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Before
    public void signedOut() {
        // Sets the product type and drops any session so the login screen starts signed out.
        AppConfig.productType = ProductType.Closeli;
        SessionManager.release();
    }

    @Test
    public void termsLinkOpensThePageWithItsTitle() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        login.showRegisterPage();
        TextView policy = (TextView) login.findViewById(R.id.tv_register_policy);
        Spanned text = (Spanned) policy.getText();
        String terms = login.getString(R.string.terms_of_service);
        int at = text.toString().indexOf(terms);
        // Takes the first clickable span over the first character of the terms text and clicks it
        // with the policy view.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(policy);

        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals(terms, ((TextView) page.findViewById(R.id.eula_tv_back_logo)).getText().toString());
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://www.vendor.example/about-terms-of-service.html",
                shadowOf((WebView) page.findViewById(R.id.eula_wv_view)).getLastLoadedUrl());

        // without an address there is nothing to show: the screen closes at once
        assertTrue(Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("com.arcsoft.closeli..title", terms)).setup().get().isFinishing());
    }
}
