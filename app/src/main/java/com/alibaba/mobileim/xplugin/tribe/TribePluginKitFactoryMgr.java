/*
 * Lazily resolves two views of the tribe kit plugin through the inherited createInstance and the
 * class name registered for the kit factory: the kit factory interface and the AMP kit factory
 * interface. Each getter makes one creation attempt under the same class-level lock and caches the
 * result, null included.
 */
package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.mobileim.ampsdk.IXAmpXTribePluginKitFactory;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribePluginKitFactory;
import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribePluginKitFactoryMgr extends ClsInstanceCreator {
    private static TribePluginKitFactoryMgr instance;

    static {
        ReportUtil.addClassCallTime(-697462768);
        instance = new TribePluginKitFactoryMgr();
    }

    public static TribePluginKitFactoryMgr getInstance() {
        return instance;
    }

    private volatile IXTribePluginKitFactory mPluginFactory;
    private boolean inited;
    public IXTribePluginKitFactory getPluginFactory() {
        if (mPluginFactory == null && !inited) {
            synchronized (TribePluginKitFactoryMgr.class) {
                if (mPluginFactory == null && !inited) {
                    mPluginFactory = (IXTribePluginKitFactory) createInstance(PluginNameEnum.TribePluginKitFactory.getClsName());
                }
                // Marks the attempt done even on a null result, so callers get null for a missing
                // plugin without another creation attempt.
                inited = true;
            }
        }
        return mPluginFactory;
    }

    public String getPluginNotFoundHint() {  
        return "请集成群模块";
    }

    private volatile IXAmpXTribePluginKitFactory mAmpTribeFactory;
    private boolean mAmpInited;

    public IXAmpXTribePluginKitFactory getAmpTribeFactory() {
        if (mAmpTribeFactory == null && !mAmpInited) {
            synchronized (TribePluginKitFactoryMgr.class) {
                if (mAmpTribeFactory == null && !mAmpInited) {
                    // Uses the same class name as getPluginFactory but creates a separate
                    // instance, cast to the AMP interface.
                    mAmpTribeFactory = (IXAmpXTribePluginKitFactory) createInstance(PluginNameEnum.TribePluginKitFactory.getClsName());
                }
                mAmpInited = true;
            }
        }
        return mAmpTribeFactory;
    }
}
