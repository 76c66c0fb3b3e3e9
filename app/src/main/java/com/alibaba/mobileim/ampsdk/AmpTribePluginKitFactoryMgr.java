/*
 * One shared instance, made when the class loads, builds the tribe plugin factory on first request
 * through the inherited createInstance and caches it with a flag. Creation is therefore tried at
 * most once, and a null result stays null on every later call.
 */
package com.alibaba.mobileim.ampsdk;

import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 交叉工作SDK插件管理器，返回交叉工作SDK的IXAmpXTribePluginKitFactory
 */
public class AmpTribePluginKitFactoryMgr extends ClsInstanceCreator {
    /**
     * Volatile because the first null check reads it outside the lock.
     */
    private volatile IXAmpXTribePluginKitFactory mAmpTribeFactory;
    static {
        ReportUtil.addClassCallTime(408200822);
    }
    private static AmpTribePluginKitFactoryMgr instance = new AmpTribePluginKitFactoryMgr();
    private boolean mAmpInited=false;
    public static AmpTribePluginKitFactoryMgr getInstance() {
        return instance;
    }
    /**
     * 返回交叉工作SDK的IXAmpXTribePluginKitFactory
     * @return IXAmpXTribePluginKitFactory
     */
    public IXAmpXTribePluginKitFactory getAmpTribeFactory() {
        if(mAmpTribeFactory==null && !mAmpInited) {
            synchronized (AmpTribePluginKitFactoryMgr.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating a second factory after another thread already made one.
                if (mAmpTribeFactory == null&&!mAmpInited) {

                    mAmpTribeFactory = (IXAmpXTribePluginKitFactory) createInstance(PluginNameEnum.AmpSdkPluginKitFactory.getClsName());
                }
                // Set even when createInstance returned null, so later calls skip the lock and
                // return the cached null.
                mAmpInited=true;
            }
        }
        return mAmpTribeFactory;
    }

    @Override
    public String getPluginNotFoundHint() {
        return "请集成群模块";
    }
}
