package com.arcsoft.closeli.discovery;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Finds cameras (or NAS boxes) on the LAN and sends them the setup requests. The search goes by
 * UDP to port 9005 of the target named by the system property "closeli.lan.target" (127.0.0.1
 * when not set); nothing is broadcast. Each answer reaches the searching screen through
 * {@link Listener}, the requests' results as broadcasts.
 */
public class DeviceScanner {
    public static final int PORT = 9005;
    static final int SEARCH_MS = 3000;

    /** The searching screen. */
    public interface Listener {
        void onDeviceFound(DeviceItem item);

        void onSearchFinished();
    }

    private volatile DatagramSocket socket;
    /** The screen that started the search; the requests' broadcasts go through it. */
    private Context context;
    private volatile int generation;
    /** Told the answers when the searching screen is not itself the listener. */
    private Listener listener;

    public static String target() {
        return System.getProperty("closeli.lan.target", "127.0.0.1");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Searches for SEARCH_MS: cameras, or NAS boxes when nas is true. */
    public void start(final Context context, String username, String password, final boolean nas) {
        this.context = context;
        final int run = ++generation;
        new Thread(() -> search(context, run, nas), "DeviceScanner").start();
    }

    /** Forgets a search that is still running. */
    public void reset() {
        generation++;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    private void search(Context context, int run, boolean nas) {
        Listener listener = this.listener != null ? this.listener : context instanceof Listener ? (Listener) context : null;
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            socket = s;
            byte[] probe = ("CLOSELI_SEARCH " + (nas ? "nas" : "camera")).getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(target()), PORT));
            long end = System.currentTimeMillis() + SEARCH_MS;
            byte[] buffer = new byte[1024];
            while (run == generation) {
                int left = (int) (end - System.currentTimeMillis());
                if (left <= 0) {
                    break;
                }
                s.setSoTimeout(left);
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                JSONObject reply = new JSONObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                DeviceItem item = new DeviceItem(reply.optString("src"), reply.optString("name"),
                        packet.getAddress().getHostAddress(), reply.optString("path", null), "nas".equals(reply.optString("kind")));
                if (listener != null && run == generation) {
                    listener.onDeviceFound(item);
                }
            }
        } catch (Exception e) {
            Logger.error("DeviceScanner", "search failed: " + e);
        } finally {
            socket = null;
        }
        if (listener != null && run == generation) {
            listener.onSearchFinished();
        }
    }

    /** Asks a camera for the Wi-Fi networks it sees; answers with GetWifiInfoCompleted. */
    public void getWifiList(final String src, final String ip, final int port) {
        new Thread(() -> {
            JSONObject answer = request(ip, port, 20, body(src));
            ArrayList<CameraWifiInfo> list = null;
            if (answer != null && answer.optInt("result", -1) == 0) {
                list = new ArrayList<>();
                JSONArray networks = answer.optJSONArray("networks");
                for (int i = 0; networks != null && i < networks.length(); i++) {
                    JSONObject n = networks.optJSONObject(i);
                    CameraWifiInfo info = new CameraWifiInfo();
                    info.ssid = n.optString("ssid");
                    info.security = n.optString("security");
                    info.signal = n.optInt("signal");
                    info.connected = n.optBoolean("connected");
                    list.add(info);
                }
            }
            Intent intent = new Intent("com.arcsoft.closeli.GetWifiInfoCompleted");
            intent.putExtra("com.arcsoft.closeli.src", src);
            intent.putExtra("com.arcsoft.closeli.WifiInfoList", list);
            context.sendBroadcast(intent);
        }, "GetWifiInfo").start();
    }

    /** Tells a camera where to record; answers with SetRecordDevice. */
    public void setStorageDestination(final String src, final String ip, final int port, final Request request) {
        new Thread(() -> {
            JSONObject answer = request(ip, port, 22, put(put(body(src), "destination", request.destination), "address", request.address));
            Intent intent = new Intent("com.arcsoft.closeli.SetRecordDevice");
            intent.putExtra("com.arcsoft.closeli.src", src);
            intent.putExtra("com.arcsoft.closeli.ConfigResult", answer != null && answer.optInt("result", -1) == 0);
            intent.putExtra("com.arcsoft.closeli.StorageDestination", request.destination);
            context.sendBroadcast(intent);
        }, "SetRecordDevice").start();
    }

    /** Gives a camera the cloud account it belongs to from now on (blocking); true when it took it. */
    public static boolean setAccount(String src, String ip, int port, String username, String password) {
        JSONObject answer = request(ip, port, 23, put(put(body(src), "username", username), "password", password));
        return answer != null && answer.optInt("result", -1) == 0;
    }

    /** Sends a camera a Wi-Fi network to join (blocking); true when it joined. */
    static boolean setWifi(String src, String ip, int port, ConnectParams params) {
        JSONObject body = put(put(put(body(src), "ssid", params.ssid), "password", params.wifiPassword), "security", params.securityType);
        JSONObject answer = request(ip, port, 21, body);
        return answer != null && answer.optInt("result", -1) == 0;
    }

    static JSONObject body(String src) {
        return put(new JSONObject(), "src", src);
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception ignored) {
        }
        return o;
    }

    /** One JSON request of the setup steps: header (command 14082) and body, answer and body. */
    static JSONObject request(String ip, int port, int type, JSONObject body) {
        try (Socket s = new Socket(ip, port)) {
            s.setSoTimeout(5000);
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
            RequestHeader header = new RequestHeader(14082, type);
            header.bodyLength = data.length;
            OutputStream os = s.getOutputStream();
            os.write(header.toBytes());
            os.write(data);
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] head = new byte[RequestHeader.LENGTH];
            in.readFully(head);
            ResponseHeader response = new ResponseHeader();
            response.parse(head);
            byte[] answer = new byte[response.getBodyLength()];
            in.readFully(answer);
            return new JSONObject(new String(answer, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error("DeviceScanner", "request " + type + " to " + ip + " failed: " + e);
            return null;
        }
    }
}
