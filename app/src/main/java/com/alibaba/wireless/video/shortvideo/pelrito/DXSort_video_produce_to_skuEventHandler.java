/*
 * Handles a DinamicX event by opening the SKU picker for an offer. It reads the offer id and SKU
 * data from the event arguments, reports the add-button click, and asks SkuService to show the
 * picker. When the user adds to cart, the listener sends a click log, a live-room user-action
 * trace and a real-time add-to-cart report. The click log and the report share one argument map.
 * Cancelling does nothing.
 */
package com.alibaba.wireless.video.shortvideo.pelrito;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.sku.SkuAddCartListener;
import com.alibaba.wireless.sku.SkuService;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXSort_video_produce_to_skuEventHandler extends DXAbsEventHandler {
    public static final long DX_EVENT_SORT_VIDEO_PRODUCE_TO_SKU = -6831340883604924260L;
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, final DXRuntimeContext runtimeContext) {
        // Only a null args is guarded. args needs at least two elements, a String and then a
        // JSONArray, or the index or cast fails.
        if (args == null) {
            return;
        }
        final String offerId = (String) args[0];
        // The SKU array is turned back into JSON text to be passed to showSku.
        String skuDatas = JSON.toJSONString((JSONArray) args[1]);
        // The click is reported before the service lookup, so it is sent even when no SkuService
        // is registered.
        RealTimeReportHelper.reportAddButtonClick(offerId);
        SkuService skuService = (SkuService) ServiceManager.get(SkuService.class);
        if (skuService != null) {
            skuService.showSku(runtimeContext.getContext(), offerId, skuDatas,"order", new SkuAddCartListener() {
                @Override
                public void onSkuAddedToCart() {
                    HashMap<String,String> utArgs =new HashMap<>();
                    utArgs.put("OfferId", offerId);
                    utArgs.put("action", "add_shop_cart");
                    // The shared args are merged last, so any OfferId or action key they contain
                    // replaces the two values set above.
                    utArgs.putAll(UTCoreTypes.getUtArgs());
                    UTLog.pageButtonClickExt("Live_LiveRoomjiagousucess",utArgs);
                    LiveCoreBusiness.traceUserAction("LIVE_ROOM", "ADD_SHOP_CART",
                            TraceUserAction.getTraceUserArgs(), offerId, "0", "");
                    RealTimeReportHelper.reportAddtoCart(utArgs);
                }

                @Override
                public void onCanceld() {

                }
            });
        }
    }
}
