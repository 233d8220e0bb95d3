/*
 * Robolectric tests, one per job of the camera screen, that drive it by Phone action strings such
 * as taps, swipes, waits and back. Each act returns a text of what changed, which the tests search
 * for files, broadcasts, toasts, intents and dialogs. The static helpers below are shared with
 * CameraRulesTest.
 */
package com.os10.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.os10.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import phone.Phone;

/** One test for each job of the camera screen, through the phone stand-in's actions. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * An ImageView is checked by its drawable and any other view by its background;
     * getCreatedFromResId gives the resource id it was loaded from.
     */
    static int resource(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground())
                .getCreatedFromResId();
    }

    static Bitmap lastPhoto() {
        // Reads the path AppPrefs holds, which PhotoSaver sets after each successful save.
        return BitmapFactory.decodeFile(AppPrefs.getLastPhotoPath(RuntimeEnvironment.getApplication()));
    }

    /** Whether the pixel is the red of the stand-in picture's top-left quarter. */
    static boolean red(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Red above 200 with blue below 80 marks the red quarter while allowing for JPEG error.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 80;
    }

    static boolean hasThumbnail(CameraScreen screen) {
        return screen.galleryButton.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) screen.galleryButton.getDrawable()).getBitmap() != null;
    }

    @Test
    public void launchOpensTheBackCameraWithTheStoredSettings() throws Exception {
        Phone first = Phone.launch();
        // The first launch takes a photo and stores a 4 s delay, so the second launch has a last
        // photo and a timer to restore.
        first.act("tap btnCam");
        AppPrefs.setTimerDelay(first.cameraScreen(), 4);

        Phone phone = Phone.launch();
        CameraScreen screen = phone.cameraScreen();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(screen.camera).isPreviewing());
        Camera.Parameters parameters = screen.camera.getParameters();
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals(800, parameters.getPictureSize().width);
        assertEquals("auto", parameters.getFlashMode());
        assertEquals("none", parameters.getColorEffect());
        // A stored delay of 4 shows the 3s icon, the same pairing the self-timer test checks.
        assertEquals(R.drawable.acttion_time_3s_normal, resource(phone.find("btnTimeCam")));
        // This thumbnail comes from reloading the stored path at launch.
        assertTrue(hasThumbnail(screen));
    }

    @Test
    public void aPhotoIsSavedTurnedAndShownOnTheGalleryButton() throws Exception {
        Phone phone = Phone.launch();
        String changes = phone.act("tap btnCam");
        assertTrue(changes, changes.contains("file: DCIM/BeautyCamera/IMG_"));
        assertTrue(changes, changes.contains("broadcast: android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
        // The back camera is mounted at 90 degrees: the 800x600 picture stands up, its top-left now top-right.
        Bitmap photo = lastPhoto();
        assertEquals(600, photo.getWidth());
        assertEquals(800, photo.getHeight());
        assertTrue(red(photo, 590, 10));
        assertFalse(red(photo, 10, 10));
        assertTrue(hasThumbnail(phone.cameraScreen()));
        assertTrue(phone.find("btnCam").isEnabled());

        // Back from settings, the phone turned a quarter clockwise: the picture turns half round.
        phone.act("tap btnMoreSet");
        phone.act("back");
        // The turn comes after returning from settings, so rotation must still be tracked once the
        // screen resumes.
        phone.act("turn 90");
        phone.act("tap btnCam");
        photo = lastPhoto();
        assertEquals(800, photo.getWidth());
        // Mount 90 plus turn 90 is 180: the width stays 800 and red lands at (790, 590).
        assertTrue(red(photo, 790, 590));
    }

    @Test
    public void theSelfTimerCyclesAndCountsDownToAPhoto() throws Exception {
        Phone phone = Phone.launch();
        CameraScreen screen = phone.cameraScreen();
        int[] delays = { 4, 6, 0 };
        int[] icons = { R.drawable.acttion_time_3s_normal, R.drawable.acttion_time_5s_normal,
                R.drawable.acttion_time_none_normal };
        // Taps step the delay 4, 6, 0 and then back to 4, and each icon shows one second less than
        // its delay.
        for (int i = 0; i < delays.length; i++) {
            phone.act("tap btnTimeCam");
            assertEquals(delays[i], AppPrefs.getTimerDelay(screen));
            assertEquals(icons[i], resource(phone.find("btnTimeCam")));
        }
        phone.act("tap btnTimeCam");
        assertEquals(R.drawable.time_3, resource(screen.timeIcon));

        phone.act("tap btnCam");
        // The photo button is disabled once the countdown starts.
        assertFalse(screen.photoButton.isEnabled());
        // The countdown opens on time_4, one above the idle icon.
        assertEquals(R.drawable.time_4, resource(screen.timeIcon));
        // At 1.5 s nothing is saved and the icon has dropped to time_3.
        assertTrue(phone.act("wait 1.5").contains("nothing changed"));
        assertEquals(R.drawable.time_3, resource(screen.timeIcon));
        // By 3.5 s the photo is saved, and the icon stays visible at time_1.
        assertTrue(phone.act("wait 2").contains("file: DCIM/BeautyCamera/IMG_"));
        assertEquals(R.drawable.time_1, resource(screen.timeIcon));
        assertEquals(View.VISIBLE, screen.timeIcon.getVisibility());
    }

    @Test
    public void flashCyclesAutoOnOff() throws Exception {
        Phone phone = Phone.launch();
        String[] modes = { "on", "off", "auto" };
        int[] icons = { R.drawable.acttion_flashlight_on_normal, R.drawable.acttion_flashlight_off_normal,
                R.drawable.acttion_flashlight_auto_normal };
        // Each tap steps auto, on, off and back to auto, with the flash mode and the icon changing
        // together.
        for (int i = 0; i < modes.length; i++) {
            phone.act("tap btnFlash");
            assertEquals(modes[i], phone.cameraScreen().camera.getParameters().getFlashMode());
            assertEquals(icons[i], resource(phone.find("btnFlash")));
        }
    }

    @Test
    public void theCameraSwitchesToTheFrontAndBack() throws Exception {
        Phone phone = Phone.launch();
        phone.act("tap btnChangeCam");
        // Front is id 1 and back is id 0, and each switch restarts the preview.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(phone.cameraScreen().camera).isPreviewing());
        phone.act("tap btnChangeCam");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(phone.cameraScreen().camera).isPreviewing());

        // No camera opens on the way back from settings: the screen stays up without one.
        phone.act("tap btnMoreSet");
        // With no camera info, the reopen on return from settings finds no camera.
        ShadowCamera.clearCameraInfo();
        phone.act("back");
        assertEquals(null, phone.cameraScreen().camera);
        // With camera null, the flash, swipe and video taps must not throw, and the video tap
        // changes nothing.
        phone.act("tap btnFlash");
        phone.act("swipe right");
        assertEquals("(nothing changed)", phone.act("tap btnVideo"));
    }

    @Test
    public void swipesMoveBetweenPhotoVideoAndSquare() throws Exception {
        Phone phone = Phone.launch();
        CameraScreen screen = phone.cameraScreen();
        phone.act("swipe left");
        assertEquals(2, screen.mode);
        assertEquals(View.VISIBLE, screen.coverTop.getVisibility());
        // Just after the swipe the top cover is visible above its place; by 1.2 s both covers rest
        // at translation 0.
        assertTrue(screen.coverTop.getTranslationY() < 0);
        phone.act("wait 1.2");
        assertEquals(0f, screen.coverTop.getTranslationY(), 0f);
        assertEquals(0f, screen.coverBottom.getTranslationY(), 0f);

        phone.act("tap btnCam");
        Bitmap photo = lastPhoto();
        // The 90 degree turn gives 600x800, and the square crop keeps the centred 600x600.
        assertEquals(600, photo.getWidth());
        assertEquals(600, photo.getHeight());

        phone.act("swipe right");
        phone.act("wait 0.8");
        assertEquals(0, screen.mode);
        // By 0.8 s the hide animations have ended and set both covers GONE.
        assertEquals(View.GONE, screen.coverTop.getVisibility());
        assertEquals(View.GONE, screen.coverBottom.getVisibility());
        assertEquals("Photo", ((TextView) screen.currentLayout.getChildAt(0)).getText());

        phone.act("swipe right");
        assertEquals(1, screen.mode);
        // Video mode shows btnVideo instead of the photo button, and a left swipe brings the photo
        // button back.
        assertEquals(View.VISIBLE, phone.find("btnVideo").getVisibility());
        assertEquals(View.GONE, screen.photoButton.getVisibility());
        phone.act("swipe left");
        assertEquals(0, screen.mode);
        assertEquals(View.VISIBLE, screen.photoButton.getVisibility());
    }

    @Test
    public void aVideoIsRecordedTimedAndSaved() throws Exception {
        Phone phone = Phone.launch();
        phone.act("swipe right");
        String started = phone.act("tap btnVideo");
        assertTrue(started, started.contains("toast: Recording"));
        assertTrue(started, started.contains(".m4v"));
        phone.act("wait 1.5");
        // After 1.5 s the clock reads 00:01 or 00:02, allowing for when the first tick lands.
        assertTrue(((TextView) phone.find("tvTime")).getText().toString().matches("00:0[12]"));
        assertFalse(phone.find("btnFlash").isShown());
        String stopped = phone.act("tap btnVideo");
        assertTrue(stopped, stopped.contains("toast: Saved"));
        assertTrue(stopped, stopped.contains("MEDIA_SCANNER_SCAN_FILE") && stopped.contains(".m4v"));
        // Stopping has the .m4v file scanned and resets the clock to 00:00.
        assertEquals("00:00", ((TextView) phone.find("tvTime")).getText().toString());

        // Leaving the app while recording stops the recording and keeps its file.
        phone.act("tap btnVideo");
        // Back while recording opens the rating dialog; Later closes the app, and the recording is
        // still saved.
        phone.act("back");
        String closed = phone.act("tap Later");
        assertTrue(closed, closed.contains("toast: Saved") && closed.contains(".m4v"));
    }

    @Test
    public void aColourFilterIsPickedFromThePanel() throws Exception {
        Phone phone = Phone.launch();
        CameraScreen screen = phone.cameraScreen();
        phone.act("tap btnFilter");
        assertEquals(View.VISIBLE, screen.filterLayout.getVisibility());
        assertEquals(9, ((android.widget.GridView) phone.find("grFilter")).getCount());
        assertFalse(screen.photoButton.isShown());

        phone.act("pick grFilter 0");
        phone.act("wait 0.5");
        // Position 0 is mono; 0.5 s later the panel is gone and the photo button shows again.
        assertEquals("mono", screen.camera.getParameters().getColorEffect());
        assertEquals(View.GONE, screen.filterLayout.getVisibility());
        assertTrue(screen.photoButton.isShown());
        assertEquals(R.drawable.acttion_fliter_light, resource(screen.filterButton));

        phone.act("tap btnFilter");
        phone.act("pick grFilter 4");
        assertEquals("none", screen.camera.getParameters().getColorEffect());
        // Position 4 turns effects off and sets the filter button back to its normal icon, while
        // mono gave it the light one.
        assertEquals(R.drawable.acttion_fliter_normal, resource(screen.filterButton));

        phone.act("wait 0.5");
        phone.act("tap btnFilter");
        phone.act("tap btnFilter");
        phone.act("wait 0.5");
        assertEquals(View.GONE, screen.filterLayout.getVisibility());
        phone.act("tap btnFilter");
        // Back with the panel open closes only the panel, and the screen keeps running.
        phone.act("back");
        phone.act("wait 0.5");
        assertEquals(View.GONE, screen.filterLayout.getVisibility());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theGalleryOpensTheLastPhotoOrElseTheImageList() throws Exception {
        Phone phone = Phone.launch();
        // With no photo saved yet, the gallery opens the internal image list.
        assertEquals("intent: android.intent.action.VIEW content://media/internal/images/media",
                phone.act("tap imgGallery"));
        phone.act("tap btnCam");
        String opened = phone.act("tap imgGallery");
        // After a shot, the gallery opens that JPEG by file URI with an image type.
        assertTrue(opened, opened.matches("intent: android.intent.action.VIEW file:.*/DCIM/BeautyCamera/IMG_.*\\.jpg image/\\*"));
    }

    @Test
    public void backAsksForARatingUntilRated() throws Exception {
        Phone phone = Phone.launch();
        // Until the app is rated, back opens the rating dialog, and Later closes the app without
        // setting the flag.
        assertTrue(phone.act("back").startsWith("dialog: [Rate 5* to support"));
        assertTrue(phone.act("tap Later").contains("app closed"));
        assertFalse(AppPrefs.isRated(phone.cameraScreen()));

        phone = Phone.launch();
        phone.act("back");
        // Rate opens the package's store page and closes the app, and the flag is then set.
        String rated = phone.act("tap Rate");
        assertTrue(rated, rated.contains("intent: android.intent.action.VIEW market://details?id=com.os10.beauty"));
        assertTrue(rated, rated.contains("app closed"));
        assertTrue(AppPrefs.isRated(phone.cameraScreen()));

        phone = Phone.launch();
        assertEquals("toast: Press back again to exit", phone.act("back"));
        phone.act("wait 2.1");
        // The 2.1 s wait lets the first press lapse, so the toast shows again; a press right after
        // it closes the app.
        assertEquals("toast: Press back again to exit", phone.act("back"));
        assertEquals("app closed", phone.act("back"));
        assertNotNull(phone.cameraScreen());
    }
}
