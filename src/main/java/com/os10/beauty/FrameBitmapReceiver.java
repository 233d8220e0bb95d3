/*
 * Receives a loaded bitmap and shows it as the camera screen's gallery button image, replacing
 * whatever thumbnail was there before.
 */
package com.os10.beauty;

import android.graphics.Bitmap;

import com.os10.listener.BitmapLoadedListener;

class FrameBitmapReceiver implements BitmapLoadedListener {
    final CameraScreen screen;

    FrameBitmapReceiver(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onBitmapLoaded(Bitmap thumbnail) {
        this.screen.galleryButton.setImageBitmap(thumbnail);
    }
}
