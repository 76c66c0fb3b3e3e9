/*
 * DinamicX event handler that asks the server to hand out the coupons listed for each seller in
 * the bound data, then reports the result in a dialog. handleEvent first checks for a logged-in
 * user and asks for a login if there is none. With a user, it stores the runtime context, builds a
 * dialog on that context's Android context and calls applyCoupon. applyCoupon reads
 * fields.sellerCouponsMap through getSellerCouponsMap and sends it as a JSON string in a
 * PurchaseCouponSendRequest, with this handler as the callback. onSuccess fills the dialog from
 * the response, and onError only logs. Each method first offers the call to the instrumentation
 * hook, keyed by a numeric string.
 */
package com.alibaba.wireless.orderlist.handler;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.orderlist.network.RequestCallback;
import com.alibaba.wireless.orderlist.network.PurchaseCouponSendRequest;
import com.alibaba.wireless.orderlist.view.CollectCouponsDialog;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXCollectCouponsEventHandler extends DXAbsEventHandler implements RequestCallback {
    public static final long DX_EVENT_COLLECTCOUPONS = 61501089234198235L;
    private static final String TAG = "DXCollectCouponsEventHandler";
    private static transient ISurgeon $surgeonFlag;
    /**
     * Replaced on every event that passes the login check, so onSuccess shows a response in
     * whichever dialog is current when it arrives.
     */
    private CollectCouponsDialog dialog;
    private DXRuntimeContext mRuntimeContext;

    private void applyCoupon(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, objArr, dXRuntimeContext});
            return;
        }
        JSONObject sellerCouponsMap = getSellerCouponsMap(dXRuntimeContext);
        // An empty map sends no request, so neither callback runs and no dialog appears.
        if (!sellerCouponsMap.isEmpty()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("coupons", sellerCouponsMap.toJSONString());
            new PurchaseCouponSendRequest().request(hashMap, this);
        }
    }

    /**
     * Never returns null: a missing or empty level (the data, "fields" or "sellerCouponsMap")
     * yields a fresh empty object. For example, data {"fields":{}} returns {}.
     */
    private JSONObject getSellerCouponsMap(DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (JSONObject) surgeon.surgeon$dispatch("4", new Object[]{this, dXRuntimeContext});
        }
        JSONObject data = dXRuntimeContext.getData();
        if (data.isEmpty()) {
            return new JSONObject();
        }
        JSONObject jSONObject = data.getJSONObject("fields");
        if (jSONObject == null || jSONObject.isEmpty()) {
            return new JSONObject();
        }
        JSONObject jSONObject2 = jSONObject.getJSONObject("sellerCouponsMap");
        return (jSONObject2 == null || jSONObject2.isEmpty()) ? new JSONObject() : jSONObject2;
    }

    @Override // com.taobao.android.dinamicx.DXAbsEventHandler
    public void handleEvent(DXEvent dXEvent, Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dXEvent, objArr, dXRuntimeContext});
        } else if (TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
            AliMemberHelper.getService().login(true);
        } else {
            // The context is stored first because the dialog on the next line is built from it.
            this.mRuntimeContext = dXRuntimeContext;
            this.dialog = new CollectCouponsDialog(this.mRuntimeContext.getContext());
            applyCoupon(objArr, this.mRuntimeContext);
        }
    }

    @Override // com.alibaba.wireless.orderlist.network.RequestCallback
    public void onError(JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, jSONObject});
            return;
        }
        Log.e(TAG, "request error, the error message is: " + jSONObject.toString());
    }

    @Override // com.alibaba.wireless.orderlist.network.RequestCallback
    public void onSuccess(JSONObject jSONObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, jSONObject});
            return;
        }
        JSONObject jSONObject2 = jSONObject.getJSONObject("data");
        // If "success" is missing or null, nothing is shown. If it is false, "toast" is read as a
        // plain string, and a fixed fallback text is used when it is empty.
        if (jSONObject2.containsKey("success")) {
            if (jSONObject2.getBoolean("success") != null) {
                if (!jSONObject2.getBoolean("success").booleanValue()) {
                    String string = jSONObject2.getString("toast");
                    if (TextUtils.isEmpty(string)) {
                        string = "没有优惠券可领取";
                    }
                    this.dialog.setTitle(string).show();
                    return;
                }
                // On success "toast" is read as an array: element 0 becomes the title and element
                // 1, when present, the content.
                JSONArray jSONArray = jSONObject2.getJSONArray("toast");
                if (!jSONArray.isEmpty()) {
                    this.dialog.setTitle(jSONArray.getString(0)).setContent(jSONArray.size() > 1 ? jSONArray.getString(1) : "").show();
                }
            }
        }
    }

    @Override // com.taobao.android.dinamicx.DXAbsEventHandler
    public void prepareBindEventWithArgs(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        // Without a hook, binding is left entirely to the DinamicX base class.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, objArr, dXRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(objArr, dXRuntimeContext);
        }
    }
}
