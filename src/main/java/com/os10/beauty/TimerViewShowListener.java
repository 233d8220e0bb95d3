/*
 * Holds the camera screen so that callback b can reveal its time icon; callbacks a and c have
 * empty bodies and change nothing on screen.
 */
package com.os10.beauty;

import android.view.View;

class TimerViewShowListener implements com.b.a.b {
    final CameraScreen screen;

    TimerViewShowListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        // The time icon is shown only from callback b.
        this.screen.timeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
