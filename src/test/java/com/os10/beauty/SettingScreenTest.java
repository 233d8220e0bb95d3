/*
 * Checks the settings screen as a user reaches it, through Phone, which launches CameraScreen and
 * carries out typed actions that each return a text of what changed. Each test first writes the
 * AppPrefs values it depends on, then launches and taps btnMoreSet, because the screen must show
 * values that already sit in the store. The tests then compare the views with AppPrefs after taps,
 * picks and back presses.
 */
package com.os10.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.os10.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** The settings screen's jobs, opened from the camera screen as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    /**
     * AppPrefs is read and written through this application context. The screens' saved values are
     * therefore checked here directly rather than through their views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * find looks in the open dialog, or else the front activity, and gives null when nothing
     * matches. A missing or non-Checkable view therefore fails the test with an exception instead
     * of reading as off.
     */
    private boolean checked(Phone phone, String id) {
        return ((Checkable) phone.find(id)).isChecked();
    }

    @Test
    public void switchesShowAndSaveTheStoredValues() throws Exception {
        // Only location is seeded. The asserts below expect touch-to-take and sound to be off when
        // nothing has been stored for them.
        AppPrefs.setLocationEnabled(context, true);
        Phone phone = Phone.launch();
        assertEquals("activity: SettingScreen", phone.act("tap btnMoreSet"));
        assertFalse(checked(phone, "cbTouchTakePhoto"));
        assertFalse(checked(phone, "cbSound"));
        assertTrue(checked(phone, "cbLocation"));

        // The prefs are read back straight after the taps, so each switch must save on change and
        // not only when the screen closes.
        phone.act("tap cbTouchTakePhoto");
        phone.act("tap cbSound");
        phone.act("tap cbLocation");
        assertTrue(AppPrefs.isTouchTakePhoto(context));
        assertTrue(AppPrefs.isSoundEnabled(context));
        assertFalse(AppPrefs.isLocationEnabled(context));

        // btnBack finishes SettingScreen, and Phone then destroys it and restarts CameraScreen.
        // The next tap builds a fresh SettingScreen, so the checks below see values loaded from
        // the store, not leftover view state.
        assertEquals("activity: CameraScreen", phone.act("tap btnBack"));
        phone.act("tap btnMoreSet");
        assertTrue(checked(phone, "cbTouchTakePhoto"));
        assertTrue(checked(phone, "cbSound"));
        assertFalse(checked(phone, "cbLocation"));
        // The camera must preview again, because Phone recreates the preview surface when
        // CameraScreen returns.
        assertEquals("activity: CameraScreen", phone.act("back"));
        assertTrue(shadowOf(phone.cameraScreen().camera).isPreviewing());
    }

    @Test
    public void aPhotoSizeIsPickedFromTheDialog() throws Exception {
        AppPrefs.setPhotoSizeIndex(context, 1);
        Phone phone = Phone.launch();
        phone.act("tap btnMoreSet");
        assertEquals("800 x 600", ((TextView) phone.find("tvSizeValue")).getText().toString());
        // Only Cancel is listed, because Phone does not walk into an AdapterView's rows when it
        // gathers texts.
        assertEquals("dialog: [Cancel]", phone.act("tap llPhotoSize"));
        ListView list = (ListView) phone.find("lvPhotoSize");
        assertEquals(4, list.getCount());
        int[] colours = new int[4];
        for (int i = 0; i < 4; i++) {
            colours[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_tv_size))
                    .getCurrentTextColor();
        }
        // The row at the stored index, 1, is drawn in #e77037, and the others in #303030.
        assertEquals(Color.parseColor("#e77037"), colours[1]);
        assertEquals(Color.parseColor("#303030"), colours[0]);

        // Picking row 3 closes the dialog, stores 3 and relabels the size as "320 x 240".
        assertEquals("dialog closed", phone.act("pick lvPhotoSize 3"));
        assertEquals(3, AppPrefs.getPhotoSizeIndex(context));
        assertEquals("320 x 240", ((TextView) phone.find("tvSizeValue")).getText().toString());

        phone.act("tap llPhotoSize");
        // Closing through btnHuy must leave both the stored index and the label unchanged.
        assertEquals("dialog closed", phone.act("tap btnHuy"));
        assertEquals(3, AppPrefs.getPhotoSizeIndex(context));
        assertEquals("320 x 240", ((TextView) phone.find("tvSizeValue")).getText().toString());
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() throws Exception {
        Phone phone = Phone.launch();
        phone.act("tap btnMoreSet");
        // Phone installs a store activity for the market scheme and a browser for http, so the
        // first tap resolves to the store.
        assertEquals("intent: android.intent.action.VIEW market://details?id=com.os10.beauty",
                phone.act("tap llRateApp"));
        // With nothing left to answer market links, the screen has to fall back to the http page
        // of the same app.
        shadowOf(context.getPackageManager()).removeActivity(Phone.STORE);
        assertEquals("intent: android.intent.action.VIEW http://play.google.com/store/apps/details?id=com.os10.beauty",
                phone.act("tap llRateApp"));
    }
}
