/*
 * Stand-in for the camera cloud SDK (com.arcsoft.esd.LeCam): the account server that signs in,
 * registers, resets passwords and authorises phones. It is not the SDK: it keeps its accounts in a
 * plain JSON file, named by the system property "closeli.cloud.data" (default
 * stubs/cloud-data.json), re-read on Reload() and written back on every change:
 *
 * {"accounts":[{"username":"demo@example.com","phone":"","password":"demo1234","activated":true,
 *               "newsletter":false,"vipNumber":0,
 *               "devices":["<phone id authorised for SMS sign-in>"],"cameras":[...]}],
 *  "lastSmsTo":"..","lastSmsCode":"123456",
 *  "outbox":[{"to":"..","kind":"sms|mail","text":".."}]}
 *
 * SMS and e-mail are not sent: they are appended to "outbox", and the last code sent by SMS is
 * kept in "lastSmsCode" so that a run or a test can read it.
 */
package com.arcsoft.esd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LeCam {
    public static final int ERR_OK = 0;
    public static final int ERR_FAILED = -1;
    public static final int ERR_NETWORK = -3;
    public static final int ERR_WRONG_PASSWORD = -5;
    public static final int ERR_NOT_ACTIVATED = -6;
    public static final int ERR_ACCOUNT_EXISTS = -7;
    public static final int ERR_NO_ACCOUNT = -8;
    public static final int ERR_DEVICE_NOT_AUTHORIZED = -10;
    public static final int ERR_WRONG_CHECK_CODE = -11;
    public static final int ERR_INVALID_TOKEN = -20;

    private static final SecureRandom random = new SecureRandom();
    private static JSONObject data;
    /** Open sessions: session id -> account name. */
    private static final Map<String, String> sessions = new HashMap<>();
    /** The account's token each session began with: a new password ends the session. */
    private static final Map<String, String> sessionTokens = new HashMap<>();

    public static File DataFile() {
        return new File(System.getProperty("closeli.cloud.data", "stubs/cloud-data.json"));
    }

    /** Reads the data file again, dropping what was loaded. */
    public static synchronized void Reload() {
        data = null;
        load();
    }

    /**
     * Signs in with the password, or with the token a previous sign-in gave when it is not empty;
     * a token that a new password ended, with no right password, is refused as ERR_INVALID_TOKEN.
     */
    public static synchronized Ret_Login Login(String account, String password, String token) {
        JSONObject user = find(account);
        if (user == null) {
            return new Ret_Login(load() == null ? ERR_NETWORK : ERR_NO_ACCOUNT);
        }
        boolean tokenOk = token != null && token.length() > 0 && token.equals(tokenOf(user));
        if (!tokenOk && !user.optString("password").equals(password)) {
            return new Ret_Login(token != null && token.length() > 0 ? ERR_INVALID_TOKEN : ERR_WRONG_PASSWORD);
        }
        if (!user.optBoolean("activated", true)) {
            return new Ret_Login(ERR_NOT_ACTIVATED);
        }
        return signIn(user);
    }

    /** Sign-in by phone number; a phone id that is not yet authorised is refused unless it is empty. */
    public static synchronized Ret_Login SMBLogin(String phone, String password, String deviceId) {
        JSONObject user = find(phone);
        if (user == null) {
            return new Ret_Login(load() == null ? ERR_NETWORK : ERR_NO_ACCOUNT);
        }
        if (!user.optString("password").equals(password)) {
            return new Ret_Login(ERR_WRONG_PASSWORD);
        }
        if (deviceId != null && deviceId.length() > 0 && !contains(user.optJSONArray("devices"), deviceId)) {
            return new Ret_Login(ERR_DEVICE_NOT_AUTHORIZED);
        }
        return signIn(user);
    }

    public static synchronized int SMBLogout(String sessionId) {
        if (sessionId == null) {
            return ERR_FAILED;
        }
        sessions.remove(sessionId);
        return ERR_OK;
    }

    public static synchronized int Logout(String sessionId) {
        return SMBLogout(sessionId);
    }

    /** Changes the password of the session's account; the current password must match. */
    public static synchronized int ChangePassword(String sessionId, String oldPassword, String newPassword) {
        JSONObject user = sessionId == null ? null : find(sessions.get(sessionId));
        if (user == null) {
            return load() == null ? ERR_NETWORK : ERR_FAILED;
        }
        if (!user.optString("password").equals(oldPassword)) {
            return ERR_WRONG_PASSWORD;
        }
        try {
            user.put("password", newPassword);
            sessionTokens.put(sessionId, tokenOf(user));
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    /** Sends a new check code by SMS to the phone of an account, to authorise a phone id. */
    public static synchronized int SMBSendCheckCode(String phone) {
        JSONObject user = find(phone);
        if (user == null) {
            return load() == null ? ERR_NETWORK : ERR_NO_ACCOUNT;
        }
        return sendCode(user.optString("phone", phone));
    }

    /** Checks the code last sent to the phone; on success the phone id may sign in from now on. */
    public static synchronized int SMBVerifyCheckCode(String phone, String code, String deviceId) {
        JSONObject user = find(phone);
        if (user == null) {
            return ERR_NO_ACCOUNT;
        }
        if (!codeMatches(user.optString("phone", phone), code)) {
            return ERR_WRONG_CHECK_CODE;
        }
        try {
            if (user.optJSONArray("devices") == null) {
                user.put("devices", new JSONArray());
            }
            if (!contains(user.getJSONArray("devices"), deviceId)) {
                user.getJSONArray("devices").put(deviceId);
            }
            data.remove("lastSmsCode");
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    /** Sends the account's password to its phone by SMS. */
    public static synchronized int SMBGetPassword(String phone) {
        JSONObject user = find(phone);
        if (user == null) {
            return load() == null ? ERR_NETWORK : ERR_NO_ACCOUNT;
        }
        return send(user.optString("phone", phone), "sms", "Your password: " + user.optString("password"));
    }

    /** Sends a registration code by SMS to a phone number that has no account yet. */
    public static synchronized int GetCaptcha(String phone) {
        if (load() == null) {
            return ERR_NETWORK;
        }
        if (find(phone) != null) {
            return ERR_ACCOUNT_EXISTS;
        }
        return sendCode(phone);
    }

    public static synchronized int CheckCaptcha(String phone, String code) {
        return load() == null ? ERR_NETWORK : codeMatches(phone, code) ? ERR_OK : ERR_WRONG_CHECK_CODE;
    }

    /** Adds an account named by an e-mail address or a phone number. */
    public static synchronized int Register(String account, String password, boolean newsletter) {
        if (load() == null) {
            return ERR_NETWORK;
        }
        if (find(account) != null) {
            return ERR_ACCOUNT_EXISTS;
        }
        try {
            JSONObject user = new JSONObject();
            boolean phone = account.indexOf('@') < 0;
            user.put("username", account);
            user.put("phone", phone ? account : "");
            user.put("password", password);
            user.put("activated", true);
            user.put("newsletter", newsletter);
            user.put("vipNumber", 0);
            user.put("devices", new JSONArray());
            user.put("cameras", new JSONArray());
            accounts().put(user);
            if (phone) {
                data.remove("lastSmsCode");
            }
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    /** Mails the account a link to set a new password. */
    public static synchronized int ForgetPassword(String account) {
        JSONObject user = find(account);
        if (user == null) {
            return load() == null ? ERR_NETWORK : ERR_NO_ACCOUNT;
        }
        String to = user.optString("username", account);
        return send(to, to.indexOf('@') < 0 ? "sms" : "mail", "Set a new password for " + to);
    }

    /** Mails the activation link again to an account that is not activated. */
    public static synchronized int SendActivation(String account) {
        JSONObject user = find(account);
        if (user == null) {
            return load() == null ? ERR_NETWORK : ERR_NO_ACCOUNT;
        }
        return send(user.optString("username", account), "mail", "Activate your account");
    }

    // ---- cameras (the main screen) ----
    // A camera of an account: {"id":"xxxxS_<bare id>","name":"..","online":true,"on":true,
    //   "thumbnail":"<picture file>","firmware":"1.0","appVersion":"2.1","timezone":"..","group":"..","dvrServiceId":1,
    //   "alerts":[{"type":"motion|sound","message":".."}]}
    // Top level, optional: "client":{"version":"<newest app>","minVersion":"..","minFirmware":"..",
    //   "url":"..","checksum":".."}.
    // The file is read again when it changed. Each list asked for is compared with the one served
    // before in this run, and the differences are pushed to the app (CloudPush); alerts are pushed
    // once and then dropped from the file.

    /** Cameras last served, per session: camera id -> the camera as it was. */
    private static final Map<String, Map<String, JSONObject>> served = new HashMap<>();
    private static long dataStamp;

    /** The cameras of the account signed in with this session; null when the session is unknown. */
    public static synchronized DeviceInfo[] GetCameraList(String sessionId) {
        JSONObject user = sessionUser(sessionId);
        if (user == null) {
            return null;
        }
        JSONArray cameras = user.optJSONArray("cameras") == null ? new JSONArray() : user.optJSONArray("cameras");
        Map<String, JSONObject> before = served.get(sessionId);
        Map<String, JSONObject> now = new HashMap<>();
        DeviceInfo[] list = new DeviceInfo[cameras.length()];
        boolean consumed = false;
        for (int i = 0; i < cameras.length(); i++) {
            JSONObject camera = cameras.optJSONObject(i);
            DeviceInfo info = new DeviceInfo();
            info.sDeviceID = camera.optString("id");
            info.sDid = bareId(info.sDeviceID);
            info.sName = camera.optString("name");
            info.sDeviceName = info.sName;
            info.bOnline = camera.optBoolean("online", true);
            info.iStatus = camera.optBoolean("on", true) ? 1 : 4;
            info.sThumbnail = camera.optString("thumbnail");
            info.sTimeZone = camera.optString("timezone");
            info.sGroupId = camera.optString("group");
            info.iDvrServiceId = camera.optInt("dvrServiceId", -1);
            info.iFollowType = camera.optString("sharedBy").length() > 0 ? 1 : camera.optBoolean("followed") ? 2 : 0;
            info.bShared = camera.optBoolean("shared");
            info.sComment = camera.optString("model") + (camera.optBoolean("public") ? ";public" : "");
            list[i] = info;
            if (before != null) {
                CloudPush.changed(before.get(info.sDeviceID), camera);
            }
            JSONArray alerts = camera.optJSONArray("alerts");
            for (int a = 0; alerts != null && a < alerts.length(); a++) {
                CloudPush.alert(camera, alerts.optJSONObject(a));
            }
            consumed |= camera.remove("alerts") != null;
            now.put(info.sDeviceID, camera);
        }
        for (Map.Entry<String, JSONObject> old : before == null ? new HashMap<String, JSONObject>().entrySet() : before.entrySet()) {
            if (!now.containsKey(old.getKey())) {
                CloudPush.removed(old.getValue());
            }
        }
        served.put(sessionId, now);
        if (consumed) {
            save();
            dataStamp = DataFile().lastModified();
        }
        return list;
    }

    /**
     * A camera on the LAN registers itself with the account it was given (the LAN stand-in calls
     * this): it joins the account's "cameras" unless another account has it already.
     */
    public static synchronized int BindCamera(String account, String password, String id, String name, String model) {
        JSONObject user = find(account);
        if (user == null || !user.optString("password").equals(password)) {
            return load() == null ? ERR_NETWORK : ERR_WRONG_PASSWORD;
        }
        JSONArray list = accounts();
        for (int i = 0; i < list.length(); i++) {
            JSONArray cameras = list.optJSONObject(i).optJSONArray("cameras");
            for (int c = 0; cameras != null && c < cameras.length(); c++) {
                if (id.equalsIgnoreCase(cameras.optJSONObject(c).optString("id"))) {
                    return list.optJSONObject(i) == user ? ERR_OK : ERR_FAILED;
                }
            }
        }
        try {
            if (user.optJSONArray("cameras") == null) {
                user.put("cameras", new JSONArray());
            }
            user.getJSONArray("cameras").put(new JSONObject().put("id", id).put("name", name).put("model", model)
                    .put("online", true).put("on", true));
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    /** Checks the app's version and the cameras' firmware against "client" of the data file. */
    public static synchronized CheckCompatibilityRet CheckCompatibility(String clientVersion, String[] cameraIds) {
        CheckCompatibilityRet ret = new CheckCompatibilityRet();
        if (fresh() == null) {
            ret.failFlag = 1;
            return ret;
        }
        JSONObject client = data.optJSONObject("client");
        ret.clientNewest = client == null || compareVersions(clientVersion, client.optString("version")) >= 0 ? 2
                : compareVersions(clientVersion, client.optString("minVersion")) < 0 ? 0 : 1;
        ret.currentCameras = new CheckCameraInfo[cameraIds.length];
        for (int i = 0; i < cameraIds.length; i++) {
            JSONObject camera = findCamera(cameraIds[i]);
            ret.currentCameras[i] = new CheckCameraInfo();
            ret.currentCameras[i].sDeviceID = cameraIds[i];
            ret.currentCameras[i].iType = client != null && camera != null
                    && compareVersions(camera.optString("firmware"), client.optString("minFirmware")) < 0 ? 0 : 1;
            if (camera != null) {
                ret.currentCameras[i].sFirmwareVersion = camera.optString("firmware");
                ret.currentCameras[i].sAppVersion = camera.optString("appVersion");
            }
        }
        return ret;
    }

    /** The newest client for each camera id (one answer per id), or none when "client" is not set. */
    public static synchronized CheckClientRet[] CheckClient(String[] cameraIds, String accountId) {
        JSONObject client = fresh() == null ? null : data.optJSONObject("client");
        if (client == null) {
            return new CheckClientRet[0];
        }
        CheckClientRet[] rets = new CheckClientRet[cameraIds.length];
        for (int i = 0; i < cameraIds.length; i++) {
            rets[i] = new CheckClientRet();
            rets[i].sVersion = client.optString("version");
            rets[i].sUrl = client.optString("url");
            rets[i].sChecksum = client.optString("checksum");
        }
        return rets;
    }

    /**
     * A command to a camera of a signed-in account, relayed to the camera (CameraRelay): 1815
     * turns it on (value 1) or off, 1793 changes the setting of the key; 0 when done, ERR_NETWORK
     * when the camera is offline, ERR_FAILED when the account has no such camera.
     */
    /**
     * Follows (or stops following) a camera of the account, kept in its entry as "followed";
     * refused for a camera it does not have.
     */
    public static synchronized int SetFollow(String sessionId, String cameraId, int type, boolean follow) {
        JSONObject camera = ownCamera(sessionId, cameraId);
        if (camera == null) {
            return ERR_FAILED;
        }
        try {
            camera.put("followed", follow);
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    public static synchronized int SendCommand(String sessionId, String cameraId, int command, int key, Object value) {
        if (ownCamera(sessionId, cameraId) == null) {
            return ERR_FAILED;
        }
        return CameraRelay.send(cameraId, command, command == CameraRelay.CMD_SETTING ? CameraRelay.keyName(key)
                : command == CameraRelay.CMD_LOG ? "debugLog" : null, value);
    }

    /**
     * The settings profile of a camera of the account, read from its entry; null when the account
     * has no such camera or the camera is offline (it does not answer).
     */
    public static synchronized Profile GetProfile(String sessionId, String cameraId) {
        JSONObject camera = ownCamera(sessionId, cameraId);
        if (camera == null || !camera.optBoolean("online", true)) {
            return null;
        }
        Profile profile = new Profile();
        profile.iStatus = camera.optBoolean("on", true) ? 1 : 4;
        profile.sTimeZone = camera.optString("timezone");
        profile.sWifiNetWork = camera.optString("ssid");
        profile.sDeviceId = bareId(camera.optString("id"));
        profile.sMacAddress = camera.optString("mac");
        profile.iAntiFlicker = camera.optInt("antiFlicker", profile.iAntiFlicker);
        profile.iMotionSensitivity = camera.optInt("motionSensitivity", profile.iMotionSensitivity);
        profile.iSoundSensitivity = camera.optInt("soundSensitivity", profile.iSoundSensitivity);
        profile.bMotionDetection = camera.optBoolean("motionDetection", profile.bMotionDetection);
        profile.bSoundDetection = camera.optBoolean("soundDetection", profile.bSoundDetection);
        profile.bFaceDetection = camera.optBoolean("faceDetection", profile.bFaceDetection);
        profile.iVolumeMute = camera.optInt("volumeMute", profile.iVolumeMute);
        profile.bImage = camera.optBoolean("clipImages", profile.bImage);
        profile.sImageTimingLevel = camera.optString("clipImageLevel", profile.sImageTimingLevel);
        profile.sLocalStorage = camera.optString("sdcard");
        profile.iNightVision = camera.optInt("nightVision", profile.iNightVision);
        profile.iCameraImageRotate = camera.optInt("imageRotate", profile.iCameraImageRotate);
        profile.cScheduleTurnOff.valueList = schedules(camera.optString("scheduleTurnOff"));
        profile.cScheduleNotSendAlerts.valueList = schedules(camera.optString("scheduleNotSendAlerts"));
        profile.cScheduleMute.valueList = schedules(camera.optString("scheduleMute"));
        // the model's features name what the camera offers beyond the usual ("c2;face;regions")
        java.util.List<String> features = java.util.Arrays.asList(camera.optString("model").split(";"));
        profile.cSupport.faceDetection = features.contains("face");
        profile.cSupport.m_motionRegions.support = features.contains("regions");
        profile.sMotionRegions = camera.optString("motionRegions");
        return profile;
    }

    /** Shares a camera of the account: its entry is marked shared and gets a link. */
    public static synchronized Ret_ShareDevice ShareDevice(String sessionId, String cameraId) {
        JSONObject camera = ownCamera(sessionId, cameraId);
        if (camera == null) {
            return new Ret_ShareDevice(ERR_FAILED);
        }
        Ret_ShareDevice ret = new Ret_ShareDevice(ERR_OK);
        ret.sShareUrl = "http://127.0.0.1/share/" + hash("share:" + camera.optString("id")).substring(0, 12);
        try {
            camera.put("shared", true).put("shareUrl", ret.sShareUrl);
        } catch (JSONException e) {
            return new Ret_ShareDevice(ERR_FAILED);
        }
        ret.ret = save();
        return ret;
    }

    /**
     * Takes a camera off the account; with deleteData its recordings are dropped too (kept in
     * the top-level "deletedRecordings" list of camera ids).
     */
    public static synchronized int UnregisterDevice(String sessionId, String cameraId, boolean deleteData) {
        JSONObject user = sessionUser(sessionId);
        JSONArray cameras = user == null ? null : user.optJSONArray("cameras");
        for (int i = 0; cameras != null && i < cameras.length(); i++) {
            String id = cameras.optJSONObject(i).optString("id");
            if (cameraId.equals(id) || cameraId.equals(bareId(id))) {
                cameras.remove(i);
                try {
                    if (deleteData) {
                        if (data.optJSONArray("deletedRecordings") == null) {
                            data.put("deletedRecordings", new JSONArray());
                        }
                        data.getJSONArray("deletedRecordings").put(id);
                    }
                } catch (JSONException e) {
                    return ERR_FAILED;
                }
                int ret = save();
                dataStamp = DataFile().lastModified();
                return ret;
            }
        }
        return user == null ? ERR_NETWORK : ERR_FAILED;
    }

    /**
     * The account (the one signed in with the session, named by account) stops watching a camera
     * shared with it: the entry (one with "sharedBy") leaves its "cameras". ERR_FAILED when the
     * account has no such shared camera.
     */
    public static synchronized int CancelShare(String sessionId, String cameraId, String account, int type) {
        JSONObject user = sessionUser(sessionId);
        if (user == null || user != find(account)) {
            return user == null ? ERR_NETWORK : ERR_FAILED;
        }
        JSONArray cameras = user.optJSONArray("cameras");
        for (int i = 0; cameras != null && i < cameras.length(); i++) {
            JSONObject camera = cameras.optJSONObject(i);
            String id = camera.optString("id");
            if ((cameraId.equals(id) || cameraId.equals(bareId(id))) && camera.optString("sharedBy").length() > 0) {
                cameras.remove(i);
                int ret = save();
                dataStamp = DataFile().lastModified();
                return ret;
            }
        }
        return ERR_FAILED;
    }

    /**
     * The owner proves a camera is theirs with the account's password: the camera's entry is
     * marked "verified". ERR_WRONG_PASSWORD for another password, ERR_FAILED for a camera that is
     * not the account's.
     */
    public static synchronized int VerifyOwnership(String sessionId, String cameraId, String password) {
        JSONObject camera = ownCamera(sessionId, cameraId);
        if (camera == null) {
            return ERR_FAILED;
        }
        if (!sessionUser(sessionId).optString("password").equals(password)) {
            return ERR_WRONG_PASSWORD;
        }
        try {
            camera.put("verified", true);
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    /**
     * The phones' location (LBS) settings of a camera, its entry's "lbs" list ({"clientDevId",
     * "clientDevName","type","status","enable"}), of one phone when clientDevId is not null; null
     * when the account has no such camera.
     */
    public static synchronized Ret_GetLBSStatusList[] GetLBSStatusList(String sessionId, String cameraId, String clientDevId) {
        JSONObject camera = ownCamera(sessionId, cameraId);
        if (camera == null) {
            return null;
        }
        JSONArray lbs = camera.optJSONArray("lbs");
        java.util.List<Ret_GetLBSStatusList> list = new java.util.ArrayList<>();
        for (int i = 0; lbs != null && i < lbs.length(); i++) {
            JSONObject entry = lbs.optJSONObject(i);
            if (clientDevId == null || clientDevId.equals(entry.optString("clientDevId"))) {
                Ret_GetLBSStatusList ret = new Ret_GetLBSStatusList();
                ret.deviceId = camera.optString("id");
                ret.clientDevId = entry.optString("clientDevId");
                ret.clientDevName = entry.optString("clientDevName");
                ret.LBSTypes = entry.optString("type");
                ret.status = entry.optInt("status");
                ret.enable = entry.optBoolean("enable");
                list.add(ret);
            }
        }
        return list.toArray(new Ret_GetLBSStatusList[0]);
    }

    /** Turns one phone's location setting of a kind on or off (added when it has none). */
    public static synchronized int SetLBSStatus(String sessionId, String cameraId, String clientDevId,
                                                String clientDevName, String type, boolean enable) {
        JSONObject camera = ownCamera(sessionId, cameraId);
        if (camera == null) {
            return ERR_FAILED;
        }
        try {
            if (camera.optJSONArray("lbs") == null) {
                camera.put("lbs", new JSONArray());
            }
            JSONArray lbs = camera.getJSONArray("lbs");
            JSONObject entry = null;
            for (int i = 0; i < lbs.length(); i++) {
                JSONObject e = lbs.optJSONObject(i);
                if (clientDevId.equals(e.optString("clientDevId")) && type.equals(e.optString("type"))) {
                    entry = e;
                }
            }
            if (entry == null) {
                entry = new JSONObject().put("clientDevId", clientDevId).put("type", type);
                lbs.put(entry);
            }
            entry.put("clientDevName", clientDevName).put("enable", enable);
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    /** The camera of the session's account with this full or bare id, or null. */
    private static JSONObject ownCamera(String sessionId, String cameraId) {
        JSONObject user = sessionUser(sessionId);
        JSONArray cameras = user == null || cameraId == null ? null : user.optJSONArray("cameras");
        for (int i = 0; cameras != null && i < cameras.length(); i++) {
            JSONObject camera = cameras.optJSONObject(i);
            if (cameraId.equals(camera.optString("id")) || cameraId.equals(bareId(camera.optString("id")))) {
                return camera;
            }
        }
        return null;
    }

    /** Schedules as a camera keeps them: entries "HH:mm-HH:mm/<days>/<1|0>" joined by ";". */
    private static ValueInfo[] schedules(String text) {
        java.util.List<ValueInfo> list = new java.util.ArrayList<>();
        for (String entry : text.split(";")) {
            ValueInfo value = entry.trim().isEmpty() ? null : ValueInfo.parse(entry);
            if (value != null) {
                list.add(value);
            }
        }
        return list.toArray(new ValueInfo[0]);
    }

    // ---- recordings (the recorded-videos and favourites screens) ----
    // A camera's "recordings": [{"id":1001,"start":<ms>,"end":<ms>,"type":2,"title":"..",
    //   "favourite":false,"file":"<clip file>"}] and "events": [{"id":..,"start":<ms>,"end":<ms>,
    //   "type":"motion|sound|face"}]. Renaming, favouriting and deleting change the file.

    /** A copy of a camera's recordings; null when the session's account has no such camera. The
     *  demo recordings (camera "demo", the data file's top-level "demo") need no session. */
    public static synchronized JSONArray GetRecordings(String sessionId, String cameraId) {
        JSONObject camera = "demo".equals(cameraId) && fresh() != null ? data.optJSONObject("demo") : sessionCamera(sessionId, cameraId);
        if (camera == null) {
            return null;
        }
        try {
            return new JSONArray(camera.optJSONArray("recordings") == null ? "[]" : camera.optJSONArray("recordings").toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** A copy of the faces a camera knows ({"id","name","image"}); null when the session's account has no such camera. */
    public static synchronized JSONArray GetFaces(String sessionId, String cameraId) {
        JSONObject camera = sessionCamera(sessionId, cameraId);
        try {
            return camera == null ? null : new JSONArray(camera.optJSONArray("faces") == null ? "[]" : camera.optJSONArray("faces").toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** Sets one value ("title", "favourite") of a recording: ERR_OK, or ERR_FAILED when unknown. */
    public static synchronized int SetRecordingValue(String sessionId, String cameraId, long recordingId, String key, Object value) {
        JSONObject recording = recording(sessionCamera(sessionId, cameraId), recordingId);
        if (recording == null) {
            return ERR_FAILED;
        }
        try {
            recording.put(key, value);
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        int ret = save();
        dataStamp = DataFile().lastModified();
        return ret;
    }

    /** Deletes a recording from the cloud: ERR_OK, or ERR_FAILED when unknown. */
    public static synchronized int DeleteRecording(String sessionId, String cameraId, long recordingId) {
        JSONObject camera = sessionCamera(sessionId, cameraId);
        JSONArray list = camera == null ? null : camera.optJSONArray("recordings");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optLong("id") == recordingId) {
                list.remove(i);
                int ret = save();
                dataStamp = DataFile().lastModified();
                return ret;
            }
        }
        return ERR_FAILED;
    }

    // ---- the player's timeline (cloud playback and the timeline manager) ----

    /** A camera's recordings (sections) and events overlapping [start, end); null without such a camera. */
    public static synchronized com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam GetTimeline(String sessionId, String cameraId, long start, long end) {
        CloudThumbnails.start(); // the timeline's thumbnails are at the cloud's file server
        JSONObject camera = sessionCamera(sessionId, cameraId);
        if (camera == null) {
            return null;
        }
        com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam out = new com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam();
        out.llStartTime = start;
        out.llEndTime = end;
        java.util.List<com.arcsoft.coreapi.sdk.LecamCloudDef.SectionInfo> sections = new java.util.ArrayList<>();
        JSONArray list = camera.optJSONArray("recordings");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject r = list.optJSONObject(i);
            if (r.optLong("start") < end && r.optLong("end") > start) {
                com.arcsoft.coreapi.sdk.LecamCloudDef.SectionInfo s = new com.arcsoft.coreapi.sdk.LecamCloudDef.SectionInfo();
                s.szId = String.valueOf(r.optLong("id"));
                s.llStartTime = r.optLong("start");
                s.llEndTime = r.optLong("end");
                sections.add(s);
            }
        }
        java.util.List<com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo> events = new java.util.ArrayList<>();
        list = camera.optJSONArray("events");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject e = list.optJSONObject(i);
            if (e.optLong("start") < end && e.optLong("end") > start) {
                com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo ev = new com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo();
                ev.szId = String.valueOf(e.optLong("id"));
                ev.llStartTime = e.optLong("start");
                ev.llEndTime = e.optLong("end");
                String type = e.optString("type");
                ev.szType = "sound".equals(type) ? "2" : "face".equals(type) ? "3" : "1";
                events.add(ev);
            }
        }
        out.sections = sections.toArray(new com.arcsoft.coreapi.sdk.LecamCloudDef.SectionInfo[0]);
        out.events = events.toArray(new com.arcsoft.coreapi.sdk.LecamCloudDef.EventInfo[0]);
        return out;
    }

    /** A copy of a camera's events, newest first; null when the session's account has no such camera. */
    public static synchronized JSONArray GetEvents(String sessionId, String cameraId) {
        JSONObject camera = sessionCamera(sessionId, cameraId);
        if (camera == null) {
            return null;
        }
        java.util.List<JSONObject> events = new java.util.ArrayList<>();
        JSONArray list = camera.optJSONArray("events");
        for (int i = 0; list != null && i < list.length(); i++) {
            try {
                events.add(new JSONObject(list.optJSONObject(i).toString()));
            } catch (JSONException e) {
                return null;
            }
        }
        java.util.Collections.sort(events, new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("start"), a.optLong("start"));
            }
        });
        return new JSONArray(events);
    }

    /**
     * Keeps the recordings overlapping [start, end) as favourites (the clips library): their ids,
     * empty when the range holds no recording; null for an unknown camera.
     */
    public static synchronized long[] SaveRange(String sessionId, String cameraId, long start, long end) {
        JSONObject camera = sessionCamera(sessionId, cameraId);
        if (camera == null) {
            return null;
        }
        java.util.List<Long> ids = new java.util.ArrayList<>();
        JSONArray list = camera.optJSONArray("recordings");
        try {
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject r = list.optJSONObject(i);
                if (r.optLong("start") < end && r.optLong("end") > start) {
                    r.put("favourite", true);
                    ids.add(r.optLong("id"));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        if (!ids.isEmpty() && save() != ERR_OK) {
            return null;
        }
        dataStamp = DataFile().lastModified();
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    /**
     * Deletes [start, end) from a camera's recordings and events: what lies inside goes, what
     * overlaps is cut at the range (a recording around it is split in two). ERR_FAILED when the
     * range holds no recording or the camera is unknown.
     */
    public static synchronized int DeleteRange(String sessionId, String cameraId, long start, long end) {
        JSONObject camera = sessionCamera(sessionId, cameraId);
        JSONArray list = camera == null ? null : camera.optJSONArray("recordings");
        if (list == null || start >= end) {
            return ERR_FAILED;
        }
        boolean changed = false;
        try {
            long nextId = 0;
            for (int i = 0; i < list.length(); i++) {
                nextId = Math.max(nextId, list.optJSONObject(i).optLong("id") + 1);
            }
            for (int i = list.length() - 1; i >= 0; i--) {
                JSONObject r = list.optJSONObject(i);
                long s = r.optLong("start");
                long e = r.optLong("end");
                if (e <= start || s >= end) {
                    continue;
                }
                changed = true;
                if (start <= s && e <= end) {
                    list.remove(i);
                } else if (start <= s) {
                    r.put("start", end);
                } else if (e <= end) {
                    r.put("end", start);
                } else {
                    JSONObject rest = new JSONObject(r.toString());
                    rest.put("id", nextId++);
                    rest.put("start", end);
                    r.put("end", start);
                    list.put(rest);
                }
            }
            JSONArray events = camera.optJSONArray("events");
            for (int i = events == null ? -1 : events.length() - 1; i >= 0; i--) {
                JSONObject ev = events.optJSONObject(i);
                if (ev.optLong("start") >= start && ev.optLong("end") <= end) {
                    events.remove(i);
                }
            }
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        if (!changed) {
            return ERR_FAILED;
        }
        int ret = save();
        dataStamp = DataFile().lastModified();
        return ret;
    }

    private static JSONObject sessionCamera(String sessionId, String cameraId) {
        JSONObject user = sessionUser(sessionId);
        JSONArray cameras = user == null ? null : user.optJSONArray("cameras");
        for (int c = 0; cameras != null && cameraId != null && c < cameras.length(); c++) {
            String cid = cameras.optJSONObject(c).optString("id");
            if (cid.equals(cameraId) || bareId(cid).equals(cameraId)) {
                return cameras.optJSONObject(c);
            }
        }
        return null;
    }

    private static JSONObject recording(JSONObject camera, long recordingId) {
        JSONArray list = camera == null ? null : camera.optJSONArray("recordings");
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.optJSONObject(i).optLong("id") == recordingId) {
                return list.optJSONObject(i);
            }
        }
        return null;
    }

    /** Billing: whether a camera's cloud-recording plan is paid. The stand-in takes no payments. */
    public static final int PURCHASE_UNPAID = 0;
    public static final int PURCHASE_PAID = 1;

    public static int GetPurchaseStatus(String srcId) {
        return srcId == null || srcId.length() == 0 ? ERR_FAILED : PURCHASE_UNPAID;
    }

    /** A copy of a camera's entry in the data file (by full or bare id), or null. */
    public static synchronized JSONObject GetCamera(String id) {
        JSONObject camera = id == null || fresh() == null ? null : findCamera(id);
        try {
            return camera == null ? null : new JSONObject(camera.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores one setting of a camera in the data file: ERR_OK, or ERR_FAILED for an unknown camera. */
    public static synchronized int SetCameraValue(String id, String key, Object value) {
        JSONObject camera = id == null || fresh() == null ? null : findCamera(id);
        if (camera == null) {
            return ERR_FAILED;
        }
        try {
            camera.put(key, value);
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        int ret = save();
        dataStamp = DataFile().lastModified();
        return ret;
    }

    /** A copy of the cameras of the account signed in with this session; null when it or the file can't be read. */
    static synchronized JSONArray accountCameras(String sessionId) {
        JSONObject user = sessionUser(sessionId);
        try {
            return user == null ? null : new JSONArray(user.optJSONArray("cameras") == null ? "[]" : user.optJSONArray("cameras").toString());
        } catch (JSONException e) {
            return null;
        }
    }

    static String bareId(String id) {
        return id.indexOf("S_") == 4 ? id.substring(6) : id;
    }

    /** The data, read again when the file changed since it was read. */
    private static JSONObject fresh() {
        if (DataFile().lastModified() != dataStamp) {
            dataStamp = DataFile().lastModified();
            Reload();
        }
        return load();
    }

    /** The session's account; a session whose password changed since is ended and the app told so (CloudPush). */
    private static JSONObject sessionUser(String sessionId) {
        String name = sessionId == null ? null : sessions.get(sessionId);
        JSONObject user = name == null || fresh() == null ? null : find(name);
        if (user != null && !tokenOf(user).equals(sessionTokens.get(sessionId))) {
            sessions.remove(sessionId);
            CloudPush.invalidToken();
            return null;
        }
        return user;
    }

    private static JSONObject findCamera(String id) {
        JSONArray list = accounts();
        for (int i = 0; i < list.length(); i++) {
            JSONArray cameras = list.optJSONObject(i).optJSONArray("cameras");
            for (int c = 0; cameras != null && c < cameras.length(); c++) {
                String cid = cameras.optJSONObject(c).optString("id");
                if (cid.equals(id) || bareId(cid).equals(id)) {
                    return cameras.optJSONObject(c);
                }
            }
        }
        return null;
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); "" is the lowest. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- the data file ----

    private static JSONObject load() {
        if (data == null) {
            File file = DataFile();
            try {
                data = file.exists()
                        ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                        : new JSONObject();
                if (!data.has("accounts")) {
                    data.put("accounts", new JSONArray());
                }
            } catch (IOException | JSONException e) {
                data = null;
            }
        }
        return data;
    }

    private static int save() {
        File file = DataFile();
        try {
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            // written beside it and moved in place, so a reader never sees the file half written
            File part = new File(file.getAbsolutePath() + ".part");
            Files.write(part.toPath(), data.toString(2).getBytes(StandardCharsets.UTF_8));
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return ERR_OK;
        } catch (IOException | JSONException e) {
            return ERR_NETWORK;
        }
    }

    private static JSONArray accounts() {
        return load() == null ? new JSONArray() : data.optJSONArray("accounts");
    }

    /** The account whose user name (any case) or phone number is the given name. */
    private static JSONObject find(String name) {
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        String key = name.trim();
        JSONArray list = accounts();
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            if (user != null && (key.equalsIgnoreCase(user.optString("username"))
                    || key.equals(user.optString("phone")))) {
                return user;
            }
        }
        return null;
    }

    private static Ret_Login signIn(JSONObject user) {
        Ret_Login ret = new Ret_Login(ERR_OK);
        ret.strUserName = user.optString("username");
        ret.strPhone = user.optString("phone");
        ret.strToken = tokenOf(user);
        ret.strUnifiedID = hash("uid:" + ret.strUserName.toLowerCase()).substring(0, 16);
        ret.bNewsletter = user.optBoolean("newsletter");
        ret.iVipNumber = user.optInt("vipNumber");
        ret.strSessionId = UUID.randomUUID().toString();
        sessions.put(ret.strSessionId, ret.strUserName);
        sessionTokens.put(ret.strSessionId, ret.strToken);
        return ret;
    }

    /** The account's token follows from its name and password: a new password ends old tokens. */
    private static String tokenOf(JSONObject user) {
        return hash("token:" + user.optString("username").toLowerCase() + ":" + user.optString("password"));
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        try {
            data.put("lastSmsTo", phone);
            data.put("lastSmsCode", code);
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return send(phone, "sms", "Your verification code: " + code);
    }

    private static boolean codeMatches(String phone, String code) {
        return code != null && code.trim().length() > 0 && phone != null
                && phone.trim().equals(data.optString("lastSmsTo")) && code.trim().equals(data.optString("lastSmsCode"));
    }

    private static int send(String to, String kind, String text) {
        try {
            if (data.optJSONArray("outbox") == null) {
                data.put("outbox", new JSONArray());
            }
            data.getJSONArray("outbox").put(new JSONObject().put("to", to).put("kind", kind).put("text", text));
        } catch (JSONException e) {
            return ERR_FAILED;
        }
        return save();
    }

    private static boolean contains(JSONArray list, String value) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
