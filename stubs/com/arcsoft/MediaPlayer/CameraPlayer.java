/*
 * Stand-in for ArcSoft's camera stream player (com.arcsoft.MediaPlayer.CameraPlayer), the decoder
 * fed by a camera's live stream; not the SDK. The stream source is a camera id: it opens when the
 * camera stand-in (com.arcsoft.esd.CameraRelay) says the camera is online and on, in the camera's
 * video quality (HD 1280x720, SD 640x360), and fails otherwise, or once the cloud no longer has
 * the camera. Recording writes the frames' count and size into a small file at the path given.
 */
package com.arcsoft.MediaPlayer;

import com.arcsoft.esd.CameraRelay;
import com.arcsoft.esd.LeCam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class CameraPlayer extends ArcMediaPlayer {
    private String recordPath;
    private int recordStart;

    @Override
    protected int[] openStream(String cameraId) {
        if (!CameraRelay.isStreaming(cameraId)) {
            return null;
        }
        return "Off".equalsIgnoreCase(CameraRelay.getValue(cameraId, "quality", "Auto")) ? new int[] {640, 360}
                : new int[] {1280, 720};
    }

    /** A camera the cloud no longer has (a share that its owner cancelled) stops sending. */
    @Override
    protected boolean sending(String cameraId) {
        return LeCam.GetCamera(cameraId) != null;
    }

    public boolean startRecord(String path) {
        if (!isPlaying() || path == null) return false;
        recordPath = path;
        recordStart = getFrameCount();
        return true;
    }

    /** Ends the recording and writes its file; false when nothing was recorded or it can't be written. */
    public boolean stopRecord() {
        String path = recordPath;
        recordPath = null;
        if (path == null) return false;
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        String body = "recording " + getVideoWidth() + "x" + getVideoHeight() + " frames=" + (getFrameCount() - recordStart) + "\n";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isRecording() { return recordPath != null; }
}
