/*
 * Wraps showing and hiding a view in 300 ms slide or fade animations. Visibility changes before
 * each animation starts, so the layout shifts at once rather than when the animation ends.
 */
package com.dalveno.cloud.java.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Short show and hide animations; each leaves the view VISIBLE or GONE.
 */
public class MyAnimations {
    private static final long DURATION = 300;

    public static void showAnimaRightToLeft(View view) {
        // Slides in from one own width to the right: x goes from 1 to 0 of the view's width, and y
        // stays put.
        play(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f), View.VISIBLE);
    }

    public static void hideAnimaLeftToRight(View view) {
        // The reverse: x goes from the view's place to one own width to the right.
        play(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f), View.GONE);
    }

    public static void showAnimaInSitu(View view) {
        // Fades in place from fully transparent to opaque.
        play(view, new AlphaAnimation(0f, 1f), View.VISIBLE);
    }

    public static void hideAnimaInSitu(View view) {
        play(view, new AlphaAnimation(1f, 0f), View.GONE);
    }

    private static void play(View view, Animation animation, int visibility) {
        animation.setDuration(DURATION);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
