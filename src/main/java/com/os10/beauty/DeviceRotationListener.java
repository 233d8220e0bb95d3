/*
 * Tracks device rotation from the orientation sensor, snapping raw degrees to the nearest of 0,
 * 90, 180 or 270. onOrientationChanged keeps currentRotation up to date, and getLastRotation
 * copies it into lastRotation and returns it.
 */
package com.os10.beauty;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

class DeviceRotationListener extends OrientationEventListener {
    private int currentRotation;
    private int lastRotation;

    public DeviceRotationListener(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Each quadrant is centred on its angle, so 100 degrees gives 90 and 320 gives 0; the four
     * ranges together cover every int value.
     */
    private int rotationFromDegrees(int degrees) {
        if (degrees > 315 || degrees <= 45) {
            return 0;
        }
        if (degrees > 45 && degrees <= 135) {
            return 90;
        }
        if (degrees > 135 && degrees <= 225) {
            return 180;
        }
        if (degrees > 225 && degrees <= 315) {
            return 270;
        }
        throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
    }

    public void saveOrientation() {
        this.lastRotation = this.currentRotation;
    }

    /**
     * Saving first means the returned value is the rotation at call time, not an older snapshot.
     */
    public int getLastRotation() {
        saveOrientation();
        return this.lastRotation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // The orientation is unknown, for example, when the device lies flat. In that case the
        // last known rotation is kept.
        if (degrees != ORIENTATION_UNKNOWN) {
            this.currentRotation = rotationFromDegrees(degrees);
        }
    }
}
