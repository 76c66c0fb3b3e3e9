/*
 * Reads and clears the login type and login source kept in the "cbuLoginSP" preferences. Both
 * methods open the preferences through ApmManager's current top activity, so they need such an
 * activity to be available.
 */
package com.alibaba.wireless.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.utils.LoginSuccessUtil;
import com.alibaba.wireless.utils.PreSceneManager;
import com.taobao.application.common.ApmManager;

public class LoginInfoUtil {

    /**
     * 清空保存的登录类型和登录来源
     */
    public static void clearLoginInfo() {
        Activity activity = ApmManager.getTopActivity();
        SharedPreferences preferences = activity.getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Clearing writes empty strings instead of removing the keys, and getLoginInfoByKey
            // treats empty and missing the same.
            editor.putString("loginType", "");
            editor.putString("loginSource", "");
            editor.apply();
        }
    }

    public static String getLoginInfoByKey(String key) {
        String info = "";
        Activity activity = ApmManager.getTopActivity();
        SharedPreferences preferences = activity.getSharedPreferences("cbuLoginSP", Context.MODE_PRIVATE);
        if (preferences != null) {
            info = preferences.getString(key, "");
        }

        // Only for loginSource, an empty stored value falls back to LoginSuccessUtil's source,
        // then to PreSceneManager's source page.
        if ("loginSource".equals(key) && TextUtils.isEmpty(info)) {
            info = TextUtils.isEmpty(LoginSuccessUtil.newInstance().source) ? PreSceneManager.getInstance().getLoginSourcePage() : LoginSuccessUtil.newInstance().source;
        }

        // Turns a null fallback result into "".
        if (!TextUtils.isEmpty(info)) {
            return info;
        } else {
            return "";
        }
    }
}
