/*
 * An immutable record filled by FilterUtils: a display label, a drawable resource id, and a
 * Camera.Parameters effect value that picking the item in the grid applies to the camera.
 */
package com.os10.ultils;

/**
 * One filter of the filter grid: its title, its image and the camera colour effect it applies.
 */
public class GridItem {
    private final String title;
    private final int imageResId;
    private final String colorEffect;

    public GridItem(String title, int imageResId, String colorEffect) {
        this.title = title;
        this.imageResId = imageResId;
        this.colorEffect = colorEffect;
    }

    public String getTitle() {
        return title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getColorEffect() {
        return colorEffect;
    }
}
