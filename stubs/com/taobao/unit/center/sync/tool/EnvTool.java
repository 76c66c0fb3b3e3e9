// Stand-in for the outside class EnvTool (com.taobao.unit.center.sync.tool, not served): the Unit Center template SDK's check whether the server environment changed since the last sync.
package com.taobao.unit.center.sync.tool;

import com.taobao.unit.center.util.SharedPreferencesUtil;

public class EnvTool {
    /** The environment this build talks to; no other is selectable here. */
    public static final String CURRENT_ENV = "online";

    public EnvTool() {
    }

    /** Told of a change of environment, with the new and the old one. */
    public interface OnEnvSwitch {
        void onSwitch(String newEnv, String oldEnv);
    }

    /**
     * Compares the current environment with the one stored under the key, stores the current one, and when
     * a different one was stored before tells the listener and answers true.
     */
    public static boolean isSwitchEnv(String key, OnEnvSwitch onSwitch) {
        String old = SharedPreferencesUtil.getStringSharedPreference(key);
        SharedPreferencesUtil.addStringSharedPreference(key, CURRENT_ENV);
        if (old == null || old.equals(CURRENT_ENV)) {
            return false;
        }
        if (onSwitch != null) {
            onSwitch.onSwitch(CURRENT_ENV, old);
        }
        return true;
    }
}
