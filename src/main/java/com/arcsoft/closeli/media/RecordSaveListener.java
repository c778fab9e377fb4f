package com.arcsoft.closeli.media;

/** The end of a recording to the phone: whether it was saved, and where. */
public interface RecordSaveListener {
    void onRecordFinished(boolean saved, String path);
}
