/*
 * Stand-in for the cameras (and NAS boxes) on the home LAN. It is not a camera: it holds the
 * cameras of the run's data file (system property "closeli.cloud.data", default
 * stubs/cloud-data.json), top-level arrays "lanCameras" and "lanNas", and answers on 127.0.0.1
 * only: UDP port 9005 for the search, TCP port 9005 for settings (the port the app names).
 *
 *  "lanCameras":[{"src":"xxxxS_00aa11bb22cc","name":"Hall","model":"C11","p2pPassword":"123456",
 *                 "motion":true,"timeZone":"Europe/Berlin CET-1CEST","nightVision":false,
 *                 "slowShutter":false,"dayNight":true,"voiceAlarm":false,"voiceLevel":0,
 *                 "storage":"ArcSoftCloud","ssid":"",
 *                 "networks":[{"ssid":"Home","password":"secret","security":"WPA2","signal":80}]}],
 *  "lanNas":[{"src":"nas-01","name":"Home NAS"}]
 *
 * Changes (name, motion, Wi-Fi...) stay in this stand-in's memory for the run. Each camera has an
 * address of its own on this machine, 127.0.0.2 on for the cameras in file order: its search
 * answer comes from there and names its stream (rtsp://<address>/<src>), and its TCP port 9005
 * there takes its settings. A settings request to 127.0.0.1 without a camera id (the app's plain
 * get/set requests) goes to the camera that the app last named by id (search detail, Wi-Fi,
 * storage, account), else the first one. A camera given an account is added to that account in
 * the cloud stand-in (LeCam) and then reported online to the P2P stand-in's listeners.
 */
package com.arcsoft.ipcam;

import com.arcsoft.esd.LeCam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LanCameras {
    public static final int PORT = 9005;
    /** Told the id of a camera that came online (bound to an account, on a network). */
    public interface OnlineListener {
        void onOnline(String src);
    }

    private static final List<JSONObject> cameras = new ArrayList<>();
    private static final List<JSONObject> nas = new ArrayList<>();
    private static final List<OnlineListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean loaded;
    private static JSONObject current;
    private static final List<ServerSocket> tcp = new ArrayList<>();
    private static DatagramSocket udp;

    /** Answers on 127.0.0.1:9005 (TCP and UDP) and each camera's own address (TCP), from the data file. */
    public static synchronized void start() throws IOException {
        stop();
        load(true);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        tcp.add(listen(loopback, null));
        for (int i = 0; i < cameras.size(); i++) {
            tcp.add(listen(address(i), cameras.get(i)));
        }
        udp = new DatagramSocket(new java.net.InetSocketAddress(loopback, PORT));
        final DatagramSocket search = udp;
        thread(() -> {
            byte[] buffer = new byte[512];
            while (!search.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    search.receive(packet);
                    answerSearch(search, packet);
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Takes the settings requests to TCP 9005 of that address: the camera's own, or any (null). */
    private static ServerSocket listen(InetAddress address, final JSONObject camera) throws IOException {
        final ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(address, PORT));
        thread(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket client = server.accept();
                    thread(() -> serve(client, camera));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return server;
    }

    /** The address of the i-th camera of the data file. */
    private static InetAddress address(int i) throws IOException {
        return InetAddress.getByName("127.0.0." + (i + 2));
    }

    public static synchronized void stop() {
        for (ServerSocket server : tcp) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
        tcp.clear();
        if (udp != null) {
            udp.close();
        }
        udp = null;
    }

    public static void addOnlineListener(OnlineListener listener) {
        listeners.add(listener);
    }

    public static void removeOnlineListener(OnlineListener listener) {
        listeners.remove(listener);
    }

    /** The camera with this id (the whole id, or the part after "S_"), or null. */
    public static synchronized JSONObject find(String id) {
        load(false);
        if (id == null) {
            return null;
        }
        for (JSONObject camera : cameras) {
            String src = camera.optString("src");
            if (src.equalsIgnoreCase(id) || src.toLowerCase().endsWith("s_" + id.toLowerCase())) {
                return camera;
            }
        }
        return null;
    }

    /** Binds a camera to a cloud account (it registers itself there) and reports it online. */
    public static boolean bind(JSONObject camera, String username, String password) {
        synchronized (LanCameras.class) {
            String owner = camera.optString("account");
            if (owner.length() > 0 && !owner.equalsIgnoreCase(username)) {
                return false; // the camera belongs to another account until that one lets it go
            }
        }
        int result = LeCam.BindCamera(username, password, camera.optString("src"), camera.optString("name"),
                camera.optString("model"));
        if (result != LeCam.ERR_OK) {
            return false;
        }
        synchronized (LanCameras.class) {
            put(camera, "account", username);
        }
        for (OnlineListener listener : listeners) {
            listener.onOnline(camera.optString("src"));
        }
        return true;
    }

    // ---- search (UDP) ----

    private static void answerSearch(DatagramSocket socket, DatagramPacket packet) throws IOException {
        String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
        if (!request.startsWith("CLOSELI_SEARCH")) {
            return;
        }
        boolean wantNas = request.endsWith("nas");
        List<JSONObject> found;
        synchronized (LanCameras.class) {
            found = new ArrayList<>(wantNas ? nas : cameras);
        }
        for (int i = 0; i < found.size(); i++) {
            JSONObject device = found.get(i);
            // a camera answers from its own address; a NAS from the search's
            InetAddress from = wantNas ? socket.getLocalAddress() : address(i);
            JSONObject reply = new JSONObject();
            try {
                reply.put("kind", wantNas ? "nas" : "camera");
                reply.put("src", device.optString("src"));
                reply.put("name", device.optString("name"));
                reply.put("model", device.optString("model"));
                reply.put("ip", from.getHostAddress());
                if (!wantNas) {
                    reply.put("path", "rtsp://" + from.getHostAddress() + "/" + device.optString("src"));
                }
            } catch (JSONException e) {
                continue;
            }
            byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket answer = new DatagramSocket(new java.net.InetSocketAddress(from, 0))) {
                answer.send(new DatagramPacket(data, data.length, packet.getAddress(), packet.getPort()));
            }
        }
    }

    // ---- settings (TCP) ----

    private static void serve(Socket socket, JSONObject own) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[16];
            in.readFully(header);
            ByteBuffer h = ByteBuffer.wrap(header);
            int command = h.getInt();
            int type = h.getInt();
            int bodyLength = h.getInt();
            if (command == 14082) {
                byte[] body = new byte[bodyLength];
                in.readFully(body);
                JSONObject answer = request(type, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                byte[] data = answer.toString().getBytes(StandardCharsets.UTF_8);
                out.write(header(command, type, answer.optInt("result", -1), data.length));
                out.write(data);
                return;
            }
            JSONObject camera;
            synchronized (LanCameras.class) {
                load(false);
                camera = own != null ? own : current != null ? current : cameras.isEmpty() ? null : cameras.get(0);
            }
            int size = payloadSize(type);
            if (camera == null || size == 0 || (command != 14080 && command != 14081)) {
                out.write(header(command, type, -1, 0));
                return;
            }
            if (command == 14080) {
                out.write(concat(header(command, type, 0, 0), read(camera, type, size)));
            } else {
                out.write(header(command, type, 0, 0));
                byte[] payload = new byte[size];
                in.readFully(payload);
                synchronized (LanCameras.class) {
                    write(camera, type, payload);
                }
                out.write(header(command, type, 0, 0));
            }
            out.flush();
        } catch (IOException | JSONException e) {
            // the app closed the connection or sent something else: nothing to answer
        }
    }

    private static int payloadSize(int type) {
        switch (type) {
            case 1: return 256;
            case 5: return 8;
            case 6: return 64;
            case 2: case 3: case 4: case 7: return 4;
            default: return 0;
        }
    }

    private static final String[] SWITCHES = {null, null, "motion", "nightVision", "slowShutter", null, null, "dayNight"};

    private static byte[] read(JSONObject camera, int type, int size) {
        ByteBuffer b = ByteBuffer.allocate(size);
        synchronized (LanCameras.class) {
            if (type == 1 || type == 6) {
                byte[] text = camera.optString(type == 1 ? "name" : "timeZone").getBytes(StandardCharsets.UTF_8);
                b.put(Arrays.copyOf(text, size));
            } else if (type == 5) {
                b.putInt(camera.optBoolean("voiceAlarm") ? 1 : 0).putInt(camera.optInt("voiceLevel"));
            } else {
                b.putInt(camera.optBoolean(SWITCHES[type]) ? 1 : 0);
            }
        }
        return b.array();
    }

    private static void write(JSONObject camera, int type, byte[] payload) {
        ByteBuffer b = ByteBuffer.wrap(payload);
        if (type == 1 || type == 6) {
            int end = 0;
            while (end < payload.length && payload[end] != 0) {
                end++;
            }
            put(camera, type == 1 ? "name" : "timeZone", new String(payload, 0, end, StandardCharsets.UTF_8));
        } else if (type == 5) {
            put(camera, "voiceAlarm", b.getInt() == 1);
            put(camera, "voiceLevel", b.getInt());
        } else {
            put(camera, SWITCHES[type], b.getInt() == 1);
        }
    }

    /** The setup steps' requests, each naming its camera by "src". */
    private static JSONObject request(int type, JSONObject body) throws JSONException {
        JSONObject answer = new JSONObject().put("result", -1);
        JSONObject camera;
        synchronized (LanCameras.class) {
            camera = find(body.optString("src"));
            if (camera == null) {
                return answer;
            }
            current = camera;
        }
        switch (type) {
            case 20: // the Wi-Fi networks the camera sees
                synchronized (LanCameras.class) {
                    JSONArray list = new JSONArray();
                    JSONArray networks = camera.optJSONArray("networks");
                    for (int i = 0; networks != null && i < networks.length(); i++) {
                        JSONObject n = networks.getJSONObject(i);
                        list.put(new JSONObject().put("ssid", n.optString("ssid")).put("security", n.optString("security"))
                                .put("signal", n.optInt("signal")).put("connected", n.optString("ssid").equals(camera.optString("ssid"))));
                    }
                    return answer.put("result", 0).put("networks", list);
                }
            case 21: // join a Wi-Fi network: the password must be the network's
                synchronized (LanCameras.class) {
                    JSONArray networks = camera.optJSONArray("networks");
                    for (int i = 0; networks != null && i < networks.length(); i++) {
                        JSONObject n = networks.getJSONObject(i);
                        if (n.optString("ssid").equals(body.optString("ssid"))) {
                            if (!n.optString("password").equals(body.optString("password"))) {
                                return answer.put("message", "wrong password");
                            }
                            put(camera, "ssid", n.optString("ssid"));
                            return answer.put("result", 0);
                        }
                    }
                    return answer.put("message", "network not found");
                }
            case 22: // where recordings go: "ArcSoftCloud" or a NAS id
                String destination = body.optString("destination");
                if (!setStorage(camera, destination)) {
                    return answer;
                }
                return answer.put("result", 0).put("destination", destination);
            case 23: // the account the camera belongs to from now on
                return answer.put("result", bind(camera, body.optString("username"), body.optString("password")) ? 0 : -1);
            case 24: // what the camera is
                synchronized (LanCameras.class) {
                    return answer.put("result", 0).put("name", camera.optString("name")).put("model", camera.optString("model"))
                            .put("ssid", camera.optString("ssid")).put("storage", camera.optString("storage"))
                            .put("account", camera.optString("account"));
                }
            default:
                return answer;
        }
    }

    /** Where the camera records from now on: "ArcSoftCloud" or a NAS on this LAN; false for another. */
    public static synchronized boolean setStorage(JSONObject camera, String destination) {
        if (!destination.equals("ArcSoftCloud") && !knownNas(destination)) {
            return false;
        }
        put(camera, "storage", destination);
        return true;
    }

    private static boolean knownNas(String id) {
        for (JSONObject box : nas) {
            if (box.optString("src").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] header(int command, int type, int result, int length) {
        return ByteBuffer.allocate(16).putInt(command).putInt(type).putInt(result).putInt(length).array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private static void load(boolean again) {
        if (loaded && !again) {
            return;
        }
        loaded = true;
        cameras.clear();
        nas.clear();
        current = null;
        File file = LeCam.DataFile();
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray list = data.optJSONArray("lanCameras");
            for (int i = 0; list != null && i < list.length(); i++) {
                cameras.add(list.getJSONObject(i));
            }
            list = data.optJSONArray("lanNas");
            for (int i = 0; list != null && i < list.length(); i++) {
                nas.add(list.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            // no data file: no cameras on this LAN
        }
    }

    private static void thread(Runnable run) {
        Thread t = new Thread(run, "LanCameras");
        t.setDaemon(true);
        t.start();
    }
}
