/*
 * Builds network-mode start parameters once a link group is found. For ASSISTANT_SCAN the group
 * comes from the config service with a 15-minute freshness check; for ALIPAY_HOME_SCAN it comes
 * from the bundle's "linkGroup" start param. Any other channel, or an empty group, makes
 * parseStartParam return null. On success the group and a useOnlineServer flag are written into
 * the given bundle's start params.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.wireless.belrevia.Dog;

@Keep
class RVToolsOnlineModeInitializer {
    private static final String TAG = RVToolsConstant.LOG_TAG_PREFIX + "OnlineModeInitializer";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    static RVToolsStartParam parseStartParam(App app,
                                             RVToolsChannel channel,
                                             StartClientBundle bundle) {
        String linkGroup = getLinkGroup(channel, bundle);

        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + channel.getDescription() + ", linkGroup is empty");
            return null;
        }
        // ASSISTANT_SCAN gets INNER_USER, and every other channel reaching here gets
        // THIRD_PART_USER.
        Role role = channel == RVToolsChannel.ASSISTANT_SCAN ? Role.INNER_USER : Role.THIRD_PART_USER;
        // These puts change the bundle passed in, which RVTools supplies as its copy.
        bundle.startParams.putString(RVToolsConstant.RVTOOLS_PARAM_LINK_GROUP, linkGroup);
        bundle.startParams.putBoolean("useOnlineServer", true);
        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(role)
                .startMode(RVToolsStartMode.NETWORK)
                .startClientBundle(bundle)
                .build();
    }

    private static String getLinkGroup(RVToolsChannel channel, StartClientBundle bundle) {
        String linkGroup = "";
        switch (channel) {
            case ASSISTANT_SCAN:
                linkGroup = getLinkGroupFromConfigService();
                break;
            case ALIPAY_HOME_SCAN:
                linkGroup = getLinkGroupFromStartParam(bundle);
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "linkGroup=null");
        } else {
            RVLogger.d(TAG, "linkGroup=" + linkGroup);
        }
        return linkGroup;
    }

    private static String getLinkGroupFromConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // The "-1" default and the -1L fallback make a missing time fail the check below.
        long linkGroupTime = RVToolsCommonUtil.safeParseLong(configService.getConfig("rvtools_ide_link_group_request_time", "-1"), -1L);
        String linkGroup = configService.getConfig("rvtools_ide_link_group", "");
        if (TextUtils.isEmpty(linkGroup) || linkGroupTime <= 0) {
            return "";
        }

        // Example: a time saved 10 minutes ago gives 600000 ms, within the 900000 ms limit, so the
        // group is used. At 16 minutes, 960000 ms, "" is returned. A future time gives a negative
        // interval and passes.
        long interval = System.currentTimeMillis() - linkGroupTime;
        if (null != linkGroup && interval <= RVToolsConstant.LINK_GROUP_EXPIRED_TIME_IN_MILLS) {
            RVLogger.d(TAG, "use memory link group, linkGroup=" + linkGroup);
            return linkGroup;
        }
        return "";
    }

    private static String getLinkGroupFromStartParam(StartClientBundle bundle) {
        // Returns "" when the key is absent, which parseStartParam treats as having no link group.
        return BundleUtils.getString(bundle.startParams, "linkGroup", "");
    }
}
