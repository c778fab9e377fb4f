/*
 * Reads a device's time zone in one TCP exchange away from the caller's thread. executeGetTimeZone
 * sends a request header, expects a 0 answer and reads a TimeZoneData payload. It returns the
 * parsed data or null. notifyGetTimeZone reduces the value to its first word with the owner's
 * firstWord and reports it by broadcast on the owner's context, when set, and through the optional
 * listener. A null result is reported as failure with an empty string.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$5 extends AsyncTaskBase
{          
    /**
     * DeviceConfigurator.getTimeZone creates one instance per call; callback may be null.
     */
    DeviceConfigurator$5(DeviceConfigurator configurator, String hostName, int portNumber, String source, GetTimeZoneListener callback)
    {
        super();
        owner = configurator;
        host = hostName;
        port = portNumber;
        src = source;
        listener = callback;
    }
    
    @Override
    protected Object doInBackground(Object params[])
    {
        return executeGetTimeZone((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        // executeGetTimeZone may return null, and notifyGetTimeZone handles that case.
        notifyGetTimeZone((TimeZoneData)result);
    }
    
    /**
     * Makes one attempt, as the setters do. Returns parsed data only when the
     * header answer is 0 and the payload read returns bytes; otherwise returns null.
     */
    protected TimeZoneData executeGetTimeZone(Void params[])
    {
        TimeZoneData timeZone;
        boolean result;
        timeZone = new TimeZoneData();
        result = false;
        Socket socket = null;
        
        OutputStream os;
        RequestHeader reqHeader;
        byte[] tempBuffer;
        ResponseHeader responseHeader;
        InputStream is;
        try
        {
            // Getter command 14080 with type 6, the type that applyTimeZone sets with command
            // 14081.
            reqHeader = new RequestHeader(14080, 6);
            socket = new Socket(host, port);
            // Each read waits at most 3 seconds; a timeout is caught inside and leaves result
            // false.
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(reqHeader.toBytes());
            if(socket != null && !socket.isClosed())
            {
                try
                {
                    tempBuffer = new byte[16];
                    is = socket.getInputStream();
                    if (is.read(tempBuffer) > 0) {
                        responseHeader = new ResponseHeader();
                        responseHeader.parse(tempBuffer);
                        Logger.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[] {
                            Integer.valueOf(responseHeader.getResponse()), Integer.valueOf(responseHeader.getHeader().command)
                        }));
                        if (responseHeader.getResponse() == 0) {
                            // The buffer is sized to TimeZoneData.LENGTH; a shorter read leaves
                            // zeros in the bytes it did not fill before parse runs.
                            tempBuffer = new byte[TimeZoneData.LENGTH];
                            if (is.read(tempBuffer) > 0) {
                                timeZone.parse(tempBuffer);
                                // The only step that sets result to true, and the finally block
                                // keys on it.
                                result = true;
                            }
                        }
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // If closing throws, the outer catch prints it, and parsed data already marked true is
            // still returned.
            os.close();
            socket.close();
            Logger.error("DeviceSettingTask", (new StringBuilder()).append("Send: ip=").append(host).append(", port=").append(port).toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
            try
            {
                if (socket != null) socket.close();
            }
            catch(Exception ignored) {}
        }
        finally
        {
            // Runs on every path, turning every failure into a null return.
            if (!result) { 
               timeZone = null;
            }
               
        }
        
        return timeZone;
    }
    
    protected void notifyGetTimeZone(TimeZoneData timezoneResult)
    {
        String result;
        // Keeps only the text before the first space: a device value of "UTC+8 Beijing" is
        // reported as "UTC+8". On failure the reported zone is the empty string.
        result = timezoneResult != null ? owner.firstWord(timezoneResult.timeZone) : "";
        if(owner.context != null)
        {
            Intent intent_config_result = new Intent("com.arcsoft.closeli.GetDeviceTimeZone");
            intent_config_result.putExtra("com.arcsoft.closeli.src", src);
            // Success means only that data came back; the zone text itself may still be empty.
            intent_config_result.putExtra("com.arcsoft.closeli.ConfigResult", timezoneResult != null);
            intent_config_result.putExtra("com.arcsoft.closeli.timezone", result);
            owner.context.sendBroadcast(intent_config_result);
        }
        if(listener != null)
        {
            // The listener gets the same shortened zone as the broadcast.
            listener.onResult(timezoneResult != null, result);
        }
    }
    
    final DeviceConfigurator owner;
    final String host;
    final int port;
    final String src;
    final GetTimeZoneListener listener;
}
