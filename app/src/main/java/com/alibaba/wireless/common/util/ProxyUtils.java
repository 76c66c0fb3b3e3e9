package com.alibaba.wireless.common.util;

import com.alibaba.wireless.proxy.impl.DefaultProxyUtils;
import com.alibaba.wireless.v5.V5AppUtils;
import com.alibaba.wireless.plugin.PluginDBMgr;

/**
 * Routes the two DefaultProxyUtils hooks to the app's V5AppUtils singleton and to PluginDBMgr.
 */
public class ProxyUtils extends DefaultProxyUtils {
    @Override
    public void exitApp() {
        V5AppUtils.getInstance().exitApp();
    }

    @Override
    public void notifyPluginUnreadMsg() {
        PluginDBMgr.notifyPluginUnreadMsg();
    }
}
