/*
 * Shows the camera settings: three switches for touch capture, sound and location, a photo size
 * picker, and a row that opens the app's store page. onCreate binds the views and loads the saved
 * switch states. It then attaches one listener per switch, and each listener writes changes back
 * to AppPrefs. Row clicks go through onClick, and the photo size is chosen in a bottom dialog
 * whose item and cancel listeners update the stored index and the label.
 */
package com.os10.beauty;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.os10.adapter.SizeAdapter;
import com.os10.util.AppPrefs;
import com.os10.util.ViewUtils;

public class SettingScreen extends Activity implements View.OnClickListener {
    /**
     * These are package-visible so the toggle and photo size listeners can update the views.
     */
    TextView sizeValueText;
    SwitchButton touchPhotoSwitch, soundSwitch, locationSwitch;
    private LinearLayout photoSizeLayout, rateAppLayout, savePathLayout;
    private ImageView backButton;

    /**
     * Copies each stored preference into its switch; because onCreate calls this before any
     * listener is attached, these setChecked calls do not write back to AppPrefs.
     */
    private void loadSwitchStates() {
        if (AppPrefs.isTouchTakePhoto(this)) {
            this.touchPhotoSwitch.setChecked(true);
        }
        else {
            this.touchPhotoSwitch.setChecked(false);
        }
        if (AppPrefs.isSoundEnabled(this)) {
            this.soundSwitch.setChecked(true);
        }
        else {
            this.soundSwitch.setChecked(false);
        }
        if (AppPrefs.isLocationEnabled(this)) {
            this.locationSwitch.setChecked(true);
        }
        else {
            this.locationSwitch.setChecked(false);
        }
    }

    /**
     * Tries the market scheme first and falls back to the web store page if no app can handle it.
     */
    public void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException exception) {
            // No market app installed: fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_control);

        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        touchPhotoSwitch = findViewById(R.id.cbTouchTakePhoto);
        soundSwitch = findViewById(R.id.cbSound);
        locationSwitch = findViewById(R.id.cbLocation);

        photoSizeLayout = findViewById(R.id.llPhotoSize);
        rateAppLayout = findViewById(R.id.llRateApp);
        savePathLayout = findViewById(R.id.llSavepath);

        sizeValueText = findViewById(R.id.tvSizeValue);

        // This must run before the listeners below are set, or restoring the saved states would
        // trigger them.
        loadSwitchStates();

        touchPhotoSwitch.setOnCheckedChangeListener(new TouchPhotoToggleListener(this));
        soundSwitch.setOnCheckedChangeListener(new SoundToggleListener(this));
        locationSwitch.setOnCheckedChangeListener(new LocationToggleListener(this));

        photoSizeLayout.setOnClickListener(this);
        savePathLayout.setOnClickListener(this);
        rateAppLayout.setOnClickListener(this);
        // The saved index picks the label from the same array that the size dialog lists.
        sizeValueText.setText(ViewUtils.photoSizes[AppPrefs.getPhotoSizeIndex(this)]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with a slide transition, and the event is still passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
                break;
            case R.id.llRateApp:
                openMarketPage();
                break;
            case R.id.llPhotoSize:
                showPhotoSizeDialog();
                break;
        }
    }

    public void showPhotoSizeDialog() {
        final Dialog dialog = new Dialog(this);
        // Window features must be requested before setContentView adds content, so this call comes
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ll_photo_size_lv);
        // Full width and content height, together with the bottom gravity set below, make the
        // dialog sit along the bottom edge of the screen.
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ListView lvPhotoSize = dialog.findViewById(R.id.lvPhotoSize);

        Button cancelButton = dialog.findViewById(R.id.btnHuy);
        lvPhotoSize.setAdapter(new SizeAdapter(this, ViewUtils.photoSizes));

        lvPhotoSize.setOnItemClickListener(new PhotoSizeItemListener(this, dialog));
        cancelButton.setOnClickListener(new PhotoSizeCancelListener(this, dialog));

        // A transparent window background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
