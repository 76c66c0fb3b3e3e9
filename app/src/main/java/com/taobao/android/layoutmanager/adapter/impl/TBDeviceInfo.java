/*
 * Reports device facts to the engine. getDeviceInfo returns a JSON object holding only the
 * hardware evaluator's device level. isFoldableDevice runs two TBDeviceUtils checks against the
 * engine's application context.
 */
package com.taobao.android.layoutmanager.adapter.impl;

import android.content.Context;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.autosize.TBDeviceUtils;
import com.taobao.tao.flexbox.layoutmanager.adapter.interfaces.IDeviceInfo;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public class TBDeviceInfo implements IDeviceInfo {
    @Override
    public JSONObject getDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();

        AliHAHardware.OutlineInfo outlineInfo = AliHAHardware.getInstance().getOutlineInfo();
        // When no outline info is available, the object is returned empty.
        if (outlineInfo != null) {
            deviceInfo.put("deviceLevel", outlineInfo.deviceLevel);
        }

        return deviceInfo;
    }

    @Override
    public boolean isFoldableDevice() {
        // True if either check matches.
        return TBDeviceUtils.isGalaxyFold(TNodeEngine.getApplication()) || TBDeviceUtils.isMateX(TNodeEngine.getApplication());
    }
}
