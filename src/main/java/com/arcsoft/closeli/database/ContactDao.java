/*
 * Reads the phone's starred contacts into user-saved ContactInfo entries (preset index -1), sorted
 * by display name.
 */
package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.arcsoft.closeli.data.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The emergency contacts: the phone's starred (favourite) contacts with a number.
 */
public class ContactDao {
    public static List<ContactInfo> queryContacts(ContentResolver resolver) {
        List<ContactInfo> contacts = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Queries phone-number data rows, so a starred contact with two numbers yields two
            // entries and one without a number yields none.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.STARRED + " = ?", new String[] {"1"},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new ContactInfo(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally frees the cursor even if reading throws; a null cursor just gives
            // an empty list.
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
