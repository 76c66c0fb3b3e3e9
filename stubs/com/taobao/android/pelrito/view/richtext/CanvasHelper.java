// Stand-in for the DinamicX template-rendering SDK class CanvasHelper: only what the app calls.
package com.taobao.android.pelrito.view.richtext;

public class CanvasHelper {
    public static void drawRoundedRectBackground(android.graphics.Canvas arg0, android.graphics.Paint arg1, android.graphics.RectF arg2, int[] arg3) { }
    public static void drawRoundedRectBorder(android.graphics.Canvas arg0, android.graphics.Paint arg1, android.graphics.RectF arg2, int[] arg3, int[] arg4) { }
    public static int getBorderWidth(int[] arg0) { return 0; }
    public static int getBottomBorderWidth(int[] arg0) { return 0; }
    public static int getLeftBorderWidth(int[] arg0) { return 0; }
    public static int getRightBorderWidth(int[] arg0) { return 0; }
    public static int getTopBorderWidth(int[] arg0) { return 0; }
}
