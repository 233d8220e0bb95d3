/*
 * One is created for each ViewAnimator.playOn call, and only this package can construct it.
 */
package com.os10.animation;

/**
 * A started animation, as ViewAnimator.playOn returns it and as its listener receives it.
 */
public class AnimatorHandle extends com.b.a.a_2 {
    AnimatorHandle() {
    }
}
