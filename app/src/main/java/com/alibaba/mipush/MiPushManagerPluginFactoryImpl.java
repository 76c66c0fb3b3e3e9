/*
 * Plugin factory that returns the MiPushManager singleton, so every call yields the same instance.
 */
package com.alibaba.mipush;

import com.alibaba.tcms.mipush.interfacex.IMiPushManager;
import com.alibaba.tcms.mipush.interfacex.IMiPushPluginFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiPushManagerPluginFactoryImpl implements IMiPushPluginFactory {

    static {
        ReportUtil.addClassCallTime(1349840888);
        ReportUtil.addClassCallTime(-2065219160);
    }

    @Override
    public IMiPushManager createMiPushManager() {
        return MiPushManager.getInstance();
    }
}
