package com.taobao.taobao.message.monitor.upload

import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.SecUtils

object LogUploadConfigConstant {
    val endPoint:            String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_endpoint", "cn-shanghai.log.aliyuncs.com")
    val dingAccessId:        String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_ding_access_id", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val dingAccessSecret:    String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_ding_access_secret", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val dingProjectName:     String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_ding_project_name", "impaas-for-client")
    val dingMapLogStore:     String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_ding_map_logstore", "impaas_client_relation")
    val dingLogStore:        String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_ding_logstore", "impaas_taobao_client")

    val ampAccessId:         String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_amp_access_id", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val ampAccessSecret:     String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_amp_access_secret", SecUtils.decryptBySecurityGuard(Env.getApplication(), ""))
    val ampProjectName:      String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_amp_project_name", "client-upload")
    val ampFullLinkLogStore: String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_amp_fulllink_logstore", "client_cross_msg_full_link")
    val ampMonitorErrorLogStore: String? = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_amp_monitor_error_logstore", "amp-sdk-monitor")
    val ampDaiMonitorLogStore: String?   = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_data_switch", "message_monitor_amp_dai_monitor_logstore", "end-calculation-monitor")
}
