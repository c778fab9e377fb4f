/*
 * Keeps the home-screen widget rows in the single SQLite table widget in widgets.db, served as a
 * content provider. Each call ignores the Uri and passes selection, arguments and sort order
 * straight to the table, so WidgetDbHelper's "id = ?" and "src = ?" filters run as written. The
 * open helper is made in onCreate and opens the database on the first query or write.
 */
package com.arcsoft.closeli.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The widget rows, for WidgetDbHelper (the widget provider runs in broadcasts of its own).
 */
public class WidgetProvider extends ContentProvider {
    public static final Uri URI = Uri.parse("content://com.arcsoft.closeli.widgets/widget");
    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new Db(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.getReadableDatabase().query("widget", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.getWritableDatabase().insert("widget", null, values);
        // SQLiteDatabase.insert returns -1 on failure, giving null here; otherwise the Uri ends in
        // the values' id, so widget 7 gives .../widget/7.
        return id < 0 ? null : Uri.withAppendedPath(URI, String.valueOf(values.getAsInteger("id")));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().update("widget", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.getWritableDatabase().delete("widget", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static class Db extends SQLiteOpenHelper {
        Db(Context context) {
            super(context, "widgets.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because id is the primary key, inserting a second row with an existing id fails.
            db.execSQL("CREATE TABLE widget (id INTEGER PRIMARY KEY, user TEXT, name TEXT, src TEXT, state INTEGER,"
                    + " enabled INTEGER, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
