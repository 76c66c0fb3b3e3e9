/*
 * Resolves the monitor upload settings once, when the class is first loaded. Each public static
 * final String reads its own key under the "mpm_data_switch" group and supplies a fallback. The
 * access id and secret fields go through the configurable info provider from ConfigManager, with a
 * fallback from SecUtils.decryptBySecurityGuard. The endpoint, project and logstore names go
 * through a_2.a with a literal fallback. Because the fields are static finals, a config change
 * made after class load is not seen by them.
 */
package com.taobao.taobao.message.monitor.upload;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.SecUtils;

public final class UploadConfig {

    public static final String endpoint = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_endpoint"
        , "cn-shanghai.log.aliyuncs.com");

    /**
     * Java evaluates arguments before the call, so both the provider lookup and the fallback
     * decryption run at class load, even when the config already holds a value.
     */
    public static final String dingAccessId = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch",
        "message_monitor_ding_access_id"
        , SecUtils.decryptBySecurityGuard(Env.getApplication(), ""));
    public static final String dingAccessSecret = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch",
        "message_monitor_ding_access_secret"
        , SecUtils.decryptBySecurityGuard(Env.getApplication(), ""));
    /**
     * The ding group uses two logstores: one passed as the mapping logstore and one as the main
     * logstore.
     */
    public static final String dingProjectName = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_ding_project_name"
        , "impaas-for-client");
    public static final String dingMapLogstore = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_ding_map_logstore"
        , "impaas_client_relation");
    public static final String dingLogstore = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_ding_logstore"
        , "impaas_taobao_client");

    /**
     * The amp fields use the same two patterns as the ding ones, each with its own key; this group
     * has three logstore names.
     */
    public static final String ampAccessId = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch",
        "message_monitor_amp_access_id"
        , SecUtils.decryptBySecurityGuard(Env.getApplication(), ""));
    public static final String ampAccessSecret = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch",
        "message_monitor_amp_access_secret"
        , SecUtils.decryptBySecurityGuard(Env.getApplication(), ""));
    public static final String ampProjectName = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_amp_project_name"
        , "client-upload");
    public static final String ampFulllinkLogstore = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_amp_fulllink_logstore"
        , "client_cross_msg_full_link");
    public static final String ampMonitorErrorLogstore = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_amp_monitor_error_logstore"
        , "amp-sdk-monitor");
    public static final String ampDaiMonitorLogstore = android.taobao.zenlarex.util.a_2.a("mpm_data_switch",
        "message_monitor_amp_dai_monitor_logstore"
        , "end-calculation-monitor");

}
