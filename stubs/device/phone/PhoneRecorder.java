/*
 * Stand-in for the phone's video recorder (a device): Robolectric's ShadowMediaRecorder, which
 * opens its output file on prepare as a recorder does, so that a stopped recording leaves a file
 * and an output path that can't be written fails to prepare, and which can't stop a recording that
 * never started.
 */
package phone;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class PhoneRecorder extends ShadowMediaRecorder {
    @Implementation
    protected void prepare() {
        try {
            new FileOutputStream(getOutputPath()).close();
        } catch (IOException e) {
            // An output path that can't be written fails here with IllegalStateException, while
            // MediaRecorder.prepare reports it as IOException.
            throw new IllegalStateException("can't write " + getOutputPath(), e);
        }
        super.prepare();
    }

    @Implementation
    protected void stop() {
        if (getState() != STATE_RECORDING) {
            throw new IllegalStateException("not recording");
        }
        super.stop();
    }
}
