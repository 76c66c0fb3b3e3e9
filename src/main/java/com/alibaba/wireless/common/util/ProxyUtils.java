package com.alibaba.wireless.common.util;

import com.alibaba.wireless.proxy.impl.DefaultProxyUtils;
import com.alibaba.wireless.v5.V5AppUtils;
import com.alibaba.wireless.v5.plugin.AliPluginDBMgr;

/**
 * Routes the two DefaultProxyUtils hooks to the app's V5AppUtils singleton and to AliPluginDBMgr.
 */
public class ProxyUtils extends DefaultProxyUtils {
    @Override
    public void exitApp() {
        V5AppUtils.getInstance().exitApp();
    }

    @Override
    public void notifyPluginUnreadMsg() {
        AliPluginDBMgr.notifyPluginUnreadMsg();
    }
}
