package support;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/** Rounded-rectangle backgrounds for the media browser's dialogs; sizes are in pixels. */
public final class BusinessTracker {
    private BusinessTracker() {
    }

    /** A white card with the given corner radius. */
    public static GradientDrawable roundedBackground(int radius) {
        return roundedFill(radius, Color.WHITE);
    }

    /** Filled with color, with the given corner radius. */
    public static GradientDrawable roundedFill(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** An outline of strokeWidth in strokeColor with nothing inside, with the given corner radius. */
    public static GradientDrawable roundedStroke(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
