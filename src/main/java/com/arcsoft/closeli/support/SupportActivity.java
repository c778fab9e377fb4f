/*
 * Fills the shared plain layout with support text formatted with the camera id; its button opens
 * NewIssueActivity for the same camera.
 */
package com.arcsoft.closeli.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.closeli.R;

/**
 * Help for a camera: where to get support, and a button to report a new issue about it.
 */
public class SupportActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        final String src = getIntent().getStringExtra("com.arcsoft.closeli.src");
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.support_title);
        ((TextView) findViewById(R.id.plain_text)).setText(getString(R.string.support_text, src));
        Button button = (Button) findViewById(R.id.plain_button);
        button.setText(R.string.support_new_issue);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportActivity.this, NewIssueActivity.class);
                // NewIssueActivity reads this same key for its subject line.
                intent.putExtra("com.arcsoft.closeli.src", src);
                // This screen stays open, and NewIssueActivity finishes after sending, so Back
                // leads here.
                startActivity(intent);
            }
        });
    }
}
