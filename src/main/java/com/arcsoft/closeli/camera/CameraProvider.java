/*
 * Gives other processes read-only access to the local camera cache. query passes its first
 * selection argument to CameraManager as the account and returns that account's cached rows in
 * saved order, ignoring the URI, projection, selection and sort order; each write method throws.
 */
package com.arcsoft.closeli.camera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read access to the cameras cached on the phone: query(URI, null, null, {account}, null).
 */
public class CameraProvider extends ContentProvider {
    public static final Uri URI = Uri.parse("content://com.arcsoft.closeli.cameras/camera");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no selection arguments, the account is the empty string, the same key saveToDb
        // files a null account under.
        return CameraManager.query(CameraManager.cache(getContext()).getReadableDatabase(),
                selectionArgs == null || selectionArgs.length == 0 ? "" : selectionArgs[0]);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for the URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
