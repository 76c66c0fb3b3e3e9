/*
 * Extends the mtop module to time network requests for page statistics. request treats the very
 * first call as the "first" request and any later call flagged isMain as the "main" request, and
 * wraps their callbacks in MtopCallbackWrapper. That wrapper calls updateMtopEndTimeStamp when a
 * response arrives. On destroy, one start/end pair is written to the instance's stats, preferring
 * the main pair and falling back to the first.
 */
package com.alibaba.wireless.weex2.module.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_ability.mtop.MUSMtopModule;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class AliMtopModule extends MUSMtopModule {
    public static final String MTOP_START = "wxJSAsyncDataStart";
    public static final String MTOP_END = "wxJSAsyncDataEnd";

    public static final String TYPE_FIRST_MTOP = "firstMtop";
    public static final String TYPE_MAIN_MTOP = "mainMtop";

    //是否是第一个mtop请求
    private volatile boolean firstMtopHasReport = false;
    /**
     * Timestamps in milliseconds; 0 means the request was not started or has not finished.
     */
    private volatile long firstMtopStart = 0;
    private volatile long firstMtopEnd = 0;
    private volatile long mainMtopStart = 0;
    private volatile long mainMtopEnd = 0;

    public AliMtopModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @Override
    @MUSMethod(uiThread = false)
    public void request(JSONObject request, MUSCallback success, MUSCallback fail) {
        // Only the very first call on this module is timed as the first request, whatever its
        // content.
        if (!firstMtopHasReport) {
            firstMtopHasReport = true;
            firstMtopStart = System.currentTimeMillis();
            super.request(request, new MtopCallbackWrapper(success, this, TYPE_FIRST_MTOP), new MtopCallbackWrapper(fail, this, TYPE_FIRST_MTOP));
        } else {
            // Each later request flagged isMain restarts mainMtopStart, so only the most recent
            // main request is measured; unflagged requests keep their original callbacks and are
            // not timed.
            if (null != request && request.getBooleanValue("isMain")) {
                mainMtopStart = System.currentTimeMillis();
                super.request(request, new MtopCallbackWrapper(success, this, TYPE_MAIN_MTOP), new MtopCallbackWrapper(fail, this, TYPE_MAIN_MTOP));
            } else {
                super.request(request, success, fail);
            }
        }
    }

    @Override
    protected void onModuleDestroy(MUSModule module) {
        super.onModuleDestroy(module);
        // The main pair is used only if it finished after it started. For example, start 1000 and
        // end 1300 are reported, but if a newer main request restarted the start at 1400 before
        // ending, the end of 1300 is smaller and the first-request pair is used instead. If
        // neither pair is complete, nothing is recorded.
        if (mainMtopStart > 0 && mainMtopEnd > mainMtopStart) {
            getInstance().addWeexStats(MTOP_START, mainMtopStart);
            getInstance().addWeexStats(MTOP_END, mainMtopEnd);
        } else {
            if (firstMtopStart > 0 && firstMtopEnd > firstMtopStart) {
                getInstance().addWeexStats(MTOP_START, firstMtopStart);
                getInstance().addWeexStats(MTOP_END, firstMtopEnd);
            }
        }
    }

    /**
     * 更新mtop请求结束时间戳
     */
    public void updateMtopEndTimeStamp(String mtopType) {
        // Unknown types are ignored.
        if (TYPE_FIRST_MTOP.equals(mtopType)) {
            firstMtopEnd = System.currentTimeMillis();
        } else if (TYPE_MAIN_MTOP.equals(mtopType)) {
            mainMtopEnd = System.currentTimeMillis();
        }
    }
}
