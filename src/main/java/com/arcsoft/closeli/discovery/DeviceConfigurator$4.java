/*
 * Sets a device's time zone away from the caller's thread. doInBackground runs
 * DeviceConfigurator.applyTimeZone, and the Boolean outcome is then reported by broadcast on the
 * owner's context, when set, and through the optional listener.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.utils.AsyncTaskBase;

class DeviceConfigurator$4 extends AsyncTaskBase
{         
    /**
     * Takes the source before the host, unlike the other tasks; setTimeZone passes its arguments
     * in this order.
     */
    DeviceConfigurator$4(DeviceConfigurator configurator, String source, String hostName, int portNumber, String zone, SetTimeZoneListener callback)
    {
        super();
        owner = configurator;
        src = source;
        host = hostName;
        port = portNumber;
        timeZone = zone;
        listener = callback;
    }
    
    @Override
    protected Object doInBackground(Object params[])
    {
        return executeSetTimeZone((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        notifySetTimeZone((Boolean)result);
    }
    
    protected Boolean executeSetTimeZone(Void params[])
    {
        // applyTimeZone blocks on network I/O, which is why it runs here and not in
        // notifySetTimeZone.
        return Boolean.valueOf(owner.applyTimeZone(src, host, port, timeZone));
    }
    
    protected void notifySetTimeZone(Boolean result)
    {
        if(owner.context != null)
        {
            Intent intent_config_result = new Intent("com.arcsoft.closeli.SetDeviceTimeZone");
            intent_config_result.putExtra("com.arcsoft.closeli.src", src);
            intent_config_result.putExtra("com.arcsoft.closeli.ConfigResult", result.booleanValue());
            // The time zone extra is added only on success, so after a failure receivers find it
            // absent.
            if(result.booleanValue())
            {
                intent_config_result.putExtra("com.arcsoft.closeli.timezone", timeZone);
            }
            owner.context.sendBroadcast(intent_config_result);
        }
        if(listener != null)
        {
            listener.onResult(result.booleanValue());
        }
    }
    
    final DeviceConfigurator owner;
    final String src;
    final String host;
    final int port;
    final String timeZone;
    final SetTimeZoneListener listener;
}
