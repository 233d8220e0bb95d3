/*
 * Each pair of static methods reads or writes one key in the private camera_prefs file, with a
 * typed default when the key is absent. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background. A getter called right after a setter therefore sees
 * the new value.
 */
package com.os10.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences, kept in one SharedPreferences file.
 */
public final class AppPrefs {
    /**
     * Values are found by these exact strings, so renaming the file or a key makes existing
     * installs fall back to the defaults.
     */
    private static final String FILE = "camera_prefs";
    private static final String TIMER_DELAY = "timer_delay";
    private static final String LAST_PHOTO_PATH = "last_photo_path";
    private static final String RATED = "rated";
    private static final String PHOTO_SIZE_INDEX = "photo_size_index";
    private static final String TOUCH_TAKE_PHOTO = "touch_take_photo";
    private static final String SOUND = "sound";
    private static final String LOCATION = "location";

    private AppPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and Android caches the
        // SharedPreferences object per name, so the repeated lookups return the same one.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The self-timer delay in seconds; 0 takes the photo at once. */
    public static int getTimerDelay(Context context) {
        return prefs(context).getInt(TIMER_DELAY, 0);
    }

    /**
     * No range check is made; the screen's timer button cycles through 4, 6 and 0.
     */
    public static void setTimerDelay(Context context, int seconds) {
        prefs(context).edit().putInt(TIMER_DELAY, seconds).apply();
    }

    /** The path of the last saved photo, or "" while there is none. */
    public static String getLastPhotoPath(Context context) {
        return prefs(context).getString(LAST_PHOTO_PATH, "");
    }

    public static void setLastPhotoPath(Context context, String path) {
        prefs(context).edit().putString(LAST_PHOTO_PATH, path).apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(RATED, rated).apply();
    }

    /** The index into ViewUtils.photoSizes. */
    public static int getPhotoSizeIndex(Context context) {
        // The default 0 selects photoSizes[0], 1280 x 960.
        return prefs(context).getInt(PHOTO_SIZE_INDEX, 0);
    }

    public static void setPhotoSizeIndex(Context context, int index) {
        prefs(context).edit().putInt(PHOTO_SIZE_INDEX, index).apply();
    }

    public static boolean isTouchTakePhoto(Context context) {
        // This flag, and the sound and location flags, default to false on a fresh install.
        return prefs(context).getBoolean(TOUCH_TAKE_PHOTO, false);
    }

    public static void setTouchTakePhoto(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(TOUCH_TAKE_PHOTO, enabled).apply();
    }

    public static boolean isSoundEnabled(Context context) {
        return prefs(context).getBoolean(SOUND, false);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(SOUND, enabled).apply();
    }

    public static boolean isLocationEnabled(Context context) {
        return prefs(context).getBoolean(LOCATION, false);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(LOCATION, enabled).apply();
    }
}
