/*
 * Initializes user tracking with the same app key, TTID and version map as UserTrackInitTask, but
 * through the four-argument utInit with false as its last argument. It registers no SPM or
 * data-argument providers and adds no view tracker config.
 */
package com.alibaba.wireless.launch.init.application;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class UserTrackInitTaskLite extends BaseInitTask {


    String SPM_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.SpmInfo";
    String SPM_SPACEX_BIZ_DATA = "viewTrackData";

    @Override
    public void execute(String processName) {

        HashMap<String, String> config = new HashMap<String, String>();
        config.put("appkey", AliConfig.getAppKey());
        config.put("ttid", AppUtil.getTTID());
        config.put("appversion", AppUtil.getVersionName());
        DataTrackInit.utInit(AppUtil.getApplication(), config, Global.isDebug(), false);
    }

    @Override
    public String getTaskName() {
        return "user_track_lite";
    }

}
