/*
 * Builds Android background drawables in code: state lists that swap a pressed look for a default
 * one, rounded or cornered fills, stroked outlines, and linear gradients running left to right or
 * top to bottom. Every state-list builder adds the pressed entry before the empty catch-all set,
 * and several derive the pressed colour by keeping the RGB and scaling alpha by 0.6. Simpler
 * overloads delegate to fuller ones: a single colour becomes a two-stop gradient and a single
 * radius is repeated for all four corners. Each call returns new drawables and no state is kept
 * between calls.
 */
package com.alibaba.wireless.video.tool.practice.common.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * draw bg helper
 */

public class DrawableBgUtil {
    /**
     * The pressed state must be added before the empty state, because a StateListDrawable uses the
     * first matching entry and the empty set matches everything.
     */
    public static StateListDrawable getWhiteClickableDrawable() {
        // The pressed colour here is a fixed literal, not derived from white with the 0.6 alpha
        // rule used by getClickableDrawable.
        int defColor = Color.parseColor("#EDEDED");
        ColorDrawable pressedDrawable = new ColorDrawable(defColor);
        ColorDrawable defDrawable = new ColorDrawable(Color.WHITE);
        StateListDrawable drawable = new StateListDrawable();
        // A one-attribute state set matches any pressed state, whatever other states the view is
        // in.
        drawable.addState(
                new int[]{
                        android.R.attr.state_pressed,
                },
                pressedDrawable
        );
        drawable.addState(
                new int[]{
                },
                defDrawable
        );
        return drawable;
    }

    /**
     * A ColorDrawable fills its whole bounds with square corners, so this suits full-width rows
     * rather than rounded buttons.
     */
    public static StateListDrawable getClickableDrawable(int defColor) {
        // The pressed colour keeps the RGB and takes 60% of the alpha, truncated: alpha 255 gives
        // 153, and a fully transparent colour stays transparent.
        int transparency = (int) (Color.alpha(defColor) * 0.6);
        int pressed = Color.argb(
                transparency,
                Color.red(defColor),
                Color.green(defColor),
                Color.blue(defColor));
        ColorDrawable pressedDrawable = new ColorDrawable(pressed);
        ColorDrawable defaultDrawable = new ColorDrawable(defColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(
                new int[]{
                        android.R.attr.state_pressed,
                },
                pressedDrawable
        );
        drawable.addState(
                new int[]{
                },
                defaultDrawable
        );
        return drawable;
    }

    /**
     * The default state has no fill colour, only the stroke; only the pressed state is filled with
     * 60% of the fill colour's alpha.
     */
    public static StateListDrawable getStrokeRectBg(int cornerRadius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable defaultDrawable = new GradientDrawable();
        // The radius is widened from int to float and is in pixels, not dp.
        defaultDrawable.setCornerRadius(cornerRadius);
        defaultDrawable.setShape(GradientDrawable.RECTANGLE);
        defaultDrawable.setStroke(strokeWidth, strokeColor);

        // The pressed drawable repeats the same radius and stroke, so only the fill changes on
        // touch and the outline stays put.
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setCornerRadius(cornerRadius);
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setStroke(strokeWidth, strokeColor);

        // Worked example: fillColor 0xFF3366FF has alpha 255, 255 * 0.6 is 153 (0x99), so the
        // pressed fill is 0x993366FF.
        int transparency = (int) (Color.alpha(fillColor) * 0.6);
        int pressColor = Color.argb(
                transparency,
                Color.red(fillColor),
                Color.green(fillColor),
                Color.blue(fillColor));

        pressDrawable.setColor(pressColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(
                new int[]{
                        android.R.attr.state_pressed,
                },
                pressDrawable
        );
        drawable.addState(
                new int[]{
                },
                defaultDrawable
        );
        return drawable;
    }

    /**
     * Single drawable with no state list, so it looks the same when pressed; with no colour set
     * the interior stays transparent.
     */
    public static GradientDrawable getStrokeRectBg(int cornerRadius, int strokeWidth, int strokeColor) {
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setCornerRadius(cornerRadius);
        defDrawable.setShape(GradientDrawable.RECTANGLE);
        defDrawable.setStroke(strokeWidth, strokeColor);
        return defDrawable;
    }

    /**
     * Takes one radius per corner; the pressed entry comes first so it wins over the catch-all
     * default.
     */
    public static StateListDrawable getClickableRoundRectDrawable(int topLeftCorner,
                                                                  int topRightCorner,
                                                                  int bottomLeftCorner,
                                                                  int bottomRightCorner,
                                                                  int defColor,
                                                                  int pressColor) {
        // Both shapes get the same four radii, so only the colour differs; here the pressed colour
        // is passed in rather than derived.
        ShapeDrawable pressedDrawable = getRoundRectShapeDrawable(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, pressColor);
        ShapeDrawable defaultDrawable = getRoundRectShapeDrawable(topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner, defColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(
                new int[]{
                        android.R.attr.state_pressed,
                },
                pressedDrawable
        );
        drawable.addState(
                new int[]{
                },
                defaultDrawable
        );
        return drawable;
    }

    /**
     * The pressed colour is derived as 60% of the alpha, for example 0x80 (128) gives 76.
     */
    public static StateListDrawable getClickableRoundRectDrawable(int corner, int defColor) {
        int transparency = (int) (Color.alpha(defColor) * 0.6);
        int pressedColor = Color.argb(
                transparency,
                Color.red(defColor),
                Color.green(defColor),
                Color.blue(defColor));
        // Delegates so the same uniform radius is used for both the pressed and default shapes.
        return getClickableRoundRectDrawable(corner, defColor, pressedColor);
    }

    public static StateListDrawable getClickableRoundRectDrawable(int corner, int defColor, int pressColor) {
        // Each call builds a fresh ShapeDrawable, so the two states never share one Paint.
        ShapeDrawable pressedDrawable = getRoundRectShapeDrawable(corner, pressColor);
        ShapeDrawable defaultDrawable = getRoundRectShapeDrawable(corner, defColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(
                new int[]{
                        android.R.attr.state_pressed,
                },
                pressedDrawable
        );
        drawable.addState(
                new int[]{
                },
                defaultDrawable
        );
        return drawable;
    }

    /**
     * Uses the same radius for all four corners.
     */
    public static ShapeDrawable getRoundRectShapeDrawable(int radius, int color) {
        // Radius order follows the five-argument overload's parameters, which list bottom-left
        // before bottom-right.
        return getRoundRectShapeDrawable(radius, radius, radius, radius, color);
    }


    /**
     * Callers pass bottom-left before bottom-right; the array stores bottom-right first, so
     * swapping the last two arguments would swap those corners.
     */
    public static ShapeDrawable getRoundRectShapeDrawable(int topLeftCorner,
                                                          int topRightCorner,
                                                          int bottomLeftCorner,
                                                          int bottomRightCorner,
                                                          int color) {
        // RoundRectShape takes x and y radius pairs. The order here is clockwise: top-left,
        // top-right, bottom-right, bottom-left.
        float[] cornerFloat = new float[8];
        cornerFloat[0] = cornerFloat[1] = topLeftCorner;
        cornerFloat[2] = cornerFloat[3] = topRightCorner;
        cornerFloat[4] = cornerFloat[5] = bottomRightCorner;
        cornerFloat[6] = cornerFloat[7] = bottomLeftCorner;
        // With null inset and inner radii the shape is solid, not a ring.
        RoundRectShape roundRectShape = new RoundRectShape(cornerFloat, null, null);
        // With no intrinsic size set, the drawable takes whatever bounds the view gives it.
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        // The colour goes on the drawable's Paint, whose default style is fill, so the whole
        // rounded shape is painted.
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Gradient runs across the width from the first colour to the last, and one radius rounds all
     * four corners equally.
     */
    public static GradientDrawable getFullRectBg(int[] colorArray, int radius) {
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setColors(colorArray);
        defDrawable.setCornerRadius(radius);
        defDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return defDrawable;
    }

    public static GradientDrawable getFullRectBg(int color, int radius) {
        // Two equal stops make the gradient a solid colour, so the same code path serves single
        // colours.
        int[] colorArray = new int[]{color, color};
        // Delegates, so single-colour and multi-colour backgrounds share orientation and corner
        // handling.
        return getFullRectBg(colorArray, radius);
    }

    /**
     * Per-corner variant: the radius pairs run top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable getFullRectBg(int[] colorArray, float[] radiusArray) {
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setColors(colorArray);
        // radiusArray is passed as-is; GradientDrawable expects 8 values, one x/y pair per corner.
        defDrawable.setCornerRadii(radiusArray);
        defDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return defDrawable;
    }

    public static GradientDrawable getFullRectBg(int color, float[] radiusArray) {
        // Same two-equal-stops trick as the int-radius overload, for per-corner radii.
        int[] colorArray = new int[]{color, color};
        return getFullRectBg(colorArray, radiusArray);
    }

    public static GradientDrawable getFullRectBg(int[] colorArray, int radius, int strokeWidth, int strokeColor) {
        // Builds on the left-to-right gradient with a uniform radius, then adds an outline drawn
        // inside the same rounded bounds.
        GradientDrawable bg = getFullRectBg(colorArray, radius);
        bg.setStroke(strokeWidth, strokeColor);
        return bg;
    }

    /**
     * TOP_BOTTOM puts the first colour at the top edge and the last at the bottom.
     */
    public static GradientDrawable getFullRectBgVertical(int[] colorArray, int radius) {
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setColors(colorArray);
        defDrawable.setCornerRadius(radius);
        defDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        return defDrawable;
    }

    /**
     * Identical to the left-to-right getFullRectBg(int[], int).
     */
    public static GradientDrawable getFullRectBgHorizontal(int[] colorArray, int radius) {
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setColors(colorArray);
        defDrawable.setCornerRadius(radius);
        defDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return defDrawable;
    }

    /**
     * Vertical counterpart of getFullRectBg(int[], float[]); the radius array is passed through
     * unchecked in the same corner order.
     */
    public static GradientDrawable getFullRectBgVertical(int[] colorArray, float[] radiusArray) {
        GradientDrawable defDrawable = new GradientDrawable();
        defDrawable.setColors(colorArray);
        defDrawable.setCornerRadii(radiusArray);
        defDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        defDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        return defDrawable;
    }

}
