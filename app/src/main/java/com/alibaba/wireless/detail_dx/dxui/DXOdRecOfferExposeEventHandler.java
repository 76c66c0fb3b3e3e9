/*
 * Reports an immediate exposure of a recommended-offer component when a DinamicX event fires,
 * using tracking data from the event's first argument.
 */
package com.alibaba.wireless.detail_dx.dxui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXOdRecOfferExposeEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    public static final long DX_EVENT_ODRECOFFEREXPOSE = 6711875128903027555L;
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        try {
            if (objects != null && objects.length > 0){
                JSONObject jsonObject = (JSONObject)objects[0];
                // The JSON object is serialized and parsed back so that its keys map onto a
                // TrackInfoDo.
                String jsonString = JSON.toJSONString(jsonObject);
                TrackInfoDo trackInfoDo = JSON.parseObject(jsonString, TrackInfoDo.class);
                // The component name "od_recommend_offer" is a fixed string. Any exception from
                // casting, conversion or reporting is caught and ignored, so the event handler
                // never throws.
                ExposeHelper.exposeComponentImmediately("od_recommend_offer", trackInfoDo);
            }
        }catch (Exception e){
        }
    }


}
