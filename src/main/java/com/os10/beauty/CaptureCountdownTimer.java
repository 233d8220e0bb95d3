/*
 * Drives a capture countdown on the camera screen. On each tick it swaps the screen's time icon to
 * the image for the remaining whole second and zooms it in. At one second left it calls the
 * screen's onCountdownFinished before showing the last icon, and when the timer ends it cancels
 * the timer stored on the screen.
 */
package com.os10.beauty;

import android.os.CountDownTimer;

import com.os10.animation.AnimationType;

class CaptureCountdownTimer extends CountDownTimer {
    final CameraScreen screen;

    CaptureCountdownTimer(CameraScreen screen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }

    @Override
    public void onFinish() {
        this.screen.countdownTimer.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2900 ms left gives 2 and shows time_2; values outside 1
        // to 5 change no icon but still animate it.
        switch ((int) (millisUntilFinished / 1000)) {
            case 1:
                this.screen.onCountdownFinished();
                this.screen.timeIcon.setImageResource(R.drawable.time_1);
                break;
            case 2:
                this.screen.timeIcon.setImageResource(R.drawable.time_2);
                break;
            case 3:
                this.screen.timeIcon.setImageResource(R.drawable.time_3);
                break;
            case 4:
                this.screen.timeIcon.setImageResource(R.drawable.time_4);
                break;
            case 5:
                this.screen.timeIcon.setImageResource(R.drawable.time_5);
                break;
        }
        this.screen.animateTimeIcon(this.screen.timeIcon, AnimationType.ZOOM_IN);
    }
}
