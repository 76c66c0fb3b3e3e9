/*
 * Crops a bitmap to a centered circle, with an optional colored border, as a Phenix bitmap
 * processor. process takes the shorter source edge as the circle's side and shifts a clamped
 * shader so the middle of the longer edge falls inside the circle. It then paints a filled circle
 * into a bitmap taken from the supplier. A border makes the output larger and is stroked just
 * outside the image fill.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

public final class CircleBitmapProcessor implements BitmapProcessor {

    /**
     * When this is zero or below, no border is drawn and the output side equals the shorter source
     * edge.
     */
    public final float borderWidth;
    public final int borderColor;

    public CircleBitmapProcessor() {
        this(0, Color.TRANSPARENT);
    }

    public CircleBitmapProcessor(final float borderWidth, final int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @NonNull
    @Override
    public String getId() {
        // Different width and color settings give different ids; for example, width 2.0 and color
        // -1 give W2.0$C-1.
        return "W" + borderWidth + '$' + 'C' + borderColor;
    }

    @Override
    public Bitmap process(@NonNull String uniqueKey, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap srcBitmap) {
        final int destTransWidth = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
        // These offsets are zero or negative: a 100x60 source gives side 60, x = -20 and y = 0,
        // which drops 20 columns on each side.
        final int x = (destTransWidth - srcBitmap.getWidth()) / 2;
        final int y = (destTransWidth - srcBitmap.getHeight()) / 2;

        float radius = destTransWidth / 2f;
        float border = 0f;
        if (borderWidth > 0f) {
            // Border thickness is the radius divided by borderWidth, so side 60 with borderWidth
            // 10 gives border 3, radius 33 and a 66-pixel output.
            border = radius / borderWidth;
            radius += border;
        }
        final int diameter = (int) (radius * 2);

        final Bitmap.Config destConfig;
        if (srcBitmap.getConfig() != null) {
            destConfig = srcBitmap.getConfig();
        } else {
            destConfig = PexodeOptions.CONFIG;
        }

        Bitmap destBitmap = bitmapSupplier.get(diameter, diameter, destConfig);

        Canvas canvas = new Canvas(destBitmap);
        Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The shader is only moved when the source is not square or a border is drawn.
        if(x!=0||y!=0||border!=0f) {
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setTranslate(x + border, y + border);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        canvas.drawCircle(radius, radius, radius - border, paint);
        if (borderWidth > 0f) {
            Path borderPath = new Path();
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(border);
            // The stroke is centered half a border inside the edge, so its width covers exactly
            // the ring between the image circle and the output edge.
            borderPath.addCircle(radius, radius, radius - (border / 2f), Path.Direction.CCW);
            canvas.drawPath(borderPath, borderPaint);
        }
        return destBitmap;
    }
}
