// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.CommonUtils. The engine itself is not here.
package com.taobao.pha.core.utils;

public class CommonUtils {
    public static <T> T MD5(String p0) { return null; }
    public static <T> T assembleUserAgent() { return null; }
    public static <T> T dp2px(int p0) { return null; }
    /** A length on this screen in rpx, the web unit of which the screen's width holds 750. */
    public static int dpToRpx(int px) {
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        return width > 0 ? Math.round(px * 750f / width) : px;
    }
    public static <T> T getAppVersionName() { return null; }
    public static <T> T getContentTypeFromUrl(String p0) { return null; }
    public static java.util.Map getCookie(String p0) { return null; }
    public static <T> T getErrorMsg(Object p0) { return null; }
    public static String getEventScriptString(Object p0, String p1) { return null; }
    public static String getEventScriptString(String p0, Object p1, Object p2) { return null; }
    public static String getPagePid(Object p0) { return null; }
    public static int getScreenWidth() { return 0; }
    /** The tab container of the activity, when the activity holds one (an ITabContainerProxy). */
    public static com.taobao.pha.core.tabcontainer.ITabContainer getTabContainer(Object context) {
        return context instanceof com.taobao.pha.core.tabcontainer.ITabContainerProxy
                ? ((com.taobao.pha.core.tabcontainer.ITabContainerProxy) context).getTabContainer() : null;
    }
    public static String getUrlKey(Object p0) { return null; }
    public static <T> T inputStreamToString(Object p0) { return null; }
    public static boolean isApkDebug() { return false; }
    /** A page's colour as an Android colour; 0 (transparent) when it cannot be read. */
    public static int parseColor(String color) {
        Integer value = parseWebColor(color);
        return value != null ? value : 0;
    }

    /**
     * A web colour ("#rgb", "#rrggbb", "#rrggbbaa" with the alpha last, "rgb(r,g,b)",
     * "rgba(r,g,b,a)" with a from 0 to 1, or a colour name) as an Android colour; null when it
     * cannot be read.
     */
    public static Integer parseWebColor(String color) {
        if (color == null) {
            return null;
        }
        String c = color.trim();
        try {
            if (c.startsWith("#")) {
                String hex = c.substring(1);
                if (hex.length() == 3) {
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2);
                }
                if (hex.length() == 6) {
                    return (int) (0xFF000000L | Long.parseLong(hex, 16));
                }
                if (hex.length() == 8) {
                    long rgba = Long.parseLong(hex, 16);
                    return (int) (((rgba & 0xFF) << 24) | (rgba >>> 8));
                }
                return null;
            }
            String lower = c.toLowerCase(java.util.Locale.ROOT);
            if (lower.startsWith("rgb")) {
                String[] parts = lower.substring(lower.indexOf('(') + 1, lower.lastIndexOf(')')).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return android.graphics.Color.argb(a, r, g, b);
            }
            return android.graphics.Color.parseColor(c);
        } catch (RuntimeException e) {
            return null;
        }
    }
    /** Pixels to density-independent pixels on this screen, rounded. */
    public static int px2dip(int px) { return Math.round(px / android.content.res.Resources.getSystem().getDisplayMetrics().density); }
    public static <T> T tabAnimationTypeByString(String p0) { return null; }
}
