package com.arcsoft.closeli.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.arcsoft.closeli.CameraDevice;
import com.arcsoft.closeli.DeviceBase;
import com.arcsoft.closeli.DeviceEventListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;

import java.util.Map;

/**
 * The public camera player's live view: the camera's stream (a CameraDevice, in device while it
 * is open) drawn into a view. It tells its callback when its state changed and its listener about
 * the connection; a stream that fails on a camera no longer shared with the account is error 11.
 * In flow saver mode it stays stopped until it is opened again.
 */
public class LivePlayer implements DeviceEventListener {
    public static final int ERROR_STREAM = 1;
    public static final int ERROR_SHARE_CANCELLED = 11;

    /** The open stream; null while stopped. */
    public DeviceBase device;
    private final Context context;
    private final CameraInfo camera;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private PlayerStateCallback callback;
    private boolean stopped = true;
    private boolean flowSaver;
    private boolean rendering;

    public LivePlayer(Context context, CameraInfo camera) {
        this.context = context;
        this.camera = camera;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayerCallback(PlayerStateCallback callback) {
        this.callback = callback;
    }

    /** Connects to the camera and plays its stream into the view. */
    public void open(ImageView display) {
        close();
        CameraDevice stream = new CameraDevice(context, camera);
        stream.addListener(this);
        device = stream;
        stopped = false;
        rendering = false;
        stream.open(display);
        changed();
    }

    public boolean isStopped() {
        return stopped;
    }

    /** The picture is on screen. */
    public boolean isRendering() {
        return !stopped && rendering;
    }

    public void setFlowSaver(boolean flowSaver) {
        this.flowSaver = flowSaver;
    }

    public boolean isFlowSaver() {
        return flowSaver;
    }

    /** Tells the host that the flow saver mode changed. */
    public void applyFlowSaver() {
        changed();
    }

    public void stop() {
        if (stopped) {
            return;
        }
        close();
        stopped = true;
        if (listener != null) {
            listener.onStopped();
        }
        changed();
    }

    /** The connection to the camera is gone. */
    public void disconnect() {
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /** Frees the stream (the camera's connection is gone): not stopped, it can be opened again. */
    public void release() {
        close();
        stopped = false;
    }

    private void close() {
        if (device != null) {
            ((CameraDevice) device).removeListener(this);
            ((CameraDevice) device).close();
            device = null;
        }
        rendering = false;
    }

    private void changed() {
        if (callback != null) {
            callback.onPlayerEvent();
        }
    }

    @Override
    public void onPrepared(DeviceBase source) {
        if (source == device) {
            ((CameraDevice) source).play();
            changed();
        }
    }

    @Override
    public void onRendering(DeviceBase source, boolean rendering) {
        if (source != device) {
            return;
        }
        this.rendering = rendering;
        if (rendering && listener != null) {
            listener.onConnected();
        }
        changed();
    }

    /** A failed stream: asks the cloud (off the main thread) whether the camera is still the account's. */
    @Override
    public void onError(DeviceBase source, int status, final int what) {
        if (source != device) {
            return;
        }
        close();
        stopped = true;
        changed();
        final String src = camera.getSrcId();
        new Thread(new Runnable() {
            public void run() {
                Map<String, com.arcsoft.esd.DeviceInfo> cameras = PurchaseManager.getDeviceMap(true);
                final int type = cameras != null && !cameras.containsKey(src) ? ERROR_SHARE_CANCELLED : ERROR_STREAM;
                main.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onError(type, what);
                        }
                    }
                });
            }
        }, "LivePlayer").start();
    }
}
