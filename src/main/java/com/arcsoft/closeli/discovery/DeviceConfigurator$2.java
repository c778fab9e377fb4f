/*
 * Switches motion detection on or off on a device in one TCP exchange away from the caller's
 * thread. executeSetMotionDetect sends a request header and expects a 0 answer. It then sends the
 * flag as a MotionDetectData payload and expects a second 0 answer. onPostExecute passes the
 * Boolean outcome to notifySetMotionDetect. That method reports it by broadcast on the owner's
 * context, when the context is set, and then through the optional listener together with the
 * requested state.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$2 extends AsyncTaskBase
{     
    /**
     * DeviceConfigurator.setMotionDetect builds one instance per call; a null callback leaves the
     * broadcast as the only report.
     */
    DeviceConfigurator$2(DeviceConfigurator configurator, String hostName, int portNumber, boolean enable, String source, SetMotionDetectListener callback)
    {
        super();
        owner = configurator;
        host = hostName;
        port = portNumber;
        enabled = enable;
        src = source;
        listener = callback;
    }
    
    @Override
    protected Object doInBackground(Object params[])
    {
        return executeSetMotionDetect((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        // executeSetMotionDetect always returns a Boolean.valueOf result, never null, so the cast
        // and unboxing always have a value.
        notifySetMotionDetect((Boolean)result);
    }
    
    /**
     * Returns true only if the device answers 0 to the header and then 0 to the payload. Returns
     * false on a connect failure or any non-zero answer, or when no answer comes.
     */
    protected Boolean executeSetMotionDetect(Void params[])
    {
        boolean result = false;
        Socket socket = null;
        
        OutputStream os;
        RequestHeader reqHeader;
        byte[] tempBuffer;
        ResponseHeader response;
        ResponseHeader responseData;
        try
        {
            // Starts as true so that only the break on a double 0 answer keeps it; each other exit
            // from the loop sets false.
            result = true;
            // Same command as the other setters, with type 2 here; setDeviceName uses 1 and
            // applyTimeZone uses 6.
            reqHeader = new RequestHeader(14081, 2);
            socket = new Socket(host, port);
            // Each read below waits at most 3 seconds, and a timeout lands in the inner catch,
            // which gives false.
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(reqHeader.toBytes());
            // Only a double 0 answer leaves the loop with true. A non-zero answer, end of stream
            // or an exception in the body, including a read timeout, gives up with false.
            while(true)
            {
                if(socket != null && !socket.isClosed())
                {
                    try
                    {
                        // The buffer is new and zero-filled; if a read returns fewer than 16
                        // bytes, parse sees zeros in the rest.
                        tempBuffer = new byte[16];
                        if(socket.getInputStream().read(tempBuffer) <= 0)
                        {
                            result = false;
                            break;
                        }
                        response = new ResponseHeader();
                        response.parse(tempBuffer);
                        Logger.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", new Object[] {
                            Integer.valueOf(response.getResponse()), Integer.valueOf(response.getHeader().command)
                        }));
                        if (response.getResponse() == 0) {
                            // The flag is sent as an int wrapped in MotionDetectData, 1 for
                            // enabled and 0 for disabled, the same form setNightVision and
                            // setSlowShutter use.
                            os.write((new MotionDetectData(((enabled) ? 1 : 0))).toBytes());
                            tempBuffer = new byte[16];
                            if (socket.getInputStream().read(tempBuffer) > 0) {
                                responseData = new ResponseHeader();
                                responseData.parse(tempBuffer);
                                if (responseData.getResponse() == 0) {
                                    break;
                                }
                            }
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                result = false;
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Connecting or the first write failed: the socket, if opened, is closed here.
            try
            {
                if (socket != null) socket.close();
            }
            catch(Exception ignored) {}
            return Boolean.valueOf(false);
        }
        try
        {
            // Closing happens after either outcome. An exception here is printed and does not
            // change the returned result.
            os.close();
            socket.close();
            Logger.error("DeviceSettingTask", (new StringBuilder()).append("Send: ip=").append(host).append(", port=").append(port).toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return Boolean.valueOf(result);
    }
    
    protected void notifySetMotionDetect(Boolean result)
    {
        // A null context skips only the broadcast; the listener below still runs.
        if(owner.context != null)
        {
            Intent intent_config_result = new Intent("com.arcsoft.closeli.SetMotionDetect");
            intent_config_result.putExtra("com.arcsoft.closeli.src", src);
            intent_config_result.putExtra("com.arcsoft.closeli.ConfigResult", result.booleanValue());
            // Carries the requested state, not a state read back from the device, even when
            // ConfigResult is false.
            intent_config_result.putExtra("com.arcsoft.closeli.MotionDetectStatus", enabled);
            owner.context.sendBroadcast(intent_config_result);
        }
        if(listener != null)
        {
            // The listener also gets the requested state, so on false it holds the value that was
            // not applied.
            listener.onResult(result.booleanValue(), enabled);
        }
    }
    
    final DeviceConfigurator owner;
    final String host;
    final int port;
    final boolean enabled;
    final String src;
    final SetMotionDetectListener listener;
}
