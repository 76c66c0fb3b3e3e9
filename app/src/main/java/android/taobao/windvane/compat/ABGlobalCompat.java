/*
 * Asks the A/B switch service whether each of five named features is turned on for the app context
 * in GlobalConfig. Each getter passes a fixed feature key to ABGlobal.isFeatureOpened. Any
 * Throwable, such as the ABGlobal class being absent at runtime, is logged and turns into false,
 * so callers treat a failed lookup the same as a closed feature.
 */
package android.taobao.windvane.compat;

import android.taobao.windvane.config.GlobalConfig;
import android.util.Log;

import com.taobao.android.ab.api.ABGlobal;

/**
 * ABGlobal 兼容处理类
 */
public class ABGlobalCompat {
    private static final String TAG = "ABGlobalCompat";

    public static boolean needOptInitZenlarex() {
        try {
            // GlobalConfig.context must already be set when this is called. Whatever
            // isFeatureOpened does with it is left to ABGlobal.
            return ABGlobal.isFeatureOpened(GlobalConfig.context ,"OptInitZenlaRex");
        } catch (Throwable e) {
            Log.w(TAG, "ClassNotFound: ABGlobal when get OptInitZenlaRex.");
        }
        return false;
    }
    public static boolean needOptInitWvParam() {
        try {
            return ABGlobal.isFeatureOpened(GlobalConfig.context ,"OptInitWvParam");
        } catch (Throwable e) {
            Log.w(TAG, "ClassNotFound: ABGlobal when get OptInitWvParam.");
        }
        return false;
    }

    public static boolean needWebViewInitAsync() {
        try {
            return ABGlobal.isFeatureOpened(GlobalConfig.context ,"browser_webview_init_async_v2");
        } catch (Throwable e) {
            Log.w(TAG, "ClassNotFound: ABGlobal when get browser_webview_init_async_v2.");
        }
        return false;
    }

    public static boolean needOptUCSoInject() {
        try {
            return ABGlobal.isFeatureOpened(GlobalConfig.context, "OptUCSoInject");
        } catch (Throwable e) {
            Log.w(TAG, "ClassNotFound: ABGlobal when get OptUCSoInject.");
        }
        return false;
    }

    public static boolean needWVPrefectNetType() {
        try {
            return ABGlobal.isFeatureOpened(GlobalConfig.context, "WVPrefetchNetType");
        } catch (Throwable e) {
            Log.w(TAG, "ClassNotFound: ABGlobal when get WVPrefetchNetType.");
        }
        return false;
    }
}
