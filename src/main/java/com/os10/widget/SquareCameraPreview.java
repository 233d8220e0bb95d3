/*
 * Keeps a camera and a ready flag that the screen sets. The flag starts false, so taps ask for
 * focus only after the screen has marked the preview ready and handed over a camera. Focus starts
 * on ACTION_UP alone, once per tap, and its result goes nowhere.
 */
package com.os10.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * The camera's preview surface. A touch on it asks the camera to focus while a preview runs; the
 * touch then goes on to the view's own touch listener.
 */
public class SquareCameraPreview extends SurfaceView {
    private Camera camera;
    private boolean isFocusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setIsFocusReady(boolean isFocusReady) {
        this.isFocusReady = isFocusReady;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isFocusReady && camera != null) {
            camera.autoFocus(null);
        }
        return super.dispatchTouchEvent(event);
    }
}
