/*
 * Wires application-wide services at start-up from one init call. It registers the app and config
 * implementations, then builds and fills an AppInfoImpl and sets the transition flag. Last, it
 * hands keys, the database authority, JSON data and the context to the messaging, config and push
 * classes. The steps run top to bottom with no error handling, so an exception stops all the
 * remaining steps.
 */
package com.alibaba.wireless;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.im.init.provider.DefaultConfigProvider;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;

import logging.CpuArch;
import service.ServiceLocator;

public final class AppInitializer {

    private static transient ISurgeon $surgeonFlag;

    public static void init(AliBaseApplication aliBaseApplication) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{aliBaseApplication});
            return;
        }
        ServiceLocator.getInstance().register(IApp.class, new WirelessApp());
        AliConfigHolder.setConfigDelegate(new DefaultAliConfigDelegate());
        AppInfoImpl appInfoImpl = new AppInfoImpl();
        // The info object is registered with AppUtil before it receives its Application, and the
        // TTID below is built only after both steps.
        AppUtil.setAppInfo(appInfoImpl);
        appInfoImpl.setApplication(aliBaseApplication);
        ISurgeon iSurgeon2 = $surgeonFlag;
        // The surgeon may supply the TTID through key 2. Otherwise it is the channel code, then
        // "@alibaba_android_", then the V5 version, so channel C and version V give
        // C@alibaba_android_V.
        appInfoImpl.setTTID(InstrumentAPI.support(iSurgeon2, "2") ? (String) iSurgeon2.surgeon$dispatch("2", new Object[0]) : AppUtils.getChannelCode(AppUtil.getApplication()) + "@alibaba_android_" + AliBaseApplication.getInstance().getV5Version());
        appInfoImpl.setAppKey(AliConfigHolder.getAppKey());
        ActivityTransitions.getInstance().setFlag(true);
        Env.setGlobalAppContext(aliBaseApplication);
        GlobalConfig.setAppKeyDaily(AliConfigHolder.getString(R.string.appkey_daily));
        GlobalConfig.setAppKeyPre(AliConfigHolder.getString(R.string.appkey_pre));
        GlobalConfig.setAppKeyOnline(AliConfigHolder.getString(R.string.appkey_online));
        GlobalConfig.setDBAuthority(DBProvider.DB_PROVIDER_AUTHORITY);
        GlobalConfig.setNavJSonData(ConfigJsonData.navJsonData);
        GlobalConfig.setSpaceToOriginJsonData(ConfigJsonData.spaceToOriginJsonData);
        CpuArch.resetScope();
        ConfigManager.getInstance().setConfigurableInfoProvider(new DefaultConfigProvider());
        GlobalClientInfo.mContext = aliBaseApplication;
    }
}
