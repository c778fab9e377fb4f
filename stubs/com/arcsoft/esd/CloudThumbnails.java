/*
 * Stand-in for the camera cloud's thumbnail server, at the address the app asks
 * (SessionManager.buildThumbnailUrl: system property "closeli.cloud.server", 127.0.0.1:8081 when not
 * set). It is not the cloud: it answers GET /thumbnail/section?record=<id>&time=<ms>&device=<camera id>
 * with a PNG it draws from that recording's entry in the run's data file: a colour of its own, the
 * camera's name, the recording's title (or id), the time asked and a bar of where that time is in
 * the recording. An unknown camera or recording gets 404. LeCam starts it with the first timeline.
 */
package com.arcsoft.esd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CloudThumbnails {
    private static HttpServer server;

    /** Starts serving once, at closeli.cloud.server; a port held by another run is left to it. */
    public static synchronized void start() {
        if (server != null) return;
        String[] address = System.getProperty("closeli.cloud.server", "127.0.0.1:8081").split(":");
        try {
            server = HttpServer.create(new InetSocketAddress(address[0], Integer.parseInt(address[1])), 0);
        } catch (IOException e) {
            System.out.println("cloud thumbnails not served: " + e);
            return;
        }
        server.createContext("/thumbnail/section", CloudThumbnails::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            query.put(pair.substring(0, Math.max(0, pair.indexOf('='))), pair.substring(pair.indexOf('=') + 1));
        }
        JSONObject camera = LeCam.GetCamera(query.get("device"));
        JSONArray recordings = camera == null ? null : camera.optJSONArray("recordings");
        JSONObject recording = null;
        for (int i = 0; recordings != null && i < recordings.length(); i++) {
            if (String.valueOf(recordings.optJSONObject(i).optLong("id")).equals(query.get("record"))) {
                recording = recordings.optJSONObject(i);
            }
        }
        byte[] png = recording == null ? new byte[0] : draw(camera, recording, Long.parseLong(query.get("time")));
        exchange.sendResponseHeaders(recording == null ? 404 : 200, png.length == 0 ? -1 : png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static byte[] draw(JSONObject camera, JSONObject recording, long time) {
        Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        long id = recording.optLong("id");
        canvas.drawColor(Color.rgb(40 + (int) (id * 53 % 120), 60 + (int) (id * 29 % 100), 90 + (int) (id * 71 % 120)));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(22);
        canvas.drawText(camera.optString("name"), 12, 36, paint);
        canvas.drawText(recording.optString("title", "#" + id), 12, 72, paint);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)), 12, 108, paint);
        long start = recording.optLong("start");
        float done = Math.max(0, Math.min(1, (time - start) / (float) Math.max(1, recording.optLong("end") - start)));
        canvas.drawRect(12, 140, 12 + 296 * done, 156, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
