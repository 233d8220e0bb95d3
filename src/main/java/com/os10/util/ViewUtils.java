/*
 * Static helpers for the camera screen: dp to pixel conversion, media scanning, camera ids by
 * facing, and panel animations. Hiding relies on ViewAnimator calling the listener's b when a play
 * ends, cancelled or not, and that is where the view becomes GONE. AppPrefs stores an index into
 * photoSizes, so reordering the array changes what a saved choice means.
 */
package com.os10.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.b.a.a_2;
import com.b.a.b;
import com.os10.animation.AnimationType;
import com.os10.animation.ViewAnimator;

public final class ViewUtils {
    /** The photo sizes that the settings offer; index 0 is the default. */
    public static final String[] photoSizes = { "1280 x 960", "800 x 600", "640 x 480", "320 x 240" };

    /**
     * Panels show and hide over the same 300 ms.
     */
    private static final long PANEL_DURATION = 300L;

    private ViewUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 56 dp at density 2.625 is 147 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Hands a saved file to the media scanner, so that it shows in the gallery. */
    public static void scanMedia(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 0);
    }

    /** The front camera's id, or the back camera's on a device without a front camera. */
    public static int getFrontCameraId(Context context) {
        // The fallback is itself a search, so with no camera of either facing the id is 0.
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, getBackCameraId());
    }

    private static int findCamera(int facing, int fallback) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with the wanted facing wins, and one CameraInfo is refilled on each
        // pass.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return fallback;
    }

    /** Shows the view and plays the animation on it. */
    public static void showWithAnimation(View view, AnimationType type) {
        // VISIBLE comes first, since an animation played on a hidden view would not be seen.
        view.setVisibility(View.VISIBLE);
        ViewAnimator.with(type).duration(PANEL_DURATION).playOn(view);
    }

    /** Plays the animation on the view and leaves it GONE when it ends. */
    public static void hideWithAnimation(final View view, AnimationType type) {
        ViewAnimator.with(type).duration(PANEL_DURATION).withListener(new b() {
            @Override
            public void a(a_2 animator) {
            }

            @Override
            public void b(a_2 animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void c(a_2 animator) {
            }
        }).playOn(view);
    }

    /** Plays a view animation resource, such as R.anim.right_in, on the view. */
    public static void startAnimation(Context context, View view, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }
}
