package com.os10.beauty;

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
        // 8 equals View.GONE. In callback b, coverTop is removed from the layout.
        this.screen.coverTop.setVisibility(8);
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
