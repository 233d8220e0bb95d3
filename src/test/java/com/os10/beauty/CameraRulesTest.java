/*
 * Robolectric tests that check the numbers behind the camera screen's rules, driving a launched
 * screen through Phone actions or calling its parts directly. Photos are read back through
 * CameraScreenTest.lastPhoto and checked by where their red quarter lands.
 */
package com.os10.beauty;

import static com.os10.beauty.CameraScreenTest.lastPhoto;
import static com.os10.beauty.CameraScreenTest.red;
import static com.os10.beauty.CameraScreenTest.resource;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.view.MotionEvent;

import com.os10.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import phone.Phone;

/** The rules that the camera screen's jobs rest on, and the mistakes that it checks for. */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {

    @Test
    public void sizesAreTheWidestNearFourByThreeElseTheLastSupported() throws Exception {
        Phone phone = Phone.launch();
        Camera.Parameters parameters = phone.cameraScreen().camera.getParameters();
        // All but 1280x720 lie close to 4:3, and 962x721, about 1.334, is the widest of them, so
        // it must win over 960x720 and 640x480.
        parameters.set("picture-size-values", "640x480,1280x720,643x482,960x720,962x721");
        // Neither preview size is near 4:3, so the choice falls back to the last entry, 1920x1080.
        parameters.set("preview-size-values", "1280x720,1920x1080");
        phone.act("tap btnFlash");
        assertEquals(962, parameters.getPictureSize().width);
        assertEquals(1920, parameters.getPreviewSize().width);
    }

    @Test
    public void elapsedTimeShowsMinutesAndSeconds() {
        CameraScreen screen = Phone.launch().cameraScreen();
        long[] times = { 0, 9000, 125000, 600000, 3725000 };
        // 3725000 ms is 62 min 5 s and reads 02:05: minutes wrap past the hour, with no hour
        // field.
        String[] texts = { "00:00", "00:09", "02:05", "10:00", "02:05" };
        for (int i = 0; i < times.length; i++) {
            screen.updateTimeText(times[i]);
            assertEquals(texts[i], ((android.widget.TextView) screen.findViewById(R.id.tvTime)).getText());
        }
    }

    @Test
    public void photosTurnWithTheCameraMountAndTheDevice() throws Exception {
        Phone phone = Phone.launch();
        DeviceRotationListener device = ReflectionHelpers.getField(phone.cameraScreen(), "orientationListener");
        device.onOrientationChanged(90);
        // Back camera, mount 90, device 90: turned 180, the red quarter at the bottom right.
        phone.act("tap btnCam");
        Bitmap photo = lastPhoto();
        assertEquals(800, photo.getWidth());
        assertTrue(red(photo, 790, 590));

        device.onOrientationChanged(0);
        phone.act("wait 1");
        phone.act("tap btnChangeCam");
        // With the device upright, the front camera's preview is set to 90 degrees, not to its 270
        // mount.
        assertEquals(90, shadowOf(phone.cameraScreen().camera).getDisplayOrientation());
        // Front camera, mount 270, device upright: turned 270, the red quarter at the bottom left.
        phone.act("tap btnCam");
        photo = lastPhoto();
        // The 270 turn stands the picture up, 600 by 800, and moves the red quarter from top left
        // to bottom left, so the top right must not be red.
        assertEquals(600, photo.getWidth());
        assertTrue(red(photo, 10, 790));
        assertFalse(red(photo, 590, 10));
    }

    @Test
    public void deviceRotationSnapsToQuarterTurnsAndKeepsItWhenUnknown() {
        DeviceRotationListener listener = new DeviceRotationListener(RuntimeEnvironment.getApplication());
        int[] degrees = { 45, 46, 135, 136, 225, 226, 315, 316, -1 };
        // Each cut point, 45, 135, 225 and 315, belongs to the lower quarter: 45 gives 0 but 46
        // gives 90, and 316 wraps to 0.
        int[] rotations = { 0, 90, 90, 180, 180, 270, 270, 0, 0 };
        for (int i = 0; i < degrees.length; i++) {
            listener.onOrientationChanged(degrees[i]);
            assertEquals("at " + degrees[i], rotations[i], listener.getLastRotation());
        }
        // After 100 sets 90, a -1 reading keeps 90, so such a reading never resets the rotation.
        listener.onOrientationChanged(100);
        listener.onOrientationChanged(-1);
        assertEquals(90, listener.getLastRotation());
    }

    @Test
    public void countdownTicksShowTheirIconAndShootWithOneSecondLeft() throws Exception {
        Phone phone = Phone.launch();
        CameraScreen screen = phone.cameraScreen();
        // A 6000 ms timer ticking every 1000 ms, with ticks called by hand so no time passes.
        CaptureCountdownTimer timer = new CaptureCountdownTimer(screen, 6000, 1000);
        timer.onTick(5999);
        assertEquals(R.drawable.time_5, resource(screen.timeIcon));
        // 6000 ms left shows time_5 just as 5999 does, while 2000 shows time_2 and 1999 shows
        // time_1.
        timer.onTick(6000);
        assertEquals(R.drawable.time_5, resource(screen.timeIcon));
        timer.onTick(2000);
        assertEquals(R.drawable.time_2, resource(screen.timeIcon));
        // No photo path is stored yet at 2000 ms left.
        assertEquals("", AppPrefs.getLastPhotoPath(screen));
        timer.onTick(1999);
        // The 1999 ms tick, under two seconds, takes the photo, and its save shows within 0.1 s.
        assertTrue(phone.act("wait 0.1").contains("file: DCIM/BeautyCamera/IMG_"));
        assertEquals(R.drawable.time_1, resource(screen.timeIcon));
    }

    @Test
    public void onlySwipesOfMoreThan80PixelsChangeTheMode() {
        CameraScreen screen = Phone.launch().cameraScreen();
        // Each swipe starts from the mode the last one left: right goes square (2) to photo (0) to
        // video (1), and left goes back. 80 px moves nothing, while 81 does.
        int[] distances = { -80, -81, 80, 81, 80, 81, -80, -81 };
        int[] modes = { 0, 2, 2, 0, 0, 1, 1, 0 };
        for (int i = 0; i < distances.length; i++) {
            screen.onTouch(screen.cameraPreview, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
            screen.onTouch(screen.cameraPreview,
                    MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 500 + distances[i], 900, 0));
            assertEquals("after " + distances[i], modes[i], screen.mode);
        }
    }

    @Test
    public void theCoversShareTheHeightLeftByASquareOneToTwo() {
        CameraScreen screen = Phone.launch().cameraScreen();
        // A 1080x1920 screen leaves 840 px beside the 1080 px square.
        assertEquals(1080, screen.coverTop.getLayoutParams().width);
        // The 840 px split one to two gives 280 above and 560 below, and the top cover spans the
        // full 1080 px width.
        assertEquals(280, screen.coverTop.getLayoutParams().height);
        assertEquals(560, screen.coverBottom.getLayoutParams().height);
    }

    @Test
    public void aCameraWithoutFlashModesDisablesTheFlashButton() throws Exception {
        Phone phone = Phone.launch();
        phone.cameraScreen().camera.getParameters().remove("flash-mode-values");
        phone.act("tap btnFlash");
        assertFalse(phone.find("btnFlash").isEnabled());
        assertEquals(R.drawable.acttion_flashlight_on_disable, resource(phone.find("btnFlash")));
    }

    @Test
    public void aRecorderThatFailsToStartSaysSo() throws Exception {
        Phone phone = Phone.launch();
        phone.act("swipe right");
        // A link where the app's folder should be, into a file: the folder can't be made.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folder = new File(dcim, "BeautyCamera");
        assertTrue(new File(dcim, "file").createNewFile());
        Files.createSymbolicLink(folder.toPath(), new File(dcim, "file/folder").toPath());
        assertTrue(phone.act("tap btnVideo").contains("toast: Cannot record video"));
        // btnFlash shows again after the failure, as when no recording runs; during a recording it
        // is hidden.
        assertTrue(phone.find("btnFlash").isShown());
        // A file where the app's folder should be: the recorder can't open its output.
        assertTrue(folder.delete() && folder.createNewFile());
        // folder.delete above removed the link itself, not the path it pointed to, so a plain file
        // could take its name.
        assertTrue(phone.act("tap btnVideo").contains("toast: Cannot record video"));
    }
}
