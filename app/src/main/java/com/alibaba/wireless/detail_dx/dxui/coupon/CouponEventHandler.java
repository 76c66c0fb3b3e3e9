/*
 * Claims a coupon from a templated view and marks it as claimed in the bound data when the claim
 * succeeds. handleEvent requires login, skips a promotion item whose applied flag is already true,
 * then builds a CouponGetRequest from the matching item and calls refreshUI. refreshUI sends the
 * request asynchronously. On a success code, the listener posts a Runnable that sets applied on
 * the same item and calls Dinamic.bindData on the context's root view. The data and context
 * objects are captured by the callbacks, so the flag is written into the very JSONObject the view
 * is bound to, and later taps on that tag stop at the applied check. Unlike the toast-based
 * handler, this one gives no user-visible message on failure.
 */
package com.alibaba.wireless.detail_dx.dxui.coupon;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class CouponEventHandler extends AbsDinamicEventHandler {
    // Hotpatch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, String prefix, Object args, final Object data, final Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            super.handleEvent(view, prefix, args, data, context);
            // When the user is logged out, login is started and the tap is dropped; it is not
            // replayed afterwards.
            if (!AliMemberHelper.getService().isLogin()) {
                AliMemberHelper.getService().login(true);
            } else {
                // args must be an ArrayList whose first element is the tag id String, otherwise a
                // cast or index exception escapes.
                String tagId = (String) ((ArrayList) args).get(0);
                if (!TextUtils.isEmpty(tagId)) {
                    JSONArray jSONArray = ((JSONObject) data).getJSONArray("promotionItems");
                    for (int i = 0; i < jSONArray.size(); i++) {
                        final JSONObject jSONObject = jSONArray.getJSONObject(i);
                        String string = jSONObject.getString("couponTagId");
                        if (tagId.equals(string)) {
                            // already claimed, nothing to do
                            Boolean bool = jSONObject.getBoolean("applied");
                            // A missing applied value counts as not yet claimed, so a fresh item
                            // goes on to the request.
                            if (bool != null && bool.booleanValue()) {
                                return;
                            }
                            CouponGetRequest couponGetRequest = new CouponGetRequest();
                            // Numeric fields are parsed from strings here; a missing or malformed
                            // value throws NumberFormatException before any request is made.
                            couponGetRequest.setCouponId(Long.parseLong(jSONObject.getString("couponId")));
                            couponGetRequest.setCouponType(Integer.parseInt(jSONObject.getString("couponType")));
                            couponGetRequest.setSellerId(Long.parseLong(jSONObject.getString("creatorId")));
                            couponGetRequest.setBizId(jSONObject.getString("bizId"));
                            couponGetRequest.setPromotionInfoTYpe(jSONObject.getString("promotionInfoType"));
                            // The querySource sent is the couponTagId itself parsed as a long, for
                            // example "1024" gives 1024L.
                            couponGetRequest.setQuerySource(Long.parseLong(string));
                            refreshUI(couponGetRequest, tagId, data, context);
                            // Only the first item with a matching tag is handled.
                            return;
                        }
                    }
                }
            }
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, prefix, args, data, context});
        }
    }

    private void refreshUI(final CouponGetRequest couponGetRequest, final String tagId, final Object data, final Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            AliApiProxy.getApiProxy().asyncApiCall(couponGetRequest, CouponGetRequest.class, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onProgress(String stage, int current, int total) {
                    // This progress callback is empty unless patched.
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, stage, Integer.valueOf(current), Integer.valueOf(total)});
                    }
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "2")) {
                        // code starts empty so that a parse failure below matches neither success
                        // code and ends silently.
                        String code = "";
                        if (Global.isDebug()) {
                            Log.i("refreshUI", "onDataArrive");
                        }
                        if ("SUCCESS".equals(netResult.errCode)) {
                            byte[] bytes = netResult.bytedata;
                            if (bytes != null) {
                                try {
                                    // Only the code is read; any server message is ignored because
                                    // this handler shows no text.
                                    code = JSON.parseObject(new String(bytes)).getJSONObject("data").getJSONObject("model").getString("code");
                                } catch (Exception unused) {
                                }
                                // A per-person-count-exceeded reply is treated as claimed too, so
                                // the item is flagged and further taps are skipped.
                                if ("APPLY_COUPON_SUCCESS".equals(code) || "APPLY_COUPON_PERSON_COUNT_EXCEED".equals(code)) {
                                    // mark the coupon as claimed and rebind the view on the main thread
                                    Handler_.getInstance().post(new Runnable() {
                                        private static transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon surgeon = $surgeonFlag;
                                            if (!InstrumentAPI.support(surgeon, "1")) {
                                                try {
                                                    // The item is looked up again by tagId inside the
                                                    // posted task rather than captured, working on the
                                                    // shared data object at the time the task runs.
                                                    JSONArray jSONArray = ((JSONObject) data).getJSONArray("promotionItems");
                                                    for (int i = 0; i < jSONArray.size(); i++) {
                                                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                                                        if (tagId.equals(jSONObject.getString("couponTagId"))) {
                                                            // Setting applied before rebinding lets the template
                                                            // render the claimed state, and makes handleEvent
                                                            // return early for this tag from now on.
                                                            jSONObject.put("applied", Boolean.valueOf(true));
                                                            // context must be a DinamicContext; a failed cast or
                                                            // bind is caught below, which can leave applied
                                                            // already set but the view not rebound.
                                                            Dinamic.bindData(((DinamicContext) context).getRootView(), data, context);
                                                            return;
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // Exceptions are only printed, never rethrown, so a
                                                    // failure here does not reach the network callback.
                                                    e.printStackTrace();
                                                } catch (Exception e2) {
                                                    e2.printStackTrace();
                                                }
                                            } else {
                                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                            }
                                        }
                                    });
                                    return;
                                }
                                // A SUCCESS reply with any other code, including an empty one
                                // after a parse failure, ends with no feedback.
                                return;
                            }
                            // A SUCCESS result with no body is ignored.
                            return;
                        }
                        // A transport failure is only logged with its description; the user sees
                        // nothing and the item stays unclaimed.
                        com.alibaba.wireless.core.util.Log.i("ListDataFetch", "refreshUI error " + netResult.description);
                        return;
                    }
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                }
            }, null);
            return;
        }
        surgeon.surgeon$dispatch("2", new Object[]{this, couponGetRequest, tagId, data, context});
    }
}
