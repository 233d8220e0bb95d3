/*
 * Static helpers only, with a private constructor that stops instances; the flash lookup returns
 * FLASH_MODE_AUTO in every case.
 */
package com.os10.ultils;

import android.content.Context;
import android.hardware.Camera;

public final class ParamUtils {
    private ParamUtils() {
    }

    /** The flash mode that the camera starts with. */
    public static String getFlashMode(Context context) {
        return Camera.Parameters.FLASH_MODE_AUTO;
    }
}
