// Stand-in for the MPAndroidChart class com.github.mikephil.charting.animation.Easing (not served): the easing curves of chart animations.
package com.github.mikephil.charting.animation;

public class Easing {
    public Easing() {
    }

    public enum EasingOption {
        Linear, EaseInQuad, EaseOutQuad, EaseInOutQuad, EaseInCubic, EaseOutCubic, EaseInOutCubic
    }
}
