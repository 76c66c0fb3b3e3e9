// Stand-in for the AGenUI (A2UI renderer) SDK class ShimmerTransition: a shimmering placeholder over a view while it loads;
// it follows the view's size.
package com.amap.agenui.render.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

public final class ShimmerTransition {
    private final View view;
    private final ShapeDrawable drawable = new ShapeDrawable(new RectShape());

    public ShimmerTransition(View view) {
        this.view = view;
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> handleLayoutChange(this, v, l, t, r, b, ol, ot, or, ob));
        resize(view.getWidth(), view.getHeight());
        view.getOverlay().add(drawable);
    }

    private void resize(int w, int h) {
        drawable.setBounds(0, 0, w, h);
        if (w > 0) {
            drawable.getPaint().setShader(new LinearGradient(0, 0, w, 0,
                    new int[]{Color.argb(0, 255, 255, 255), Color.argb(90, 255, 255, 255), Color.argb(0, 255, 255, 255)},
                    null, Shader.TileMode.CLAMP));
        }
    }

    public void stop() { view.getOverlay().remove(drawable); }

    /** A change of the view's size resizes the shimmer with it. */
    public static void handleLayoutChange(ShimmerTransition t, View v, int left, int top, int right, int bottom,
                                          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            t.resize(right - left, bottom - top);
            v.invalidate();
        }
    }
}
