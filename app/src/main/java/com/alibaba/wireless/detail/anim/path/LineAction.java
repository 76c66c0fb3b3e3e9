package com.alibaba.wireless.detail.anim.path;

/**
 * One step of an animation path: the point it ends at and how it gets there from the previous
 * point (operation 0: jump there, 2: quadratic bezier through one control point; PathEvaluator
 * also draws 1: straight line and 3: cubic bezier through two control points).
 */
public class LineAction {
    private static final int OPERATION_MOVE = 0;
    private static final int OPERATION_SECOND_BESSEL = 2;

    private final int mOperation;
    public final float mX;
    public final float mY;
    public final float mContorl0X;
    public final float mContorl0Y;
    public final float mContorl1X;
    public final float mContorl1Y;

    private LineAction(int operation, float x, float y, float control0X, float control0Y,
                       float control1X, float control1Y) {
        mOperation = operation;
        mX = x;
        mY = y;
        mContorl0X = control0X;
        mContorl0Y = control0Y;
        mContorl1X = control1X;
        mContorl1Y = control1Y;
    }

    public static LineAction moveTo(float x, float y) {
        return new LineAction(OPERATION_MOVE, x, y, 0, 0, 0, 0);
    }

    public static LineAction secondBesselCurveTo(float controlX, float controlY, float x, float y) {
        return new LineAction(OPERATION_SECOND_BESSEL, x, y, controlX, controlY, 0, 0);
    }

    public int getOperation() {
        return mOperation;
    }
}
