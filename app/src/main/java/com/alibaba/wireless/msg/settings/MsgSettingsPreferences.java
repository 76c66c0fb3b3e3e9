package com.alibaba.wireless.msg.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.util.AppUtil;

/**
 * The message settings the user made (push switches and the like), kept in one preferences file of
 * the application.
 */
public class MsgSettingsPreferences {

    private static final String PREFS_NAME = "msg_settings";

    private static volatile MsgSettingsPreferences sInstance;

    private final SharedPreferences mPreferences;

    private MsgSettingsPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static MsgSettingsPreferences getInstance() {
        if (sInstance == null) {
            synchronized (MsgSettingsPreferences.class) {
                if (sInstance == null) {
                    sInstance = new MsgSettingsPreferences(AppUtil.getApplication());
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
