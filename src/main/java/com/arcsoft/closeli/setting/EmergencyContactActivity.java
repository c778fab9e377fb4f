/*
 * Reuses the plain screen layout to show the emergency contacts as a list, with a button that
 * opens the phone's contacts app. The list is rebuilt in onResume from ContactDao, so changes made
 * in the contacts app show up on return.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.database.ContactDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency contacts (the phone's starred contacts), and a button to the phone's contacts to
 * star some.
 */
public class EmergencyContactActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_plain_screen);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.emergency_contacts_title);
        ((TextView) findViewById(R.id.plain_text)).setText(R.string.emergency_contacts_text);
        Button button = (Button) findViewById(R.id.plain_button);
        button.setText(R.string.emergency_contacts_open);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the contacts content URI opens the system contacts list; this
                // screen gets no result back.
                startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> rows = new ArrayList<>();
        for (ContactInfo contact : ContactDao.queryContacts(getContentResolver())) {
            // Each row is the name, two spaces, then the number.
            rows.add(contact.getName() + "  " + contact.getNumber());
        }
        ListView list = (ListView) findViewById(R.id.plain_list);
        // The shared layout's list is shown only here; an empty query leaves it visible with no
        // rows.
        list.setVisibility(View.VISIBLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
