/*
 * Handles the explain action on a live offer card: the card's runtime JSON is turned into a
 * LiveOfferData.Offer and dispatched by its demand type. A "demandVideo" offer goes to
 * explainShortVideoClick, and InteractiveEvent 5018 is posted carrying only the offer id. Any
 * other offer takes track info from the first event argument and goes to explainClick. Its card
 * data is then marked "isExplainBtnClick" and re-bound through updateData.
 */
package com.alibaba.wireless.livecore.dinamicx;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.mtop.detail_new.AliLiveNewDetailData;
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCBUGetLiveExplainEventHandler extends DXAbsEventHandler{

    public static final long DX_EVENT_CBUGETLIVEEXPLAIN = -2752700930801897620L;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext){

        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {

        JSONObject jsonData = DXEventDataUtil.getRuntimeJSONData(dxRuntimeContext);
        // Without runtime data there is no offer to build, so no click is handled and no event is
        // posted.
        if (jsonData == null) {
            return;
        }
        LiveOfferData.Offer offerData = jsonData.toJavaObject(LiveOfferData.Offer.class);
        if ("demandVideo".equals(offerData.demandType)) {
            new OfferClickListnerAdapter(dxRuntimeContext.getContext()).explainShortVideoClick(offerData, null, 0);
            // Only offerId is set on the posted offer; its other fields keep their defaults.
            TimeShiftOfferData.Offer offer = new TimeShiftOfferData.Offer();
            offer.offerId = offerData.offerId;
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5018, offer));
        } else {
            if (args[0] != null) {
                // The trackInfo object is re-serialized and parsed into
                // AliLiveNewDetailData.TrackInfo, replacing the ipvTrackInfo read from the card.
                if (((JSONObject)args[0]).get("trackInfo") != null)  {
                    offerData.ipvTrackInfo = JSONObject.parseObject(((JSONObject)((JSONObject)args[0]).get("trackInfo")).toJSONString(), AliLiveNewDetailData.TrackInfo.class);
                }
            }
            new OfferClickListnerAdapter(dxRuntimeContext.getContext()).explainClick(offerData, null, 0);
            // The flag goes into the same JSONObject read from the runtime context, which
            // updateData then re-binds.
            jsonData.put("isExplainBtnClick", "true");
            updateData(dxRuntimeContext.getRootView(), jsonData, (DinamicContext) dxRuntimeContext.getDxUserContext());
        }
    }

    /**
     * Defers the re-bind by posting it to Handler_. When it runs, it skips binding if the root
     * view or context is missing, if the context is not a DinamicContext, or if the component has
     * no render. Otherwise it binds a new DinamicComponentData holding every key of newData.
     */
    private void updateData(final View dxRootView,final JSONObject newData,final Object context) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (dxRootView == null || context == null || !(context instanceof DinamicContext)) {
                    return;
                }
                DinamicUIComponent uiComponent = (DinamicUIComponent)((DinamicContext) context).getUiComponent();
                if (uiComponent == null || uiComponent.getDinamicRender() == null) {
                    return;
                }
                DinamicComponentData componentData = new DinamicComponentData();
                componentData.putAll(newData);
                uiComponent.bindData(componentData);
            }
        });
    }
}
