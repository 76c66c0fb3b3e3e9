// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.TPViewUtil: view and screen helpers (dp to px,
// screen and status-bar sizes, resource ids by "@type/name", images from the assets, a text view's text width, and a
// width:height ratio on a view in a ConstraintLayout).
package com.taobao.taopai.utils;

public class TPViewUtil {
    private TPViewUtil() { }

    public static int dip2px(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The longer side of the screen, the height when held upright. */
    public static float getPortraitScreenHeight(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getStatusBarHeight(android.content.Context context) {
        android.content.res.Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The id of a resource named "@type/name" in the app's package, or 0. */
    public static int getResId(android.content.Context context, String reference) {
        if (reference == null || !reference.startsWith("@") || reference.indexOf('/') < 0) {
            return 0;
        }
        String type = reference.substring(1, reference.indexOf('/'));
        String name = reference.substring(reference.indexOf('/') + 1);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** An image of the app's assets ("assets/" in front of the path is allowed), or null. */
    public static android.graphics.Bitmap getAssetsImage(android.content.Context context, String path) {
        String assetPath = path.startsWith("assets/") ? path.substring("assets/".length()) : path;
        try (java.io.InputStream in = context.getAssets().open(assetPath)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The width of the view's text in its paint, with the view's side paddings. */
    public static int getTextViewWidth(android.widget.TextView view) {
        CharSequence text = view.getText();
        float width = text == null ? 0 : view.getPaint().measureText(text.toString());
        return (int) Math.ceil(width) + view.getPaddingLeft() + view.getPaddingRight();
    }

    public static void setConstraintRatio(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params, int width, int height) {
        params.dimensionRatio = width + ":" + height;
    }

    public static void setConstraintRatio(android.view.SurfaceView view, int width, int height) {
        setViewRatio(view, width, height);
    }

    public static void setConstraintRatio(android.widget.FrameLayout view, int width, int height) {
        setViewRatio(view, width, height);
    }

    private static void setViewRatio(android.view.View view, int width, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
            setConstraintRatio((androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) params, width, height);
            view.setLayoutParams(params);
        }
    }
}
