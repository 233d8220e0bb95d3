/*
 * Closes the photo size dialog when its cancel button is clicked, leaving the stored photo size
 * index and the shown label unchanged.
 */
package com.os10.beauty;

import android.app.Dialog;
import android.view.View;

class PhotoSizeCancelListener implements View.OnClickListener {
    final SettingScreen settingScreen;
    final Dialog dialog;

    PhotoSizeCancelListener(SettingScreen settingScreen, Dialog dialog) {
        this.settingScreen = settingScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
