/*
 * Handles a tap on a templated coupon view by claiming the coupon and telling the user the outcome
 * in a toast. handleEvent first requires login. It then finds the entry in data's promotionItems
 * whose couponTagId equals the first event argument, copies that entry's fields into a
 * CouponGetRequest and passes it to refreshUI. refreshUI sends the request asynchronously, and its
 * listener reads data.model.code and data.model.message from the response to choose the toast. The
 * handler never reads or writes the entry's applied flag and never rebinds the view.
 */
package com.alibaba.wireless.detail_dx.dxui.coupon;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class CgCouponEventHandler extends AbsDinamicEventHandler {
    // Hotpatch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleEvent(View view, String prefix, Object args, Object data, Object context) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            // The base handling runs before the login check, so it happens even when the tap is
            // then dropped for a logged-out user.
            super.handleEvent(view, prefix, args, data, context);
            if (!AliMemberHelper.getService().isLogin()) {
                // The tap is not stored or replayed after login finishes, so the user has to tap
                // again to claim.
                AliMemberHelper.getService().login(true);
                return;
            }
            // args must be an ArrayList whose first element is a String tag id; any other shape
            // throws a cast or index exception out of handleEvent.
            String tagId = (String) ((ArrayList) args).get(0);
            if (!TextUtils.isEmpty(tagId)) {
                JSONArray jSONArray = ((JSONObject) data).getJSONArray("promotionItems");
                for (int i = 0; i < jSONArray.size(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String string = jSONObject.getString("couponTagId");
                    if (tagId.equals(string)) {
                        CouponGetRequest couponGetRequest = new CouponGetRequest();
                        // The id fields arrive as strings and are parsed here; a missing or
                        // non-numeric value throws NumberFormatException, and then no request is
                        // sent.
                        couponGetRequest.setCouponId(Long.parseLong(jSONObject.getString("couponId")));
                        couponGetRequest.setCouponType(Integer.parseInt(jSONObject.getString("couponType")));
                        couponGetRequest.setSellerId(Long.parseLong(jSONObject.getString("creatorId")));
                        couponGetRequest.setBizId(jSONObject.getString("bizId"));
                        couponGetRequest.setPromotionInfoTYpe(jSONObject.getString("promotionInfoType"));
                        // querySource is the matched couponTagId read as a number, for example tag
                        // "1024" gives 1024L.
                        couponGetRequest.setQuerySource(Long.parseLong(string));
                        refreshUI(couponGetRequest, tagId, data, context);
                        // Only the first entry whose tag matches is claimed; later entries with
                        // the same tag are ignored.
                        return;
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
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, stage, Integer.valueOf(current), Integer.valueOf(total)});
                    }
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (!InstrumentAPI.support(surgeon, "2")) {
                        if (Global.isDebug()) {
                            Log.i("refreshUI", "onDataArrive");
                        }
                        if ("SUCCESS".equals(netResult.errCode)) {
                            byte[] bytes = netResult.bytedata;
                            // A SUCCESS result with no body shows no toast at all.
                            if (bytes != null) {
                                String code;
                                String message = "";
                                try {
                                    // Any failure while walking data.model, such as a missing
                                    // level or a body that is not JSON, leaves code empty, so the
                                    // flow falls through to the failure toast.
                                    JSONObject model = JSON.parseObject(new String(bytes)).getJSONObject("data").getJSONObject("model");
                                    code = model.getString("code");
                                    message = model.getString("message");
                                } catch (Exception unused) {
                                    code = "";
                                }
                                // Exceeding the per-person count is reported the same way as a
                                // fresh claim, using the server message when there is one.
                                if ("APPLY_COUPON_SUCCESS".equals(code) || "APPLY_COUPON_PERSON_COUNT_EXCEED".equals(code)) {
                                    // An absent or empty server message falls back to the built-in
                                    // success text.
                                    if (TextUtils.isEmpty(message)) {
                                        message = "领取成功";
                                    }
                                    ToastUtil.showToast(message);
                                    return;
                                }
                                // A code other than the two success codes shows the server
                                // message, or the built-in failure text if that message is empty.
                                if (TextUtils.isEmpty(message)) {
                                    message = "领取失败";
                                }
                                ToastUtil.showToast(message);
                            }
                            return;
                        }
                        // A transport-level failure is logged with its description and always
                        // shows the fixed failure text, because no server message is available.
                        com.alibaba.wireless.core.util.Log.i("ListDataFetch", "refreshUI error " + netResult.description);
                        ToastUtil.showToast("领取失败");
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
