/*
 * Holds the diagnosis settings in static fields with built-in defaults and refreshes them from the
 * Orange "networkDiagnosis" namespace. registerConfigListener installs a listener and then applies
 * the current values at once. Both paths go through onConfigsUpdate, and the getters read the
 * fields at the time of the call. Hosts, the ping limit and the weak-network RTT threshold are
 * used by diagnosis tasks and the detector. The entry flag is used by the manager.
 */
package com.alibaba.wireless.net.detect;

import android.text.TextUtils;

import com.alibaba.wireless.util.OrangeConfigWrapper;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 网络诊断Orange配置工具类
 */
public class AliPrireRexConfig {
    private static final String NAMESPACE = "networkDiagnosis";
    private static final String DIAGNOSIS_ENTRY_ENABLED_KEY = "diagnosis_entrance_enable";
    private static final String MTOP_HOST_KEY = "mtop_host";
    private static final String CDN_HOST_KEY = "cdn_host";
    private static final String CDN_HOST_EXT_KEY = "cdn_host_ext";
    private static final String ACCS_HOST_KEY = "accs_host";
    private static final String PING_MAX_TIME_KEY = "ping_max_time";
    private static final String WEAK_NET_RTT_KEY = "weak_net_rtt_threshold";

    /**
     * These are the defaults until a config update overrides them; the extra CDN and ACCS hosts
     * start as null, so those steps are off by default.
     */
    private static boolean diagnosisEntranceEnabled = true;
    private static String mtopHost = "acs.m.taobao.com";
    private static String cdnHost = "g.alicdn.com";
    private static String cdnHostExt = null;
    private static String accsHost = null;

    private static int pingMaxTime = 5;

    private static double weakNetRttThreshold = 500;

    AliPrireRexConfig() {
    }

    /**
     * 注册Orange配置变更监听器
     */
    public static void registerConfigListener() {
        // The listener rereads the whole namespace rather than using the configs argument, and
        // ignores other namespaces.
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                if (NAMESPACE.equals(namespace)) {
                    Map<String, String> diagnosisConfigs = OrangeConfig.getInstance().getConfigs(NAMESPACE);
                    onConfigsUpdate(diagnosisConfigs);
                }
            }
        }, false);
        // The initial values are read through the wrapper, so the settings are filled without
        // waiting for the first change event.
        Map<String, String> diagnosisConfigs = OrangeConfigWrapper.getInstance().getConfigs(NAMESPACE);
        onConfigsUpdate(diagnosisConfigs);
    }

    /**
     * 当Orange配置变化时刷新网络诊断相关配置
     * @param configs 从Orange拉取到的最新配置
     */
    private static void onConfigsUpdate(Map<String, String> configs) {
        // A null or empty map leaves every current value unchanged, including the extra CDN and
        // ACCS hosts.
        if (configs == null || configs.isEmpty()) {
            return;
        }
        if (configs.containsKey(DIAGNOSIS_ENTRY_ENABLED_KEY)){
            // Any value other than "true", in any letter case, turns the entry off; for example
            // "1" gives false.
            diagnosisEntranceEnabled = Boolean.parseBoolean(configs.get(DIAGNOSIS_ENTRY_ENABLED_KEY));
        }
        // An empty host value is ignored, so the previous host stays in use.
        if (configs.containsKey(MTOP_HOST_KEY) && !TextUtils.isEmpty(configs.get(MTOP_HOST_KEY))) {
            mtopHost = configs.get(MTOP_HOST_KEY);
        }
        if (configs.containsKey(CDN_HOST_KEY) && !TextUtils.isEmpty(configs.get(CDN_HOST_KEY))) {
            cdnHost = configs.get(CDN_HOST_KEY);
        }
        if (configs.containsKey(PING_MAX_TIME_KEY)) {
            String pingMaxTimeStr = configs.get(PING_MAX_TIME_KEY);
            // Values that are not plain digits, such as "-1" or "5.0", are skipped and the old
            // limit is kept.
            if (!TextUtils.isEmpty(pingMaxTimeStr) && TextUtils.isDigitsOnly(pingMaxTimeStr)) {
                pingMaxTime = Integer.parseInt(pingMaxTimeStr);
            }
        }
        // Unlike the keys above, these two are written unconditionally, so a missing key sets them
        // to null and drops those steps from tasks created later; an empty string is non-null and
        // still counts as a step.
        cdnHostExt = configs.get(CDN_HOST_EXT_KEY);
        accsHost = configs.get(ACCS_HOST_KEY);
        if (configs.containsKey(WEAK_NET_RTT_KEY)) {
            String weakNetRttStr = configs.get(WEAK_NET_RTT_KEY);
            if (!TextUtils.isEmpty(weakNetRttStr) && TextUtils.isDigitsOnly(weakNetRttStr)) {
                // The digits-only check means the threshold can only be set to a whole number,
                // although it is stored as a double.
                weakNetRttThreshold = Double.parseDouble(weakNetRttStr);
            }
        }

    }

    public static boolean isDiagnosisEntranceEnabled() {
        return diagnosisEntranceEnabled;
    }

    /**
     * 获取MTOP服务端域名
     */
    public static String getMTOPHost() {
        return mtopHost;
    }

    /**
     * 获取CDN域名
     */
    public static String getCDNHost() {
        return cdnHost;
    }

    public static String getCDNHostExt() {
        return cdnHostExt;
    }

    /**
     * 获取ACCS服务端域名
     */
    public static String getACCSHost() {
        return accsHost;
    }

    /**
     * 获取Ping的最大次数
     */
    public static int getPingMaxTime() {
        return pingMaxTime;
    }

    /**
     * 获取RTT时延大于该值的网络定义为"弱网"
     */
    public static double getWeakNetRttThreshold() {
        return weakNetRttThreshold;
    }
}
