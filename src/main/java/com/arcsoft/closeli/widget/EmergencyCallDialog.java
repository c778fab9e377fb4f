/*
 * Lists each contact as its name and number, and on a tap opens the phone's dialer with that
 * contact's number and closes the dialog. The list is held as given, so contacts added before
 * onCreate appear in it.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.arcsoft.closeli.data.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency contacts: tapping one calls its number with the phone's dialer.
 */
public class EmergencyCallDialog extends Dialog {
    private final List<ContactInfo> contacts;

    public EmergencyCallDialog(Context context, int theme) {
        // Without contacts the dialog shows an empty list.
        this(context, theme, new ArrayList<ContactInfo>());
    }

    public EmergencyCallDialog(Context context, int theme, List<ContactInfo> contacts) {
        super(context, theme);
        this.contacts = contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.arcsoft.closeli.R.string.emergency_call);
        // Rows are built in the same order as the contacts, so a row's position indexes its
        // contact directly.
        List<String> rows = new ArrayList<>();
        for (ContactInfo contact : contacts) {
            rows.add(contact.getName() + "  " + contact.getNumber());
        }
        ListView list = new ListView(getContext());
        list.setId(com.arcsoft.closeli.R.id.emergency_call_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + contacts.get(position).getNumber()));
                getContext().startActivity(intent);
                // Closed once the dialer is started, so the dialog is not still showing when the
                // user returns.
                dismiss();
            }
        });
        setContentView(list);
    }
}
