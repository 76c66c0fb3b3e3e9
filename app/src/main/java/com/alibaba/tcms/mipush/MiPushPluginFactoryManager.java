/*
 * Holds one eagerly created instance that builds the MiPush plugin factory lazily, by class name
 * through ClsInstanceCreator, on first request.
 */
package com.alibaba.tcms.mipush;

import com.alibaba.tcms.mipush.interfacex.IMiPushPluginFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiPushPluginFactoryManager extends ClsInstanceCreator {
    private static MiPushPluginFactoryManager instance;

    static {
        ReportUtil.addClassCallTime(1649852812);
        instance = new MiPushPluginFactoryManager();
    }

    public static MiPushPluginFactoryManager getInstance() {
        return instance;
    }

    private volatile IMiPushPluginFactory mPluginFactory;
    private boolean hasInited = false;

    public IMiPushPluginFactory getPluginFactory() {
        // Double-checked under the class lock; hasInited is set even when createInstance yields
        // null, so creation is tried only once and later calls keep returning null.
        if (mPluginFactory == null && !hasInited) {
            synchronized (MiPushPluginFactoryManager.class) {
                if (mPluginFactory == null && !hasInited) {
                    mPluginFactory = (IMiPushPluginFactory) createInstance(PluginNameEnum.MiPushPluginFactory.getClsName());
                }
                hasInited = true;
            }
        }
        return mPluginFactory;
    }
}
