// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.Utils: screen and image helpers of
// the image editor (dp to px, screen size, status bar height and look, the maker, an image's EXIF rotation). The
// picker's cancel broadcast has no receiver in this build, so sendCancelBroadcast sends nothing.
package com.taobao.taopai.business.image.util;

public class Utils {
    private Utils() { }

    public static int dp2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static android.graphics.Point getScreenDisplay(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new android.graphics.Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(android.content.Context context) {
        android.content.res.Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    /** The rotation (0, 90, 180 or 270 degrees) the image's EXIF orientation asks for. */
    public static int readExifInterface(String path) {
        try {
            android.media.ExifInterface exif = new android.media.ExifInterface(path);
            switch (exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, android.media.ExifInterface.ORIENTATION_NORMAL)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    public static void sendCancelBroadcast(android.content.Context context) { }

    /** Shows (true) or hides the status bar of the window. */
    public static void setStatusBarEnable(android.view.Window window, boolean enabled) {
        if (enabled) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Colours the activity's status bar. */
    public static void transparencyBar(android.app.Activity activity, int color) {
        android.view.Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
