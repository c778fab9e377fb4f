/*
 * Reads contacts from the content resolver in the background and may append two default entries.
 * On the UI thread it then closes the progress display and hands the list to
 * MediaPlayerController.showContactList.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.ContactInfo;
import com.arcsoft.closeli.database.ContactDao;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.util.Iterator;
import java.util.List;

class ContactsLoadTask extends AsyncTaskBase
{

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The untyped AsyncTaskBase entry points cast their arguments and forward to the typed
        // methods below.
        return loadContacts((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showContacts((List) result);
    }

    protected List<ContactInfo> loadContacts(Void... params)
    {
        List<ContactInfo> list = ContactDao.queryContacts(controller.activity.getContentResolver());
        Iterator<ContactInfo> iterator = list.iterator();
        // Set to 1 as soon as any contact reports isBuiltIn, and to 0 if the iterator runs out. An
        // empty list gives 0.
        int presetFound;
        while(true)
        {
            if(!iterator.hasNext())
            {
                presetFound = 0;
                break;
            }
            if(iterator.next().isBuiltIn())
            {
                presetFound = 1;
                break;
            }
        }
        // without a built-in entry, CloseliSMB gets the default police and fire station numbers
        if(presetFound == 0 && AppConfig.productType == ProductType.CloseliSMB)
        {
            // The two entries get indexes 0 and 1, with names and numbers taken from string
            // resources. The list returned by ContactDao must support add.
            list.add(new ContactInfo(controller.activity.getString(R.string.police_station),
                    controller.activity.getString(R.string.police_station_general), 0));
            list.add(new ContactInfo(controller.activity.getString(R.string.fire_station), controller.activity.getString(R.string.fire_station_num), 1));
        }
        return list;
    }

    protected void showContacts(List<ContactInfo> list)
    {
        controller.closeCommandProgress();
        MediaPlayerController.showContactList(controller, list);
    }

    ContactsLoadTask(MediaPlayerController controller)
    {
        this.controller = controller;
    }

    final MediaPlayerController controller;
}
