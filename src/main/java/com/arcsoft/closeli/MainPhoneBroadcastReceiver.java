/*
 * Keeps the main controller's camera list and screen in step with app-wide broadcasts. onReceive
 * compares the intent action, ignoring case, against a chain of known actions, handles the first
 * match and returns, so at most one branch runs per broadcast. Branches look cameras up by source
 * id through the controller, change the CameraInfo, and usually end with refreshUi. On HemuPro
 * most per-camera changes are repeated on the second record from getOtherCameraInfo. Only the
 * thumbnail load is deferred, by posting it to the controller's thumbnailHandler.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.arcsoft.closeli.appwidget.HomeScreenWidget;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.service.ServiceFactory;
import com.arcsoft.closeli.utils.DevicePrefs;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.arcsoft.closeli.utils.PathLock;
import com.arcsoft.common.BitmapLoader;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only the controller reference, so every branch reads or changes state that the controller
 * owns and the receiver keeps none of its own.
 */
class MainPhoneBroadcastReceiver extends BroadcastReceiver
{
	final MainController owner;

	MainPhoneBroadcastReceiver(MainController maincontroller)
	{
	    owner = maincontroller;
	}
    
    public void onReceive(Context ctx, Intent intent)
    {
        String action = intent.getAction();
        // TextUtils.isEmpty covers both a null and an empty action, so such broadcasts are dropped
        // before any comparison.
        if(TextUtils.isEmpty(action))
            return;

        if(action.equalsIgnoreCase("com.arcsoft.closeli.NetworkStateChanged"))
        {
            // A missing state extra defaults to true, so only an explicit false counts as a
            // disconnect.
            if(!intent.getBooleanExtra("com.arcsoft.closeli.NetworkCurrentState", true))
            {
                Logger.info("MainPhonePage", "network disconnected2!!!");
                // While the controller is paused, neither outcome changes AccountStore's
                // availability flag; only the log line is written.
                if(!owner.paused)
                    AccountStore.setNetworkAvailable(false);
                return;
            }
            Logger.info("MainPhonePage", "network reconnected2!!!");
            if(!owner.paused)
                AccountStore.setNetworkAvailable(true);
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceName"))
        {
            String srcId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
            String deviceName = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.devicename");
            // Both extras are required, and an unknown source id is ignored without refreshing the
            // screen or the widget.
            if(srcId == null || deviceName == null)
                return;
            
            CameraInfo info = owner.getCameraInfo(srcId);
            if(info != null)
            {
                info.setName(deviceName);
                // On HemuPro getOtherCameraInfo may return a second record for the same source id,
                // so the new name is copied to it before the single refresh.
                if(AppConfig.productType == ProductType.HemuPro)
                {
                    CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                    if(otherinfo != null)
                        otherinfo.setName(deviceName);
                }
                owner.refreshUi();
                // Only the primary record is passed to the home-screen widget.
                HomeScreenWidget.updateCameraWidget(owner.activity, info);
            }
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.GetDevicePreview"))
        {
            // A failed or unreported operation leaves the current thumbnail in place, because the
            // result extra defaults to false.
            if(!intent.getBooleanExtra("com.arcsoft.closeli.OperationResult", false))
                return;
            
            final String savePath = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.path");
            final String srcId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
            final boolean isThumbnailCache = intent.getBooleanExtra("com.arcsoft.closeli.thumbnailcache", false);
            // The camera is looked up here, before posting, so a source id unknown when the
            // broadcast arrives posts no work at all.
            final CameraInfo info = owner.getCameraInfo(srcId);
            if(info != null)
            {
                // Decoding the saved image is posted to thumbnailHandler rather than done inside
                // onReceive; the final locals carry the intent values into the Runnable.
                owner.thumbnailHandler.post(new Runnable() {
                    public void run()
                    {
                        // The path is locked only for the read and is released before the
                        // CameraInfo updates and the refresh run.
                        PathLock.lock(savePath);
                        Bitmap cameraThumbnail = BitmapLoader.load(owner.activity, savePath);
                        PathLock.unlock(savePath);
                        // If the bitmap cannot be loaded, the thumbnail, its cached flag and the
                        // screen all stay as they were.
                        if(cameraThumbnail != null)
                        {
                            info.setThumbnail(cameraThumbnail);
                            info.setThumbnailCached(isThumbnailCache);
                            if(AppConfig.productType == ProductType.HemuPro)
                            {
                                CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                                if(otherinfo != null)
                                {
                                    otherinfo.setThumbnail(cameraThumbnail);
                                    otherinfo.setThumbnailCached(isThumbnailCache);
                                }
                            }
                            owner.refreshUi();
                        }
                    }
                });
            }
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.DeleteCamera"))
        {
            String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
            String deviceName = intent.getStringExtra("com.arcsoft.closeli.devicename");
            // Stored preferences go first, then the controller's camera, and then a toast names
            // the removed device through the camera_removed_tips format.
            DevicePrefs.remove(owner.activity, srcId);
            owner.removeCamera(srcId);
            DeviceUtils2.showToast(owner.activity, String.format(owner.getString(R.string.camera_removed_tips), new Object[] {
                deviceName
            }));
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.AddCamera"))
        {
            boolean configResult = intent.getBooleanExtra("com.arcsoft.closeli.ConfigResult", false);
            Logger.error("MainPhonePage", (new StringBuilder()).append("Received broadcast to add new device, result=").append(configResult).toString());
            // A false or missing ConfigResult ends the branch after logging, so a failed setup
            // adds nothing.
            if(!configResult)
                return;
            
            String srcId = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.src");
            String deviceName = (String)intent.getCharSequenceExtra("com.arcsoft.closeli.Title");
            String did = intent.getStringExtra("com.arcsoft.closeli.did");
            String feature = intent.getStringExtra("com.arcsoft.closeli.feature");
            // Absent DVR extras default to -1 for the service id and 0 for the status.
            int dvrServiceId = intent.getIntExtra("com.arcsoft.closeli.DvrServiceId", -1);
            String dvrServiceName = intent.getStringExtra("com.arcsoft.closeli.DvrServiceName");
            int dvrStatus = intent.getIntExtra("com.arcsoft.closeli.DvrStatus", 0);
            
            // source ids without the prefix get one added
            if(AppConfig.productType.getId() != 1)
            {
                // This step runs only for products whose id is not 1; a product with id 1 keeps
                // the id exactly as received.
                Logger.error("MainPhonePage", (new StringBuilder()).append("Received broadcast to add new device, srcId=").append(srcId).toString());
                Logger.error("MainPhonePage", "Received broadcast to add new device, not exist in p2p");
                // An empty or null id is left unchanged here and is then rejected by the check
                // that follows.
                if(!TextUtils.isEmpty(srcId))
                {
                    String regex = "\\w{4}+S_.*";
                    // matches needs the whole id to fit the pattern: "ABCDS_12" passes unchanged,
                    // while "12" fails and gets the fixed prefix and the "S_" infix prepended.
                    if(!srcId.matches(regex))
                    {
                        String closeliPrefix = "xxxx";
                        String closeliInfix = "S_";
                        srcId = closeliPrefix + closeliInfix + srcId;
                    }
                }
                Logger.error("MainPhonePage", (new StringBuilder()).append("Received broadcast to add new device, srcId changed:").append(srcId).toString());
            }

            // check if it's already added
            String regex2 = "\\w{4}+S_.*";
            // The same pattern is required for every product. A missing or non-matching id, or one
            // already in the list, adds nothing.
            if(srcId == null || !srcId.matches(regex2) || owner.getCameraInfo(srcId) != null)
                return;
            
            Logger.info("MainPhonePage", "TestStatus not exist!");
            
            // The new record takes the controller's user name and source type, then every field
            // read from the intent.
            CameraInfo camera = new CameraInfo(owner.userName, owner.sourceType);
            camera.setSrcId(srcId);
            camera.setDid(did);
            camera.setDvrServiceId(dvrServiceId);
            camera.setDvrServiceName(dvrServiceName);
            camera.setDvrStatus(dvrStatus);
            camera.setName(deviceName);
            camera.setFeature(feature);
            
            ConcurrentHashMap<String, String> accountMap = AccountStore.onlineDevices;
            // Online state comes from AccountStore.onlineDevices, keyed by source id; a null map
            // or an absent key marks the camera offline with its status pending.
            if(accountMap != null && accountMap.containsKey(camera.getSrcId()))
                camera.setOnline(true);
            else
            {
                camera.setOnline(false);
                camera.setStatusPending(true);
            }

            // The camera is stored and its source registered before the list is rebuilt, scrolled
            // to the top and redrawn.
            owner.cameraRepo.addCamera(camera);
            NetworkUtils.registerSource(camera.getSrcId(), owner.sourceType);
            owner.updateCameraList();
            owner.setScrollPosition(0, 0);
            owner.refreshUi();
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.logincompleted"))
        {
            // Login results that arrive while paused are dropped entirely, including invalid-token
            // codes.
            if(owner.paused)
                return;
            
            // A missing code reads as -1. Code -20 means an invalid token and 0 means success; any
            // other code triggers a relogin unless the ignoreresult extra is true.
            int inResultCode = intent.getIntExtra("com.arcsoft.closeli.resultcode", -1);
            if(inResultCode == -20)
                owner.handleInvalidToken();
            else
            if(inResultCode == 0)
            {
                // Login succeeded
                doNothing();
            }
            else if(!intent.getBooleanExtra("com.arcsoft.closeli.ignoreresult", false))
            {
                Logger.info("MainPhonePage", (new StringBuilder()).append("p2p login failed, try to relogin: ").append(inResultCode).toString());
                // && binds tighter than ||, so a relogin needs either a token, or both a user name
                // and a password.
                if(!TextUtils.isEmpty(owner.token) || !TextUtils.isEmpty(owner.userName) && !TextUtils.isEmpty(owner.password))
                {
                    // Code -2 first resets the session with a fresh access token; the login then
                    // follows for every retried code.
                    if(inResultCode == -2)
                    {
                        String accessToken = ServiceFactory.getAccessToken();
                        AccountStore.resetSession(owner.activity, accessToken);
                    }
                    String accessToken = ServiceFactory.getAccessToken();
                    AccountStore.login(owner.activity, accessToken, owner.token, owner.userName, owner.password, owner.unifiedId);
                } else
                {
                    // The password itself stays out of the log; only whether there is one.
                    Logger.info("MainPhonePage", String.format("start to relogin LogOn failed, invalid args: %s, password set: %s", new Object[] {
                        owner.userName, !TextUtils.isEmpty(owner.password)
                    }));
                }
            } else
            {
                Logger.info("MainPhonePage", (new StringBuilder()).append("ignore p2p login result: ").append(inResultCode).toString());
            }
            return;
        }

        if(action.equalsIgnoreCase("init.cameralist.completed"))
        {
            // The list adapter takes precedence, and the grid adapter is notified only when no
            // list adapter exists.
            if(owner.listAdapter != null)
                owner.listAdapter.notifyDataSetChanged();
            else
            if(owner.gridAdapter != null)
                owner.gridAdapter.notifyDataSetChanged();
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.close.activities"))
        {
            owner.finishing = true;
            owner.activity.finish();
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.UpdateCameraStubStatus"))
        {
            String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
            int cameraStatus = intent.getIntExtra("com.arcsoft.closeli.CameraStubStatus", -1);
            // A missing status extra reads as -1 and is ignored, as is an empty source id; status
            // 0 is accepted.
            if(!TextUtils.isEmpty(srcId) && cameraStatus >= 0)
                owner.updateCameraStubStatus(srcId, cameraStatus);
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.UpdateCameraFirmware"))
        {
            String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
            if(!TextUtils.isEmpty(srcId))
            {
                CameraInfo info = owner.getCameraInfo(srcId);
                if(info != null)
                {
                    // The firmware mark, the HemuPro mirroring and the refresh all need a
                    // non-empty source id that the controller knows.
                    info.markFirmwareUpdated();
                    if(AppConfig.productType == ProductType.HemuPro)
                    {
                        CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                        if(otherinfo != null)
                            otherinfo.markFirmwareUpdated();
                    }
                    owner.refreshUi();
                }
            }
            return;
        }

        if(action.equalsIgnoreCase("com.arcsoft.closeli.DeviceStatusChange"))
        {
            int currentStatus = intent.getIntExtra("com.arcsoft.closeli.DeviceCurrentStatus", -1);
            // -1 is the default when the extra is missing, so a broadcast without a status changes
            // nothing.
            if(currentStatus != -1)
            {
                String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
                CameraInfo info = owner.getCameraInfo(srcId);
                if(info != null)
                {
                    info.setDeviceStatus(currentStatus);
                    if(AppConfig.productType == ProductType.HemuPro)
                    {
                        CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                        if(otherinfo != null)
                            otherinfo.setDeviceStatus(currentStatus);
                    }
                    owner.refreshUi();
                    // As in the rename branch, the widget receives only the primary record.
                    HomeScreenWidget.updateCameraWidget(owner.activity, info);
                }
            }
            return;
        }

        if(action.equalsIgnoreCase("com.arcsoft.closeli.SmbFollowChanged"))
        {
            String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
            int followStatus = intent.getIntExtra("com.arcsoft.closeli.SmbFollowType", -1);
            // A missing follow type ends the branch before any lookup.
            if(followStatus == -1)
                return;
            
            // The follow type is set on the looked-up record and again on the first list item
            // whose source id matches, ignoring case; only a matching item triggers the group and
            // UI refresh.
            CameraInfo info = owner.getCameraInfo(srcId);
            if(info != null)
                info.setFollowType(followStatus);
            for(Iterator iterator = owner.items.iterator(); iterator.hasNext();)
            {
                CameraItem item = (CameraItem)iterator.next();
                if(!item.info.getSrcId().equalsIgnoreCase(srcId))
                    continue;
                item.info.setFollowType(followStatus);
                if(owner.groupAdapter != null)
                    owner.groupAdapter.refreshGroups();
                owner.refreshUi();
                return;
            }
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.SetDeviceTimeZone"))
        {
            String srcId = intent.getStringExtra("com.arcsoft.closeli.src");
            String timeZone = intent.getStringExtra("com.arcsoft.closeli.timezone");
            if(srcId == null || timeZone == null)
                return;
            
            CameraInfo info = owner.getCameraInfo(srcId);
            if(info != null)
            {
                info.setTimeZone(timeZone);
                // The primary record goes through updateTimeZone while the HemuPro copy goes
                // through saveTimeZone, and this branch never calls refreshUi.
                owner.mTimeZoneManager.updateTimeZone(info);
                if(AppConfig.productType == ProductType.HemuPro)
                {
                    CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                    if(otherinfo != null)
                    {
                        otherinfo.setTimeZone(timeZone);
                        owner.mTimeZoneManager.saveTimeZone(otherinfo);
                    }
                }
            }
            return;
        }
        
        if(action.equalsIgnoreCase("com.arcsoft.closeli.ReceivedNotification"))
        {
            // Notifications are ignored while NetworkUtils reports the app as being in the
            // background.
            if(NetworkUtils.isInBackground())
                return;
            
            String title = intent.getStringExtra("com.arcsoft.closeli.NotificationTitle");
            String message = intent.getStringExtra("com.arcsoft.closeli.NotificationMessage");
            String srcId = intent.getStringExtra("com.arcsoft.closeli.NotificationDeviceId");
            // A null or empty title ends the branch. Only titles equal, ignoring case, to the
            // localized or English motion or sound names create an alert.
            if(title == null || "".equals(title))
                return;
            MotionSettingsFragment fragment;
            // Motion titles use type 0 and sound titles use type 1. Each matched title queues a
            // MotionSettingsFragment on owner.alerts and updates notifications before the camera
            // is looked up, so the alert is kept even for an unknown source id.
            if(title.equalsIgnoreCase(owner.activity.getString(R.string.motion_detect)) || title.equalsIgnoreCase("Motion detection"))
            {
                int type = 0;
                fragment = new MotionSettingsFragment(owner);
                fragment.type = type;
                fragment.title = title;
                fragment.message = message;
                fragment.srcId = srcId;
                owner.alerts.add(fragment);
                owner.updateNotifications();
                CameraInfo info = owner.getCameraInfo(srcId);
                if(info != null)
                {
                    // The flag is set and the screen refreshed only the first time; a camera
                    // already flagged for this alert type is left alone and is not redrawn.
                    if(type == 0 && !info.hasMotionAlert())
                    {
                        info.setMotionAlert(true);
                        if(AppConfig.productType == ProductType.HemuPro)
                        {
                            CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                            if(otherinfo != null)
                                otherinfo.setMotionAlert(true);
                        }
                        owner.refreshUi();
                    } else 
                    if(type == 1 && !info.hasSoundAlert())
                    {
                        info.setSoundAlert(true);
                        if(AppConfig.productType == ProductType.HemuPro)
                        {
                        	CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                            if(otherinfo != null)
                                otherinfo.setSoundAlert(true);
                        }
                        owner.refreshUi();
                    }
                }
            } else
            if(title.equalsIgnoreCase(owner.activity.getString(R.string.audio_detect)) || title.equalsIgnoreCase("Sound detection"))
            {
                int type = 1;
                fragment = new MotionSettingsFragment(owner);
                fragment.type = type;
                fragment.title = title;
                fragment.message = message;
                fragment.srcId = srcId;
                owner.alerts.add(fragment);
                owner.updateNotifications();
                CameraInfo info = owner.getCameraInfo(srcId);
                if(info != null)
                {
                    if(type == 0 && !info.hasMotionAlert())
                    {
                        info.setMotionAlert(true);
                        if(AppConfig.productType == ProductType.HemuPro)
                        {
                            CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                            if(otherinfo != null)
                                otherinfo.setMotionAlert(true);
                        }
                        owner.refreshUi();
                    } else 
                    if(type == 1 && !info.hasSoundAlert())
                    {
                        // Sound alerts follow the motion pattern: the flag is set once, mirrored
                        // on HemuPro, and followed by one refresh.
                        info.setSoundAlert(true);
                        if(AppConfig.productType == ProductType.HemuPro)
                        {
                        	CameraInfo otherinfo = owner.getOtherCameraInfo(srcId);
                            if(otherinfo != null)
                                otherinfo.setSoundAlert(true);
                        }
                        owner.refreshUi();
                    }
                }
            }
            return;
        }
        
        // Handled like a -20 login result, except that it also runs while the controller is
        // paused.
        if("com.arcsoft.closeli.InvalidToken".equalsIgnoreCase(action))
        {
            owner.handleInvalidToken();
            return;
        }

        if("com.arcsoft.closeli.RefreshCamearList".equalsIgnoreCase(action))
        {
            // The controller's list is replaced with CameraManager's current cameras before the
            // screen is redrawn.
            MainController.setCameraList(owner, CameraManager.getInstance().getCameras());
            owner.refreshUi();
        }
    }

    /**
     * Has an empty body, so a successful login result changes nothing here.
     */
    private void doNothing() {  }
};
