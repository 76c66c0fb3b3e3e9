// Stand-in for the Phenix image-loading SDK class RoundedCornersBitmapProcessor: only what the app calls.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersBitmapProcessor implements com.taobao.phenix.bitmap.BitmapProcessor {
    private final int targetWidth;
    private final int targetHeight;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int arg0, int arg1) { this(0, 0, arg0, arg1, CornerType.ALL); }
    public RoundedCornersBitmapProcessor() { this(0, 0, 0, 0, CornerType.ALL); }
    public RoundedCornersBitmapProcessor(int arg0, int arg1, int arg2, int arg3) { this(arg0, arg1, arg2, arg3, CornerType.ALL); }
    public RoundedCornersBitmapProcessor(int arg0, int arg1, int arg2, int arg3, Object arg4) {
        this.targetWidth = arg0;
        this.targetHeight = arg1;
        this.radius = arg2;
        this.margin = arg3;
        this.cornerType = arg4 instanceof CornerType ? (CornerType) arg4 : CornerType.ALL;
    }
    public RoundedCornersBitmapProcessor(int arg0, int arg1, int arg2, CornerType arg3) { this(arg0, arg1, arg2, 0, arg3); }

    public String getId() {
        return "W" + targetWidth + "$H" + targetHeight + "$R" + radius + "$M" + margin + "$T" + cornerType;
    }

    public android.graphics.Bitmap process(String arg0, com.taobao.phenix.bitmap.BitmapSupplier arg1, android.graphics.Bitmap arg2) { return process(arg0, (Object) arg1, arg2); }

    // Draws the source into a bitmap of its own size with the chosen corners rounded; the radius
    // is given in the target's pixels and scaled to the source.
    public Bitmap process(String uniqueKey, Object bitmapSupplier, Bitmap srcBitmap) {
        if (srcBitmap == null || radius <= 0) {
            return srcBitmap;
        }
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        float scale = targetWidth > 0 ? (float) width / targetWidth : 1f;
        float r = radius * scale;
        float m = margin * scale;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        boolean tl = cornerType == CornerType.ALL || cornerType == CornerType.TOP || cornerType == CornerType.LEFT;
        boolean tr = cornerType == CornerType.ALL || cornerType == CornerType.TOP || cornerType == CornerType.RIGHT;
        boolean br = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM || cornerType == CornerType.RIGHT;
        boolean bl = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM || cornerType == CornerType.LEFT;
        float[] radii = {
                tl ? r : 0, tl ? r : 0, tr ? r : 0, tr ? r : 0,
                br ? r : 0, br ? r : 0, bl ? r : 0, bl ? r : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(m, m, width - m, height - m), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }
    public enum CornerType { ALL, TOP, BOTTOM, LEFT, RIGHT }
}
