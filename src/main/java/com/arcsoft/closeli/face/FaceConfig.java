package com.arcsoft.closeli.face;

import android.content.Context;

import com.arcsoft.closeli.data.FaceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The faces the account's cameras know, and whether new ones were recognised since the face list
 * was last opened.
 */
public class FaceConfig {
    private static final FaceConfig instance = new FaceConfig();
    private final Map<String, FaceInfo> faces = new HashMap<>();
    private boolean newFace;

    public static FaceConfig getInstance() {
        return instance;
    }

    /** The account signs out: its faces are forgotten. */
    public static void clear(Context context) {
        synchronized (instance) {
            instance.faces.clear();
            instance.newFace = false;
        }
    }

    public synchronized boolean hasNewFace() {
        return newFace;
    }

    public synchronized void setNewFace(boolean newFace) {
        this.newFace = newFace;
    }

    public synchronized void addFace(FaceInfo face) {
        faces.put(face.id, face);
    }

    /**
     * The face of the id; with unknownAsStranger an id not in the list gives an unnamed face
     * (stranger), else null. withImage keeps only faces that have a picture file.
     */
    public synchronized FaceInfo findFace(Context context, String faceId, boolean withImage, boolean unknownAsStranger) {
        FaceInfo face = faces.get(faceId);
        if (face == null) {
            return unknownAsStranger ? new FaceInfo(faceId, "", null) : null;
        }
        if (withImage && getFaceImagePath(context, face, true) == null) {
            return null;
        }
        return face;
    }

    /** The face's picture file; with mustExist null when the file is not there. */
    public String getFaceImagePath(Context context, FaceInfo face, boolean mustExist) {
        if (face.imagePath == null) {
            return null;
        }
        return !mustExist || new File(face.imagePath).exists() ? face.imagePath : null;
    }
}
