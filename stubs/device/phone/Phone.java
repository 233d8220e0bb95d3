/*
 * Stand-in for the phone that the app runs on (a device), under Robolectric: its two cameras and
 * camcorder profiles, its accelerometer, the apps that answer its intents (a store, a browser, a
 * gallery), its screen, which creates the preview surface while the app shows and destroys it when
 * the app goes, and the user's hand, which acts by typed actions. main() is the README's start
 * command: one action a line on standard input, and after each, what a user would notice change.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.os10.beauty.CameraScreen;
import com.os10.beauty.R;
import com.os10.beauty.SettingScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives the camera app inside Robolectric as a phone would. launch registers two cameras, two
 * camcorder profiles, an accelerometer and three apps that answer view intents, and the
 * constructor then starts CameraScreen. Each action from act goes to the open dialog or the
 * activity in front; settle then waits for queued background tasks to finish and idles the main
 * looper for one 20 ms frame, and changes reports what differs since its last call. The fields
 * toasts, broadcasts and files hold what was already reported, so each event is reported once.
 */
public class Phone {
    public static final ComponentName STORE = new ComponentName("phone.store", "phone.store.Details");
    private static final Duration FRAME = Duration.ofMillis(20);

    private final ExecutorService background = Executors.newCachedThreadPool();
    private final AtomicInteger pending = new AtomicInteger();
    private ActivityController<CameraScreen> cameraScreen;
    private ActivityController<SettingScreen> settingScreen;
    private Dialog dialog;
    private int toasts;
    private int broadcasts;
    private TreeSet<String> files = new TreeSet<String>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "session"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The start: launches the app, then carries out the actions on standard input. */
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void session() throws IOException {
            Phone phone = Phone.launch();
            System.out.println("CameraScreen launched");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null;) {
                if (!line.trim().isEmpty()) {
                    System.out.println("> " + line.trim());
                    try {
                        System.out.println(phone.act(line));
                    } catch (RuntimeException e) {
                        System.out.println("can't: " + e);
                    }
                }
            }
        }
    }

    /** Turns the phone on and launches CameraScreen as its launcher would. */
    public static Phone launch() {
        // Both cameras and their mount angles are fixed here, while on a real phone the number of
        // cameras and their orientations come from the hardware.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH, 2, 2, 12000000, 30,
                        1280, 720, 3, 96000, 48000, 2));
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_LOW, 2, 2, 192000, 15,
                        176, 144, 3, 12200, 8000, 1));
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install(STORE, viewing("market"));
        install(new ComponentName("phone.browser", "phone.browser.Browser"), viewing("http"));
        install(new ComponentName("phone.gallery", "phone.gallery.Gallery"), viewing("content"),
                IntentFilter.create(Intent.ACTION_VIEW, "image/*"));
        return new Phone();
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static SensorManager sensors() {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    /** A filter for viewing data of that scheme. */
    private static IntentFilter viewing(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        return filter;
    }

    /** Installs an app whose activity answers the filters. */
    private static void install(ComponentName app, IntentFilter... filters) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(app);
        for (IntentFilter filter : filters) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(app, filter);
        }
    }

    private Phone() {
        // The screen draws its frames as the clock runs, so animations take their time.
        ShadowChoreographer.setPaused(true);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            background.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        cameraScreen = Robolectric.buildActivity(CameraScreen.class).setup();
        // The surface callbacks run only when this class calls them: surfaceCreated here and again
        // after SettingScreen closes, and surfaceDestroyed on hide. surfaceChanged is never
        // called, unlike Android, which calls it at least once after surfaceCreated.
        surface(true);
        settle();
        changes();
    }

    /** The display creates the preview's surface once the window shows, and destroys it once it hides. */
    private void surface(boolean shown) {
        SurfaceHolder holder = ((SurfaceView) cameraScreen.get().findViewById(R.id.camera_preview_view)).getHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
            if (shown) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /** CameraScreen goes to the background: stopped, its window hidden. */
    private void hide() {
        cameraScreen.pause().stop();
        surface(false);
    }

    public CameraScreen cameraScreen() {
        return cameraScreen.get();
    }

    /** The activity in front. */
    public Activity top() {
        return settingScreen != null ? settingScreen.get() : cameraScreen.get();
    }

    /** Carries out one action and returns what changed that a user would notice. */
    public String act(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
        case "tap":
            View view = find(words[1]);
            if (view == null || !view.isShown() || !view.isEnabled()) {
                return words[1] + " can't be tapped now";
            }
            view.performClick();
            break;
        case "swipe":
            swipe(words[1].equals("left") ? -300 : 300);
            break;
        case "pick":
            AdapterView<?> list = (AdapterView<?>) find(words[1]);
            int position = Integer.parseInt(words[2]);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            break;
        case "back":
            back();
            break;
        case "wait":
            // The time passes for real, so that the wall clock keeps pace with the phone's clock.
            for (long ms = FRAME.toMillis(); ms < Double.parseDouble(words[1]) * 1000; ms += FRAME.toMillis()) {
                try {
                    Thread.sleep(FRAME.toMillis());
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                settle();
            }
            break;
        case "turn":
            // The accelerometer feels gravity along the side that is down once the phone turns
            // that many degrees clockwise.
            double angle = Math.toRadians(Double.parseDouble(words[1]));
            // Each turn sends one reading and then nothing more, while a real accelerometer keeps
            // reporting to its registered listeners at its sampling rate.
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    new float[] { (float) (-9.81 * Math.sin(angle)), (float) (9.81 * Math.cos(angle)), 0 }).build());
            break;
        case "screen":
            screenshot(new File(words[1]));
            return "saved " + words[1];
        case "show":
            return show();
        default:
            return "actions: tap ID, swipe left|right, pick ID N, back, wait SECONDS, turn DEGREES, screen FILE.png, show";
        }
        settle();
        return changes();
    }

    private void swipe(int distance) {
        View preview = find("camera_preview_view");
        long now = SystemClock.uptimeMillis();
        float x = preview.getWidth() / 2f - distance / 2f;
        float y = preview.getHeight() / 2f;
        // A swipe is a down and an up 200 ms apart with no ACTION_MOVE events in between, whereas
        // a real touchscreen reports moves as the finger travels.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x + distance, y, 0));
    }

    private void back() {
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
            return;
        }
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Lets the work in the background run to its end, then the main thread for a frame. */
    private void settle() {
        do {
            while (pending.get() > 0) {
                Thread.yield();
            }
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
        } while (pending.get() > 0);
    }

    /** The view with that id name, or the button with that text, in the open dialog or else in front. */
    public View find(String name) {
        for (View view : views(window())) {
            if (name.equals(idName(view))
                    || view instanceof Button && name.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The app's name for the view's id, or null. */
    private static String idName(View view) {
        return view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
    }

    /** The name of the drawable resource that the view shows, or "". */
    private static String art(View view, Drawable drawable) {
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 ? " " + view.getResources().getResourceEntryName(id) : "";
    }

    private View window() {
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top().getWindow().getDecorView();
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup && !(all.get(i) instanceof AdapterView)) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }

    /** What changed since the last call: toasts, dialogs, activities, intents, broadcasts and files. */
    public String changes() {
        StringBuilder out = new StringBuilder();
        // A finished app is stopped and destroyed, as the phone does once it leaves the screen.
        boolean closed = cameraScreen.get().isFinishing() && !cameraScreen.get().isDestroyed();
        if (closed) {
            hide();
            cameraScreen.destroy();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != dialog && latest != null && latest.isShowing()) {
            dialog = latest;
            out.append("dialog:").append(texts(dialog.getWindow().getDecorView())).append('\n');
        } else if (dialog != null && !dialog.isShowing()) {
            dialog = null;
            out.append("dialog closed\n");
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SettingScreen.class.getName())) {
                hide();
                settingScreen = Robolectric.buildActivity(SettingScreen.class, intent).setup();
                out.append("activity: SettingScreen\n");
            } else {
                out.append("intent: ").append(intent.getAction()).append(' ').append(intent.getData())
                        .append(intent.getType() == null ? "" : " " + intent.getType()).append('\n');
            }
        }
        if (settingScreen != null && settingScreen.get().isFinishing()) {
            settingScreen.pause().stop().destroy();
            settingScreen = null;
            cameraScreen.restart().resume();
            surface(true);
            out.append("activity: CameraScreen\n");
        }
        if (closed) {
            out.append("app closed\n");
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) {
            out.append("broadcast: ").append(sent.get(broadcasts).getAction()).append(' ')
                    .append(sent.get(broadcasts).getData()).append('\n');
        }
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        TreeSet<String> now = new TreeSet<String>();
        list(dcim, "DCIM", now);
        for (String file : now) {
            if (!files.contains(file)) {
                out.append("file: ").append(file).append('\n');
            }
        }
        files = now;
        return out.length() == 0 ? "(nothing changed)" : out.toString().trim();
    }

    private static void list(File dir, String name, TreeSet<String> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                list(child, name + "/" + child.getName(), into);
            } else {
                into.add(name + "/" + child.getName() + " (" + child.length() + " bytes)");
            }
        }
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                out.append(" [").append(((TextView) view).getText()).append(']');
            }
        }
        return out.toString();
    }

    /** The visible views in front with their ids, texts and states, and what the camera does. */
    private String show() {
        StringBuilder out = new StringBuilder(top().getClass().getSimpleName()).append('\n');
        for (View view : views(window())) {
            String id = idName(view);
            if (!view.isShown() || id == null && !(view instanceof TextView)) {
                continue;
            }
            out.append("  ").append(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append(art(view, view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()));
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " on" : " off");
            }
            if (!view.isEnabled()) {
                out.append(" disabled");
            }
            if (view instanceof AdapterView) {
                out.append(" items ").append(((AdapterView<?>) view).getCount());
            }
            out.append('\n');
        }
        Camera camera = ReflectionHelpers.getField(cameraScreen(), "camera");
        if (camera != null && settingScreen == null) {
            Camera.Parameters parameters = camera.getParameters();
            out.append("  camera ").append(ShadowCamera.getLastOpenedCameraId())
                    .append(shadowOf(camera).isPreviewing() ? " previewing " : " stopped ")
                    .append(parameters.getPreviewSize().width).append('x').append(parameters.getPreviewSize().height)
                    .append(", picture ").append(parameters.getPictureSize().width).append('x')
                    .append(parameters.getPictureSize().height).append(", flash ").append(parameters.getFlashMode())
                    .append(", effect ").append(parameters.getColorEffect()).append(", orientation ")
                    .append(shadowOf(camera).getDisplayOrientation()).append('\n');
        }
        return out.toString().trim();
    }

    /** Draws the window in front to a PNG file. */
    private void screenshot(File file) throws IOException {
        View root = window();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
