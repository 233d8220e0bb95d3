/*
 * Handles the rating dialog's button for CameraScreen, whatever its index. It dismisses the
 * dialog, stores the rated flag that AppPrefs.isRated reports on later launches, then closes the
 * screen and opens the store.
 */
package com.os10.beauty;

import android.content.DialogInterface;

import com.os10.util.AppPrefs;

class RateConfirmListener implements DialogInterface.OnClickListener {
    final CameraScreen screen;

    RateConfirmListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // The app is marked as rated first, then the screen finishes and openMarket sends the user
        // to the store.
        AppPrefs.setRated(this.screen, true);
        this.screen.finish();
        this.screen.openMarket();
    }
}
