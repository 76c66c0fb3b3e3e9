/*
 * Lazily creates the core tribe plugin factory from its registered class name through the
 * inherited createInstance, and hands the same instance to every later caller. A class-level lock
 * guards the single creation attempt.
 */
package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginCoreFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribePluginCoreFactoryMgr extends ClsInstanceCreator {
    private static TribePluginCoreFactoryMgr instance;

    static {
        ReportUtil.addClassCallTime(-1467189439);
        instance = new TribePluginCoreFactoryMgr();
    }

    public static TribePluginCoreFactoryMgr getInstance() {
        return instance;
    }

    private volatile IXTribePluginCoreFactory mPluginFactory;
    private boolean inited;
    public IXTribePluginCoreFactory getPluginFactory() {
        if (mPluginFactory == null && !inited) {
            synchronized (TribePluginCoreFactoryMgr.class) {
                if (mPluginFactory == null && !inited) {
                    mPluginFactory = (IXTribePluginCoreFactory) createInstance(PluginNameEnum.TribePluginCoreFactory.getClsName());
                }
                // Set even when creation returned null, so a missing plugin is never retried and
                // every later call returns null.
                inited = true;
            }
        }
        return mPluginFactory;
    }

}
