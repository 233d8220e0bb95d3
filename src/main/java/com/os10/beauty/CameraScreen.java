/*
 * Runs a camera screen that shows a live preview on a surface, takes still photos and records
 * video through the legacy Camera and MediaRecorder APIs. The camera is opened and previewed when
 * the surface is created, or on resume when none is held, and released in onStop; startPreview
 * sizes, orients and configures it before preview starts. Horizontal swipes on the preview switch
 * between three modes held in mode, and each switch replaces the contents of currentLayout. Photos
 * go from takePhoto, directly or after a countdown, to onPictureTaken, which restarts preview and
 * hands the JPEG bytes with a computed rotation to a PhotoSaver task. Video goes through
 * startRecording and stopRecording, which hand the camera to a MediaRecorder and tick the time
 * text through the handler.
 */
package com.os10.beauty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobiads.me.Analytics;
import com.os10.adapter.ItemGridAdapter;
import com.os10.animation.AnimationType;
import com.os10.animation.AnimatorHandle;
import com.os10.animation.ViewAnimator;
import com.os10.util.AppPrefs;
import com.os10.util.FilterUtils;
import com.os10.util.ViewUtils;
import com.os10.task.PhotoSaver;
import com.os10.task.ThumbnailLoader;
import com.os10.ultils.ImageParameters;
import com.os10.ultils.ParamUtils;
import com.os10.widget.SquareCameraPreview;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraScreen extends Activity implements Camera.PictureCallback, SurfaceHolder.Callback,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Passed to Camera.open and Camera.getCameraInfo; the switch-camera button toggles it between
	 * the ids returned by ViewUtils.
	 */
	private int cameraId = 0;
	private boolean flashOn = false;
	/**
	 * Gates takePhoto so that only one capture is pending; stopCameraPreview clears it, and it is
	 * set again once startPreview succeeds and at the end of onPictureTaken.
	 */
	private boolean pictureReady = false;
	private GridView filterGrid;
	private ImageParameters imageParameters;
	private SurfaceHolder surfaceHolder;
	private LayoutInflater inflater;
	/**
	 * Enabled in onCreate and onResume and disabled in onStop; takePhoto saves its orientation at
	 * shutter time and getPhotoRotation reads it back.
	 */
	private DeviceRotationListener orientationListener;
	private MediaRecorder mediaRecorder;
	/**
	 * Cycled through "auto", "on" and "off" by the flash button; configureCamera applies it only
	 * when the camera lists it as supported.
	 */
	private String flashMode;
	/**
	 * Both cover animations are assigned here one after the other, so it holds the handle of the
	 * one started last.
	 */
	private AnimatorHandle coverAnimator;
	private AnimatorHandle timeAnimator;
	/**
	 * Scratch values written by updateTimeText on every tick.
	 */
	private long seconds;
	private long minutes;
	private long hours;
	private String hourText;
	private String minuteText;
	private String secondText;

	Camera camera;
	SquareCameraPreview cameraPreview;
	ImageView timeIcon;
	CaptureCountdownTimer countdownTimer;
	LinearLayout filterLayout;

	RelativeLayout mainLayout;
	View coverTop;
	View coverBottom;
	RelativeLayout currentLayout;
	private LinearLayout topLayout;
	private ImageView flashButton;
	private ImageView timerButton;
	private ImageView moreSetButton;
	private ImageView changeCamButton;
	private TextView timeText;
	private RelativeLayout bottomLayout;
	ImageView galleryButton;
	private FrameLayout cameraFrame;
	private Button videoButton;
	Button photoButton;
	Button filterButton;

	long recordStartTime;
	long elapsedTime;
	/**
	 * 0 shows the photo button, 1 shows the video button and time text, 2 slides the cover views
	 * in; only onTouch changes it.
	 */
	int mode = 0;
	/**
	 * Flipped by the video button before startRecording or stopRecording runs, and cleared when
	 * starting fails or the surface goes away.
	 */
	private boolean recording = false;
	/**
	 * Set by createVideoFile, or null when the folder cannot be made; stopRecording deletes it
	 * when the recorder fails to stop cleanly.
	 */
	private File videoFile = null;
	/**
	 * Created while the activity is constructed, so it posts to the main thread, where
	 * recordTimerTask updates views.
	 */
	Handler handler = new Handler();
	Camera.Parameters cameraParams;
	int layoutHeight;
	int screenWidth;
	/**
	 * Reapplied through setColorEffect on every configureCamera call, so it survives camera
	 * switches and restarts.
	 */
	String colorEffect = "none";
	/**
	 * X position at ACTION_DOWN; onTouch measures the swipe from it when the finger lifts.
	 */
	int touchStartX = 0;
	/**
	 * Posted with no delay when recording starts and removed when it stops.
	 */
	private Runnable recordTimerTask = new ElapsedTimeUpdater(this);
	/**
	 * Time of the previous back press; a second press within 2000 ms of it closes the screen.
	 */
	private long lastBackPress = 0l;

	/**
	 * Both size choosers pass the camera's supported list to chooseSize and use what it returns.
	 */
	private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
		return chooseSize(parameters.getSupportedPreviewSizes(), 640);
	}

	private Camera.Size choosePictureSize(Camera.Parameters parameters) {
		return chooseSize(parameters.getSupportedPictureSizes(), 1280);
	}

	// Picks the widest 4:3 size, falling back to the last supported size
	private Camera.Size chooseSize(List<Camera.Size> sizes, int deviceWidth) {
		Camera.Size result = null;
		for (Camera.Size size : sizes) {
			// Integer division makes this a loose 4:3 test: 640x480 gives 160 == 160 and passes,
			// 1280x720 gives 320 vs 240 and fails, and 643x482 also passes.
			boolean testAspectRatio = (size.width / 4 == size.height / 3);
			boolean testFloor = result == null || size.width > result.width;
			if (testAspectRatio && testFloor) {
				result = size;
			}
		}
		// With no 4:3 entry the last supported size is used; an empty list would make get throw.
		return result == null ? sizes.get(sizes.size() - 1)
				: result;
	}

	/**
	 * elapsed is milliseconds since recording started. Example: 125000 gives 5 s and 2 min, shown as
	 * "02:05". Minutes wrap at 60, so 3725000 also shows "02:05".
	 */
	void updateTimeText(float elapsed) {
		seconds = (long) (elapsed / 1000f);
		minutes = (long) (elapsed / 1000f / 60f);
		hours = (long) (elapsed / 1000f / 60f / 60f);

		// The zero branch and the padding branch together give two digits for 0 to 9, for example
		// 7 becomes "07", while 10 to 59 stay as they are.
		seconds = seconds % 60;
		secondText = String.valueOf(seconds);
		if (seconds == 0l)
			secondText = "00";
		if (seconds < 10l && seconds > 0l)
			secondText = "0" + secondText;

		minutes = minutes % 60;
		minuteText = String.valueOf(minutes);
		if (minutes == 0l)
			minuteText = "00";
		if (minutes < 10l && minutes > 0l)
			minuteText = "0" + minuteText;

		hourText = String.valueOf(hours);
		if (hours == 0l)
			hourText = "00";
		if (hours < 10l && hours > 0l)
			hourText = "0" + hourText;

		timeText.setText(minuteText + ":" + secondText);
	}

	/**
	 * Exceptions from Camera.open, for example when the camera is already in use, are printed and
	 * swallowed, leaving camera as it was; startPreview and configureCamera check it for null.
	 */
	private void openCamera(int id) {
		try {
			camera = Camera.open(id);
			cameraPreview.setCamera(camera);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the timer icon visible and plays the given animation on it for 800 ms, with
	 * TimerViewShowListener receiving its events.
	 */
	void animateTimeIcon(View view, AnimationType type) {
		timeIcon.setVisibility(View.VISIBLE);
		timeAnimator = ViewAnimator
				.with(type)
				.duration(800L)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new TimerViewShowListener(this))
				.playOn(view);
	}

	/**
	 * Undoes what startRecording changed on screen: re-enables the preview, flash and
	 * camera-switch controls, stops the tick task and resets the time text. It also runs from
	 * startRecording's failure path, when the recorder may never have started.
	 */
	public void stopRecording() {
		videoButton.setBackgroundResource(R.drawable.acttion_save_normal);
		cameraPreview.setEnabled(true);
		flashButton.setEnabled(true);
		changeCamButton.setEnabled(true);
		flashButton.setVisibility(View.VISIBLE);
		changeCamButton.setVisibility(View.VISIBLE);
		filterButton.setVisibility(View.VISIBLE);
		handler.removeCallbacks(recordTimerTask);
		timeText.setTextColor(Color.parseColor("#ffffff"));
		timeText.setText("00:00");
		assert mediaRecorder != null;
		try {
			// MediaRecorder.stop throws a RuntimeException when no valid data was recorded or the
			// recording never started. The partial file is then deleted, and the finally block still
			// releases the recorder before the early return.
			mediaRecorder.stop();
			Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
		} catch (RuntimeException e) {
			e.printStackTrace();
			if (videoFile != null && videoFile.exists()) {
				videoFile.delete();
			}
			return;
		} finally {
			releaseRecorder();
		}
		// Reached only after a clean stop; the finished file is passed to ViewUtils.scanMedia.
		if (videoFile != null && videoFile.exists()) {
			ViewUtils.scanMedia(this, Uri.fromFile(videoFile));
		}
	}

	private void setPictureReady(boolean ready) {
		this.pictureReady = ready;
	}

	private void setFocusReady(boolean ready) {
		// Guarded because the preview view can be unset when this runs.
		if (cameraPreview != null)
			cameraPreview.setIsFocusReady(ready);
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated layout; onCreate
	 * depends on these fields right afterwards.
	 */
	private void initViews() {
		mainLayout = findViewById(R.id.relMain);
		cameraPreview = findViewById(R.id.camera_preview_view);
		coverTop = findViewById(R.id.cover_top_view);
		coverBottom = findViewById(R.id.cover_bottom_view);
		currentLayout = findViewById(R.id.relCurrent);
		topLayout = findViewById(R.id.llTopCame);
		flashButton = findViewById(R.id.btnFlash);
		timerButton = findViewById(R.id.btnTimeCam);
		moreSetButton = findViewById(R.id.btnMoreSet);
		changeCamButton = findViewById(R.id.btnChangeCam);
		timeText = findViewById(R.id.tvTime);
		bottomLayout = findViewById(R.id.relBottom);
		galleryButton = findViewById(R.id.imgGallery);
		timeIcon = findViewById(R.id.imgTime);
		cameraFrame = findViewById(R.id.frCam);
		videoButton = findViewById(R.id.btnVideo);
		photoButton = findViewById(R.id.btnCam);
		filterButton = findViewById(R.id.btnFilter);
		filterLayout = findViewById(R.id.llGrid);
		filterGrid = findViewById(R.id.grFilter);
		mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new LayoutSizeListener(this));
		// A stored delay of 0 shows the no-timer icon, 4 the 3s icon, and any other value the 5s
		// icon.
		if (AppPrefs.getTimerDelay(this) == 0) {
			timerButton.setImageResource(R.drawable.acttion_time_none_normal);
		} else {
			if (AppPrefs.getTimerDelay(this) == 4) {
				timerButton.setImageResource(R.drawable.acttion_time_3s_normal);
			} else {
				timerButton.setImageResource(R.drawable.acttion_time_5s_normal);
			}
		}
		flashButton.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		moreSetButton.setOnClickListener(this);
		changeCamButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		cameraPreview.setOnTouchListener(this);
		galleryButton.setOnClickListener(this);
	}

	/**
	 * Orientation and parameters are set before the display is attached and preview starts, and
	 * the ready flags are set only when that succeeds; an IOException leaves them false, so taps
	 * cannot capture.
	 */
	private void startPreview() {
		// No camera to preview when Camera.open failed.
		if (camera == null)
			return;
		setCameraDisplayOrientation();
		configureCamera();

		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			setPictureReady(true);
			setFocusReady(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setCameraDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// The facing and sensor orientation of the chosen camera decide the rotation below.
		Camera.getCameraInfo(cameraId, info);
		int rotation = this.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		int result;
		// Example: a front camera with sensor orientation 270 on a display rotated 90 gives (270 +
		// 90) % 360 = 0, then (360 - 0) % 360 = 0. A back camera with sensor 90 at rotation 0
		// gives (90 - 0 + 360) % 360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		imageParameters.displayOrientation = result;
		imageParameters.screenRotation = degrees;
		// A failure to set the orientation is printed, and the preview then continues at its
		// current orientation.
		try {
			camera.setDisplayOrientation(imageParameters.displayOrientation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the parameters afresh each call and keeps them in cameraParams, which takePhoto and
	 * onPictureTaken change again later. Sizes, focus, flash and color effect are set on that one
	 * object and then applied by a single setParameters call, whose failure is printed and
	 * ignored.
	 */
	@SuppressWarnings("deprecation")
	private void configureCamera() {
		if (camera == null)
			return;
		cameraParams = camera.getParameters();

		Camera.Size previewSize = choosePreviewSize(cameraParams);
		Camera.Size pictureSize = choosePictureSize(cameraParams);

		cameraParams.setPreviewSize(previewSize.width, previewSize.height);
		cameraParams.setPictureSize(pictureSize.width, pictureSize.height);

		// Continuous picture focus is requested only when listed; otherwise the camera's own
		// default stays.
		if (cameraParams.getSupportedFocusModes().contains(
				Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			cameraParams
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}

		List<String> flashModes = cameraParams.getSupportedFlashModes();
		// The platform returns null here for cameras without a flash, so the button is disabled
		// and given the disabled icon.
		if (flashModes != null && flashModes.contains(flashMode)) {
			cameraParams.setFlashMode(flashMode);
			flashButton.setEnabled(true);
			updateFlashIcon();
		} else {
			flashButton.setEnabled(false);
			flashButton
					.setImageResource(R.drawable.acttion_flashlight_on_disable);
		}
		cameraParams.setColorEffect(colorEffect);
		try {
			camera.setParameters(cameraParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any flashMode other than the three known values leaves the icon unchanged.
	 */
	private void updateFlashIcon() {
		if ("auto".equalsIgnoreCase(flashMode)) {
			flashButton.setImageResource(R.drawable.acttion_flashlight_auto_normal);
		} else if ("on".equalsIgnoreCase(flashMode)) {
			flashButton.setImageResource(R.drawable.acttion_flashlight_on_normal);
		} else if ("off".equalsIgnoreCase(flashMode)) {
			flashButton
					.setImageResource(R.drawable.acttion_flashlight_off_normal);
		}
	}

	/**
	 * The old camera is stopped and released before opening, because a camera that is still held
	 * cannot be opened again.
	 */
	private void restartCamera() {
		if (camera != null) {
			stopCameraPreview();
			camera.release();
			camera = null;
		}
		openCamera(cameraId);
		startPreview();
	}

	/**
	 * The ready flags are cleared before stopPreview so that a tap in between does not start a
	 * capture; camera must be non-null here.
	 */
	private void stopCameraPreview() {
		setPictureReady(false);
		setFocusReady(false);
		camera.stopPreview();
		cameraPreview.setCamera(null);
	}


	/**
	 * The pictureReady check drops repeat requests while a capture is pending, and the device
	 * orientation is saved at shutter time so that the photo rotation matches the moment of
	 * capture.
	 */
	private void takePhoto() {
		if (flashOn) {
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			camera.setParameters(cameraParams);
		}
		if (pictureReady) {
			setPictureReady(false);
			orientationListener.saveOrientation();
			camera.takePicture(null, null, null, this);
		}
	}

	/**
	 * The camera stops its preview after a picture is taken, so restartPreview is needed before
	 * the next shot.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		if (flashOn) {
			cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			this.camera.setParameters(cameraParams);
		}
		// Re-enables the button that onClick disabled when capture was requested.
		photoButton.setEnabled(true);
		restartPreview();
		int rotation = getPhotoRotation();
		// Mode 0 saves with false and FrameBitmapReceiver; modes 1 and 2 save with true and
		// ThumbBitmapReceiver.
		if (mode == 0) {
			new PhotoSaver(CameraScreen.this, data, rotation, false,
					new FrameBitmapReceiver(this)).execute();
		} else {
			new PhotoSaver(CameraScreen.this, data, rotation, true,
					new ThumbBitmapReceiver(this)).execute();
		}
		setPictureReady(true);
	}

	/**
	 * Combines the saved device rotation with the sensor orientation. Example: a back camera with
	 * sensor 90 held at 0 gives (0 + 90) % 360 = 90; a front camera with sensor 270 held at 90
	 * gives (270 - 90 + 360) % 360 = 180. startRecording uses the same value as the video
	 * orientation hint.
	 */
	private int getPhotoRotation() {
		int orientation = orientationListener.getLastRotation();
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (info.orientation - orientation + 360) % 360;
		} else { // back-facing camera
			rotation = (orientation + info.orientation) % 360;
		}
		return rotation;
	}

	/**
	 * Both covers are made visible and slide in together over 1000 ms, the top one down and the
	 * bottom one up.
	 */
	private void showCovers() {
		coverTop.setVisibility(View.VISIBLE);
		coverBottom.setVisibility(View.VISIBLE);
		coverAnimator = ViewAnimator
				.with(AnimationType.SLIDE_IN_DOWN)
				.duration(1000L)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new TopCoverShowListener(this))
				.playOn(coverTop);

		coverAnimator = ViewAnimator
				.with(AnimationType.SLIDE_IN_UP)
				.duration(1000L)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new BottomCoverShowListener(this))
				.playOn(coverBottom);
	}

	/**
	 * Mirror of showCovers with 600 ms slides out; the views stay as they are unless the listeners
	 * change them.
	 */
	private void hideCovers() {
		coverAnimator = ViewAnimator
				.with(AnimationType.SLIDE_OUT_UP)
				.duration(600L)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new TopCoverHideListener(this))
				.playOn(coverTop);
		coverAnimator = ViewAnimator
				.with(AnimationType.SLIDE_OUT_DOWN)
				.duration(600L)
				.interpolate(new AccelerateDecelerateInterpolator())
				.withListener(new BottomCoverHideListener(this))
				.playOn(coverBottom);
	}

	/**
	 * Controls that could disturb a recording are disabled or hidden first. The camera is unlocked
	 * before setCamera because MediaRecorder needs an unlocked camera, and the sources are set
	 * before setProfile, which must precede the output file, preview surface, prepare and start.
	 */
	public void startRecording() {
		timeText.setTextColor(Color.parseColor("#fda61c"));
		videoButton.setBackgroundResource(R.drawable.video_btn_shot_normal);
		cameraPreview.setEnabled(false);
		recordStartTime = System.currentTimeMillis();
		// Removing first ensures that only one tick task runs, even if a previous one was still
		// queued.
		handler.removeCallbacks(recordTimerTask);
		handler.postDelayed(recordTimerTask, 0);
		flashButton.setEnabled(false);
		changeCamButton.setEnabled(false);
		flashButton.setVisibility(View.INVISIBLE);
		changeCamButton.setVisibility(View.INVISIBLE);
		filterButton.setVisibility(View.GONE);
		camera.unlock();
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// The back camera id gets the high-quality profile; any other id gets the low-quality one.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			mediaRecorder.setProfile(CamcorderProfile
					.get(CamcorderProfile.QUALITY_HIGH));
		} else { // front-facing
			mediaRecorder.setProfile(CamcorderProfile
					.get(CamcorderProfile.QUALITY_LOW));
		}
		mediaRecorder.setOrientationHint(getPhotoRotation());
		// Setting the output fails when createVideoFile returns null, and prepare or start can fail
		// too; stopRecording then takes the screen out of recording.
		try {
			mediaRecorder.setOutputFile(createVideoFile().getAbsolutePath());
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
			Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.cannot_record, Toast.LENGTH_SHORT)
					.show();
			recording = false;
			stopRecording();
		}
	}

	/**
	 * Builds the folder from the public DCIM directory and the app name string, creating it if
	 * absent. The file name comes from the current time to the second, so two recordings within
	 * one second get the same name. On failure it toasts and returns null.
	 */
	private File createVideoFile() {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DCIM),
				getResources().getString(
						R.string.squarecamera__app_name));
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
			Toast.makeText(this, R.string.cannot_record, Toast.LENGTH_SHORT).show();
			videoFile = null;
		} else {
			String timeStamp = new SimpleDateFormat("'IMG_'yyyyMMddHHmmss'.m4v'").format(new Date());
			videoFile = new File(mediaStorageDir.getAbsolutePath(),
					timeStamp);
		}
		return videoFile;
	}

	/**
	 * Also called directly by onClick when the timer delay is zero.
	 */
	public void onCountdownFinished() {
		takePhoto();
	}

	public void restartPreview() {
		startPreview();
	}

	/**
	 * An open filter panel is closed first and the capture controls come back. Otherwise, until
	 * rated, the rating dialog shows. After that a double press exits: presses at t and t + 1500
	 * ms finish, while a second press at t + 2500 ms only toasts again and restarts the window.
	 */
	@Override
	public void onBackPressed() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			ViewUtils.hideWithAnimation(filterLayout, AnimationType.FADE_OUT_DOWN);
			cameraPreview.setEnabled(true);
			photoButton.setVisibility(View.VISIBLE);
			galleryButton.setVisibility(View.VISIBLE);
			currentLayout.setVisibility(View.VISIBLE);
		} else {
			if (!AppPrefs.isRated(this)) {
				showRatingDialog();
			} else {
				if (lastBackPress + 2000L > System
						.currentTimeMillis()) {
					this.finish();
				} else {
					Toast.makeText(this, R.string.question_back,
							Toast.LENGTH_SHORT).show();
					lastBackPress = System.currentTimeMillis();
				}
			}
		}
	}

	public void showRatingDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Rate 5* to support the developer. Thank for rating");
		builder.setNegativeButton("Later", new ExitConfirmListener(this));
		builder.setPositiveButton("Rate", new RateConfirmListener(this));
		builder.show();
	}

	/**
	 * Falls back to the store web page when no app handles the market scheme.
	 */
	public void openMarket() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ getPackageName())));
		}
	}

	/**
	 * Nulling the field after release makes a second call do nothing; stopRecording and
	 * surfaceDestroyed both rely on this.
	 */
	void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Dispatches on the identity of the clicked view; at most one branch runs per click.
	 */
	@Override
	public void onClick(View v) {
		if (v == flashButton) {
			// Cycle is auto, on, off, then auto again, and configureCamera reapplies it at once.
			if (flashMode.equalsIgnoreCase("auto")) {
				flashMode = "on";
			} else if (flashMode.equalsIgnoreCase("on")) {
				flashMode = "off";
			} else if (flashMode.equalsIgnoreCase("off")) {
				flashMode = "auto";
			}
			updateFlashIcon();
			configureCamera();
		} else if (v == timerButton) {
			// The stored delay cycles 0, 4, 6, then 0 again; only the nonzero steps animate the
			// timer icon.
			if (AppPrefs.getTimerDelay(this) == 0) {
				AppPrefs.setTimerDelay(this, 4);
				timerButton.setImageResource(R.drawable.acttion_time_3s_normal);
				timeIcon.setImageResource(R.drawable.time_3);
				animateTimeIcon(timeIcon, AnimationType.ZOOM_IN);
			} else {
				if (AppPrefs.getTimerDelay(this) == 4) {
					AppPrefs.setTimerDelay(this, 6);
					timerButton
							.setImageResource(R.drawable.acttion_time_5s_normal);
					timeIcon.setImageResource(R.drawable.time_5);
					animateTimeIcon(timeIcon, AnimationType.ZOOM_IN);
				} else {
					AppPrefs.setTimerDelay(this, 0);
					timerButton
							.setImageResource(R.drawable.acttion_time_none_normal);
				}
			}
		} else if (v == moreSetButton) {
			Intent intent = new Intent(this, SettingScreen.class);
			startActivity(intent);
			overridePendingTransition(R.anim.move_right_in_activity,
					R.anim.move_left_out_activity);
		} else if (v == changeCamButton) {
			// An id of 1 switches to the back camera id; any other id switches to the front one,
			// then the camera is reopened with it.
			if (cameraId == 1) {
				cameraId = ViewUtils.getBackCameraId();
			} else {
				cameraId = ViewUtils.getFrontCameraId(this);
			}
			restartCamera();
		} else if (v == galleryButton) {
			// With no stored photo path, the device's image collection opens; otherwise the last
			// saved file opens as an image.
			if (AppPrefs.getLastPhotoPath(this).equals("")) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("content://media/internal/images/media"));
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW)
						.setDataAndType(
								Uri.fromFile(new File(AppPrefs.getLastPhotoPath(this))),
								"image/*");
				intent.putExtra(Intent.EXTRA_TITLE, "Slide Video");
				startActivity(intent);
			}
		} else if (v == videoButton && camera != null) {
			// The flag is flipped before the call so that stopRecording paths that run during
			// start see it already set.
			if (!recording) {
				recording = true;
				startRecording();
			} else {
				recording = false;
				stopRecording();
			}
		} else if (v == photoButton) {
			// Disabled so that taps during a countdown or pending capture are ignored;
			// onPictureTaken enables it again. A delay of 4 gives a 4000 ms timer with 1000 ms
			// ticks.
			photoButton.setEnabled(false);
			int timeDelay = AppPrefs.getTimerDelay(this);
			if (timeDelay == 0) {
				onCountdownFinished();
			} else {
				countdownTimer = new CaptureCountdownTimer(this,
						timeDelay * 1000, 1000);
				countdownTimer.start();
			}
		} else if (v == filterButton) {
			// While the filter panel is open, the preview ignores touches and the photo, gallery
			// and mode controls are hidden.
			if (filterLayout.getVisibility() == View.VISIBLE) {
				cameraPreview.setEnabled(true);
				photoButton.setVisibility(View.VISIBLE);
				galleryButton.setVisibility(View.VISIBLE);
				currentLayout.setVisibility(View.VISIBLE);
				ViewUtils.hideWithAnimation(filterLayout, AnimationType.FADE_OUT_DOWN);
			} else {
				cameraPreview.setEnabled(false);
				ViewUtils.showWithAnimation(filterLayout, AnimationType.FADE_IN_UP);
				photoButton.setVisibility(View.GONE);
				galleryButton.setVisibility(View.GONE);
				currentLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * setContentView must come before initViews, and imageParameters must exist before the surface
	 * callbacks reach setCameraDisplayOrientation. The flash mode is read before updateFlashIcon
	 * uses it. The photo layout is added so that currentLayout matches the starting mode 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_camera);
		Analytics.init(this, "icamera_v4");
		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		initViews();
		imageParameters = new ImageParameters();
		orientationListener = new DeviceRotationListener(this);
		flashMode = ParamUtils.getFlashMode(this);
		orientationListener.enable();
		cameraPreview.getHolder().addCallback(this);
		// The push-buffers type is deprecated and ignored on newer platforms, but older ones need
		// it for a camera preview.
		cameraPreview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		imageParameters.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		updateFlashIcon();
		currentLayout.removeAllViews();
		inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_view_photo, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		currentLayout.addView(view, params);
		// A thumbnail is loaded only when a last photo path was stored.
		if (!AppPrefs.getLastPhotoPath(this).equals(""))
			new ThumbnailLoader(this, AppPrefs.getLastPhotoPath(this), null,
					new PreviewBitmapReceiver(this)).execute();
		ItemGridAdapter adapter = new ItemGridAdapter(this,
				FilterUtils.getFilters());
		filterGrid.setAdapter(adapter);
		filterGrid.setOnItemClickListener(new FilterItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onStop disables the rotation listener.
		orientationListener.enable();
		// onStop releases the camera, so a resumed screen reopens it here.
		if (camera == null)
			restartCamera();
	}

	@Override
	public void onStop() {
		// Releasing the camera on stop lets other apps open it, since only one client can hold a
		// camera.
		orientationListener.disable();
		if (camera != null) {
			stopCameraPreview();
			camera.release();
			camera = null;
		}
		super.onStop();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept for startPreview and for the recorder's preview display.
		surfaceHolder = holder;
		openCamera(cameraId);
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A recording still running is stopped, so that its file is finished and kept.
		if (recording) {
			recording = false;
			stopRecording();
		}
		// Runs even when nothing was recording; with no recorder it does nothing.
		releaseRecorder();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a finger lifted more than 80 px to either side of where it went down changes mode.
		// Example: down at 300 and up at 200 gives -100, a left swipe. Left moves 0 to 2 and 1 to
		// 0; right moves 0 to 1 and 2 to 0; other pairs are ignored.
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartX = (int) event.getX();
            break;
        case MotionEvent.ACTION_UP:
            double distance = event.getX() - touchStartX;
            if (distance < -80) {
            	if(mode==0){
            		mode = 2;
            		filterButton.setVisibility(View.VISIBLE);
            		showCovers();
            		currentLayout.removeAllViews();
    				View view = inflater.inflate(
    						R.layout.layout_view_square, null);
    				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
    						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    				currentLayout.addView(view, params);
    				ViewUtils.startAnimation(this, view,
    						R.anim.right_in);
            	}else{
            		if(mode==1){
                		mode = 0;
                		filterButton.setVisibility(View.VISIBLE);
                		moreSetButton.setVisibility(View.VISIBLE);
                		timerButton.setVisibility(View.VISIBLE);
                		timeText.setVisibility(View.GONE);
                		photoButton.setVisibility(View.VISIBLE);
                		videoButton.setVisibility(View.GONE);
                		currentLayout.removeAllViews();
        				View view = inflater.inflate(
        						R.layout.layout_view_photo, null);
        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        				currentLayout.addView(view, params);
            		}
            	}
            } else if (distance > 80) {
            	if(mode==0){
	            	mode = 1;
	            	moreSetButton.setVisibility(View.GONE);
	        		timerButton.setVisibility(View.GONE);
	        		timeText.setVisibility(View.VISIBLE);
	        		photoButton.setVisibility(View.GONE);
	        		videoButton.setVisibility(View.VISIBLE);
	        		currentLayout.removeAllViews();
	    			View view = inflater.inflate(
	    					R.layout.layout_view_video, null);
	    			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	    					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    			currentLayout.addView(view, params);
	    			ViewUtils.startAnimation(this, view,
	    					R.anim.left_in);
            	}else{
            		if(mode==2){
            			filterButton.setVisibility(View.VISIBLE);
            			mode = 0;
                		hideCovers();
        				currentLayout.removeAllViews();
        				View view = inflater.inflate(
        						R.layout.layout_view_photo, null);
        				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        				currentLayout.addView(view, params);
            		}
            	}
            }
            break;
		}
		// Returning true consumes every event, so the preview view's own onTouchEvent never runs.
		return true;
	}

}
