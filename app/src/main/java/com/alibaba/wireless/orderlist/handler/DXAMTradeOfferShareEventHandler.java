/*
 * DinamicX event handler that opens the share menu for purchase offers. handleEvent reads offerIds
 * and shopPromotions from the fields object of the bound data and builds a share-info JSON with
 * fixed business and scene values. It adds the seller id taken from the first promotion's link and
 * the offer ids as nested extData. It then finds a hosting Activity, first through
 * getActivityContext and then from a PageRenderWrapper's base context, and fires the share event
 * through EventService even if no Activity was found.
 */
package com.alibaba.wireless.orderlist.handler;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import ui.page.PageRenderWrapper;

public class DXAMTradeOfferShareEventHandler extends DXAbsEventHandler {
    // set by the hot-patch runtime; when supported, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    public static final long DX_EVENT_AMTRADEOFFERSHARE = -9166806706530683020L;

    /**
     * Unwraps a context to its Activity, trying in order a direct Activity, a ComponentContext
     * whose page context has an Activity base, and a PageContext with an Activity base; anything
     * else, null included, gives null.
     */
    private Activity getActivityContext(Context context) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "3")) {
            if (context instanceof Activity) {
                return (((Activity) context));
            }
            if (context instanceof ComponentContext) {
                ComponentContext componentContext = (ComponentContext) context;
                ContextWrapper contextWrapper = componentContext.getPageContext();
                if (contextWrapper != null && contextWrapper.getBaseContext() instanceof Activity) {
                    return (Activity) (contextWrapper.getBaseContext());
                }

            }
            if (context instanceof PageContext) {
                PageContext pageContext = (PageContext) context;
                Context innerContext = pageContext.getBaseContext();
                if (innerContext instanceof Activity) {
                    return (Activity) innerContext;
                }
            }
            return null;
        } else {
            return (Activity) ipChange.surgeon$dispatch("3", new Object[]{this, context});
        }
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "2")) {
            if (dxRuntimeContext == null) {
                return;
            }
            JSONArray offerIds = null;
            JSONArray promotions = null;
            if (dxRuntimeContext.getData() != null) {
                JSONObject jsonObject = dxRuntimeContext.getData();
                // Both arrays are read only when fields holds offerIds, so promotions present
                // without offerIds are ignored; shopPromotions may still be null when offerIds
                // exists.
                if (jsonObject.containsKey("fields")) {
                    JSONObject fieldsObject = jsonObject.getJSONObject("fields");
                    if (fieldsObject != null && fieldsObject.containsKey("offerIds")) {
                        offerIds = fieldsObject.getJSONArray("offerIds");
                        promotions = fieldsObject.getJSONArray("shopPromotions");
                    }
                }
            }
            JSONObject shareInfo = new JSONObject();
            shareInfo.put("businessType", 2);
            shareInfo.put("bizType", "purchase");
            shareInfo.put("sceneType", "purchase_promotion");

            //优惠活动的use case
            if (promotions != null && !promotions.isEmpty()) {
                JSONObject subJson = promotions.getJSONObject(0);
                if (subJson != null && subJson.containsKey("wirelessUrl")) {
                    String wirelessUrl = subJson.getString("wirelessUrl");
                    if (!TextUtils.isEmpty(wirelessUrl)) {
                        Uri url = Uri.parse(wirelessUrl);
                        if (url != null) {
                            shareInfo.put("businessId", url.getQueryParameter("sellerMemberId"));
                        }

                    }
                }

            }

            if (offerIds != null && offerIds.size() > 0) {
                JSONObject argsObj = new JSONObject();
                // Encoded twice: offerIds becomes a JSON string inside argsObj, and argsObj
                // becomes a string under extData, so receivers parse twice. Example: offerIds
                // [1,2] gives extData "{\"purchaseOfferIds\":\"[1,2]\"}". An empty or missing
                // offerIds list adds no extData key.
                argsObj.put("purchaseOfferIds", offerIds.toJSONString());
                shareInfo.put("extData", argsObj.toJSONString());
            }
            Activity activity = getActivityContext(dxRuntimeContext.getContext());
            // Used only when getActivityContext found no Activity.
            if (activity == null && dxRuntimeContext.getContext() instanceof PageRenderWrapper) {
                PageRenderWrapper context = (PageRenderWrapper) dxRuntimeContext.getContext();
                if (context.getBaseContext() instanceof Activity) {
                    activity = (Activity) context.getBaseContext();
                }

            }
            // activity may still be null here, and the share event is sent anyway.
            EventService.getInstance().callEvent(activity, "share", "orderMainShowShareMenu", shareInfo.toJSONString(), null);

        } else {
            ipChange.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, dxRuntimeContext});
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "1")) {
            super.prepareBindEventWithArgs(objects, dxRuntimeContext);
        } else {
            ipChange.surgeon$dispatch("1", new Object[]{this, objects, dxRuntimeContext});
        }
    }
}
