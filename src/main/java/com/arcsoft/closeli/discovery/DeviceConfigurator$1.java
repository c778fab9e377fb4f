/*
 * Sets a device's name in one TCP exchange away from the caller's thread. doInBackground runs
 * executeSetDeviceName, which connects, sends a request header and waits for a 0 answer. It then
 * sends the name payload and waits for a second 0 answer. onPostExecute passes the Boolean outcome
 * to notifySetDeviceName, which broadcasts it on the owner's context when that is set and then
 * calls the optional listener. The constructor fixes all inputs in final fields, so one instance
 * serves one request.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$1 extends AsyncTaskBase
{     
    /**
     * DeviceConfigurator.setDeviceName builds one instance per call; callback may be null, and
     * then only the broadcast reports the outcome.
     */
    DeviceConfigurator$1(DeviceConfigurator configurator, String hostName, int portNumber, String name, String source, SetDeviceNameListener callback)
    {
        super();
        owner = configurator;
        host = hostName;
        port = portNumber;
        deviceName = name;
        src = source;
        listener = callback;
    }
    
    @Override
    protected Object doInBackground(Object params[])
    {
        // executeSetDeviceName never reads params; everything it needs is already in the fields.
        return executeSetDeviceName((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        // executeSetDeviceName returns Boolean.valueOf on every path and never null, so
        // notifySetDeviceName always has a value to unbox.
        notifySetDeviceName((Boolean)result);
    }
    
    /**
     * Returns true only if the device answers 0 to the header and then 0 to the name payload.
     * Returns false on a connect failure or any non-zero answer, or when no answer comes.
     */
    protected Boolean executeSetDeviceName(Void params[])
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
            // Set to true up front so that the one break on a double 0 answer keeps it; every
            // other way out of the loop clears it.
            result = true;
            // The other setters send the same command 14081; only the second value differs between
            // them: 1 here, 2 for motion detection and 6 for the time zone.
            reqHeader = new RequestHeader(14081, 1);
            socket = new Socket(host, port);
            // Each read waits at most 3 seconds. A silent device raises a timeout inside the loop,
            // and that ends in false instead of leaving the task blocked.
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
                        // The buffer is new and zero-filled, so if read returns fewer than 16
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
                            // The name is sent only after the device has accepted the header with
                            // 0.
                            os.write(new DeviceNameData(deviceName).toBytes());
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
            // The stream and socket are closed only after the exchange, whether the outcome is
            // true or false. A failure here is printed and leaves the result unchanged.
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
    
    protected void notifySetDeviceName(Boolean result)
    {
        // With no context no broadcast is sent, but the listener below is still called.
        if (owner.context != null)
        {
            Intent intent_config_result = new Intent("com.arcsoft.closeli.SetDeviceName");
            intent_config_result.putExtra("com.arcsoft.closeli.src", src);
            intent_config_result.putExtra("com.arcsoft.closeli.ConfigResult", result.booleanValue());
            // The requested name is attached whatever the outcome, so receivers tell success only
            // from ConfigResult.
            intent_config_result.putExtra("com.arcsoft.closeli.devicename", deviceName);
            owner.context.sendBroadcast(intent_config_result);
        }
        if (listener != null) {
            listener.onResult(result.booleanValue());
        }
    }
    
    /**
     * Set once by the constructor and read both by the background work and by the notify step.
     */
    final DeviceConfigurator owner;
    final String host;
    final int port;
    final String deviceName;
    final String src;
    final SetDeviceNameListener listener;
}
