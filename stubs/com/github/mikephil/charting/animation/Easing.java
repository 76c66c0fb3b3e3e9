// Stand-in for the outside class Easing (com.github.mikephil.charting.animation, not served): MPAndroidChart: the members that the app calls, with plain default answers.
package com.github.mikephil.charting.animation;

public class Easing {
    public Easing() {
    }

    public static class EasingOption {
        public EasingOption() {
        }

        public static Object EaseInCubic;
    }
}
