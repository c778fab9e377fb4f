/*
 * Fills a shared plain layout (title, text, one button) with the sign-in-required message; the
 * button opens the sign-in screen and closes this one.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.ui.login.LoginActivity;

/**
 * A camera's settings need a signed-in account: says so and leads to the sign-in screen.
 */
public class LoginRequiredActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same plain layout serves other screens; only the texts and the button set here make
        // it this one.
        setContentView(R.layout.player_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.login_required_title);
        ((TextView) findViewById(R.id.plain_text)).setText(R.string.login_required_text);
        Button button = (Button) findViewById(R.id.plain_button);
        button.setText(R.string.login_required_sign_in);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginRequiredActivity.this, LoginActivity.class));
                // Finishing here keeps this notice off the back stack, so Back from the sign-in
                // screen does not return to it.
                finish();
            }
        });
    }
}
