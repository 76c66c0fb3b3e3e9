// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.utils.CommonUtils: the string, number, colour, URL and hash helpers compute; the user agent, cookies, page id and tab animation answer defaults. The engine itself is not here.
package com.taobao.pha.core.utils;

public class CommonUtils {
    /** The MD5 digest of the text's UTF-8 bytes, 32 lower-case hex digits. */
    @SuppressWarnings("unchecked")
    public static <T> T MD5(String p0) {
        try {
            StringBuilder hex = new StringBuilder(32);
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(p0.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return (T) hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }
    }
    public static <T> T assembleUserAgent() { return null; }
    /** Density-independent pixels to pixels on this screen, rounded. */
    @SuppressWarnings("unchecked")
    public static <T> T dp2px(int p0) { return (T) Integer.valueOf(Math.round(p0 * android.content.res.Resources.getSystem().getDisplayMetrics().density)); }
    /** A length on this screen in rpx, the web unit of which the screen's width holds 750. */
    public static int dpToRpx(int px) {
        int width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
        return width > 0 ? Math.round(px * 750f / width) : px;
    }
    /** The running app's version name. */
    @SuppressWarnings("unchecked")
    public static <T> T getAppVersionName() {
        android.app.Application app = com.alibaba.wireless.util.AppUtil.getApplication();
        try {
            return (T) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    /** The MIME type of the link's file extension ("text/javascript" for .js), null when it has none known. */
    @SuppressWarnings("unchecked")
    public static <T> T getContentTypeFromUrl(String p0) {
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(p0);
        if ("js".equals(extension)) return (T) "text/javascript";
        return (T) android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    public static java.util.Map getCookie(String p0) { return null; }
    /** A throwable's stack trace as text; any other value as its text. */
    @SuppressWarnings("unchecked")
    public static <T> T getErrorMsg(Object p0) {
        if (p0 instanceof Throwable) {
            java.io.StringWriter out = new java.io.StringWriter();
            ((Throwable) p0).printStackTrace(new java.io.PrintWriter(out));
            return (T) out.toString();
        }
        return (T) String.valueOf(p0);
    }
    public static String getEventScriptString(Object p0, String p1) { return getEventScriptString(String.valueOf(p0), p1, null); }
    /** The script that dispatches the event p0 on the page's window with the data p1 (as JSON) as its detail and p2, when given, as its origin. */
    public static String getEventScriptString(String p0, Object p1, Object p2) {
        String detail = p1 == null ? "{}" : com.alibaba.fastjson.JSON.toJSONString(p1);
        String origin = p2 == null ? "" : ",origin:" + com.alibaba.fastjson.JSON.toJSONString(String.valueOf(p2));
        return "(function(){var e=new CustomEvent(" + com.alibaba.fastjson.JSON.toJSONString(p0) + ",{detail:" + detail + origin + "});window.dispatchEvent(e);})();";
    }
    public static String getPagePid(Object p0) { return null; }
    /** The screen's width in pixels. */
    public static int getScreenWidth() { return android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels; }
    /** The tab container of the activity, when the activity holds one (an ITabContainerProxy). */
    public static com.taobao.pha.core.tabcontainer.ITabContainer getTabContainer(Object context) {
        return context instanceof com.taobao.pha.core.tabcontainer.ITabContainerProxy
                ? ((com.taobao.pha.core.tabcontainer.ITabContainerProxy) context).getTabContainer() : null;
    }
    /** A page link without its query and fragment (scheme, host, port and path), the key pages are kept under; null for no link. */
    public static String getUrlKey(Object p0) {
        if (p0 == null) return null;
        android.net.Uri uri = p0 instanceof android.net.Uri ? (android.net.Uri) p0 : android.net.Uri.parse(p0.toString());
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
    /** The stream's text (UTF-8), read to its end and closed; null when it can't be read. */
    @SuppressWarnings("unchecked")
    public static <T> T inputStreamToString(Object p0) {
        try (java.io.InputStream in = (java.io.InputStream) p0) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return (T) new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }
    /** Whether the running app is a debuggable build. */
    public static boolean isApkDebug() { return (com.alibaba.wireless.util.AppUtil.getApplication().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0; }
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
