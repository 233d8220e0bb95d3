/*
 * Used as a ViewAnimator listener. Its only work runs in b, which ViewAnimator calls when a play
 * ends, cancelled or not, so coverTop stays VISIBLE while the slide runs.
 */
package com.os10.beauty;

import android.view.View;

class TopCoverHideListener implements com.b.a.b {
    final CameraScreen screen;

    TopCoverHideListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        // In callback b, coverTop is removed from the layout.
        this.screen.coverTop.setVisibility(View.GONE);
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
