/*
 * Builds background drawables in code: filled rounded rectangles as ShapeDrawable, outlined
 * rectangles as GradientDrawable, and StateListDrawable pairs with a pressed and a normal fill.
 * The single-radius methods pass the same radius to all four corners of their four-corner
 * versions. The clickable variants build both fills with getRoundRectShapeDrawable. getRoundRect
 * and getRoundRectShapeDrawable have identical bodies, so either gives the same result.
 */
package com.taobao.taopai.container.edit.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * description：背景drawable生成工具类
 */

public class DrawableBgUtils {

    /**
     * 圆角drawable背景拼接
     */
    public static ShapeDrawable getRoundRect(int round, int colorBg){
        return getRoundRect(round,round,round,round,colorBg);
    }

    /**
     * 圆角(可自定义圆角角度)
     */
    public static ShapeDrawable getRoundRect(int topLeftRound, int topRightRound, int bottomRightRound, int bottomLeftRound,int colorBg){
        // RoundRectShape takes eight values, an x and a y radius per corner, clockwise from
        // top-left, so each corner's radius is written twice to make a circular arc.
        float[] outerRadii = new float[]{topLeftRound,topLeftRound,
                topRightRound,topRightRound,bottomRightRound,bottomRightRound,
                bottomLeftRound,bottomLeftRound};
        // Null inset and inner radii give a solid shape with no hole cut out.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii,null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        // A Paint's default style is fill, so this color covers the whole shape.
        shapeDrawable.getPaint().setColor(colorBg);
        return shapeDrawable;
    }

    /**
     * 根据颜色和圆角角度生成GradientDrawable
     * @param round 圆角半径
     * @param lineWidth 边框线宽
     * @param lineColor 边框颜色
     */
    public static GradientDrawable getStrokeRectBg(int round, int lineWidth, int lineColor){
        // No fill color is set, so only the stroke is drawn and the inside stays transparent.
        GradientDrawable gradientDrawable = new GradientDrawable();
        //设置角度
        gradientDrawable.setCornerRadius(round);
        //设置成矩形
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        //描边
        gradientDrawable.setStroke(lineWidth,lineColor);
        return gradientDrawable;
    }

    /**
     * 根据颜色生成不同点击颜色透明度的背景
     */
    public static StateListDrawable getClickableRoundRectDrawable(int round, int bgColor){
        // The pressed color keeps the RGB and scales alpha to 60 percent, truncated: an opaque
        // 0xFF2196F3 gives alpha 255*0.6=153, so the pressed color is 0x992196F3.
        return getClickableRoundRectDrawable(round,bgColor,Color.argb((int)(Color.alpha(bgColor)*0.6),
                Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
    }

    /**
     * 根据normal颜色和pressed颜色生成对应的StateListDrawable
     */
    public static StateListDrawable getClickableRoundRectDrawable(int round, int normalColor, int pressedColor){
        ShapeDrawable pressedShapeDrawable = getRoundRectShapeDrawable(round,pressedColor);
        ShapeDrawable normalShapeDrawable = getRoundRectShapeDrawable(round,normalColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry has to be added first, because StateListDrawable uses the first
        // matching entry and the empty state set below matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},pressedShapeDrawable);
        stateListDrawable.addState(new int[]{},normalShapeDrawable);
        return stateListDrawable;
    }

    /**
     * 获取圆角
     */
    public static ShapeDrawable getRoundRectShapeDrawable(int round, int colorBg){
        return getRoundRectShapeDrawable(round,round,round,round,colorBg);
    }

    /**
     * 圆角(可自定义圆角角度)
     */
    public static ShapeDrawable getRoundRectShapeDrawable(int topLeftRound, int topRightRound, int bottomRightRound, int bottomLeftRound, int colorBg){
        // Same layout as in getRoundRect: two equal radii per corner, clockwise from top-left.
        float[] outerRadii = new float[]{topLeftRound,topLeftRound,
                topRightRound,topRightRound,bottomRightRound,bottomRightRound,
                bottomLeftRound,bottomLeftRound};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii,null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(roundRectShape);
        shapeDrawable.getPaint().setColor(colorBg);
        return shapeDrawable;
    }
}
