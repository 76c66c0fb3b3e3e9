/*
 * When the good-reputation DinamicX event fires, this handler reads the "android_market_score"
 * entry of the plugin-list configuration from SpacexServiceSupport. It then passes that entry,
 * together with the event's Android context, to MarketJumpUtils.jumpByScoreParam.
 */
package com.alibaba.wireless.workbench.dinamic;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.MarketJumpUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUGoodReputationEventHandler extends DXAbsEventHandler {
    public DXCBUGoodReputationEventHandler() {
    }

    public static final long DX_EVENT_CBUGOODREPUTATION = -2685619105527524193L;

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // The stored value is cast directly, so an entry of another type throws ClassCastException
        // here.
        JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_market_score");
        MarketJumpUtils.jumpByScoreParam(runtimeContext.getContext(), jsonObject);

    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Binding needs no extra preparation beyond the base class.
        super.prepareBindEventWithArgs(args, runtimeContext);
    }
}
