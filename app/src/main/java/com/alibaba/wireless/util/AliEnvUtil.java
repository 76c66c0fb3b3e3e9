/*
 * Stores the chosen environment key in app-private SharedPreferences and reads it back, falling
 * back to an external EnvGetter and then to online when nothing is stored.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 *     主要获取和设置当前环境，线上、预发和日常
 * </p>
 *
 */

public class AliEnvUtil {
    private static final String PREF_NAME_COMMON = "init_data_config";

    public static final int ENV_KEY_ONLINE  = 0;
    public static final int ENV_KEY_PRE     = 1;
    public static final int ENV_KEY_TEST    = 2;

    private static EnvGetter sExtraEnvGetter;

    /**
     * 引入外部的环境控制，本地未设置环境时使用
     *
     * @param envGetter EnvGetter
     */
    public static void setExtraEnvGetter(EnvGetter envGetter) {
        sExtraEnvGetter = envGetter;
    }

    public interface EnvGetter {
        int getEnv();
    }

    public static int getEnv() {
        int env = getEnvFromSP(AppUtil.getApplication());
        // -1 is the getInt default and means no local value; storing -1 through setEnv therefore
        // also reads as unset.
        if (env == -1) {
            env = sExtraEnvGetter == null ? ENV_KEY_ONLINE : sExtraEnvGetter.getEnv();
        }
        return env;
    }

    public static void setEnv(int env) {
        setEnvToSP(AppUtil.getApplication(), env);
    }

    private static int getEnvFromSP(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME_COMMON, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("env_key", -1);
    }

    private static void setEnvToSP(Context context, int env) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME_COMMON, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following getEnv sees the new value.
        sharedPreferences.edit().putInt("env_key", env).apply();
    }
}
