package com.arcsoft.closeli.data;

/** A known face: its id, name and picture file. */
public class FaceInfo {
    public final String id;
    public final String name;
    public final String imagePath;

    public FaceInfo(String id, String name, String imagePath) {
        this.id = id;
        this.name = name;
        this.imagePath = imagePath;
    }
}
