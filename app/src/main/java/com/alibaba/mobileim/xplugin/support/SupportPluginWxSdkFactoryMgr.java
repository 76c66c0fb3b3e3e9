/*
 * Lazily creates the WxSdk plugin factory through the inherited createInstance and caches it in
 * one shared instance; CreatorUtil reads it for each device object it builds.
 */
package com.alibaba.mobileim.xplugin.support;

import com.alibaba.wxlib.di.ClsInstanceCreator;
import com.alibaba.wxlib.di.PluginNameEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SupportPluginWxSdkFactoryMgr extends ClsInstanceCreator {

    static {
        ReportUtil.addClassCallTime(475623121);
    }

    private static SupportPluginWxSdkFactoryMgr instance = new SupportPluginWxSdkFactoryMgr();

    public static SupportPluginWxSdkFactoryMgr getInstance() {
        return instance;
    }

    private volatile ISupportPluginWxSdkFactory iSupportPluginWxSdkFactory;
    /**
     * Marks that creation has been attempted, so a lookup that left the factory null is not
     * repeated.
     */
    private volatile boolean isSupportPluginFactoryInitialized = false;

    public ISupportPluginWxSdkFactory getSupportPluginWxSdkFactory() {
        if (iSupportPluginWxSdkFactory == null && !isSupportPluginFactoryInitialized) {
            synchronized (SupportPluginWxSdkFactoryMgr.class) {
                if (iSupportPluginWxSdkFactory == null && !isSupportPluginFactoryInitialized) {
                    Object obj = createInstance(PluginNameEnum.SupportPluginWxSdkFactory.getClsName());
                    iSupportPluginWxSdkFactory = (ISupportPluginWxSdkFactory) obj;
                    // Unlike the core and kit managers, the flag is set only inside the inner
                    // check, after the factory field is written.
                    isSupportPluginFactoryInitialized = true;
                }
            }
        }
        return iSupportPluginWxSdkFactory;
    }
}
