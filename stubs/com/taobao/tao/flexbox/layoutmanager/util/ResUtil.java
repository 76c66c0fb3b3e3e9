// Stand-in for the TNode layout-manager SDK class ResUtil: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.util;

public class ResUtil {
    public static android.graphics.Bitmap base64ToBitmap(String arg0) { return null; }
    public static Object dpToPixel(android.app.Activity arg0, int arg1) { return null; }
    public static int getLocalImageResId(android.content.Context arg0, String arg1) { return 0; }
    public static Object getWidthPixels(android.app.Activity arg0) { return null; }
    public static boolean hasSmartBar() { return false; }
    /** Hides the smart bar of the phones that have one; hasSmartBar answers false here, so there is none to hide. */
    public static void hideSmartBar(android.view.View decorView) { }
    public static int getStatusbarHeight(android.content.Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
    /** A layout size in device pixels: a number (or a number ending in "dp") counts in dp; one ending in "px" is already in pixels. */
    public static int transferToDevicePixel(android.content.Context context, Object value) {
        return transferToDevicePixel(context, value, true);
    }

    /** As the two-argument form; a value that is no size gives 0 when ignoreError, else throws NumberFormatException. */
    public static int transferToDevicePixel(android.content.Context context, Object value, boolean ignoreError) {
        if (value instanceof Number) {
            return Math.round(((Number) value).floatValue() * context.getResources().getDisplayMetrics().density);
        }
        String text = value == null ? "" : value.toString().trim();
        boolean pixels = text.endsWith("px");
        if (pixels || text.endsWith("dp")) {
            text = text.substring(0, text.length() - 2).trim();
        }
        float number;
        try {
            number = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            if (ignoreError) {
                return 0;
            }
            throw e;
        }
        return pixels ? Math.round(number) : Math.round(number * context.getResources().getDisplayMetrics().density);
    }
}
