/*
 * A plain holder with public fields and no logic; until set, they read 0 and false.
 */
package com.os10.ultils;

/**
 * The preview's orientation as CameraScreen works it out.
 */
public class ImageParameters {
    public int displayOrientation;
    public int screenRotation;
    public boolean isPortrait;
}
