package com.alibaba.wireless.scan.model;

import com.alibaba.wireless.scan.common.MaType;

import scan.result.MaResult2;

/**
 * One decoded code as the scan pages use it: its kind, its text, and where it lies in the frame
 * (the corner points and the x, y, width and height the decoder reported).
 */
public class MaResult {
    private final MaType type;
    private final String text;
    private final int[] xPoints;
    private final int[] yPoints;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public MaResult(MaType type, String text, int[] xPoints, int[] yPoints, int x, int y, int width, int height) {
        this.type = type;
        this.text = text;
        this.xPoints = xPoints;
        this.yPoints = yPoints;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * From the decoder's raw result; MaDecodeManager keeps the reported width and height in its
     * right and bottom fields.
     */
    /** A code known only by its type and text, with no position in a picture. */
    public MaResult(MaType type, String text) {
        this(type, text, null, null, 0, 0, 0, 0);
    }

    public MaResult(MaResult2 maResult2) {
        this(maResult2.maType, maResult2.strCode, maResult2.xPoints, maResult2.yPoints, maResult2.left, maResult2.top, maResult2.right, maResult2.bottom);
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "MaResult [type=" + type + ", text=" + text + "]";
    }
}
