/*
 * Static Android helpers with no shared state. Most read the application's display metrics through
 * AppUtil for pixel and screen-size math. Others query the package manager for installed apps, the
 * connectivity manager for network state, and the input method manager to hide the keyboard. The
 * rest are small view, toast, text-coloring and fade helpers. Nothing is cached, so every call
 * queries the system again.
 */
package com.alibaba.wireless.livecore.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class AndroidUtils {

    /**
     * Converts dp to pixels using the app's density, adding 0.5 before truncating so positive
     * values round to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dipToPixel(float dipVal) {
        Context context = AppUtil.getApplication();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipVal * scale + 0.5f);
    }

    /**
     * True only when the running app's own package name equals this fixed package, not when that
     * app is merely installed on the device; installedCyb covers that case.
     */
    public static boolean isCyb() {
        return "com.alibaba.wireless.microsupply".equals(AppUtil.getApplication().getPackageName());
    }

    public static boolean installedCyb(Context context) {
        return checkAppInstalled(context, "com.alibaba.wireless.microsupply");
    }

    /**
     * Scans every installed package with an exact, case-sensitive name match; a null or empty name
     * and an empty package list both return false.
     */
    public static boolean checkAppInstalled(Context activity, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageManager pkgMgr = activity.getPackageManager();// 获取包管理器
        List<PackageInfo> pinfo = pkgMgr.getInstalledPackages(0);// 获取所有安装包的信息
        if (pinfo == null || pinfo.isEmpty()) {
            return false;
        }
        for (int i = 0; i < pinfo.size(); i++) {
            if (pkgName.equals(pinfo.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only Build.CPU_ABI, the primary ABI string, for the armeabi-v7a substring; an empty
     * value yields false.
     */
    public static boolean isArmV7CpuType() {
        return !TextUtils.isEmpty(Build.CPU_ABI) && Build.CPU_ABI.contains("armeabi-v7a");
    }

    // Check the Fragment state is available
    public static boolean isActive(Fragment fragment) {
        return !(fragment == null || fragment.isRemoving() || fragment.getActivity() == null);
    }


    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(Activity activity, int resId) {
        return (T) activity.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    /**
     * Uses the decor view's window token rather than the focused view's. peekDecorView returns
     * null before the window's decor exists, and in that case nothing is hidden.
     */
    public static void hideSoftInput(Activity context) {
        View focusedView = context.getWindow().peekDecorView();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Height of a 16:9 frame spanning the screen width, in integer math: width 1080 gives 1080 * 9
     * / 16 = 607, since 607.5 is truncated. Multiplying before dividing keeps that precision.
     */
    public static int getVideoHalfHeight() {
        return getScreenWidth() * 9 / 16;
    }

    /**
     * 获取屏幕中的最小边
     */
    public static int getScreenMinWidth() {
        DisplayMetrics dm = AppUtil.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
    }

    /**
     * 获取屏幕中的最大边
     */
    public static int getScreenMaxWidth() {
        DisplayMetrics dm = AppUtil.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = AppUtil.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = AppUtil.getApplication().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static float getScreenDensity() {
        DisplayMetrics dm = AppUtil.getApplication().getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. If the resource is not found
     * the identifier is 0, and the method returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Unlike checkAppInstalled, names here are compared ignoring case.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pkgMgr = context.getPackageManager();
        final List<PackageInfo> pinfo = pkgMgr.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * flag is a Gravity value applied with zero offsets; the duration is always short.
     */
    public static void showToast(Context context, String toast, int flag) {
        Toast t = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
        t.setGravity(flag, 0, 0);
        t.show();
    }

    /**
     * True only for a connected active network of TYPE_MOBILE; no network, or a Wi-Fi network,
     * returns false.
     */
    public static boolean isNetworkMobileType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        boolean avail = activeNetInfo != null && activeNetInfo.isConnected();
        return avail && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Colors only the first case-insensitive occurrence of color within origin. For example,
     * origin "Hello World" and color "world" match at index 6, so the span covers 6 to 11. Returns
     * null when either string is empty or there is no match, so callers must handle null.
     */
    public static SpannableString colorWordsInString(String origin, String color, int colorToSet) {
        SpannableString msp = null;
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(color)) {
            msp = new SpannableString(origin);
            int pos = origin.toLowerCase().indexOf(color.toLowerCase());
            if (pos != -1) {
                msp.setSpan(new ForegroundColorSpan(colorToSet), pos, pos + color.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                msp = null;
            }
        }

        return msp;
    }


    //判断网络是否异常
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }


    /**
     * Fades the view out over the given milliseconds and then hides it (INVISIBLE); its alpha is
     * left at 1, so making it VISIBLE again shows it whole.
     */
    public static void startViewFadeAnimation(final View view, int duration) {
        android.view.animation.AlphaAnimation fade = new android.view.animation.AlphaAnimation(1f, 0f);
        fade.setDuration(duration);
        fade.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }
        });
        view.startAnimation(fade);
    }
}
