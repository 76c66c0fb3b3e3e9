package app.chart.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Measures for drawing charts: dp to pixels, the height of a text in a paint, rounding of an axis
 * interval to its first significant digit, and points on a circle (radar charts).
 */
public final class DpUtils {
    private static final Rect TEXT_BOUNDS = new Rect();

    private DpUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** Height in pixels of text's bounds in paint ("Q" or "8" for a line of labels). */
    public static int calcTextHeight(Paint paint, String text) {
        synchronized (TEXT_BOUNDS) {
            TEXT_BOUNDS.set(0, 0, 0, 0);
            paint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
            return TEXT_BOUNDS.height();
        }
    }

    /**
     * number rounded to one significant digit (0.0734 gives 0.07, 734 gives 700); 0, infinities
     * and NaN give 0.
     */
    public static double roundToSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0.0;
        }
        int digits = (int) Math.ceil(Math.log10(number < 0 ? -number : number));
        int power = 1 - digits;
        double magnitude = Math.pow(10, power);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /** The next double above d (so an axis end that equals a label still shows it); infinity stays. */
    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        }
        return Math.nextUp(d + 0.0);
    }

    /** Sets out to the point at distance radius from center, at angle degrees (clockwise from 3 o'clock). */
    public static void positionOnCircle(OffsetPoint center, float radius, float angle, OffsetPoint out) {
        double radians = Math.toRadians(angle);
        out.x = (float) (center.x + radius * Math.cos(radians));
        out.y = (float) (center.y + radius * Math.sin(radians));
    }
}
