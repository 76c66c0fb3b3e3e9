package com.alibaba.wireless.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;

import java.io.ByteArrayOutputStream;

/**
 * Display helpers that read metrics from the application, plus a JPEG shrink helper. Every public
 * method first checks its own hook id; when the hook supports that id, the call and its result go
 * through the hook instead of the body below.
 */
public final class DensityUtil2 {
    public static void hideSoftInput(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{context, view});
            return;
        }
        ((InputMethodManager) context.getSystemService("input_method"))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * ret(dp) = px / (px/dp倍数)
     */
    public static int px2dp(float pxValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{Float.valueOf(pxValue)})).intValue();
        }
        Application application = ApplicationHolder.getApplication();
        ISurgeon surgeon1 = $surgeonFlag;
        // A second hook point is checked after the application is resolved and receives it, so it
        // can still take over before density is read.
        if (InstrumentAPI.support(surgeon1, "6")) {
            return ((Integer) surgeon1.surgeon$dispatch("6", new Object[]{Float.valueOf(pxValue), application})).intValue();
        }
        final float scale = getResourceMetrics(application).density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input, e.g. 100px at
        // density 3.0 gives 33.33 + 0.5, which is 33dp. For negative input the cast truncates
        // toward zero, so -27.5 + 0.5 gives -27.
        return (int) (pxValue / scale + 0.5f);
    }

    private static transient ISurgeon $surgeonFlag;

    public static void scaleWidth(int dp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            ((Integer) surgeon.surgeon$dispatch("12", new Object[]{Integer.valueOf(dp)})).intValue();
        } else if (getScreenWidth() * dp / 480 > getScreenWidth()) {
            getScreenWidth();
        }
    }

    public static void scaleTo200() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            ((Integer) surgeon.surgeon$dispatch("13", new Object[]{200})).intValue();
            return;
        }
        int i = (200 * getScreenWidth()) / 480;
    }

    /**
     * ret(px) = (px/dp倍数) * dp
     */
    public static int dp2px(float dpValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        Application application = ApplicationHolder.getApplication();
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "4")) {
            return ((Integer) surgeon1.surgeon$dispatch("4", new Object[]{Float.valueOf(dpValue), application})).intValue();
        }
        final float scale = getResourceMetrics(application).density;
        // For example, 10dp at density 2.75 gives 27.5, which rounds to 28px. Negative values
        // round to the nearest pixel too.
        return Math.round(dpValue * scale);
    }

    /** dp to px under the other names its callers use; the same as {@link #dp2px}. */
    public static int dip2px(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dipToPixel(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dpToPx(float dpValue) {
        return dp2px(dpValue);
    }

    public static int dp(float dpValue) {
        return dp2px(dpValue);
    }

    public static int toPx(float dpValue) {
        return dp2px(dpValue);
    }

    /** px to dp; the same as {@link #px2dp}. */
    public static int pxToDp(float pxValue) {
        return px2dp(pxValue);
    }

    public static int dipToPx(float dpValue) {
        return dp2px(dpValue);
    }

    /** px to dp; the same as {@link #px2dp}. */
    public static int px2dip(float pxValue) {
        return px2dp(pxValue);
    }

    public static int getVisibleHeight(Activity ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return ((Integer) surgeon.surgeon$dispatch("22", new Object[]{ctx})).intValue();
        }
        final View holder = ctx.findViewById(android.R.id.content);
        // Returns 0 when the activity has no content view yet.
        if (holder == null) {
            return 0;
        }
        final Rect visibleRect = new Rect();
        // The visible frame excludes areas covered by system windows such as the status bar or
        // soft keyboard, so the height shrinks while those are shown.
        holder.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.bottom - visibleRect.top;
    }

    /** The activity's visible height; the same as {@link #getVisibleHeight}. */
    public static int getActivityHeight(Activity ctx) {
        return getVisibleHeight(ctx);
    }

    /** The screen height in the activity's own display metrics (they follow a resized window). */
    public static int getActivityScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return ((Integer) surgeon.surgeon$dispatch("18", new Object[0])).intValue();
        }
        Context context = ApplicationHolder.getApplication();
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "17")) {
            return ((Integer) surgeon1.surgeon$dispatch("17", new Object[]{context})).intValue();
        }
        int result;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimen.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            // 取不到系统资源时按 25dp 计算
            result = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics());
        }
        return result;
    }

    /**
     * How far a page scrolls before its sticky title header shows: the status bar plus a 48dp
     * title bar, the height that the header covers.
     */
    public static int getTitleOffset() {
        return getStatusBarHeight() + dp2px(48);
    }

    /** The 48dp title bar under the status bar, the part of getTitleOffset below the status bar. */
    public static int getTopOffset() {
        return dp2px(48);
    }

    /** The top margin that keeps full-screen content clear of the status bar: its height. */
    public static int getTopMargin() {
        return getStatusBarHeight();
    }

    /**
     * 获取 NavigationBar 高度，取不到时返回 0
     */
    public static int getNavigationBarHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return ((Integer) surgeon.surgeon$dispatch("20", new Object[0])).intValue();
        }
        Context context = ApplicationHolder.getApplication();
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "19")) {
            return ((Integer) surgeon1.surgeon$dispatch("19", new Object[]{context})).intValue();
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // Without this dimen the result stays 0. It reports the resource value even when no
            // navigation bar is shown.
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getDensityDpi() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return ((Integer) surgeon.surgeon$dispatch("8", new Object[0])).intValue();
        }
        return getDisplayMetrics2().densityDpi;
    }

    @NonNull
    public static DisplayMetrics getScreenMetrics() {
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (DisplayMetrics) surgeon.surgeon$dispatch("7", new Object[0]);
            }
            DisplayMetrics metrics = new DisplayMetrics();
            // "window" is the WindowManager service. The metrics come from the default display,
            // not from app resources.
            Display.getMetrics(((WindowManager) ApplicationHolder.getApplication().getSystemService("window")).getDefaultDisplay(), metrics);
            return metrics;
        } catch (Throwable t) {
            // Checked throwables from the hook or display call leave this method undeclared and
            // unwrapped.
            throw sneakyThrow(t);
        }
    }

    public static DisplayMetrics getDisplayMetrics2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DisplayMetrics) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return getResourceMetrics(ApplicationHolder.getApplication());
    }

    public static Resources resources;

    /**
     * Called once a page has switched its window to full screen: reloads the cached Resources, so
     * the metrics read afterwards (screen size, status bar height) come from the current
     * configuration.
     */
    public static void initFullScreen() {
        resources = ApplicationHolder.getApplication().getResources();
    }

    public static DisplayMetrics getResourceMetrics(@NonNull Application ctx) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DisplayMetrics) surgeon.surgeon$dispatch("2", new Object[]{ctx});
        }
        // The parameter type is Application, so any non-null ctx takes this branch. A null ctx
        // fails instanceof and throws NullPointerException on the last line.
        if (ctx instanceof Application) {
            if (resources == null) {
                // The Resources are cached once from ApplicationHolder, not from ctx, and are
                // reused for every later call.
                resources = ApplicationHolder.getApplication().getResources();
            }
            return resources.getDisplayMetrics();
        }
        return ctx.getResources().getDisplayMetrics();
    }

    public static String getScreenSizeKey() throws Throwable {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[0]);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ApplicationHolder.getApplication().getSystemService("window");
        if (wm != null) {
            // Real metrics are the full display size. The key has the form width_height, e.g.
            // "1080_2400". An empty string means no WindowManager was available.
            Display.getRealMetrics(wm.getDefaultDisplay(), displayMetrics);
        } else {
            return "";
        }
        return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(displayMetrics)
                + "_"
                + com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(displayMetrics);
    }

    public static int getScreenWidth() {
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                return ((Integer) surgeon.surgeon$dispatch("10", new Object[0])).intValue();
            }
            // Width and height come from resource metrics, not from getRealMetrics as
            // getScreenSizeKey uses, so the two values can differ.
            return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(getDisplayMetrics2());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static int baseWidth;
    private static float scale = 1f;

    /** The width in px that a page's art was drawn for (a default banner's width, for one). */
    public static void setBaseWidth(int width) {
        baseWidth = width;
    }

    /** The screen width over the base width: how far art of the base width is scaled to fill the screen. */
    public static void updateScale() {
        if (baseWidth > 0) {
            scale = (float) getScreenWidth() / baseWidth;
        }
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        try {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return ((Integer) surgeon.surgeon$dispatch("9", new Object[0])).intValue();
            }
            return com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(getDisplayMetrics2());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 图片压缩算法，压缩到 32KB 以内
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Bitmap) surgeon.surgeon$dispatch("21", new Object[]{bitmap, 32});
        }
        Bitmap resultBitmap = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // JPEG size roughly follows pixel area, so each side is scaled by the square root of the
        // size ratio. For example, a 128KB first pass gives sqrt(32/128) = 0.5 per side. An image
        // already under 32KB keeps its size, since the scale is capped at 1.
        float scale = Math.min(1f, (float) Math.sqrt(((float) 32 * 1024) / (float) baos.toByteArray().length));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        baos.reset();
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        int maxBytes = 32 * 1024;
        while (baos.toByteArray().length > maxBytes) {
            // setScale replaces the earlier matrix, so each pass shrinks the previous result by
            // 0.9 per side, about 81% of its area. The loop runs until the JPEG at quality 85 fits
            // in 32KB.
            matrix.setScale(0.9f, 0.9f);
            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, true);
            baos.reset();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        }
        return resultBitmap;
    }

    /** dp to px without rounding, for sizes kept as float. */
    public static float dipToPxFloat(float dpValue) {
        return dpValue * getResourceMetrics(ApplicationHolder.getApplication()).density;
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so any throwable passes without a
        // throws clause. The return type only lets callers write "throw sneakyThrow(t)"; it never
        // returns.
        throw (T) thrown;
    }
}
