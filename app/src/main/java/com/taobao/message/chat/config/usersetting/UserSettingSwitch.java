/*
 * Keeps switch values for one account in a second preferences file. As a UserSettingManager
 * listener it spreads the JSON object under "assistant" into separate keys. write and writeAll
 * store a value locally and forward only changed values to UserSettingManager.write for upload.
 * Reads return the caller's default for missing keys.
 */
package com.taobao.message.chat.config.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.TaoIdentifierProvider;

import java.util.HashMap;
import java.util.Map;

public class UserSettingSwitch implements UserSettingManager.SettingListener {
    private static final String TAG = "UserSettingSwitch";
    private static final String USER_SWITCH_SETTING_SP = "MessageUserSetting";

    public UserSettingSwitch() {
    }

    @Override
    public void settingChanged(Map<String, String> kvs) {
        // Per-key maps sent back by write are ignored here unless their key is "assistant".
        if (kvs == null || !kvs.containsKey("assistant")) {
            return;
        }
        JSONObject switchConfig = null;
        try {
            // A parse failure is only logged and leaves switchConfig null.
            switchConfig = JSON.parseObject(kvs.get("assistant"));
        } catch (Exception e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        if (CollectionUtil.isEmpty(switchConfig)) {
            return;
        }
        // String.valueOf turns numbers, booleans and nested objects into text: {"a":1,"b":true}
        // stores "1" and "true".
        JAVA8.forEach(switchConfig.entrySet(), entry -> {
            writeSP(entry.getKey(), String.valueOf(entry.getValue()));
        });
    }

    public static String read(String key, String defValue) {
        return SharedPreferencesUtil.getStringSharedPreference(getSP(),
                key, defValue);
    }

    /**
     * Each input value is the default for its key; the result holds the stored value or that
     * default.
     */
    public static Map<String, String> readAll(Map<String, String> kvs) {
        Map<String, String> result = new HashMap<>();
        JAVA8.forEach(kvs, entry -> {
            result.put(entry.getKey(), read(entry.getKey(), entry.getValue()));
        });
        return result;
    }

    public static void write(String key, String value) {
        // An absent key reads as null. An equal value triggers neither a local write nor a
        // request; a different value is stored locally first, and the upload is not awaited.
        if (!TextUtils.equals(read(key, null), value)) {
            //update sp
            writeSP(key, value);
            //update remote side
            Map<String,String> map = new HashMap<>(1);
            map.put(key, value);
            UserSettingManager.getInstance().write(map);
        }
    }

    public static void writeAll(Map<String, String> kvs) {
        if (!CollectionUtil.isEmpty(kvs)) {
            JAVA8.forEach(kvs, entry -> {
                write(entry.getKey(), entry.getValue());
            });
        }
    }

    /**
     * apply makes the value visible in memory at once and writes it to disk asynchronously.
     */
    private static void writeSP(String key, String value) {
        SharedPreferences.Editor editor
                = Env.getApplication().getSharedPreferences(getSP(), Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Uses an underscore separator, unlike UserSettingManager's file name.
     */
    private static String getSP() {
        return USER_SWITCH_SETTING_SP + "_" + TaoIdentifierProvider.getIdentifier();
    }
}
