/*
 * Stores message-notification settings in the private SharedPreferences file "msg_config", reached
 * through the application from AppUtil rather than any passed Context. Typed setters and getters
 * wrap the preferences file, and the ring and do-not-disturb helpers build their keys and delegate
 * to them. Callers usually obtain the shared instance from getInstance, and all instances read and
 * write the same file.
 */
package com.alibaba.wireless.im.service.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

public class MsgPreference {
    public static final String IS_SYSTEM_RING = "is_system_ring"; //true 设置手机系统声音, false 使用内置声音

    public static String KEY_MSG_SOUND = "key_msg_sound";
    public static String KEY_MSG_VIRBATE = "key_msg_virbate";
    public static String KEY_MSG_SOUND_URL = "key_msg_sound_url";

    // 消息免打扰 设置首选配置name
    private String PREF_NAME_COMMON = "msg_config";

    // 消息免打扰 设置开始时间
    public static final String DATA_PICKER_START_TIME = "data_picker_start_time";

    // 消息免打扰 设置结束时间
    public static final String DATA_PICKER_END_TIME = "data_picker_end_time";


    // 单例创建 初始化数据
    private static MsgPreference mInstance;

    /**
     * 文件名
     */
    protected String getPreferenceName() {
        return this.PREF_NAME_COMMON;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later context
     * arguments are ignored.
     */
    public static synchronized MsgPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MsgPreference(context);
        }
        return mInstance;
    }

    /**
     * The context is not kept; storage always goes through the application returned by AppUtil.
     */
    public MsgPreference(Context context){
    }

    /**
     * 返回文件
     */
    private SharedPreferences getSharedPreferences() {
        // Fetched on every call; a subclass can override getPreferenceName to point all accessors
        // at another file.
        return AppUtil.getApplication().getSharedPreferences(this.getPreferenceName(), Context.MODE_PRIVATE);
    }

    /**
     * 设置Boolean
     */
    public void setBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        editor.putBoolean(key, val);
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate getBoolean already sees the value.
        editor.apply();
    }

    /**
     * 获取Boolean
     * @param defaultVal 默认值
     */
    public boolean getBoolean(String key, boolean defaultVal) {
        boolean val = defaultVal;
        // SharedPreferences throws ClassCastException when the key holds a non-boolean; that case
        // falls back to defaultVal.
        try {
            val = this.getSharedPreferences().getBoolean(key, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
            val = defaultVal;
        }
        return val;
    }

    /**
     * 设置String
     */
    public void setString(String key, String val) {
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        editor.putString(key, val);
        editor.apply();
    }

    /**
     * 获取String
     */
    public String getString(String key, String defaultVal) {

        return this.getSharedPreferences().getString(key, defaultVal);
    }


    /**
     * 设置系统声音
     */
    public void setMsgSystemRing(boolean isSystemRing) {
        setBoolean(IS_SYSTEM_RING, isSystemRing);
    }

    /**
     * 获取系统声音
     */
    public boolean getMsgSystemRing() {
        // Unset means false, which per the flag's meaning selects the built-in sound.
        return getBoolean(IS_SYSTEM_RING, false);
    }

    /**
     * 免打扰 设置开始时间
     * @param val 时间
     */
    public void setStartHour(String key, int val) {
        // A null key becomes "", so the stored key is the bare prefix; key "abc" gives
        // "data_picker_start_timeabc".
        if (key == null) {
            key = "";
        }
        key = DATA_PICKER_START_TIME + key;
        setInt(key, val);
    }

    /**
     * 免打扰 获取开始时间
     */
    public int getStartHour(String key) {
        if (key == null) {
            key = "";
        }
        key = DATA_PICKER_START_TIME + key;
        // Returns 0 when no start hour has been saved for this key.
        return getInt(key, 0);
    }

    /**
     * 免打扰 设置结束时间
     * @param val 时间
     */
    public void setEndHour(String key, int val) {
        if (key == null) {
            key = "";
        }
        // Same suffixing as the start hour, with the end prefix, so start and end values never
        // share a key.
        key = DATA_PICKER_END_TIME + key;
        setInt(key, val);
    }

    /**
     * 免打扰 获取结束时间
     */
    public int getEndHour(String key) {
        if (key == null) {
            key = "";
        }
        key = DATA_PICKER_END_TIME + key;
        return getInt(key, 0);
    }

    /**
     * 设置int值
     */
    public void setInt(String key, int val) {
        SharedPreferences.Editor editor = this.getSharedPreferences().edit();
        editor.putInt(key, val);
        editor.apply();
    }

    /**
     * 获取int值
     * @param defaultVal 默认值
     */
    public int getInt(String key, int defaultVal) {
        return this.getSharedPreferences().getInt(key, defaultVal);
    }
}
