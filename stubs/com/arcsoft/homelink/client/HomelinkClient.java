/*
 * Stand-in for the home-link SDK's client (com.arcsoft.homelink.client.HomelinkClient); not the SDK.
 * It keeps the recorded videos the app has fetched in a small SQLite store on the phone
 * ("homelink.db", table "video") and answers the recorded-videos screens' queries with cursors:
 * the days that have videos (groups) and the videos themselves, of one source ("ArcSoftCloud",
 * "MyFavorites" ...), optionally of one camera (macId; empty means every camera) and one mode
 * (recording type; -1 or no argument means every mode).
 */
package com.arcsoft.homelink.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomelinkClient {
    public static final long RESULT_SUCCESS = 0;

    /** The answer to a cloud-recording plan query. */
    public interface OnGetDvrSubscriptionListener {
        void handle(long result, String source, String errCode, String error, int serviceStatus);
    }

    private static Store store;

    /** Opens the store (once per application). */
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (store == null || store.context != app) {
            store = new Store(app);
        }
    }

    private static SQLiteDatabase db(Context context) {
        initialize(context);
        return store.getWritableDatabase();
    }

    // ---- groups: one row per day (newest first): _id, day, count ----

    public static Cursor queryGroups(Context context, String deviceId) {
        return groups(context, deviceId, null, -1, false);
    }

    public static Cursor queryGroups(Context context, String deviceId, int mode) {
        return groups(context, deviceId, null, mode, false);
    }

    public static Cursor queryGroups(Context context, String deviceId, String macId) {
        return groups(context, deviceId, macId, -1, false);
    }

    public static Cursor queryGroups(Context context, String deviceId, String macId, int mode) {
        return groups(context, deviceId, macId, mode, false);
    }

    public static Cursor queryNasGroups(Context context, String deviceId) {
        return groups(context, deviceId, null, -1, true);
    }

    public static Cursor queryNasGroups(Context context, String deviceId, int mode) {
        return groups(context, deviceId, null, mode, true);
    }

    public static Cursor queryNasGroups(Context context, String deviceId, String macId) {
        return groups(context, deviceId, macId, -1, true);
    }

    public static Cursor queryNasGroups(Context context, String deviceId, String macId, int mode) {
        return groups(context, deviceId, macId, mode, true);
    }

    // ---- videos (newest first) ----

    public static Cursor queryVideos(Context context, String deviceId) {
        return videos(context, deviceId, null, -1, null);
    }

    public static Cursor queryVideos(Context context, String deviceId, int mode) {
        return videos(context, deviceId, null, mode, null);
    }

    public static Cursor queryDeviceVideos(Context context, String deviceId, String macId) {
        return videos(context, deviceId, macId, -1, null);
    }

    public static Cursor queryDeviceVideos(Context context, String deviceId, String macId, int mode) {
        return videos(context, deviceId, macId, mode, null);
    }

    /** The videos of one day ("yyyy-MM-dd") of a group query. */
    public static Cursor queryDayVideos(Context context, String deviceId, String macId, int mode, String day) {
        return videos(context, deviceId, macId, mode, day);
    }

    /** The entry at the cursor's row. */
    public static RecordVideoInfo toRecordVideoInfo(Cursor c) {
        if (c == null || c.isBeforeFirst() || c.isAfterLast()) {
            return null;
        }
        return new RecordVideoInfo(c.getLong(c.getColumnIndexOrThrow("_id")), c.getLong(c.getColumnIndexOrThrow("file_id")),
                c.getString(c.getColumnIndexOrThrow("device_id")), c.getString(c.getColumnIndexOrThrow("mac_id")),
                c.getInt(c.getColumnIndexOrThrow("mode")), c.getString(c.getColumnIndexOrThrow("title")),
                c.getLong(c.getColumnIndexOrThrow("start_time")), c.getLong(c.getColumnIndexOrThrow("end_time")),
                c.getString(c.getColumnIndexOrThrow("path")), c.getString(c.getColumnIndexOrThrow("server")),
                c.getInt(c.getColumnIndexOrThrow("favorite")) != 0);
    }

    // ---- changes ----

    /**
     * Replaces the stored videos of a source and camera by these (the cloud's list), keeping the
     * local file of each video that was downloaded before.
     */
    public static void saveVideos(Context context, String deviceId, String macId, List<RecordVideoInfo> list) {
        SQLiteDatabase db = db(context);
        db.beginTransaction();
        try {
            List<String[]> kept = new ArrayList<>();
            Cursor c = db.query("video", new String[] {"file_id", "path"}, "device_id = ? AND mac_id = ? AND path != ''",
                    new String[] {deviceId, macId}, null, null, null);
            try {
                while (c.moveToNext()) {
                    kept.add(new String[] {c.getString(0), c.getString(1)});
                }
            } finally {
                c.close();
            }
            db.delete("video", "device_id = ? AND mac_id = ?", new String[] {deviceId, macId});
            for (RecordVideoInfo v : list) {
                String path = v.getPath();
                for (String[] k : kept) {
                    if (k[0].equals(String.valueOf(v.getFileId()))) {
                        path = k[1];
                    }
                }
                ContentValues values = new ContentValues();
                values.put("device_id", deviceId);
                values.put("mac_id", macId);
                values.put("file_id", v.getFileId());
                values.put("mode", v.getType());
                values.put("title", v.getTitle());
                values.put("start_time", v.getStartTime());
                values.put("end_time", v.getEndTime());
                values.put("day", day(v.getStartTime()));
                values.put("path", path);
                values.put("server", v.getDownloadServer());
                values.put("favorite", v.isFavorite() ? 1 : 0);
                db.insert("video", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Changes the title of every stored copy of a cloud file. */
    public static int renameVideo(Context context, long fileId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        return db(context).update("video", values, "file_id = ?", new String[] {String.valueOf(fileId)});
    }

    /** Drops one source's copy of a cloud file. */
    public static int deleteVideo(Context context, String deviceId, long fileId) {
        return db(context).delete("video", "device_id = ? AND file_id = ?", new String[] {deviceId, String.valueOf(fileId)});
    }

    /** Records where a cloud file was downloaded to. */
    public static int setLocalPath(Context context, long fileId, String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        return db(context).update("video", values, "file_id = ?", new String[] {String.valueOf(fileId)});
    }

    private static Cursor groups(Context context, String deviceId, String macId, int mode, boolean nas) {
        List<String> args = new ArrayList<>();
        String where = where(deviceId, macId, mode, null, args) + (nas ? " AND nas = 1" : "");
        return db(context).rawQuery("SELECT MIN(_id) AS _id, day, COUNT(*) AS count FROM video WHERE " + where
                + " GROUP BY day ORDER BY day DESC", args.toArray(new String[0]));
    }

    private static Cursor videos(Context context, String deviceId, String macId, int mode, String day) {
        List<String> args = new ArrayList<>();
        String where = where(deviceId, macId, mode, day, args);
        return db(context).query("video", null, where, args.toArray(new String[0]), null, null, "start_time DESC");
    }

    private static String where(String deviceId, String macId, int mode, String day, List<String> args) {
        StringBuilder w = new StringBuilder("device_id = ?");
        args.add(deviceId == null ? "" : deviceId);
        if (macId != null && macId.length() > 0) {
            w.append(" AND mac_id = ?");
            args.add(macId);
        }
        if (mode != -1) {
            w.append(" AND mode = ?");
            args.add(String.valueOf(mode));
        }
        if (day != null) {
            w.append(" AND day = ?");
            args.add(day);
        }
        return w.toString();
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static class Store extends SQLiteOpenHelper {
        final Context context;

        Store(Context context) {
            super(context, "homelink.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, device_id TEXT, mac_id TEXT,"
                    + " file_id INTEGER, mode INTEGER, title TEXT, start_time INTEGER, end_time INTEGER, day TEXT,"
                    + " path TEXT DEFAULT '', server TEXT DEFAULT '', favorite INTEGER DEFAULT 0, nas INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
