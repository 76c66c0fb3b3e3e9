/*
 * Classifies how the developer tools were launched, checking in a fixed order and stopping at the
 * first match. Offline mode comes first, then a non-empty linkGroup start parameter, then a
 * non-empty rvtools_ide_link_group config value, and otherwise UNKNOWN. Offline mode applies when
 * either the start bundle or the remote config sets rvtoolsEnableOfflineMode to "true" in any
 * case.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.wireless.belrevia.Dog;

/**
 *
 * 根据 Bundle 参数，查看渠道以确定 Channel
 */
public class RVToolsChannelParser {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    private RVToolsChannelParser() {}

    public static RVToolsChannel parseChannel(StartClientBundle startClientBundle) {
        Bundle startParams = startClientBundle.startParams;
        if (startFromOfflineMode(startParams)) {
            return RVToolsChannel.START_BY_OTHER_TOOLS;
        } else {
            if (startFromAlipayHomeScan(startParams)) {
                return RVToolsChannel.ALIPAY_HOME_SCAN;
            }

            if (startFromAssistantScan()) {
                return RVToolsChannel.ASSISTANT_SCAN;
            }
        }

        return RVToolsChannel.UNKNOWN;
    }

    private static boolean startFromOfflineMode(Bundle bundle) {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        boolean status = "true".equalsIgnoreCase(bundle.getString("rvtoolsEnableOfflineMode"));
        // The bundle is read first, and the config is checked only when the bundle does not say
        // true. A bundle value of "false" with a config value of "TRUE" still gives offline mode.
        return !status ? "true".equalsIgnoreCase(rvConfigService.getConfig("rvtoolsEnableOfflineMode", "")) : status;
    }


    private static boolean startFromAlipayHomeScan(Bundle bundle) {
        String linkGroup = BundleUtils.getString(bundle, "linkGroup", "");
        return !TextUtils.isEmpty(linkGroup);
    }

    /**
     * Ignores the bundle, so a configured IDE link group marks every non-offline launch without
     * linkGroup as ASSISTANT_SCAN.
     */
    private static boolean startFromAssistantScan() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String ideGroup = configService.getConfig("rvtools_ide_link_group", "");
        return !TextUtils.isEmpty(ideGroup);
    }
}
