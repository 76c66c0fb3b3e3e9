/*
 * Weex module that lets JS read and write message notification settings. getItem and setItem map
 * JS keys onto keys in the app's default SharedPreferences, such as isRingOn to ringOn and
 * isInnerNotify to settingAppBanner. The exception is isNewMessageOpen, which getItem answers from
 * the system notification setting and setItem does not accept. Both answer through the callback
 * with a JSON object whose success flag is false for an empty key.
 */
package com.taobao.message.message_open_api_adapter.weexcompat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 功能描述：<br /><br />
 * 消息模块信息设置
 */
public class WeexMsgCategoryModule extends WXModule {

    /**
     * 获取推送状态
     * @param key
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void getItem(String key, JSCallback callback) {
        SharedPreferences mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(Env.getApplication());
        JSONObject res = new JSONObject();
        // An empty or null key answers with success false and no value.
        if (TextUtils.isEmpty(key)) {
            res.put("success", false);
            callback.invoke(res);
            return;
        }

        // The value reflects whether the app may post notifications at all, as reported by
        // NotificationManagerCompat, not a stored preference. An unknown non-empty key falls
        // through every branch and answers with an empty object that has no success field.
        if ("isNewMessageOpen".equals(key)) {
            res.put("success", true);
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mWXSDKInstance.getContext());
            boolean isNotificationEnabled = notificationManagerCompat.areNotificationsEnabled();
            if (!isNotificationEnabled) {
                res.put("value", false);
            } else {
                res.put("value", true);
            }
        }

        else if ("MessageNotifyState".equals(key)) {
            res.put("success", true);
            JSONObject value = new JSONObject();
            // The defaults hold until setItem writes the key: app messages off, ring on, vibration
            // off, in-app banner on.
            value.put("isAppMessageOn",mSharedPreferences.getBoolean("is_OpenService", false));
            value.put("isRingOn",mSharedPreferences.getBoolean("ringOn", true));
            value.put("isVibrationOn",mSharedPreferences.getBoolean("is_VibrationOn", false));
            value.put("isInnerNotify",mSharedPreferences.getBoolean("settingAppBanner", true));
            res.put("value", value);
        }

/**行业IM小红点 start--------------------------*/
        else if ("im".equals(key)) {
            res.put("success", true);
            // Stored as an int with default 1, so the value is true until setItem stores 0.
            res.put("value", mSharedPreferences.getInt("is_im_notification", 1) == 1);
        }
/**行业IM小红点 end--------------------------*/

        callback.invoke(res);
    }

    /**
     * 设置推送开关
     * @param key
     * @param value
     * @param callback
     */
    @JSMethod(uiThread = true)
    public void setItem(final String key,final String value, final JSCallback callback) {
        SharedPreferences mSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(Env.getApplication());
        // Unlike getItem, this method runs on the UI thread.
        JSONObject res = new JSONObject();
        if(TextUtils.isEmpty(key)){
            res.put("success", false);
            callback.invoke(res);
            return;
        }

        // Set true up front; only the final else turns it false, for a key that is not recognized.
        res.put("success", true);

        if ("isInnerNotify".equals(key)) {//应用内通知
            // Only the exact lowercase string "true" stores true, while "TRUE", "1" or null store
            // false. apply() writes to disk asynchronously, so the callback can fire before the
            // write finishes.
            mSharedPreferences.edit().putBoolean("settingAppBanner", Boolean.TRUE.toString().toLowerCase().equals(value)).apply();
        }

        else if ("isVibrationOn".equals(key)) {//振动
            mSharedPreferences.edit().putBoolean("is_VibrationOn", Boolean.TRUE.toString().toLowerCase().equals(value)).apply();
        }

        else if ("isRingOn".equals(key)) {//铃声
            mSharedPreferences.edit().putBoolean("ringOn", Boolean.TRUE.toString().toLowerCase().equals(value)).apply();
        }

        else if ("isAppMessageOn".equals(key)){//开启服务窗
            mSharedPreferences.edit().putBoolean("is_OpenService", Boolean.TRUE.toString().toLowerCase().equals(value)).apply();
        }

        /**行业IM小红点 start--------------------------*/
        else if ("im".equals(key)) {
            // Stores 1 only for the string "1" and 0 otherwise, matching the == 1 test in getItem.
            mSharedPreferences.edit().putInt("is_im_notification", "1".equals(value) ? 1 : 0).apply();
        }
        /**行业IM小红点 end--------------------------*/

        else{
            res.put("success", false);
        }

        callback.invoke(res);
    }

}
