/*
 * Starts the network SDK at launch with a parameter map built from the TTID, device id, process
 * name and online env, then records and persists the multi-path setting. Next it fills preset JSON
 * defaults when none are set and registers preset sessions, plus HTTP/3 sessions when a flag
 * allows. It then passes cold-start host lists to the IPv6 strategy and the dispatcher, and
 * ensures the diagnosis config listener. MultiPathConfig.networkInitialized is set only after
 * NetworkSdkSetting.init returns.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import anet.channel.TaobaoNetworkAdapter;
import anet.channel.entity.ENV;
import anet.channel.strategy.StrategyTemplate;
import anet.channel.strategy.dispatch.HttpDispatcher;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.wireless.net.detect.NetworkDiagnosisManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.ut.device.UTDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.util.core.MultiPathSetting;

import netconfig.MultiPathConfig;

public class InitNetworkTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitNetworkTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {

        // A new map is built and the incoming hashMap is ignored. envIndex is fixed to the online
        // env mode, and isNextLaunch is always true.
        HashMap<String, Object> params = new HashMap<>();
        params.put("ttid", AppUtil.getTTID());
        params.put("deviceid", UTDevice.getUtdid(application));
        params.put("process", LauncherRuntime.sProcessName);
        params.put("isNextLaunch", true);
        params.put("envIndex", ENV.ONLINE.getEnvMode());
        anet.channel.d.p_2 = true;
        NetworkSdkSetting.init(application, params);

        MultiPathConfig.networkInitialized = true;
        // Multi-path setup runs after init and takes its context from
        // NetworkSdkSetting.getContext().
        initNetworkMultiPath();

        String appKey = AppUtil.getAppKey();
        // The default is set only when the field is null or empty, so an existing value is kept.
        // It is filled before registerPresetSession runs.
        if (anet.channel.d.d2 == null || anet.channel.d.d2.isEmpty()) {
            anet.channel.d.d2 = anet.channel.d.n0("{\"acs.m.taobao.com\":[\"acs\",\"false\"],\"gw.alicdn.com\":[\"cdn\",\"false\"],\"mindx.1688.com\":[\"cdn\",\"false\"],\"dorangesource.alicdn.com\":[\"cdn\",\"false\"],\"ossgw.alicdn.com\":[\"cdn\",\"false\"]}");
        }

        TaobaoNetworkAdapter.registerPresetSession(application, appKey);

        // The HTTP/3 branch runs only when this flag is true, and it fills its own default in the
        // same empty-only way before registering.
        if (anet.channel.d.L) {
            if (anet.channel.d.c2 == null || anet.channel.d.c2.isEmpty()) {
                anet.channel.d.c2 = anet.channel.d.n0("{\"pages-fast.1688.com\":[\"cdn\",\"false\",\"2\"]}");
            }
            TaobaoNetworkAdapter.registerPresetHttp3Session(application, appKey);
        }

        enhanceIpv6(appKey);
        // 网络诊断检测开关
        NetworkDiagnosisManager.ensureConfigListener();

        HttpDispatcher.a_2.a.a(mHosts);

        application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * These hosts are handed to HttpDispatcher above. Arrays.asList gives a fixed-size list, so
     * entries can be replaced but not added or removed.
     */
    private final List<String> mHosts = Arrays.asList(
        "cbu01.alicdn.com",
        "gw.alicdn.com",
        "acs.m.taobao.com",
        "bizsec-auth.alicdn.com",
        "astyle.alicdn.com",
        "ossgw.alicdn.com",
        "g.alicdn.com",
        "img.china.alibaba.com",
        "bizcommon.alicdn.com",
        "dorangesource.alicdn.com",
        "img.alicdn.com",
        "1688live.alicdn.com",
        "files.alicdn.com",
        "1688living.alicdn.com",
        "b.alicdn.com"
    );

    /**
     * These hosts are passed to the IPv6 strategy by enhanceIpv6, which ignores its appKey
     * argument. The list only partly overlaps mHosts, so each list must be edited separately.
     */
    private final List<String> mIpv6HostsAtColdStartStage = Arrays.asList(
        "acs.m.taobao.com",
        "gw.alicdn.com",
        "cbu01.alicdn.com",
        "dorangesource.alicdn.com",
        "guide-acs.m.taobao.com",
        "g.alicdn.com",
        "zconfig.alibabausercontent.com",
        "market.m.taobao.com",
        "zres.alicdn.com",
        "sjarvis.taobao.com",
        "mdn.alipay.com",
        "b.alicdn.com"
    );

    private void enhanceIpv6(String appKey) {
        StrategyTemplate.a_2.a.a(mIpv6HostsAtColdStartStage);
    }

    private void initNetworkMultiPath() {
        // multiPathInitialized is set before the enabled value is read. The value is then stored
        // under MULTI_PATH_ENABLE with apply, which writes asynchronously.
        MultiPathConfig.multiPathInitialized = true;
        MultiPathConfig.multiPathEnabled = MultiPathSetting.isMultiPathEnabled();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NetworkSdkSetting.getContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("MULTI_PATH_ENABLE", MultiPathConfig.multiPathEnabled);
        editor.apply();
    }
}
