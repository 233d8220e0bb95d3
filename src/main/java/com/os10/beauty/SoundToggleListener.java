/*
 * Saves the sound switch state in AppPrefs when it is toggled on the settings screen, then sets
 * the switch to the same checked value.
 */
package com.os10.beauty;

import android.widget.CompoundButton;

import com.os10.util.AppPrefs;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingScreen settingScreen;

    SoundToggleListener(SettingScreen settingScreen) {
        this.settingScreen = settingScreen;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppPrefs.setSoundEnabled(this.settingScreen, isChecked);
        this.settingScreen.soundSwitch.setChecked(isChecked);
    }
}
