/*
 * Returns a new animation on every call.
 */
package com.td.cdispirit2017.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Small view animations.
 */
public class AnimUtils {
    /**
     * Fades a view out in a quarter of a second.
     */
    public static Animation getHideAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        // Fill-after is left off, so the view shows again after 250 ms unless the caller hides it.
        animation.setDuration(250);
        return animation;
    }
}
