/*
 * Keeps message settings in one private SharedPreferences file, named by getPreferenceName and
 * opened through AppUtil's application context rather than the constructor's context. Typed
 * setters write through an editor with apply, and getters fall back to the caller's default when a
 * key is absent. Start and end hour settings are stored per message type by appending the type to
 * a fixed key prefix.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

public class MsgPreference {
    public static final String FLOW_BANNER_SHOW = "flow_banner_show";
    public static final String FLOW_BANNER_NO_SHOW = "flow_banner_no_show";
    public static String KEY_MSG_SOUND = "key_msg_sound";
    public static String KEY_MSG_VIRBATE = "key_msg_virbate";
    public static String KEY_MSG_SOUND_URL = "key_msg_sound_url";
    public static final String DATA_PICKER_START_TIME = "data_picker_start_time";
    public static final String DATA_PICKER_END_TIME = "data_picker_end_time";

    public static final String IS_SYSTEM_RING = "is_system_ring";
    /**
     * Name of the preference file, read through getPreferenceName so a subclass can point at
     * another file.
     */
    private String PREF_NAME_COMMON = "msg_config";
    private static MsgPreference mInstance;
    /**
     * The context is ignored; storage is always reached through the application context.
     */
    public MsgPreference(Context context) {

    }

    protected String getPreferenceName() {
        return PREF_NAME_COMMON;
    }

    /** 获取单例 */
    public synchronized static MsgPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MsgPreference(context);
        }
        return mInstance;
    }

    /**
     * Looked up again on every read and write, so no SharedPreferences handle is held by the
     * instance.
     */
    private SharedPreferences getSharedPreferences() {
        Context context = AppUtil.getApplication();
        return context.getSharedPreferences(getPreferenceName(),
                Context.MODE_PRIVATE);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value.
        editor.apply();
    }

    /**
     * Only this getter catches failures, such as a non-boolean stored under the key, and returns
     * def instead.
     */
    public boolean getBoolean(String key, boolean def) {
        try {
            SharedPreferences preferences = getSharedPreferences();
            return preferences.getBoolean(key, def);
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String def) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString(key, def);
    }

    public void setMsgSystemRing(boolean value) {
        this.setBoolean(IS_SYSTEM_RING, value);
    }

    /**
     * Reads false until setMsgSystemRing has stored a value.
     */
    public boolean getMsgSystemRing() {
        return this.getBoolean(IS_SYSTEM_RING, false);
    }

    public void setStartHour(String msgTye,int startTime) {
        // A type of "chat" gives the key "data_picker_start_timechat", while a null type falls
        // back to the bare prefix.
        this.setInt(DATA_PICKER_START_TIME+(msgTye==null?"":msgTye),startTime);
    }

    public int getStartHour(String msgTye) {
        // Returns 0 when no start hour is stored for this type.
        return this.getInt(DATA_PICKER_START_TIME+(msgTye==null?"":msgTye),0);
    }

    public void setEndHour(String msgTye,int startTime) {
        // The value is stored under the end-time prefix, even though the parameter is named
        // startTime.
        this.setInt(DATA_PICKER_END_TIME+(msgTye==null?"":msgTye),startTime);
    }

    public int getEndHour(String msgTye) {
        return this.getInt(DATA_PICKER_END_TIME+(msgTye==null?"":msgTye),0);
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int def) {
        SharedPreferences preferences = getSharedPreferences();
        // Unlike getBoolean, a value of another type under this key is not caught here.
        return preferences.getInt(key, def);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key, long def) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getLong(key, def);
    }
}
