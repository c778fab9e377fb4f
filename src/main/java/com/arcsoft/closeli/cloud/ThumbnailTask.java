/*
 * Downloads a picture from a URL and decodes it into a Bitmap, then hands it with the caller's id
 * to a Callback, so the caller can match each picture to its request.
 */
package com.arcsoft.closeli.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.arcsoft.closeli.utils.AsyncTaskBase;

import java.io.InputStream;
import java.net.URL;

/** Fetches a timeline thumbnail picture from its URL and hands it to the callback. */
public class ThumbnailTask extends AsyncTaskBase {
    public interface Callback {
        void onThumbnail(String id, Bitmap bitmap);
    }

    private final String id;
    private final String url;
    private final Callback callback;

    public ThumbnailTask(Context context, String id, String url, Callback callback) {
        this.id = id;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Try-with-resources closes the stream; any exception, from a malformed URL to a failed
        // read, yields null instead of a Bitmap.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The bitmap may also be null when BitmapFactory could not decode the data; a null
        // callback is skipped.
        if (callback != null) callback.onThumbnail(id, (Bitmap) result);
    }
}
