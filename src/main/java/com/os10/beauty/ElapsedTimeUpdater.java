/*
 * Refreshes the screen's recording time display from recordStartTime and reposts itself on the
 * screen's handler every 100 ms until removed.
 */
package com.os10.beauty;

class ElapsedTimeUpdater implements Runnable {
    final CameraScreen screen;

    ElapsedTimeUpdater(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        this.screen.elapsedTime = System.currentTimeMillis() - this.screen.recordStartTime;
        this.screen.updateTimeText(this.screen.elapsedTime);
        this.screen.handler.postDelayed(this, 100);
    }
}
