/*
 * Sets a view's background alpha from a scroll offset. Only negative offsets count, and the size
 * of the offset relative to a distance picks the alpha, either rising from 0 or falling from end
 * towards start.
 */
package com.alibaba.wireless.home.anim;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.wireless.belrevia.Dog;

public class AlphaAnimation {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static void startAnimation(View alphaView, int dy, int distance) {
        // A positive dy becomes 0 and a negative dy becomes its absolute value. For example,
        // dy=-50 and distance=100 give progress 0.5 and alpha round(127.5)=128. The result is
        // capped at 255 once the offset passes distance.
        int alpha = dy > 0 ? 0 : (dy < 0 ? -dy : dy);
        float progress = alpha * 1.0f / distance;
        alpha = Math.round(progress * 255);
        alpha = Math.min(alpha, 255);

        Drawable background = alphaView.getBackground();
        // mutate() gives this view its own drawable state, so the alpha does not carry over to
        // other views built from the same resource.
        background.mutate().setAlpha(alpha);
    }

    public static void startAnimation(View alphaView, float dy, float distance, int start, int end) {
        float scrollY = dy > 0 ? 0 : (dy < 0 ? -dy : dy);
        // For example, dy=-30, distance=60, start=0 and end=255 give progress 0.5 and alpha
        // round(127.5)=128. Math.max holds alpha at start once the offset is larger than distance.
        float progress = 0 + scrollY / (0 + distance);
        // fades from end towards start as the scroll distance grows
        int alpha = Math.round(end - progress * (end - start));
        alpha = Math.max(alpha, start);

        Drawable background = alphaView.getBackground();
        background.mutate().setAlpha(alpha);
    }
}
