package com.os10.beauty;

class BottomCoverHideListener implements com.b.a.b {
    final CameraScreen screen;

    BottomCoverHideListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        // 8 equals View.GONE. In callback b, coverBottom is removed from the layout.
        this.screen.coverBottom.setVisibility(8);
    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }
}
