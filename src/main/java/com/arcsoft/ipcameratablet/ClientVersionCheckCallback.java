/*
 * Second stage of the update check, created by CompatibilityCheckCallback with its force flag. It
 * rebuilds the page's clientUpdates list from the server results. If the first entry's version
 * should replace the installed client, it broadcasts the offer and stores it in the GeneralInfo
 * prefs. It shows the update dialog only for forced updates.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.closeli.server.UpdateCallback;
import com.arcsoft.closeli.server.NetworkUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.CheckClientRet;

class ClientVersionCheckCallback implements UpdateCallback {
	
	
	
	final CompatibilityCheckCallback owner;
	final boolean forceUpdate;

	ClientVersionCheckCallback(CompatibilityCheckCallback owner, boolean forceUpdate) {
		this.owner = owner;
		this.forceUpdate = forceUpdate;
	}

	@Override
	public void onResult(CheckClientRet[] ccrs) {
		if (ccrs != null && ccrs.length != 0){
    		
    		owner.owner.clientUpdates.clear();
    		// Results are paired with srcIds by index, so ccrs[i] belongs to srcIds[i]. updateType
    		// is 2 for a forced update and 1 otherwise.
    		for(int i=0;i<owner.srcIds.length;i++){
    			ClientUpdateInfo info = new ClientUpdateInfo(owner.owner);
    			info.srcId = owner.srcIds[i];
    			info.updateType = forceUpdate ? 2 : 1;
    			info.version = ccrs[i].sVersion;
    			info.url = ccrs[i].sUrl;
    			info.urlType = ccrs[i].iUrlType;
    			info.checksum = ccrs[i].sChecksum;
    			owner.owner.clientUpdates.add(info);
    		}
    		
    		if(owner.owner.clientUpdates.size() > 0){
    			ClientUpdateInfo info = owner.owner.clientUpdates.get(0);
    			String oldVer = owner.owner.getClientVersion();
    			// Only the first entry is compared, through the page's shouldUpdate, against the
    			// running client version.
    			if (owner.owner.shouldUpdate(oldVer, info.version)) {
	    			Intent intentUpdate = new Intent("com.arcsoft.closeli.ClientAvailable");
	    			intentUpdate.putExtra("com.arcsoft.closeli.ClientNewVersion", info.version);
	    			intentUpdate.putExtra("com.arcsoft.closeli.ClientUrl", info.url);
	    			intentUpdate.putExtra("com.arcsoft.closeli.ClientUrlType", info.urlType);
	    			intentUpdate.putExtra("com.arcsoft.closeli.ForceUpdateApp", forceUpdate);	 
	    			intentUpdate.putExtra("com.arcsoft.closeli.ClientChecksum", info.checksum);
	    			owner.owner.activity.sendBroadcast(intentUpdate);
	    			
	    			SharedPrefs.open(owner.owner.activity, "GeneralInfo")
		    		.put("com.arcsoft.closeli.ClientNewVersion", info.version)
		    		.put("com.arcsoft.closeli.ClientUrl", info.url)
		    		.put("com.arcsoft.closeli.ClientChecksum", info.checksum)
		    		.put("com.arcsoft.closeli.ClientUrlType", info.urlType).commit();

	    			// Optional updates rely on the broadcast and the saved prefs alone, with no
	    			// dialog.
	    			if(forceUpdate)NetworkUtils.showUpdateDialog(owner.owner.activity, info.version, info.url, info.urlType, info.checksum, forceUpdate);
    			}
    		}   		
    	}
		
	}

}
