/*
 * Receives a ready bitmap and shows it as the camera screen's gallery button image, replacing the
 * thumbnail currently displayed there.
 */
package com.os10.beauty;

import android.graphics.Bitmap;

import com.os10.listener.BitmapReadyListener;

class PreviewBitmapReceiver implements BitmapReadyListener {
    final CameraScreen screen;

    PreviewBitmapReceiver(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onBitmapReady(Bitmap thumbnail) {
        this.screen.galleryButton.setImageBitmap(thumbnail);
    }
}
