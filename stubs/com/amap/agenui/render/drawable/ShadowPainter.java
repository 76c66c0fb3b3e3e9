// Stand-in for the AGenUI (A2UI renderer) SDK class ShadowPainter: draws a child's box shadow (from the view's elevation tag)
// behind it, caching the blurred bitmap per view.
package com.amap.agenui.render.drawable;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class ShadowPainter {
    /** The shadow a view asks for: radius in px and colour. */
    public static final class Shadow {
        public final float radius;
        public final int color;
        public Shadow(float radius, int color) { this.radius = radius; this.color = color; }
    }

    private static final Map<View, Shadow> SHADOWS = new WeakHashMap<>();
    private static final Map<View, Bitmap> CACHE = new WeakHashMap<>();
    private ShadowPainter() {}

    public static void setShadow(View view, Shadow shadow) {
        if (shadow == null) SHADOWS.remove(view); else SHADOWS.put(view, shadow);
        clearBitmap(view);
    }

    public static void drawIfNeeded(Canvas canvas, View child) {
        Shadow s = SHADOWS.get(child);
        if (s == null || child.getWidth() <= 0 || child.getHeight() <= 0) return;
        int pad = (int) Math.ceil(s.radius);
        Bitmap b = CACHE.get(child);
        if (b == null || b.getWidth() != child.getWidth() + 2 * pad || b.getHeight() != child.getHeight() + 2 * pad) {
            b = Bitmap.createBitmap(child.getWidth() + 2 * pad, child.getHeight() + 2 * pad, Bitmap.Config.ARGB_8888);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(s.color == 0 ? Color.argb(40, 0, 0, 0) : s.color);
            if (s.radius > 0) p.setMaskFilter(new BlurMaskFilter(s.radius, BlurMaskFilter.Blur.NORMAL));
            new Canvas(b).drawRect(pad, pad, pad + child.getWidth(), pad + child.getHeight(), p);
            CACHE.put(child, b);
        }
        canvas.drawBitmap(b, child.getLeft() - pad, child.getTop() - pad, null);
    }

    public static void clearBitmap(View view) {
        Bitmap b = CACHE.remove(view);
        if (b != null) b.recycle();
    }
}
