/*
 * Collects a duration, an optional interpolator and an optional listener through chained setters.
 * playOn then builds a fresh animator from the type, applies these settings and starts it at once.
 * Settings are read at play time, so one builder can play on several views.
 */
package com.os10.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Builds one animation of an AnimationType and plays it on a view with Android's property
 * animators.
 */
public final class ViewAnimator {
    private final AnimationType type;
    private long duration = 1000L;
    /**
     * Left null, the animator keeps its own default interpolator.
     */
    private Interpolator interpolator;
    private com.b.a.b listener;

    private ViewAnimator(AnimationType type) {
        this.type = type;
    }

    public static ViewAnimator with(AnimationType type) {
        return new ViewAnimator(type);
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator interpolate(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator withListener(com.b.a.b listener) {
        this.listener = listener;
        return this;
    }

    public AnimatorHandle playOn(View view) {
        Animator animator = type.animatorFor(view);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        // The same handle goes to every callback and back to the caller, so both can tell which
        // play a callback belongs to.
        final AnimatorHandle handle = new AnimatorHandle();
        if (listener != null) {
            // Android's animators call onAnimationEnd after onAnimationCancel too, so a cancelled
            // play reaches c and then b.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.a(handle);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.b(handle);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.c(handle);
                }
            });
        }
        animator.start();
        return handle;
    }
}
