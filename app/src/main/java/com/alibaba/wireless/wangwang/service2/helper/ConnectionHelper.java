package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.wireless.wangwang.service2.TSYKit;
import com.alibaba.wireless.wangwang.service2.callback.ConnectionListener;

/**
 * The connection-state listener of the signed-in member's IM core: added after login, removed
 * after logout (LoginService).
 */
public class ConnectionHelper {

    private static final ConnectionListener sConnectionListener = new ConnectionListener();

    public static void addConnectionListener() {
        YWIMCore core = TSYKit.getInstance().getIMCore();
        if (core != null) {
            core.addConnectionListener(sConnectionListener);
        }
    }

    public static void removeConnectionListener() {
        YWIMCore core = TSYKit.getInstance().getIMCore();
        if (core != null) {
            core.removeConnectionListener(sConnectionListener);
        }
    }
}
