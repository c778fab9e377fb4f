package com.arcsoft.closeli.data;

/** An event of a camera (motion, sound, face) at a time, and the server its clip is downloaded from. */
public class EventInfo implements java.io.Serializable {
    private final String macId;
    private final long time;
    private final String type;
    private final String downloadServer;

    public EventInfo(String macId, long time, String type, String downloadServer) {
        this.macId = macId;
        this.time = time;
        this.type = type;
        this.downloadServer = downloadServer;
    }

    public String getMacId() { return macId; }
    public long getTime() { return time; }
    public String getType() { return type; }
    public String getDownloadServer() { return downloadServer; }
}
