/*
 * Builds drawables in code: filled rounded rectangles, an outlined rectangle, and a pressed-state
 * selector made from two rounded fills that differ only in alpha.
 */
package app.support;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

public final class DrawableUtils {

    public static ShapeDrawable createWhiteRoundRect(int radius) {
        return createRoundRect(radius, Color.WHITE);
    }

    public static ShapeDrawable createRoundRect(int radius, int color) {
        // The eight values are x/y radius pairs for the four corners. Null inset and inner radii
        // make the shape a solid fill.
        RoundRectShape cornerRadii = new RoundRectShape(new float[]{radius, radius, radius, radius, radius,
                radius, radius, radius}, null, null);
        ShapeDrawable shape = new ShapeDrawable();
        shape.setShape(cornerRadii);
        shape.getPaint().setColor(color);
        return shape;
    }



    public static GradientDrawable createStrokeDrawable(int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static StateListDrawable createPressedSelector(int radius, int color) {
        // The pressed fill keeps the RGB and 60% of the alpha, truncated: opaque 255 becomes 153,
        // and alpha 100 becomes 60.
        int alpha = (int) (0.6 * Color.alpha(color));
        int pressedColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        ShapeDrawable pressedShapeDrawable = createRoundRect(radius, pressedColor);
        ShapeDrawable shapeDrawable = createRoundRect(radius, color);

        StateListDrawable drawable = new StateListDrawable();
        // States are matched in the order they are added, and the empty state set matches every
        // state. The pressed entry must therefore come first, or it would never be chosen.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedShapeDrawable);
        drawable.addState(new int[]{}, shapeDrawable);
        return drawable;
    }
}
