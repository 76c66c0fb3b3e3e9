/*
 * Holds the paints and colors used to draw a shadow, deriving translucent ambient and key colors
 * from one base color.
 */
package shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ShadowPainter {
    /**
     * Stop arrays are static and shared by every instance; each has one entry per color in the
     * matching color array.
     */
    public static final float[] keyStops = new float[]{0.0f, 0.5f, 1.0f};

    public static final int[] penumbraColors = new int[4];
    public static final float[] penumbraStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};

    public static final int[] keyColors = new int[3];
    public final Path shadowPath = new Path();

    @NonNull
    public final Paint cornerPaint;
    @NonNull
    public final Paint edgePaint;
    public final Paint clearPaint;
    @NonNull
    public final Paint ambientPaint = new Paint();
    public int ambientColor;
    public int spotColorMid;
    public int spotColorEnd;

    public ShadowPainter() {
        // Runs before the other paints are built; setBaseColor only needs ambientPaint, which its
        // field initializer has already created.
        setBaseColor(Color.BLACK);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);

        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);

        // Copies the corner paint's dither flag and fill style.
        edgePaint = new Paint(cornerPaint);
    }

    // Derives the shadow colors from the base color
    public final void setBaseColor(int color) {
        // Alphas are out of 255; with black, ambient becomes 0x44000000, mid 0x14000000 and end
        // fully transparent.
        ambientColor = ColorUtils.setAlphaComponent(color, AMBIENT_SHADOW_ALPHA);
        spotColorMid = ColorUtils.setAlphaComponent(color, KEY_SHADOW_ALPHA_MID);
        spotColorEnd = ColorUtils.setAlphaComponent(color, KEY_SHADOW_ALPHA_END);

        ambientPaint.setColor(ambientColor);
    }

    private static final int KEY_SHADOW_ALPHA_MID = 20;
    private static final int KEY_SHADOW_ALPHA_END = 0;

    private static final int AMBIENT_SHADOW_ALPHA = 68;
}
