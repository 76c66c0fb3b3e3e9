package com.alipay.android.app.template.util;

// Stand-in for the payment SDK class com.alipay.android.app.template.util.UiUtil (not served): the members that the app calls;
// units, colours and percentages compute; no engine, server or device is here, so the rest answers defaults (null, false, 0, empty) and logs go to android.util.Log.

public class UiUtil {
    /** A template length ("12", "12dp", "12px", "50%") as a TemplateUnitSpec; T_UNIT_INVALID when it is no number. */
    public static int convertUnit(java.lang.String p0) {
        if (p0 == null) {
            return TemplateUnitSpec.T_UNIT_INVALID;
        }
        java.lang.String value = p0.trim().toLowerCase(java.util.Locale.US);
        int mode = TemplateUnitSpec.T_UNIT_DP;
        if (value.endsWith("%")) {
            mode = TemplateUnitSpec.T_UNIT_PER;
            value = value.substring(0, value.length() - 1);
        } else if (value.endsWith("px")) {
            mode = TemplateUnitSpec.T_UNIT_PX;
            value = value.substring(0, value.length() - 2);
        } else if (value.endsWith("dp")) {
            value = value.substring(0, value.length() - 2);
        }
        try {
            return TemplateUnitSpec.makeUnitSpec((int) Float.parseFloat(value.trim()), mode);
        } catch (NumberFormatException e) {
            return TemplateUnitSpec.T_UNIT_INVALID;
        }
    }
    public static int convertUnit(java.lang.String p0, boolean p1) { return convertUnit(p0); }
    /** A template length (in dp-like template units) in screen pixels. */
    public static int convertPxToDp(int p0) { return (int) (p0 * DP); }
    /** A CSS color in the #rrggbb / #aarrggbb form that Color.parseColor reads: "#rgb" is widened, other values are kept. */
    public static java.lang.String parseStandarColor(java.lang.String p0) {
        if (p0 == null) {
            return null;
        }
        java.lang.String color = p0.trim();
        if (color.length() == 4 && color.charAt(0) == '#') {
            char r = color.charAt(1), g = color.charAt(2), b = color.charAt(3);
            return "#" + r + r + g + g + b + b;
        }
        return color;
    }
    /** A CSS colour ("#rgb", "#rrggbb", "#aarrggbb" or a colour name) as an Android colour; 0 when it can't be read. */
    public static int parseColor(java.lang.String p0) {
        try {
            return android.graphics.Color.parseColor(parseStandarColor(p0));
        } catch (RuntimeException e) {
            return 0;
        }
    }
    /** Pixels per dp of the screen, set by init. */
    public static float DP = 1f;
    public static void setAlpha(android.view.View p0, float p1) { }
    public static android.graphics.drawable.Drawable generateBackGroundDrawable(int p0, int p1, int p2, java.lang.String[] p3, float p4) { return null; }
    public static java.lang.Object loadImage(android.view.View p0, java.lang.String p1, int p2, int p3, java.lang.Object p4, android.app.Activity p5, boolean p6, java.lang.String p7, int p8) { return null; }
    /** A unit spec's length against the base length p1: a percentage of it, or the spec's own value. */
    public static int getValueByPercent(int p0, int p1) {
        int value = TemplateUnitSpec.getValue(p0);
        return TemplateUnitSpec.getMode(p0) == TemplateUnitSpec.T_UNIT_PER ? p1 * value / 100 : value;
    }
    public static android.graphics.drawable.StateListDrawable genButtonSelector(android.app.Activity p0, com.alipay.android.app.template.view.ViewType p1, int p2, int p3, java.lang.String[] p4) { return null; }
    /** Screen width in pixels, set by init. */
    public static int SCREEN_WIDTH;
    /** Status bar height in pixels, set by init. */
    public static int STATUS_BAR_HEIGHT;
    /** Screen height in pixels, set by init. */
    public static int SCREEN_HEIGHT;
    public static com.alipay.android.app.template.TemplateKeyboardService genDefaultKeyboardService() { return null; }
    /** Reads the screen's size, density and system bar heights. */
    public static void init(android.content.Context p0) {
        if (p0 == null) {
            return;
        }
        android.content.res.Resources res = p0.getResources();
        android.util.DisplayMetrics dm = res.getDisplayMetrics();
        DP = dm.density;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        STATUS_BAR_HEIGHT = id > 0 ? res.getDimensionPixelSize(id) : 0;
        id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        NAVIGATION_BAR_HEIGHT = id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
    public static java.lang.String readAssertFile(java.lang.String p0, android.content.Context p1) { return ""; }
    public static boolean isOppoDevice() { return false; }
    public static int getColorByValue(java.lang.String p0) { return 0; }
    public static int genTextSelector(java.lang.String[] p0) { return 0; }
    public static int parseGravity(com.alipay.android.app.template.view.AlignType p0) { return 0; }
    public static java.lang.Object loadImage(Object p0, java.lang.String p1, int p2, int p3, java.lang.Object p4, android.content.Context p5, boolean p6, java.lang.String p7, java.lang.String p8, int p9) { return null; }
    /** Navigation bar height in pixels, set by init. */
    public static int NAVIGATION_BAR_HEIGHT;
}
