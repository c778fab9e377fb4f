/*
 * Dispatches controller messages by their what code. Code 1 refreshes whichever adapter is showing
 * and toggles the empty-device view, while 7 and 8 force that view on or off. Code 9 re-reads
 * online status and may run a pending refresh, 10 reports download progress, 11 logs in when no
 * session exists, and 10013 sets the global refresh interval. Any other code goes to Handler's
 * default handling.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.closeli.devices.AccountStore;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.session.SessionManager;

class MainPhoneHandler extends Handler
{
    final MainController owner;

    MainPhoneHandler(MainController maincontroller)
    {
        owner = maincontroller;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        // Refreshes whichever view is showing: grid first, then groups, then the list once cameras
        // are loaded.
        case 1:
            if(owner.gridAdapter != null && owner.gridView.getVisibility() == View.VISIBLE)
            {
                owner.gridAdapter.notifyDataSetChanged();
            } else
            if(owner.groupAdapter != null && owner.groupView.getVisibility() == View.VISIBLE)
            {
                owner.groupAdapter.notifyDataSetChanged();
                // An empty group adapter shows no_device_view and hides listView; a non-empty one
                // does the reverse.
                if(!owner.groupAdapter.isEmpty())
                {
                    owner.findView(R.id.no_device_view).setVisibility(View.GONE);
                    owner.listView.setVisibility(View.VISIBLE);
                } else
                {
                    owner.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                    owner.listView.setVisibility(View.GONE);
                }
            } else
            if(owner.listAdapter != null && !owner.listAdapter.isLoading())
            {
                owner.listAdapter.notifyDataSetChanged();
                // A null items list leaves both views as they are, and CloseliSMB never shows the
                // empty view, even with zero items.
                if(owner.items != null)
                    if(owner.items.size() < 1 && AppConfig.productType != ProductType.CloseliSMB)
                    {
                        owner.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
                        owner.listView.setVisibility(View.GONE);
                    } else
                    {
                        owner.findView(R.id.no_device_view).setVisibility(View.GONE);
                        owner.listView.setVisibility(View.VISIBLE);
                    }
                // HemuPro's extra adapter and state are refreshed only on this list path, not when
                // the grid or group view is showing.
                if(AppConfig.productType == ProductType.HemuPro)
                {
                    owner.hemuAdapter.notifyDataSetChanged();
                    owner.updateHemuState();
                }
            }
            break;

        case 7:
            owner.findView(R.id.no_device_view).setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
            break;

        case 8:
            owner.findView(R.id.no_device_view).setVisibility(View.GONE);
            owner.listView.setVisibility(View.VISIBLE);
            break;

        case 9:
            if(!owner.isDestroyed())
            {
                resetCameraStatus();
                // The flag is cleared before refreshing, so the refresh runs once; while the
                // network is busy the flag stays set and a later code 9 message tries again.
                if(owner.pendingRefresh && !NetworkUtils.isBusy())
                {
                    owner.pendingRefresh = false;
                    owner.refreshCameras(null, false);
                }
            }
            break;

        case 10:
            // obj carries the views to update and arg1 the percentage. With arg1 at 45, progress
            // bars get 45 and text views show "Downloading...(45%)"; null entries are skipped.
            Object aobj[] = (Object[])message.obj;
            int i = message.arg1;
            if(aobj != null && aobj.length > 0)
            {
                int j = aobj.length;
                for(int k = 0; k < j; k++)
                {
                    Object obj = aobj[k];
                    if(obj == null)
                        continue;
                    if(obj instanceof ProgressBar)
                        ((ProgressBar)obj).setProgress(i);
                    if(obj instanceof TextView)
                        ((TextView)obj).setText(String.format("Downloading...(%s)", new Object[] {
                            (new StringBuilder()).append(i).append("%").toString()
                        }));
                }

            }
            break;

        case 11:
            // Login is skipped when a session already exists, so repeated code 11 messages start
            // no extra logins.
            if(!SessionManager.isLoggedIn())
                SessionManager.login(owner.activity, owner.userName, owner.password, owner.token, owner.unifiedId, owner.autoLogin);
            break;

        case 10013:
            AppConfig.refreshInterval = 60000;
            break;

        default:
            super.handleMessage(message);
            break;
        }
    }

    /**
     * Marks offline items online when AccountStore reports them online, then refreshes the UI even
     * when items is null; items already online are never set offline here.
     */
    private void resetCameraStatus()
    {
        Logger.debug("MainPhonePage", "resetCameraStatus");
        if(owner.items != null)
        {
            for(CameraItem cameraitem : owner.items)
            {
                Logger.info("testonline", String.format("srcId=[%s], online=[%s], item=[%s]", new Object[] {
                    cameraitem.info.getSrcId(), Boolean.valueOf(AccountStore.isOnline(cameraitem.info.getSrcId())), cameraitem
                }));
                if(!cameraitem.info.isOnline())
                    cameraitem.info.setOnline(AccountStore.isOnline(cameraitem.info.getSrcId()));
            }

        }
        owner.refreshUi();
    }
}
