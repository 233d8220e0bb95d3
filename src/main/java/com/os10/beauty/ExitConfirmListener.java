/*
 * Handles the exit dialog's confirm click: it dismisses the dialog, then finishes the camera
 * screen, whichever button index is passed.
 */
package com.os10.beauty;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final CameraScreen screen;

    ExitConfirmListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        this.screen.finish();
    }
}
