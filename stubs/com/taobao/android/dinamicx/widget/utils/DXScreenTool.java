// Stand-in for the DinamicX template-rendering SDK class DXScreenTool: only what the app calls. Converts between
// pixels and the template units: "ap" (adaptive points, 375 across the screen's width), "np"/dip (density
// independent pixels) and sp, using the context's display metrics.
package com.taobao.android.dinamicx.widget.utils;

public class DXScreenTool {
    private static final float DESIGN_WIDTH = 375f;

    private static android.util.DisplayMetrics metrics(Object context) {
        if (context instanceof android.content.Context) return ((android.content.Context) context).getResources().getDisplayMetrics();
        return android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    private static float screenWidth(Object context) {
        return metrics(context).widthPixels;
    }

    public static int ap2px(Object context, float ap) { return Math.round(ap * screenWidth(context) / DESIGN_WIDTH); }
    public static int px2ap(Object context, int px) { return Math.round(px * DESIGN_WIDTH / Math.max(1f, screenWidth(context))); }
    public static int px2ap(Object unused, android.content.Context context, int px) { return px2ap(context, px); }
    public static int dip2px(Object context, float dip) { return Math.round(dip * metrics(context).density); }
    public static float px2sp(android.content.Context context, float px) { return px / metrics(context).scaledDensity; }
    public static int getScreenWidth(android.content.Context context) { return metrics(context).widthPixels; }
    public static int getScreenHeight(android.content.Context context) { return metrics(context).heightPixels; }

    /** A size written in a template ("12ap", "12np", "12dp", "12px" or a bare number of ap) in pixels. */
    public static int getPx(Object context, String value, int defaultPx) {
        if (value == null) return defaultPx;
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        try {
            if (v.endsWith("px")) return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)));
            if (v.endsWith("np") || v.endsWith("dp")) return dip2px(context, Float.parseFloat(v.substring(0, v.length() - 2)));
            if (v.endsWith("ap")) v = v.substring(0, v.length() - 2);
            return ap2px(context, Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return defaultPx;
        }
    }

    /** Width spec for a template laid out across the screen: exactly the screen width. */
    public static int getDefaultWidthSpec() {
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        return android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY);
    }
    /** Height spec for a template: as tall as its content. */
    public static int getDefaultHeightSpec() {
        return android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
    }
}
