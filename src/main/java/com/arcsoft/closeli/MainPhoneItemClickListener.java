/*
 * Handles a tap on a camera row by ignoring it, showing a camera notice, or requesting the
 * controller's live preview. Downloading or installing cameras are refused. Cameras that are
 * updating status, have no update or have a forced update go straight to preview; only cameras
 * with an update that is not forced check the notice list first. Each path that opens the preview
 * logs one analytics event before it.
 */
package com.arcsoft.closeli;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.tracking.Analytics;
import com.arcsoft.closeli.tracking.EventLogger;

class MainPhoneItemClickListener
    implements AdapterView.OnItemClickListener
{
    final MainController owner;

    MainPhoneItemClickListener(MainController maincontroller)
    {
        owner = maincontroller;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 has no camera item, so a position maps to items index position - 1.
        if(position < 1)
            return;
        // For position 3 the camera comes from items index 2.
        CameraInfo camerainfo = owner.items.get(position - 1).info;
        if(camerainfo.isDownloading() || camerainfo.isInstalling())
        {
            Logger.info("MainPhonePage", String.format("can not enter live preview, downloading=[%s],  installing=[%s]", new Object[] {
                Boolean.valueOf(camerainfo.isDownloading()), Boolean.valueOf(camerainfo.isInstalling())
            }));
            return;
        }
        // The updating-status check runs before the update checks, so such a camera opens the
        // preview whatever its update state.
        if(camerainfo.isUpdatingStatus())
        {
            Logger.info("MainPhonePage", "can not enter live preview, updating status");
            if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
                Analytics.logEvent("mainscreen enter live preview");
            else
                EventLogger.logEvent("mainscreen_enter_live_preview");
            owner.requestLivePreview(camerainfo);
            return;
        }
        // Without an update the notice list is never consulted.
        if(!camerainfo.hasUpdate())
        {
            if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
                Analytics.logEvent("mainscreen enter live preview");
            else
                EventLogger.logEvent("mainscreen_enter_live_preview");
            owner.requestLivePreview(camerainfo);
            return;
        }
        if(camerainfo.isForceUpdate())
        {
            if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
                Analytics.logEvent("mainscreen enter live preview");
            else
                EventLogger.logEvent("mainscreen_enter_live_preview");
            owner.requestLivePreview(camerainfo);
            Logger.info("MainPhonePage", "can not enter live preview, force update");
            return;
        }
        // a pending notice of type 2 for this camera is shown instead of the preview
        for(int j = 0; j < owner.cameraNotices.size(); j++)
        {
            CameraNotice notice = owner.cameraNotices.get(j);
            // Notices whose type or source id differ, or that shouldShowNotice rejects for the
            // current account, are passed over; if none is shown, the preview follows.
            if(notice != null && notice.srcId.equals(camerainfo.getSrcId()) && notice.type == 2)
            {
                String account = owner.getAccountName();
                if(owner.shouldShowNotice(account, notice.noticeId))
                {
                    NetworkUtils.showNotice(owner.getContext(), notice.noticeId, notice.title, notice.message, notice.url, true);
                    return;
                }
            }
        }
        // The Flurry product logs through Analytics and all others through EventLogger. The two
        // event names differ only in spaces versus underscores.
        if(AppConfig.productType.getAnalyticsName().equals("Flurry"))
            Analytics.logEvent("mainscreen enter live preview");
        else
            EventLogger.logEvent("mainscreen_enter_live_preview");
        // On HemuPro the peer session is prepared on a new thread and again on the calling thread
        // before the preview is requested.
        if(AppConfig.productType == ProductType.HemuPro)
        {
            (new Thread(new LivePreviewRunnable(this, camerainfo))).start();
            SessionManager.prepare(camerainfo.getPeerId());
        }
        owner.requestLivePreview(camerainfo);
    }
}
