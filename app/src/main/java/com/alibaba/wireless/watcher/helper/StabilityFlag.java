/*
 * When ESFlag reports the stability marker, looks up the device utdid for the current Application
 * and saves it under key "utdid" through FileUtils.saveAsFile as .stability_info.json; otherwise
 * it does nothing.
 */
package com.alibaba.wireless.watcher.helper;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.watcher.FileUtils;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 存在稳定性标志时保存设备信息
 */
public class StabilityFlag {
    public static final String SAVE_STABILITY_FLAG = ".save_stability_data";

    public static void putStabilityInfo(){
        if(!ESFlag.checkFlag(SAVE_STABILITY_FLAG)){
            return;
        }

        Application application = AppUtil.getApplication();
        String apmDid = UTDevice.getUtdid(application);

        Map<String, Object> stabilityInfo = new HashMap<>();
        stabilityInfo.put("utdid", apmDid);
        FileUtils.saveAsFile(stabilityInfo, ".stability_info.json");
    }

}
