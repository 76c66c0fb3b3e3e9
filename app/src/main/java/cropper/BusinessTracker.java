package cropper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Paints and sizes of the crop window: a white border, white corner marks, and the mask used to dim
 * the picture outside the window (the window itself is drawn opaque, the rest with the dim color).
 */
public final class BusinessTracker {
    private static final float LINE_THICKNESS_DP = 1.0f;
    private static final float CORNER_THICKNESS_DP = 3.0f;
    private static final String BORDER_COLOR = "#AAFFFFFF";
    private static final String DIM_COLOR = "#B0000000";

    private BusinessTracker() {
    }

    public static float getCornerThickness() {
        return CORNER_THICKNESS_DP;
    }

    public static Paint createBorderPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(BORDER_COLOR));
        paint.setStrokeWidth(dp(context, LINE_THICKNESS_DP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        return paint;
    }

    /** Opaque fill for the window area of the mask. */
    public static Paint createBackgroundPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        return paint;
    }

    public static Paint createCornerPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dp(context, CORNER_THICKNESS_DP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        return paint;
    }

    /** Color of the mask outside the window; only its alpha matters. */
    public static int Analytics() {
        return Color.parseColor(DIM_COLOR);
    }

    private static float dp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
