/*
 * Sizes the top and bottom cover views once the main layout has been measured. They share the
 * height left over after a screen-wide square in a 1:2 ratio.
 */
package com.os10.beauty;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraScreen screen;

    LayoutSizeListener(CameraScreen screen) {
        this.screen = screen;
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        // Removing itself first makes this run only for the first layout pass.
        this.screen.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.screen.layoutHeight = this.screen.mainLayout.getHeight();
        // For example, a 1920 px layout and a 1080 px width leave 840, giving 280 on top and 560
        // below.
        int coverHeight = (int) ((this.screen.layoutHeight - this.screen.screenWidth) / 3.0d);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(this.screen.screenWidth, coverHeight);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.screen.coverTop.setLayoutParams(topParams);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(this.screen.screenWidth, coverHeight * 2);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.screen.coverBottom.setLayoutParams(bottomParams);
    }
}
