/*
 * ThumbnailLoader makes no call when the file can't be decoded.
 */
package com.os10.listener;

import android.graphics.Bitmap;

/** Receives, on the main thread, the thumbnail that ThumbnailLoader loaded. */
public interface BitmapReadyListener {
    void onBitmapReady(Bitmap bitmap);
}
