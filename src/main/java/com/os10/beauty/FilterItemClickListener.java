/*
 * Applies the colour filter chosen from the filter list. It records the effect on the screen and
 * pushes it to the camera parameters, then hides the filter panel with a fade and restores the
 * preview and capture controls.
 */
package com.os10.beauty;

import android.view.View;
import android.widget.AdapterView;

import com.os10.animation.AnimationType;
import com.os10.util.FilterUtils;
import com.os10.util.ViewUtils;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final CameraScreen screen;

    FilterItemClickListener(CameraScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 to 8 match the loop, so any other position leaves everything unchanged.
        for (int i = 0; i < 9; i++) {
            if (i == position) {
                this.screen.colorEffect = FilterUtils.getFilters().get(position).getColorEffect();
                this.screen.cameraParams.setColorEffect(FilterUtils.getFilters().get(position).getColorEffect());
                // A failed setParameters is only printed; the panel still closes and colorEffect
                // keeps the new value.
                try {
                    this.screen.camera.setParameters(this.screen.cameraParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ViewUtils.hideWithAnimation(this.screen.filterLayout, AnimationType.FADE_OUT_DOWN);
                this.screen.cameraPreview.setEnabled(true);
                this.screen.photoButton.setVisibility(View.VISIBLE);
                this.screen.galleryButton.setVisibility(View.VISIBLE);
                this.screen.currentLayout.setVisibility(View.VISIBLE);
                // Position 4 gets the normal filter icon, and every other position gets the lit
                // one.
                if (i != 4) {
                    this.screen.filterButton.setBackgroundResource(R.drawable.acttion_fliter_light);
                } else {
                    this.screen.filterButton.setBackgroundResource(R.drawable.acttion_fliter_normal);
                }
                break;
            }
        }
    }
}
