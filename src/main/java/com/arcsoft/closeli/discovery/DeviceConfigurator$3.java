/*
 * Reads the motion detection state from a device in one TCP exchange away from the caller's
 * thread. executeGetMotionDetect sends a request header, expects a 0 answer and then reads a
 * MotionDetectData payload. It returns the parsed data, or null. notifyGetMotionDetect treats null
 * as a failed result and otherwise reports the state as on only when getStatus() is 1. It reports
 * by broadcast on the owner's context, if set, and through the optional listener.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.Logger;
import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

class DeviceConfigurator$3 extends AsyncTaskBase
{           
    DeviceConfigurator$3(DeviceConfigurator configurator, String hostName, int portNumber, String source, GetMotionDetectListener callback)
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
        return executeGetMotionDetect((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        notifyGetMotionDetect((MotionDetectData)result);
    }
    
    protected MotionDetectData executeGetMotionDetect(Void params[])
    {
        MotionDetectData response;
        boolean result;
        response = new MotionDetectData();
        result = false;
        Socket socket = null;
        
        OutputStream os;
        RequestHeader reqHeader;
        byte[] tempBuffer;
        ResponseHeader responseHeader;
        InputStream is;
        try
        {
            // The getters send command 14080. Type 2 here is the same type setMotionDetect writes
            // with 14081.
            reqHeader = new RequestHeader(14080, 2);
            socket = new Socket(host, port);
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(reqHeader.toBytes());
            // There is no retry loop: one header answer and one payload read decide the result.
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
                            // The buffer is sized to MotionDetectData.LENGTH. A read may fill
                            // fewer bytes, and parse then sees zeros in the rest.
                            tempBuffer = new byte[MotionDetectData.LENGTH];
                            if (is.read(tempBuffer) > 0) {
                                response.parse(tempBuffer);
                                // This is the only place result becomes true, and the finally
                                // block uses it to choose between the parsed data and null.
                                result = true;
                            }
                        }
                    }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // If closing throws, the outer catch prints it, but result keeps its value, so parsed
            // data is still returned.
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
            // Runs on every path, so the caller gets null after a refused header, an empty read, a
            // timeout or a connect failure.
            if (!result)
                response = null;        
        }
        
        return response;
    }
    
    protected void notifyGetMotionDetect(MotionDetectData motiondetectresult)
    {
        // Any status other than 1, and any failure, is reported as off. For example, getStatus() 2
        // gives status false while ConfigResult stays true.
        boolean status = motiondetectresult != null && motiondetectresult.getStatus() == 1;
        if(owner.context != null)
        {
            Intent intent_config_result = new Intent("com.arcsoft.closeli.GetMotionDetect");
            intent_config_result.putExtra("com.arcsoft.closeli.src", src);
            intent_config_result.putExtra("com.arcsoft.closeli.ConfigResult", motiondetectresult != null);
            intent_config_result.putExtra("com.arcsoft.closeli.MotionDetectStatus", status);
            owner.context.sendBroadcast(intent_config_result);
        }
        // The listener gets the same two values as the broadcast: whether data came back, and the
        // derived status.
        if(listener != null)
        {
            listener.onResult(motiondetectresult != null, status);
        }
    }
    
    final DeviceConfigurator owner;
    final String host;
    final int port;
    final String src;
    final GetMotionDetectListener listener;
}
