/*
 * DinamicX event handler that claims a coupon. handleEvent takes the coupon object from the
 * runtime context's sub-data, copies six of its fields into request parameters with
 * readCouponInfo, and load sends the claim request asynchronously through CouponRequestListener.
 * When the response status is "true", the callback shows a success toast, marks the coupon as
 * received in the bound data with rebindDxView, and logs a click carrying the seller id; any other
 * status shows the server message. rebindDxView updates a CouponDetailFragment's item model when
 * it can, otherwise the Dinamic component's data.
 */
package com.alibaba.wireless.orderlist.handler;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.orderlist.network.RequestCallback;
import com.alibaba.wireless.orderlistV2.ui.fragment.CouponDetailFragment;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

import checks.ArgChecks;

import app.cyber.render.RenderUserContext;

import ui.page.PageRenderWrapper;

/**
 * 优惠券领取
 */
public class DXOdCouponApplyEventHandler extends DXAbsEventHandler {
    // set by the hot-patch runtime; when supported, calls are dispatched to it
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = DXOdCouponApplyEventHandler.class.getSimpleName();

    public static final long DX_EVENT_ODCOUPONAPPLY = 9029063392241716058L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, final DXRuntimeContext context) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "2")) {
            // The arguments are not read further; they only have to be non-empty for a claim to
            // start.
            if (ArgChecks.isEmpty(objects)) {
                return;
            }

            // Only sub-data that is a JSONObject starts a request; anything else ends the event
            // silently.
            Object obj = context.getSubData();
            final JSONObject couponObject;
            if (obj != null && obj instanceof JSONObject) {
                couponObject = (JSONObject) obj;
                // couponObject is final so the callback can still read its sellerId when the
                // response arrives.
                load(readCouponInfo(couponObject), new RequestCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onError(JSONObject data) {
                        ISurgeon ipChange = $surgeonFlag;
                        if (InstrumentAPI.support(ipChange, "1")) {
                            ipChange.surgeon$dispatch("1", new Object[]{this, data});
                            return;
                        }
                        Log.e(TAG, "onError: " + data.getJSONObject("data"));

                        ToastUtils.showToastSafe(0, "领取失败", false);
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        ISurgeon ipChange = $surgeonFlag;
                        if (InstrumentAPI.support(ipChange, "2")) {
                            ipChange.surgeon$dispatch("2", new Object[]{this, data});
                            return;
                        }
                        // The payload must contain a data object; a missing model counts as
                        // failure. getString also turns a Boolean true into "true", so either form
                        // passes the status test.
                        JSONObject subData = data.getJSONObject("data");
                        JSONObject modelData = subData.getJSONObject("model");
                        if (modelData != null && "true".equals(modelData.getString("status"))) {
                            ToastUtils.showToastSafe(1, "领取成功", false);

                            // Marks the coupon in the parent bound data, not in couponObject, then
                            // pushes that data back to the view.
                            rebindDxView(context.getData(), context);

                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("sellerId",couponObject.getString("sellerId"));
                            UTLog.pageButtonClickExt("cart_coupon_view_get",hashMap);

                        } else {
                            // This branch is also reached when modelData is null, and in that case
                            // a generic failure toast is shown.
                            ToastUtils.showToastSafe(0, modelData != null ? modelData.getString("message") : "领取失败", false);
                        }
                    }
                });
            }

        } else {
            ipChange.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, context});
        }
    }

    /**
     * Builds the request parameters from six coupon fields; a field missing from the coupon is
     * stored as a null value under its key.
     */
    private HashMap<String, String> readCouponInfo(JSONObject object) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "4")) {
            // 优惠券参数填充
            final HashMap<String, String> request = new HashMap<String, String>();
            repeatInsert(object, "couponId", request);
            repeatInsert(object, "sellerId", request);
            repeatInsert(object, "couponType", request);
            repeatInsert(object, "bizId", request);
            repeatInsert(object, "promotionInfoType", request);
            repeatInsert(object, "userId", request);
            return request;
        } else {
            return (HashMap) ipChange.surgeon$dispatch("4", new Object[]{this, object});
        }
    }

    private static String safeStr(String originStr) {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "5")) {
            return (String) ipChange.surgeon$dispatch("5", new Object[]{originStr});
        }
        return originStr == null ? "" : originStr;
    }


    /**
     * Copies one field under the same key; getString turns a non-string value into its string
     * form.
     */
    private static void repeatInsert(JSONObject it, String key, Map<String, String> hashMap) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "6")) {
            hashMap.put(key, it.getString(key));
        } else {
            ipChange.surgeon$dispatch("6", new Object[]{it, key, hashMap});
        }
    }

    /**
     * Sends the claim asynchronously; the callback is wrapped in CouponRequestListener, so only a
     * successful JSONObject response reaches requestCallback.onSuccess.
     */
    public void load(HashMap<String, String> requestData, RequestCallback requestCallback) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "7")) {
            NetService netService = ServiceLocator.get(NetService.class);
            MtopApi api = new MtopApi();
            api.API_NAME = "com.alibaba.china.marketing.mtop.mtopcouponservice.applycoupon";
            api.NEED_ECODE = true;
            api.NEED_SESSION = true;
            api.VERSION = "1.0";
            api.putAll(requestData);
            netService.asynConnect(new NetRequest(api, JSONObject.class), new CouponRequestListener(requestCallback), true);
        } else {
            ipChange.surgeon$dispatch("7", new Object[]{this, requestData, requestCallback});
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

    /**
     * Marks the entry at the context's sub-data index in object's couponInfoList as received, then
     * pushes object back to the view. It first tries a PageRenderWrapper whose page container is a
     * CouponDetailFragment, merging object into the item model's data. If the context isn't a
     * PageRenderWrapper or that path throws, it falls back to the component held by the
     * DinamicContext.
     */
    public void rebindDxView(JSONObject object, DXRuntimeContext context) {
        ISurgeon ipChange = $surgeonFlag;
        if (!InstrumentAPI.support(ipChange, "3")) {
            if (object == null) {
                return;
            }

            JSONArray array = object.getJSONArray("couponInfoList");
            // A missing list or an index at or past its end does nothing, not even a re-render.
            if (array != null && context.getSubdataIndex() < array.size()) {
                Object obj = array.get(context.getSubdataIndex());
                if (obj instanceof JSONObject) {
                    JSONObject json = (JSONObject) obj;
                    if (json != null) {
                        // Changes the entry inside object itself, so both update paths below carry
                        // the received state; received is stored as the string "true".
                        json.put("received", "true");
                        json.put("actionName", "已领取");
                    }
                }
                try {
                    if (context.getContext() instanceof PageRenderWrapper) {
                        PageRenderWrapper wrap = (PageRenderWrapper) context.getContext();

                        RenderUserContext userContext = (RenderUserContext) context.getDxUserContext();
                        ItemModel itemModel = userContext.getItemModel();

                        // Keys of object overwrite equal keys of the item data. Example: item data
                        // {a:1, couponInfoList:X} merged with {couponInfoList:Y} gives {a:1,
                        // couponInfoList:Y}.
                        JSONObject itemData = new JSONObject(itemModel.getData());
                        itemData.putAll(object);
                        itemModel.setData(itemData);

                        // A page container of another type throws a ClassCastException here; it is
                        // caught below, and control moves to the fallback path.
                        CouponDetailFragment fragment = (CouponDetailFragment) wrap.getPageContainer();
                        if (fragment == null) {
                            return;
                        }
                        fragment.updateItemModel(itemModel);
                        // Returning here skips the fallback, so only one of the two paths updates
                        // the view.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fallback path, reached when the context isn't a PageRenderWrapper or the first
                // path threw.
                DinamicContext dinamicContext = (DinamicContext) context.getDxUserContext();
                if (dinamicContext == null) {
                    return;
                }
                DinamicUIComponent uiComponent = (DinamicUIComponent) dinamicContext.getUiComponent();
                if (uiComponent == null) {
                    return;
                }
                if (uiComponent.getDinamicRender() == null) {
                    return;
                }
                RocUIComponent rocUIComponent = uiComponent.getAttachedUIComponent();
                // Holds object's fields; the attached RocUIComponent gets them when present,
                // otherwise the Dinamic component itself does.
                JSONObject receivedData = new DinamicComponentData();

                receivedData.putAll(object);
                try {
                    if (rocUIComponent != null) {
                        rocUIComponent.setData(receivedData);
                    } else {
                        uiComponent.setData(receivedData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            ipChange.surgeon$dispatch("3", new Object[]{this, object, context});
        }
    }
}
