/*
 * Reads and changes settings on a device reached by IP address and port. Each public setter or
 * getter starts its work away from the caller's thread, either as an AsyncTaskBase subclass
 * (DeviceConfigurator$1 to $5) or as a plain thread, and returns at once. Every exchange follows
 * one order: connect with a 3-second read timeout, send a RequestHeader, read a ResponseHeader,
 * and only on a 0 answer send or read the payload. The tasks report outcomes as broadcasts on the
 * shared context field and to an optional listener. setNightVision, setSlowShutter and setDayNight
 * only log theirs.
 */
package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class DeviceConfigurator {
    /**
     * The tasks read this as owner.context. A null value turns off their broadcasts but not their
     * listeners.
     */
    Context context;

    public DeviceConfigurator(Context ctx) {
        context = ctx;
    }

    /**
     * Overloads without a callback pass null, so the result arrives only by broadcast.
     */
    public void setDeviceName(String src, String ip, int port, String devicename) {
        setDeviceName(src, ip, port, devicename, null);
    }

    public void setDeviceName(String src, String ip, int port, String devicename, SetDeviceNameListener callback) {
        // Each call builds and starts a new task; two requests to the same device can run at the
        // same time.
        new DeviceConfigurator$1(this, ip, port, devicename, src, callback).execute(new Void[0]);
    }

    public void setMotionDetect(String src, String ip, int port, boolean enabled) {
        setMotionDetect(src, ip, port, enabled, null);
    }

    public void setMotionDetect(String src, String ip, int port, boolean enabled, SetMotionDetectListener callback) {
        new DeviceConfigurator$2(this, ip, port, enabled, src, callback).execute(new Void[0]);
    }

    public void getMotionDetect(String src, String ip, int port) {
        getMotionDetect(src, ip, port, null);
    }

    public void getMotionDetect(String src, String ip, int port, GetMotionDetectListener callback) {
        new DeviceConfigurator$3(this, ip, port, src, callback).execute(new Void[0]);
    }

    /**
     * Null or empty input is returned unchanged; otherwise the text before the first space is
     * returned.
     */
    final String firstWord(String s) {
        String r = s;
        if (!TextUtils.isEmpty(s)) {
            // Splits on a single space. "A B" gives "A", while " A" gives "" because the first
            // element is the empty text before the space.
            String strs[] = s.split(" ");
            r = strs[0];
        }
        return r;
    }

    /**
     * Blocks on network I/O, so callers run it away from the main thread, as DeviceConfigurator$4
     * does; src is never read.
     */
    final boolean applyTimeZone(String src, String ip, int port, String timezone) {
        boolean result = false;
        Socket socket = null;
        OutputStream os;
        try {
            // true is kept only by the break on a double 0 answer below; every other exit sets
            // false.
            result = true;
            RequestHeader reqHeader = new RequestHeader(14081, 6);
            socket = new Socket(ip, port);
            socket.setSoTimeout(3000);
            os = socket.getOutputStream();
            os.write(reqHeader.toBytes());
            // Only a double 0 answer ends the loop with true. A non-zero answer, end of stream or
            // any exception in the body, including a read timeout, gives up with false.
            while (true) {
                if (socket != null && !socket.isClosed()) {
                    try {
                        byte[] tempBuffer;
                        tempBuffer = new byte[16];
                        if (socket.getInputStream().read(tempBuffer) <= 0) {
                            result = false;
                            break;
                        }
                        ResponseHeader response = new ResponseHeader();
                        response.parse(tempBuffer);
                        Logger.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", response.getResponse(), response.getHeader().command));
                        if (response.getResponse() == 0) {
                            // The time zone string is sent, wrapped in TimeZoneData, only after
                            // the header is accepted.
                            os.write(new TimeZoneData(timezone).toBytes());
                            tempBuffer = new byte[16];
                            if (socket.getInputStream().read(tempBuffer) > 0) {
                                ResponseHeader responseData = new ResponseHeader();
                                responseData.parse(tempBuffer);
                                if (responseData.getResponse() == 0) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                result = false;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Connecting or the first write failed: the socket, if opened, is closed here.
            try {
                if (socket != null) socket.close();
            } catch (Exception ignored) {
            }
            return false;
        }
        try {
            // Closing takes place after both outcomes; an exception here is printed and the result
            // stands.
            os.close();
            socket.close();
            Logger.error("DeviceSettingTask", "Send: ip=" + ip + ", port="+ port);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setTimeZone(String src, String ip, int port, String timezone) {
        setTimeZone(src, ip, port, timezone, null);
    }

    public void setTimeZone(String src, String ip, int port, String timezone, SetTimeZoneListener callback) {
        new DeviceConfigurator$4(this, src, ip, port, timezone, callback).execute(new Void[0]);
    }

    /**
     * Blocking and static: it runs on the caller's thread and needs no context, so nothing is
     * broadcast. src is never read.
     */
    public static String fetchTimeZone(String src, String ip, int port) {
        TimeZoneData timeZone = new TimeZoneData();
        Socket socket = null;
        try {
            RequestHeader reqHeader = new RequestHeader(14080, 6);
            socket = new Socket(ip, port);
            socket.setSoTimeout(3000);
            OutputStream os = socket.getOutputStream();
            os.write(reqHeader.toBytes());
            if (socket != null && !socket.isClosed()) {
                try {
                    byte[] tempBuffer = new byte[16];
                    InputStream is = socket.getInputStream();
                    if (is.read(tempBuffer) > 0) {
                        ResponseHeader responseHeader = new ResponseHeader();
                        responseHeader.parse(tempBuffer);
                        Logger.error("DeviceSettingTask", String.format("Received: response=%d, cmd=%d", responseHeader.getResponse(), responseHeader.getHeader().command));
                        if (responseHeader.getResponse() == 0) {
                            tempBuffer = new byte[TimeZoneData.LENGTH];
                            if (is.read(tempBuffer) > 0) {
                                timeZone.parse(tempBuffer);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            os.close();
            socket.close();
            Logger.error("DeviceSettingTask", "Send: ip=" + ip + ", port="+ port);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (socket != null) socket.close();
            } catch (Exception ignored) {
            }
        }
        // There is no success flag. After any failure, the returned value is whatever the
        // no-argument TimeZoneData constructor leaves in the field.
        return timeZone.timeZone;
    }

    public void getTimeZone(String src, String ip, int port) {
        getTimeZone(src, ip, port, null);
    }

    public void getTimeZone(String src, String ip, int port, GetTimeZoneListener callback) {
        // The task and the thread below both start without waiting, and nothing here orders when
        // they finish.
        new DeviceConfigurator$5(this, ip, port, src, callback).execute(new Void[0]);

        new Thread(new DeviceConfigurator$6(this)).start();
    }

    public void setNightVision(String src, String ip, int port, boolean enabled) {
        // Reuses MotionDetectData as a 0 or 1 payload with type 3; the outcome is only logged.
        applyInBackground(src, ip, port, 3, new MotionDetectData(enabled ? 1 : 0).toBytes());
    }

    public void setSlowShutter(String src, String ip, int port, boolean enabled) {
        // Same 0 or 1 payload as setNightVision, with type 4; the outcome is only logged.
        applyInBackground(src, ip, port, 4, new MotionDetectData(enabled ? 1 : 0).toBytes());
    }

    /** Sound alarm on/off and its sensitivity level, one 8-byte payload; answers with SetVoiceAlarm. */
    public void setVoiceAlarmConfiguration(final String src, final String ip, final int port, boolean enabled, int level) {
        // ByteBuffer writes big-endian: enabled with level 3 gives the bytes 00 00 00 01 00 00 00
        // 03.
        final byte[] payload = java.nio.ByteBuffer.allocate(8).putInt(enabled ? 1 : 0).putInt(level).array();
        new Thread(() -> {
            // The broadcast is built on the worker thread after applySetting returns, and it is
            // dropped when context is null.
            Intent intent = new Intent("com.arcsoft.closeli.SetVoiceAlarm");
            intent.putExtra("com.arcsoft.closeli.src", src);
            intent.putExtra("com.arcsoft.closeli.ConfigResult", applySetting(ip, port, 5, payload));
            if (context != null) {
                context.sendBroadcast(intent);
            }
        }, "DeviceSetting").start();
    }

    /** true: the camera switches day/night by itself. */
    public void setDayNight(String src, String ip, int port, boolean auto) {
        // Type 7 with a 0 or 1 MotionDetectData payload; no broadcast or listener, only a log
        // line.
        applyInBackground(src, ip, port, 7, new MotionDetectData(auto ? 1 : 0).toBytes());
    }

    private void applyInBackground(final String src, final String ip, final int port, final int type, final byte[] payload) {
        // A lambda, not an anonymous class: DeviceConfigurator$N names are taken by the tasks.
        new Thread(() -> Logger.info("DeviceSettingTask", "Set " + type + " on " + src + ": "
                + applySetting(ip, port, type, payload)), "DeviceSetting").start();
    }

    /** Blocking set request: header, then the payload once the camera accepts it. */
    final boolean applySetting(String ip, int port, int type, byte[] payload) {
        // try-with-resources closes the socket on every return and on every exception.
        try (Socket socket = new Socket(ip, port)) {
            socket.setSoTimeout(3000);
            OutputStream os = socket.getOutputStream();
            InputStream is = socket.getInputStream();
            os.write(new RequestHeader(14081, type).toBytes());
            byte[] buffer = new byte[16];
            // An empty read or a non-zero answer ends the exchange before any payload is written.
            if (is.read(buffer) <= 0) {
                return false;
            }
            ResponseHeader response = new ResponseHeader();
            response.parse(buffer);
            if (response.getResponse() != 0) {
                return false;
            }
            os.write(payload);
            buffer = new byte[16];
            if (is.read(buffer) <= 0) {
                return false;
            }
            // The same ResponseHeader object is parsed again for the second answer, from a new
            // 16-byte buffer.
            response.parse(buffer);
            return response.getResponse() == 0;
        } catch (Exception e) {
            // Any exception, such as a connect error or a 3-second read timeout, is logged and
            // reported as false.
            Logger.error("DeviceSettingTask", "Set " + type + " failed: " + e);
            return false;
        }
    }
}
