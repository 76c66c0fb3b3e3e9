/*
 * Wires up app-wide services and configuration once the application object exists. init first
 * registers AppImpl as the IApp service and sets up AliConfig. It then builds an AliAppInfo,
 * publishes it through AppUtil, and fills it from AliConfig and the computed TTID. Finally it
 * pushes app keys, the provider authority, navigation JSON and the context into other libraries'
 * globals.
 */
package com.alibaba.wireless;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.CpuArch;
import com.alibaba.wireless.db.AlibabaDBProvider;
import com.alibaba.wireless.im.init.provider.DefaultConfigProvider;
import com.alibaba.wireless.launcher.biz.GlobalConfig;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;

public class AppConfigIniter {
    private static transient ISurgeon $surgeonFlag;
    
     //初始化操作
    public static void init(AliBaseApplication mContext){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{mContext});
            return;
        }
        ApplicationBundleContext.getInstance().addService(IApp.class, new AppImpl());
        // AliConfig is initialised before the appInfo setters, because setAppKey and getTTID both
        // read from it; getTTID does so through AppUtils.getChannelCode.
        AliConfig.init(new MyAliConfig());
        AliAppInfo appInfo = new AliAppInfo();
        AppUtil.setAppInfo(appInfo);

        appInfo.setApplication(mContext);
        appInfo.setTTID(getTTID());
        appInfo.setAppKey(AliConfig.getAppKey());
        AppAnimManager.instance().setShouldOverrideAnim(true);
        Env.setGlobalAppContext(mContext);
        GlobalConfig.setAppKeyDaily(AliConfig.getString(R.string.appkey_daily));
        GlobalConfig.setAppKeyPre(AliConfig.getString(R.string.appkey_pre));
        GlobalConfig.setAppKeyOnline(AliConfig.getString(R.string.appkey_online));
        GlobalConfig.setDBAuthority(AlibabaDBProvider.DB_PROVIDER_AUTHORITY);
        GlobalConfig.setNavJSonData(GlobalConfig_.JSON_DATA);
        GlobalConfig.setSpaceToOriginJsonData(GlobalConfig_.JSON_CONF);
        CpuArch.setBuildArchType("all");
        ConfigManager.getInstance().setConfigurableInfoProvider(new DefaultConfigProvider());
        GlobalClientInfo.mContext = mContext;
    }

    private static String getTTID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // Joins the channel code, a fixed tag and the V5 version. With no TTID configured in
        // AliConfig the channel part is 1001, giving 1001@alibaba_android_ followed by that
        // version.
        return AppUtils.getChannelCode(AppUtil.getApplication()) + "@alibaba_android_" + AliBaseApplication.getInstance().getV5Version();
    }

}
