package com.alibaba.wireless.dynamic.dom;

import java.util.Arrays;

/**
 * The four sides of a box's margin, padding or border, in pixels: index 0 left, 1 top, 2 right,
 * 3 bottom; 8 (ALL) sets all four at once. A side that was never set is 0.
 */
public class Spacing {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    public static final int ALL = 8;

    private final float[] mSpacing = new float[4];

    /** The value of one side (0 to 3); ALL answers the left side. */
    public float get(int spacingType) {
        return mSpacing[spacingType == ALL ? LEFT : spacingType];
    }

    /** Sets one side, or every side with ALL; answers whether anything changed. */
    public boolean set(int spacingType, float value) {
        if (spacingType == ALL) {
            boolean changed = false;
            for (int i = 0; i < mSpacing.length; i++) {
                if (mSpacing[i] != value) {
                    mSpacing[i] = value;
                    changed = true;
                }
            }
            return changed;
        }
        if (mSpacing[spacingType] != value) {
            mSpacing[spacingType] = value;
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return Arrays.toString(mSpacing);
    }
}
