/*
 * Applies the outcome of a red-packet claim to the DinamicX component data and reports it. On
 * retCode "A_0000" it edits the runtime context's result JSON in place, moves the claimed entry to
 * the front of the list and asks the handler to rebind the component. Other codes show a failure
 * toast. In every case it sends a click-tracking event with the coupon id and the code.
 */
package com.alibaba.wireless.valdenor.common;

import android.taobao.windvane.extra.uc.HashMaps;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;
import java.util.Iterator;

public final class ClaimResultTask implements Runnable {
    public final ClaimResponseListener listener;
    public final NetResult netResult;

    public ClaimResultTask(ClaimResponseListener listener, NetResult netResult) {
        this.listener = listener;
        this.netResult = netResult;
    }

    @Override
    public final void run() {
        // "-1" is tracked when the network or API call failed or retCode is missing or not a
        // string; a failed network call shows no toast at all.
        String code = "-1";
        if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
            POJOResponse response = (POJOResponse) netResult.getData();
            if (response != null) {
                JSONObject datajo = response.getData();
                if (datajo != null && datajo.get("retCode") instanceof String) {
                    code = datajo.getString("retCode");
                    if ("A_0000".equals(code)) {
//        领取成功
                        DXRuntimeContext tmpDXRuntimeContextFinal = listener.context;
                        JSONObject datajo2 = tmpDXRuntimeContextFinal.getData();
                        JSONObject resultjo = datajo2.getJSONObject("result");
                        JSONArray allRedEnvelopesList = resultjo.getJSONArray("allRedEnvelopesList");
                        long curTime = System.currentTimeMillis();
                        resultjo.put("currentTime", String.valueOf(curTime));
                        // The claimed coupon is usable for one day: 86400000 ms is 24 hours, so a
                        // claim at time t gets useEndTime t + 86400000.
                        listener.object.put("useEndTime", String.valueOf(curTime + 86400000L));
                        // Coupons whose type is not "common" use up one remaining claim, floored
                        // at zero: "3" becomes "2", and "0" stays "0".
                        if (!"common".equals(listener.object.getString("type"))) {
                            resultjo.put("maxRedEnvelopeNum", String.valueOf(Math.max(Integer.parseInt(resultjo.getString("maxRedEnvelopeNum")) - 1, 0)));
                        }
                        listener.object.put("status", "applied");

                        // Removes only the first entry whose lotteryActivityId matches the claimed
                        // one, and only when that id is non-null. The claimed object is then
                        // inserted at index 0, so it replaces that entry and shows first; with no
                        // match, the list grows by one.
                        Iterator iterator = allRedEnvelopesList.iterator();
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            if (!(next instanceof JSONObject)) continue;
                            JSONObject item = (JSONObject) next;
                            if (listener.lotteryActivityId == null || !listener.lotteryActivityId.equals(item.getString("lotteryActivityId"))) continue;
                            iterator.remove();
                            break;
                        }
                        allRedEnvelopesList.add(0, listener.object);

                        new JSONObject().putAll(datajo2);

                        // datajo2 is the object held by the runtime context, so the edits above
                        // already live there; this call posts the rebind through Handler_.
                        listener.handler.updateComponentData(datajo2, (DinamicContext) listener.context.getDxUserContext());
                        ToastUtils.showToastSafe(0, "领取成功", false);
                    } else {
                        ToastUtils.showToastSafe(0, "领取失败", false);
                    }
                } else {
                    ToastUtils.showToastSafe(0, "领取失败", false);
                }
            } else {
                ToastUtils.showToastSafe(0, "领取失败", false);
            }
        }
        HashMap<String, String> map = HashMaps.of("spm-cnt", "a262eq.28856343.topgoods.claimcoupon");
        map.put("coupon_id", listener.object.getString("id"));
        map.put("retCode", code);
        DataTrack.getInstance().viewClick("", "tab2_plus_claimcoupon", map);
    }
}
