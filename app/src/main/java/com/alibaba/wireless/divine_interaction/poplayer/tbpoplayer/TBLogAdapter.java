/*
 * Bridges PopLayer's track logging to the app's Log. The short Logi and Loge overloads have empty
 * bodies. The detailed overloads write only when the caller's enable flag is true and
 * TrackConfigManager enables the function's category at the given level: 1 for errors, 3 for info.
 * Messages are built by PopLayerLog.generateTrackMsg under the tag "Poplayer", and traceId is not
 * used.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import com.alibaba.poplayer.norm.ITrackLogAdapter;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.track.TrackConfigManager;

/**
 * Function: PopLayer和Log的接口绑定
 *
 */
public class TBLogAdapter implements ITrackLogAdapter {
    private static final String TLogTag = "Poplayer";
    private static final String TLogTagCommon = "Common";

    @Override
    public void Logi(String format, Object... obj) {
    }

    @Override
    public void Loge(String message) {
    }

    @Override
    public void Loge(boolean enable, String traceId, String functionName, String detailFormat, String detail) {
        //开关必须打开时才能分别判断

        if (!enable) {
            return;
        }

        //以下是分级别的逻辑

        try {
            if (TrackConfigManager.instance().getTLogCategoryEnable(functionName, 1)) {
                Log.e(TLogTag, PopLayerLog.generateTrackMsg(functionName, detailFormat, detail));
            }
        } catch (Throwable t) {
            // A failure is passed to the one-argument Loge, whose body is empty, so nothing is
            // written for it.
            Loge(t.getMessage() == null ? "TBLogAdapter.Loge.error" : t.getMessage());
        }

    }

    @Override
    public void Logi(boolean enable, String traceId, String functionName, String detailFormat, String detail, Object... params) {
        //开关必须打开时才能分别判断

        if (!enable) {
            return;
        }


        //以下是分级别的逻辑

        try {
            if (TrackConfigManager.instance().getTLogCategoryEnable(functionName, 3)) {
                Log.i(TLogTag, PopLayerLog.generateTrackMsg(functionName, detailFormat, detail, params));
            }
        } catch (Throwable t) {
            // The same as in Loge: the error message goes to the empty one-argument overload.
            Loge(t.getMessage() == null ? "TBLogAdapter.Logi.error" : t.getMessage());
        }
    }
}
