/*
 * Keeps the CameraScreen passed to its constructor in a package-visible field, next to the three
 * callbacks that ViewAnimator calls on start, end and cancel.
 */
package com.os10.beauty;

/**
 * All three callbacks are empty, so attaching this listener has no effect.
 */
class TopCoverShowListener implements com.b.a.b {
    final CameraScreen screen;

    TopCoverShowListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void b(com.b.a.a_2 animator) {
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
