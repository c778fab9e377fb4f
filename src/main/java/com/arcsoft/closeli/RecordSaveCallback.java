/*
 * Receives the recorder's finish notice and posts a RecordSaveUiUpdater with the success flag and
 * path to the controller's handler. The UI work therefore runs on that handler's thread.
 */
package com.arcsoft.closeli;

import android.annotation.SuppressLint;

import com.arcsoft.closeli.media.RecordSaveListener;

class RecordSaveCallback implements RecordSaveListener {

    RecordSaveCallback(RecordToggleListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRecordFinished(boolean flag, String s) {
        listener.controller.handler.post(new RecordSaveUiUpdater(this, flag, s));
    }

    final RecordToggleListener listener;
}
