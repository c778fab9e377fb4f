package com.arcsoft.closeli.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.esd.DeviceInfo;
import com.arcsoft.esd.LeCam;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's cameras: fetched from the cloud, kept for the whole app, and cached in a
 * local database so that the list shows at once on the next start.
 */
public class CameraManager {
    private static final CameraManager instance = new CameraManager();

    /** The cameras of the last fetch that passed the source filter; null when it failed. */
    private ArrayList<CameraInfo> cameras = new ArrayList<>();
    /** The cameras of the last fetch that the source filter left out. */
    private final ArrayList<CameraInfo> extraCameras = new ArrayList<>();
    private String sourceFilter;

    public static CameraManager getInstance() {
        return instance;
    }

    /** The account leaves: the cameras held in memory are dropped (the local cache stays per account). */
    public static void release() {
        synchronized (instance) {
            instance.cameras = new ArrayList<>();
            instance.extraCameras.clear();
            instance.sourceFilter = null;
        }
    }

    public synchronized ArrayList<CameraInfo> getCameras() {
        return cameras;
    }

    public synchronized List<CameraInfo> getExtraCameras() {
        return new ArrayList<>(extraCameras);
    }

    public synchronized int getCameraCount() {
        return cameras == null ? 0 : cameras.size();
    }

    /** The listed camera with this source id, or null. */
    public synchronized CameraInfo getCamera(String srcId) {
        return find(cameras, srcId);
    }

    /** The camera with this source id or bare id among all cameras fetched, or null. */
    public synchronized CameraInfo findHemuCamera(String id) {
        for (CameraInfo camera : all()) {
            if (camera.getSrcId().equalsIgnoreCase(id) || camera.getDeviceId().equalsIgnoreCase(id)) {
                return camera;
            }
        }
        return null;
    }

    public synchronized void addCamera(CameraInfo camera) {
        if (cameras == null) {
            cameras = new ArrayList<>();
        }
        if (find(cameras, camera.getSrcId()) == null) {
            cameras.add(0, camera);
        }
    }

    public synchronized void removeCamera(String srcId) {
        CameraInfo camera = find(cameras, srcId);
        if (camera != null) {
            cameras.remove(camera);
        }
    }

    public void fetchAllCameras() {
        fetchCameras(null);
    }

    /**
     * Asks the cloud for the account's cameras, signing in with the saved account first when there
     * is no session. Cameras whose source id starts with the filter (any when it is empty) are
     * listed, the others are kept as extra cameras. Cameras already known keep their state.
     */
    public void fetchCameras(String sourceFilter) {
        this.sourceFilter = sourceFilter;
        Context context = IPCamApplication.getAppContext();
        DeviceInfo[] list = context != null && SessionManager.ensureSession(context)
                ? LeCam.GetCameraList(SessionManager.getSessionId()) : null;
        synchronized (this) {
            if (list == null) {
                cameras = null;
                return;
            }
            List<CameraInfo> known = all();
            ArrayList<CameraInfo> listed = new ArrayList<>();
            extraCameras.clear();
            AccountStore.onlineDevices.clear();
            for (DeviceInfo device : list) {
                CameraInfo camera = find(known, device.sDeviceID);
                if (camera == null) {
                    camera = new CameraInfo(SessionManager.username, 1000);
                    camera.setSrcId(device.sDeviceID);
                    camera.setFollowType(device.iFollowType);
                    camera.setFeature(device.sComment);
                }
                camera.setDid(device.sDid);
                camera.setName(device.sName);
                camera.setOnline(device.bOnline);
                camera.setDeviceStatus(device.iStatus);
                camera.setThumbnailPath(device.sThumbnail);
                camera.setTimeZone(device.sTimeZone);
                camera.setGroupId(device.sGroupId);
                camera.setDvrServiceId(device.iDvrServiceId);
                camera.setShared(device.bShared);
                if (device.bOnline) {
                    AccountStore.onlineDevices.put(device.sDeviceID, device.sName);
                }
                if (TextUtils.isEmpty(sourceFilter) || device.sDeviceID.startsWith(sourceFilter)) {
                    listed.add(camera);
                } else {
                    extraCameras.add(camera);
                }
            }
            cameras = listed;
        }
        for (CameraInfo camera : all()) {
            if (camera.getDvrServiceId() >= 0) {
                PurchaseManager.checkStatus(camera.getSrcId());
            }
        }
    }

    /**
     * Lists the account's cameras for a screen of its own (the widget's): fetched from the cloud,
     * or the ones cached for the account when the cloud can't be had.
     */
    public void loadCameras(Context context, String account) {
        fetchAllCameras();
        synchronized (this) {
            if (cameras == null) {
                cameras = new ArrayList<>(loadFromDb(context, account));
            }
        }
    }

    /** Fetches again only to bring the extra cameras up to date. */
    public void fetchExtraCameras() {
        fetchCameras(sourceFilter);
    }

    /** The cameras cached for this account by the last saveToDb; empty when none. */
    public List<CameraInfo> loadFromDb(Context context, String account) {
        return read(query(cache(context).getReadableDatabase(), account), account);
    }

    /** The same cache, read through CameraProvider (for screens of other processes). */
    public ArrayList<CameraInfo> loadFromProvider(ContentResolver resolver, String account) {
        return read(resolver.query(CameraProvider.URI, null, null, new String[] {account == null ? "" : account}, null),
                account);
    }

    static Cursor query(SQLiteDatabase db, String account) {
        return db.query("camera", new String[] {"src_id", "did", "name", "online", "status", "thumbnail", "timezone",
                "group_id"}, "account = ?", new String[] {account == null ? "" : account}, null, null, "position");
    }

    private static ArrayList<CameraInfo> read(Cursor cursor, String account) {
        ArrayList<CameraInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                CameraInfo camera = new CameraInfo(account, 1000);
                camera.setSrcId(cursor.getString(0));
                camera.setDid(cursor.getString(1));
                camera.setName(cursor.getString(2));
                camera.setOnline(cursor.getInt(3) != 0);
                camera.setDeviceStatus(cursor.getInt(4));
                camera.setThumbnailPath(cursor.getString(5));
                camera.setTimeZone(cursor.getString(6));
                camera.setGroupId(cursor.getString(7));
                list.add(camera);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Replaces the account's cached cameras with these. */
    public void saveToDb(Context context, String account, List<CameraInfo> list) {
        SQLiteDatabase db = cache(context).getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("camera", "account = ?", new String[] {account == null ? "" : account});
            for (int i = 0; i < list.size(); i++) {
                CameraInfo camera = list.get(i);
                ContentValues values = new ContentValues();
                values.put("account", account == null ? "" : account);
                values.put("position", i);
                values.put("src_id", camera.getSrcId());
                values.put("did", camera.getDeviceId());
                values.put("name", camera.getName());
                values.put("online", camera.isOnline() ? 1 : 0);
                values.put("status", camera.getDeviceStatus());
                values.put("thumbnail", camera.getThumbnailPath());
                values.put("timezone", camera.getTimeZone());
                values.put("group_id", camera.getGroupId());
                db.insert("camera", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<CameraInfo> all() {
        ArrayList<CameraInfo> list = new ArrayList<>();
        if (cameras != null) {
            list.addAll(cameras);
        }
        list.addAll(extraCameras);
        return list;
    }

    private static CameraInfo find(List<CameraInfo> list, String srcId) {
        if (list != null && srcId != null) {
            for (CameraInfo camera : list) {
                if (camera.getSrcId().equalsIgnoreCase(srcId)) {
                    return camera;
                }
            }
        }
        return null;
    }

    private static CacheDb cache;

    static synchronized CacheDb cache(Context context) {
        if (cache == null || cache.context != context.getApplicationContext()) {
            cache = new CacheDb(context);
        }
        return cache;
    }

    /** The local cache of the cameras, one row per camera and account. */
    static class CacheDb extends SQLiteOpenHelper {
        final Context context;

        CacheDb(Context context) {
            super(context.getApplicationContext(), "cameras.db", null, 1);
            this.context = context.getApplicationContext();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE camera (account TEXT, position INTEGER, src_id TEXT, did TEXT, name TEXT,"
                    + " online INTEGER, status INTEGER, thumbnail TEXT, timezone TEXT, group_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
