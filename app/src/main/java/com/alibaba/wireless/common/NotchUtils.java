/*
 * Screen notch checks and status bar styling helpers. Four deprecated vendor probes each detect a
 * notch through a vendor class, a system feature or a system property, and turn any failure into
 * false. hasNotch, which the two status bar switches consult, returns true unless the surgeon hook
 * handles the call. The switches post their work to Handler_'s instance, so the window changes
 * only when that runnable runs, and only on SDK 24 or newer. Every public method first asks
 * InstrumentAPI whether $surgeonFlag handles its id and, if so, returns what surgeon$dispatch
 * gives.
 */
package com.alibaba.wireless.common;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;

import com.alibaba.analytics.utils.SystemProperties;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;

public class NotchUtils {
    private transient static ISurgeon $surgeonFlag;
    private static final String TAG = "NOTCH";
    @Deprecated
    public static final int VIVO_NOTCH = 32;

    @Deprecated
    public static boolean hasNotchAtHuawei(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return Boolean.valueOf(((Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{context})).booleanValue());
        }
        try {
            // Loads the vendor class through the context's class loader and calls its static
            // no-argument method by reflection. If the class or method is absent, or any other
            // Exception or even an Error occurs, the method returns false.
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return Boolean.valueOf(((Boolean) HwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(HwNotchSizeUtil, new Object[0])).booleanValue());
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtHuawei ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e2) {
            Log.e("Notch", "hasNotchAtHuawei NoSuchMethodException");
            return false;
        } catch (Exception e3) {
            Log.e("Notch", "hasNotchAtHuawei Exception");
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    @Deprecated
    public static boolean hasNotchAtOPPO(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return Boolean.valueOf(((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{context})).booleanValue());
        }
        // Answers from the system features the package manager declares, so no reflection or error
        // handling is needed here.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Deprecated
    public static boolean hasNotchAtVivo(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return Boolean.valueOf(((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{context})).booleanValue());
        }
        try {
            Class<?> FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            // Passes the same value as VIVO_NOTCH to the vendor's static isFeatureSupport(int) and
            // unboxes the Boolean from the reflective call.
            return Boolean.valueOf(((Boolean) FtFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE}).invoke(FtFeature, new Object[]{Integer.valueOf(32)})).booleanValue());
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            return false;
        } catch (NoSuchMethodException e2) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            return false;
        } catch (Exception e3) {
            Log.e("Notch", "hasNotchAtVivo Exception");
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    @Deprecated
    public static boolean hasNotchAtMIUI(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return Boolean.valueOf(((Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{context})).booleanValue());
        }
        try {
            // A missing property yields the default "0", which gives false. A non-numeric value
            // makes Integer.valueOf throw, and the catch turns that into false. Only exactly 1
            // means a notch.
            if (Integer.valueOf(SystemProperties.get("ro.miui.notch", "0")).intValue() == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtMIUI Exception");
            return false;
        } catch (Throwable th) {
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{context})).intValue();
        }
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
        // 0 pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void switchStatusBarToLight(final Activity activity, final int color) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{activity, new Integer(color)});
        } else {
            // The change is posted rather than run inline, so it takes effect when the handler
            // runs the runnable, not during this call.
            Handler_.getInstance().post(new Runnable() {
                private transient static ISurgeon $surgeonFlag;

                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Does nothing below SDK 24 or when hasNotch is false. Otherwise it sets a
                    // system UI visibility value, adds a window flag and then applies the status
                    // bar color; the dark variant differs only in the visibility value it passes.
                    if (NotchUtils.hasNotch(activity)) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            Window window = activity.getWindow();
                            window.getDecorView().setSystemUiVisibility(8192);
                            window.addFlags(Integer.MIN_VALUE);
                            window.setStatusBarColor(color);
                        }
                    }
                }
            });
        }
    }

    public static void switchStatusBarToDark(final Activity activity, final int color) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{activity, new Integer(color)});
        } else {
            Handler_.getInstance().post(new Runnable() {
                private transient static ISurgeon $surgeonFlag;

                public void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    if (NotchUtils.hasNotch(activity)) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            Window window = activity.getWindow();
                            // setSystemUiVisibility replaces the whole visibility flag set with
                            // this single value instead of combining it with the current flags,
                            // and switchStatusBarToLight does the same.
                            window.getDecorView().setSystemUiVisibility(256);
                            window.addFlags(Integer.MIN_VALUE);
                            window.setStatusBarColor(color);
                        }
                    }
                }
            });
        }
    }

    public static boolean hasNotch(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{context})).booleanValue();
        }
        // Without a hook this returns true for every device, so the status bar switches act
        // whenever the SDK check passes.
        return true;
    }
}
