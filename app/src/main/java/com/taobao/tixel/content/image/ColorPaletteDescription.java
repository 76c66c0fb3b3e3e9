/*
 * Plain mutable description of a color palette layout. It holds a grid width and height, an origin
 * corner, three channel values and a level count, with int constants for the axis and origin
 * choices; nothing here checks the fields against those constants.
 */
package com.taobao.tixel.content.image;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorPaletteDescription {

    public static final int AXIS_TILE_X = 1;
    public static final int AXIS_TILE_Y = 2;
    public static final int AXIS_GRID = 0;

    public static final int ORIGIN_LEFT_TOP = 0;
    public static final int ORIGIN_LEFT_BOTTOM = 1;
    public static final int ORIGIN_RIGHT_TOP = 2;
    public static final int ORIGIN_RIGHT_BOTTOM = 3;

    /**
     * Source-only markers for ints that hold an AXIS_ or ORIGIN_ constant; they are discarded
     * after compiling and enforce nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Axis {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Origin {
    }

    public int gridWidth;
    public int gridHeight;
    public int origin;
    public int channelR;
    public int channelG;
    public int channelB;
    public int levels;
}
