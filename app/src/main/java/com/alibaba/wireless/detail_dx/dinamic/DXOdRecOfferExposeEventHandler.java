/*
 * Reports an immediate exposure of the recommended-offer component when a DinamicX event fires,
 * using the track data carried as the event's first argument.
 */
package com.alibaba.wireless.detail_dx.dinamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 曝光上报
 */
public class DXOdRecOfferExposeEventHandler extends DXAbsEventHandler {

    // Event OdRecOfferExpose 默认事件的id
    public static final long DX_EVENT_ODRECOFFEREXPOSE = 6711875128903027555L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Any failure, such as a first argument that is not a JSONObject, is swallowed, so the
        // event then has no effect.
        try {
            if (args != null && args.length > 0) {
                JSONObject arg = (JSONObject) args[0];
                // Round-trips the JSON object through a string to convert it into the TrackInfoDo
                // type that the expose helper takes.
                String jsonTrackStr = JSON.toJSONString(arg);
                TrackInfoDo trackInfoDo = JSON.parseObject(jsonTrackStr, TrackInfoDo.class);
                ExposeHelper.exposeComponentImmediately("od_recommend_offer", trackInfoDo);
            }
        } catch (Exception e) {
        }
    }

}
