/*
 * Handles a pick in the photo size dialog: it stores the list position as the photo size index,
 * shows the matching label on the settings screen and dismisses the dialog.
 */
package com.os10.beauty;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.os10.util.AppPrefs;
import com.os10.util.ViewUtils;

class PhotoSizeItemListener implements AdapterView.OnItemClickListener {
    final SettingScreen settingScreen;
    final Dialog dialog;

    PhotoSizeItemListener(SettingScreen settingScreen, Dialog dialog) {
        this.settingScreen = settingScreen;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppPrefs.setPhotoSizeIndex(this.settingScreen, position);
        // The dialog list is built from this same array, so the clicked position indexes it
        // directly.
        this.settingScreen.sizeValueText.setText(ViewUtils.photoSizes[position]);
        this.dialog.dismiss();
    }
}
