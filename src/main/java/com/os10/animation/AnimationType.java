/*
 * Maps each animation kind to a function that builds ObjectAnimator property holders for a given
 * view. animatorFor applies that function only when it is called, so slide distances come from the
 * parent's size at that moment, not from when the enum loads. Combined kinds such as FADE_IN_DOWN
 * run all their holders together on one animator.
 */
package com.os10.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.function.Function;

/**
 * The kinds of property animation. An "in" kind ends where the view is laid out and an "out" kind
 * starts there. Slides move the view by its parent's width or height, which is known even while
 * the view itself is not laid out yet.
 */
public enum AnimationType {
    FADE_IN(v -> all(of("alpha", 0, 1))),
    SLIDE_IN_DOWN(v -> all(of("translationY", -height(v), 0))),
    SLIDE_IN_LEFT(v -> all(of("translationX", -width(v), 0))),
    SLIDE_IN_RIGHT(v -> all(of("translationX", width(v), 0))),
    SLIDE_IN_UP(v -> all(of("translationY", height(v), 0))),
    SLIDE_OUT_LEFT(v -> all(of("translationX", 0, -width(v)))),
    SLIDE_OUT_RIGHT(v -> all(of("translationX", 0, width(v)))),
    SLIDE_OUT_UP(v -> all(of("translationY", 0, -height(v)))),
    SLIDE_OUT_DOWN(v -> all(of("translationY", 0, height(v)))),
    FADE_OUT(v -> all(of("alpha", 1, 0))),
    /**
     * The combined fades move only a quarter of the parent's height: in a 1920 px tall parent,
     * FADE_IN_DOWN starts 480 px above its place while alpha goes from 0 to 1.
     */
    FADE_IN_DOWN(v -> all(of("alpha", 0, 1), of("translationY", -height(v) / 4, 0))),
    FADE_IN_UP(v -> all(of("alpha", 0, 1), of("translationY", height(v) / 4, 0))),
    FADE_OUT_UP(v -> all(of("alpha", 1, 0), of("translationY", 0, -height(v) / 4))),
    FADE_OUT_DOWN(v -> all(of("alpha", 1, 0), of("translationY", 0, height(v) / 4))),
    ZOOM_IN(v -> all(of("alpha", 0, 1), of("scaleX", 0, 1), of("scaleY", 0, 1)));

    private final Function<View, PropertyValuesHolder[]> values;

    AnimationType(Function<View, PropertyValuesHolder[]> values) {
        this.values = values;
    }

    Animator animatorFor(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view, values.apply(view));
    }

    private static float width(View view) {
        // The view's parent must be a View or the cast fails, and a view with no parent fails here
        // as well.
        return ((View) view.getParent()).getWidth();
    }

    private static float height(View view) {
        return ((View) view.getParent()).getHeight();
    }

    private static PropertyValuesHolder of(String property, float from, float to) {
        return PropertyValuesHolder.ofFloat(property, from, to);
    }

    private static PropertyValuesHolder[] all(PropertyValuesHolder... holders) {
        return holders;
    }
}
