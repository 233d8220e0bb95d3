/*
 * PhotoSaver makes this call only after a successful write.
 */
package com.os10.listener;

import android.graphics.Bitmap;

/** Receives, on the main thread, the thumbnail of a photo that PhotoSaver saved. */
public interface BitmapLoadedListener {
    void onBitmapLoaded(Bitmap thumbnail);
}
