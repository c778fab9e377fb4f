/*
 * Reuses the plain layout, reveals its text field for the description, and on Send hands a mailto
 * intent to a mail app. The support address comes from resources, the subject is formatted with
 * the camera id, and the body is the typed text. The screen closes right after starting the mail
 * app.
 */
package com.arcsoft.closeli.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.R;

/**
 * Reports an issue with a camera: the user describes it and sends it as an e-mail to support,
 * with the camera's id in the subject.
 */
public class NewIssueActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.support_new_issue);
        ((TextView) findViewById(R.id.plain_text)).setText(R.string.new_issue_hint);
        final EditText description = (EditText) findViewById(R.id.plain_edit);
        description.setVisibility(View.VISIBLE);
        Button send = (Button) findViewById(R.id.plain_button);
        send.setText(R.string.new_issue_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choice to e-mail apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.new_issue_subject, src));
                // Read at tap time; an empty description is still sent.
                intent.putExtra(Intent.EXTRA_TEXT, description.getText().toString());
                startActivity(intent);
                finish();
            }
        });
    }
}
