/*
 * Handles the confirming button of the dialog that warns a manual power change overrides an active
 * schedule. It records the first analytics step and shows progress. It then sends command 1815
 * with value 1 for on or 4 for off, through the purchase channel or XMPP as AppConfig decides; the
 * matching activity callback receives the reply.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.tracking.AnalyticsEvent;
import com.arcsoft.closeli.tracking.EventStep;
import com.arcsoft.closeli.tracking.EventTracker;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.xmpp.XmppCameraMessage;
import com.arcsoft.closeli.xmpp.XmppSender;

class CameraTurnOnOffConfirmListener implements DialogInterface.OnClickListener

{
  
    CameraTurnOnOffConfirmListener(CameraTurnOnOffListener owner, boolean checked)
    {
    	super();
    	this.owner = owner;
    	this.checked = checked;
    }

    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        EventTracker.track(AnalyticsEvent.CameraTurnOnOff, EventStep.Step1);
        owner.activity.showProgress();
        if(AppConfig.usePurchaseChannel)
            PurchaseManager.sendCommand(this.owner.activity.camera.getSrcId(), 1815, -1, Integer.valueOf(checked ? 1 : 4), this.owner.activity.purchaseCallback);
        else
            XmppSender.send(this.owner.activity.camera.getSrcId(), new XmppCameraMessage(1815, -1, Integer.valueOf(checked ? 1 : 4)), this.owner.activity.xmppCallback);
    }

 
    
  final CameraTurnOnOffListener owner;
  /**
   * This is the switch state captured when the dialog was built; it is not read again when the
   * button is clicked.
   */
  final boolean checked;
}
