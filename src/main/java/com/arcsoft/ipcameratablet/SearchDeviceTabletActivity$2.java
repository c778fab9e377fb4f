/*
 * Item-click listener that makes the tapped NAS the recording destination by unchecking the cloud
 * option, highlighting the row, saving its source ID as the storage preference and sending it to
 * every found camera.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.discovery.DeviceScanner;
import com.arcsoft.closeli.discovery.Request;
import com.arcsoft.closeli.utils.SharedPrefs;

import java.util.Iterator;

class SearchDeviceTabletActivity$2 implements AdapterView.OnItemClickListener {
   final SearchDeviceTabletActivity activity;

   SearchDeviceTabletActivity$2(SearchDeviceTabletActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      this.activity.cloudRadio.setImageResource(R.drawable.setup_3_radio_n);
      this.activity.nasListView.setSelection(position);
      // The index is set and the list redrawn before the lookup, so the row shows as selected even
      // if the steps below fail.
      this.activity.selectedNasIndex = position;
      this.activity.nasListView.invalidateViews();

      try {
         CameraItem nasItem = this.activity.nasList.get(this.activity.selectedNasIndex);
         if(nasItem != null) {
            // Unlike the storage broadcast handler, this saves the preference before any camera
            // has confirmed.
            SharedPrefs.open(this.activity.getApplicationContext(), "GeneralInfo").put("com.arcsoft.closeli.StorageDestination", nasItem.getSourceId()).commit();
         }

         Request request = new Request();
         request.address = nasItem.getIpAddress();
         request.destination = nasItem.getSourceId();
         Iterator iterator = this.activity.deviceList.iterator();

         while(iterator.hasNext()) {
            CameraItem cameraItem = (CameraItem)iterator.next();
            this.activity.deviceScanner.setStorageDestination(cameraItem.getSourceId(), cameraItem.getIpAddress(), DeviceScanner.PORT, request);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
