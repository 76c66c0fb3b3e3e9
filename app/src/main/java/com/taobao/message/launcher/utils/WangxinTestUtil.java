/*
 * Helpers for smoke-testing the messaging SDK. The TRIGGER_KEY strings name the test switches, and
 * two static flags gate overrides of the token lookup that take effect only in debug builds.
 */
package com.taobao.message.launcher.utils;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import com.taobao.message.kit.util.Env;

/**
 * msg sdk冒烟测试工具类
 */

public class WangxinTestUtil {
    public static final String TAG = "WangxinTestUtil";

    public static final String TRIGGER_KEY_GET_HAVANATOKEN_FAILED = "getHVToken-failed";
    public static final String TRIGGER_KEY_GET_HAVANATOKEN_INVALID = "getHVToken-invalid";
    public static final String TRIGGER_KEY_LOGIN_ERROR_CODE = "wxecode";
    public static final String TRIGGER_KEY_LOGIN_ERROR_REASON = "wxereason";
    public static final String TRIGGER_KEY_CLEAR_LOCAL_WX_TOKEN = "clear-wxtoken";



    /**
     * Switching to the application context keeps the vibrator and toast from holding the passed-in
     * context. The method vibrates for 1000 ms, then shows msg as a long toast.
     */
    public static void notice(Context context, String msg) {
        context = context.getApplicationContext();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    private static boolean mHavanaTokenGetFailedTrigger = false;
    private static boolean mHavanaTokenGetInvalidValueTrigger = false;


    /**
     * Both accessors need Env.isDebug() as well as the flag, so when it is false this returns
     * false and the method below returns null.
     */
    public static boolean isHavanaTokenGetFailedTrigger() {
        return Env.isDebug() && mHavanaTokenGetFailedTrigger;
    }

    /**
     * A null return means no override of the token value.
     */
    public static String getHavanaTokenInvalidValue() {
        if (Env.isDebug() && mHavanaTokenGetInvalidValueTrigger) {
            return "123";
        }
        return null;
    }

}
