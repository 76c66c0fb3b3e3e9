/*
 * Receives whitelist events and passes the event's group ids to the debug service as the
 * whitelist.
 */
package com.alibaba.evo.internal.event;

import com.alibaba.ut.abtest.event.Event;
import com.alibaba.ut.abtest.event.EventListener;
import com.alibaba.ut.abtest.internal.ABContext;
import com.alibaba.ut.abtest.internal.util.LogUtils;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 实验白名单的获取
 *
 *
 */
public class ExperimentWhitelistEventListener implements EventListener<ExperimentWhitelistDataV5> {
    private static final String TAG = "ExperimentWhitelistEventListener";

    static {
        Dog.watch(97, "com.taobao.android:ut-abtest");
    }

    @Override
    public void onEvent(Event<ExperimentWhitelistDataV5> event) throws Exception {
        LogUtils.logD(TAG, "onEvent.");
        // A null event or a null value is logged as a warning and ignored, so this call leaves the
        // current whitelist as it is.
        if (event == null || event.getEventValue() == null) {
            LogUtils.logW(TAG, "【白名单数据】数据内容为空，停止处理！");
            return;
        }

        // groupIds are passed on exactly as received; a null or empty list is not checked here.
        ABContext.getInstance().getDebugService().setWhitelist(event.getEventValue().groupIds);
    }
}
