// Stand-in for the ACCS push-channel SDK class OrangeAdapter: the channel's switches, read from
// Orange namespace "accs" with the SDK-side default (off) when nothing is set.
package com.taobao.accs.utl;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

public class OrangeAdapter {

    private static final String NAMESPACE = "accs";

    private static boolean flag(String key) {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(NAMESPACE, key, "false"));
    }

    public static boolean isChannelModeEnable() {
        return flag("main_function_enable");
    }

    public static boolean isAliasAlarmEnabled() {
        return flag("alias_alarm_enable");
    }

    public static boolean isConnectStateListenerEnable(Context context) {
        return flag("connect_state_listener_enable");
    }

    public static boolean isChannelInitOptimizeEnable(Context context) {
        return flag("channel_init_optimize_enable");
    }
}
