/*
 * Handles a DinamicX event that claims a member red packet. It reads the activity ids and asac
 * from the event's first argument and the source from the second, then sends an asynchronous
 * benefit-apply MTOP request. The response goes to ClaimResponseListener, whose task later calls
 * updateComponentData to refresh the component.
 */
package com.alibaba.wireless.valdenor.common;

import android.text.TextUtils;

import androidx.camera.camera2.internal.d1_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import service.ServiceLocator;

public class DXCBUMemberReceiveRedPacketEventHandler extends DXAbsEventHandler {

     public static final long DX_EVENT_CBUMEMBERRECEIVEREDPACKET = 1857086273543596417L;
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {

        // Returns silently unless args holds a JSONObject first and a non-empty source string
        // second.
        if (args == null || args.length == 0 || args[0] == null || args[1] == null) {
            return;
        }
        if (!(args[0] instanceof JSONObject)) {
            return;
        }
        JSONObject object = (JSONObject) args[0];
        String sourceFrom = (String) args[1];
        if (TextUtils.isEmpty(sourceFrom)) {
            return;
        }
        String benefitActivityId = object.getString("benefitActivityId");
        String asac = object.getString("asac");
        String lotteryActivityId = object.getString("lotteryActivityId");
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.industrycenter.benefitService.benefit.apply";
        mtopApi.VERSION = "1.0";
        mtopApi.put("activityId", benefitActivityId);
        mtopApi.put("sourceFrom", sourceFrom);
        mtopApi.put("asac", asac);
        // lotteryActivityId is sent inside a JSON string under "params" rather than as a top-level
        // field. It is also given to the listener so the matching list entry can be found.
        JSONObject params = new JSONObject();
        params.put("lotteryActivityId", lotteryActivityId);
        mtopApi.put("params", params.toJSONString());
        NetService service = ServiceLocator.get(NetService.class);
        // The runtime context and the clicked object go to the listener because the result task
        // edits both when the claim succeeds.
        service.asynConnect(d1_2.b(mtopApi, POJOResponse.class, true), new ClaimResponseListener(this, runtimeContext, object, lotteryActivityId));
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    final void updateComponentData(JSONObject object, DinamicContext dinamicContext) {
        // The argument order matches the (JSONObject, DinamicContext) constructor, which forwards
        // to the main one.
        Handler_.getHandler().post(new ComponentRefreshTask(object, dinamicContext));
    }
}
