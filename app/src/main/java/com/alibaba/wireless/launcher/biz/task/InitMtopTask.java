/*
 * Configures the "INNER" Mtop instance at startup. It sets the app key index, app key, version and
 * config listener on MtopSetting, creates the instance with the TTID, and then picks the
 * environment from AliConfigHolder.getEnvKey(). A local flag starts as true and tracks whether
 * SPDY stays on, and the env branch may change it. The flag is applied only after the locale
 * setup: when false, SPDY is turned off in both NetworkConfigCenter and MultiPathConfig.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import anetwork.channel.config.NetworkConfigCenter;

import app.locale.GlobalLocaleConfig;

import mtopconfig.AppMtopConfigListener;

import java.util.HashMap;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;
import mtopsdk.mtop.intf.MtopSetting;

import netconfig.MultiPathConfig;

import region.RequestRegion;

public class InitMtopTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitMtopTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> param) {
        // All settings for the "INNER" id are made before the instance for that id is created
        // below.
        MtopSetting.setAppKeyIndex("INNER", 0, 1);
        MtopSetting.setAppKey("INNER", AppUtil.getAppKey());
        MtopSetting.setAppVersion("INNER", AppUtil.getVersionName());
        MtopSetting.setMtopConfigListener(new AppMtopConfigListener());
        RemoteConfig.getInstance().removePreLimitOfLogin = false;
        final String ttid=AppUtil.getTTID();
        boolean flag = true;
        final Mtop mtopInstance = Mtop.instance("INNER",application,ttid);
        mtopInstance.registerTtid(ttid);
        MtopAccountSiteUtils.bindInstanceId("INNER","taobao");
        int key = AliConfigHolder.getEnvKey();
        // Key 1 selects prepare, 2 selects daily (TEST), and any other value selects online. For
        // prepare and online, the SPDY flag comes from the stored MTOP_SPDY_SWITCHER value, with
        // the current true as the default. Daily always turns SPDY off.
        switch (key) {
        case 1:
            // prepare env
            mtopInstance.switchEnvMode(EnvModeEnum.PREPARE);
            flag = InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", flag);
            break;
        case 2:
            // daily env
            mtopInstance.switchEnvMode(EnvModeEnum.TEST);
            flag = false;
            break;
        default:
            // online env
            mtopInstance.switchEnvMode(EnvModeEnum.ONLINE);
            mtopInstance.logSwitch(false);
            flag = InitDataPre.getInstance().getBoolean("MTOP_SPDY_SWITCHER", flag);
            break;
        }

        // This runs after the switch, so when enabled it replaces whatever env was chosen. For
        // example, key 2 still ends up ONLINE with the fixed domain. The flag is not touched here,
        // so key 2 still disables SPDY.
        if (InitDataPre.getInstance().getBoolean("mtopToSafeEnvEnable", false)) {
            mtopInstance.switchEnvMode(EnvModeEnum.ONLINE);
            MtopSetting.setMtopDomain("INNER", "spec-acs.m.taobao.com", "", "");
        }
        String languageRegion = GlobalLocaleConfig.getLanguageRegion();
        RequestRegion.setLocale(GlobalLocaleConfig.getLocale());
        RequestRegion.setLanguageRegion(languageRegion);
        // Only a false flag changes anything; a true flag leaves both SPDY settings as they were.
        if (!flag) {
            NetworkConfigCenter.setSpdyEnabled(false);
            MultiPathConfig.setSpdyEnabled(false);
        }
    }
}
