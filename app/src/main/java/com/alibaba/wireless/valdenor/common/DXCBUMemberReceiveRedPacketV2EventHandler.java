/*
 * Turns a template click into a red-packet claim call and then applies the reply to the page.
 * handleEvent checks the arguments and calls mTopRequest, which builds the gateway request and
 * attaches a RedPacketReceiveListener holding the context, item, sourceFrom and prizeType. The
 * reply comes back through ReceiveResultTask into doResult. doResult edits the item and the
 * context data in place, passes the data to updateComponentData for a refresh posted to the
 * handler from Handler_.getMainHandler(), shows a toast and reports the click.
 */
package com.alibaba.wireless.valdenor.common;

import android.taobao.windvane.extra.uc.e;
import android.text.TextUtils;

import androidx.camera.camera2.internal.d1_2;
import android.taobao.zenlarex.extra.uc.f;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Iterator;

import service.ServiceLocator;

/**
 * Handles the PelriTo red-packet claim event: validates the template arguments, sends the claim
 * request, and on success rewrites the bound data so the claimed packet shows first with status
 * "applied".
 */
public class DXCBUMemberReceiveRedPacketV2EventHandler extends DXAbsEventHandler {
    public DXCBUMemberReceiveRedPacketV2EventHandler() {
    }

    /**
     * Expects args[0] to be the packet JSONObject, args[1] sourceFrom and args[2] prizeType. A
     * null in any of them, a first argument that is not a JSONObject, or an empty sourceFrom ends
     * the call without a request; an empty prizeType is still sent.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // When InstrumentAPI.support reports that $surgeonFlag handles key "2", the call and its
        // arguments go to surgeon$dispatch and none of the body below runs. Every method in these
        // classes starts with this check under its own key.
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "2")) {
            patch.surgeon$dispatch("2", new Object[]{this, event, args, context});
        } else {
            if (args != null && args.length != 0) {
                if (args[0] != null && args[1] != null && args[2] != null) {
                    if (!(args[0] instanceof JSONObject)) {
                        return;
                    }

                    JSONObject jsonObject = (JSONObject)args[0];
                    String sourceFrom = (String)args[1];
                    String prizeType = (String)args[2];
                    if (TextUtils.isEmpty(sourceFrom)) {
                        return;
                    }

                    this.mTopRequest(context, jsonObject, sourceFrom, prizeType);
                }
            }
        }
    }

    /**
     * Apart from the key "1" check, binding preparation is left entirely to DXAbsEventHandler.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] arguments, DXRuntimeContext dxRuntimeContext) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "1")) {
            patch.surgeon$dispatch("1", new Object[]{this, arguments, dxRuntimeContext});
        } else {
            super.prepareBindEventWithArgs(arguments, dxRuntimeContext);
        }
    }

    private void mTopRequest(DXRuntimeContext context, JSONObject item, String sourceFrom, String prizeType) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "3")) {
            patch.surgeon$dispatch("3", new Object[]{this, context, item, sourceFrom, prizeType});
        } else {
            // The ids are read from the item as strings; a missing key yields null, and that null
            // is put into params as it is.
            String benefitActivityId = item.getString("benefitActivityId");
            String asac = item.getString("asac");
            // Stored on the instance; doResult matches list entries by the id on its own item, so a
            // second click before the reply arrives does not affect the earlier request.
            this.lotteryActivityId = item.getString("lotteryActivityId");
            String benefitProductId = item.getString("benefitProductId");
            String benefitId = item.getString("benefitId");
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.1688.member.vipcard.gateway";
            api.VERSION = "1.0";
            api.NEED_ECODE = false;
            api.NEED_SESSION = false;
            // serviceName and asac sit at the top level of the request, while the claim fields are
            // nested in one params object; grayType and grayScene are fixed strings sent with
            // every claim.
            api.put("serviceName", "plusRedEnvelopBenefitApplyService");
            api.put("asac", asac);
            JSONObject params = new JSONObject();
            params.put("activityId", benefitActivityId);
            params.put("lotteryActivityId", this.lotteryActivityId);
            params.put("benefitProductId", benefitProductId);
            params.put("benefitId", benefitId);
            params.put("sourceFrom", sourceFrom);
            params.put("prizeType", prizeType);
            params.put("grayType", "REDENVELOP_RISK_CONTROL");
            params.put("grayScene", "APP_MEMBER_SHOP_SERVER_ANDROID");
            api.put("params", params);
            // The call is asynchronous, so mTopRequest returns at once. The listener keeps item,
            // context, sourceFrom and prizeType so that doResult works on exactly this click's
            // data.
            ServiceLocator.get(NetService.class).asynConnect(d1_2.b(api, POJOResponse.class, false), new RedPacketReceiveListener(this, context, item, sourceFrom, prizeType));
        }
    }

    /**
     * Runs for every reply. successStr starts at "-1" and is replaced by the reply's
     * result.errorCode when that is a string, so the report at the end carries either that code or
     * "-1". When netResult is null or the call or API failed, no toast is shown, but the click is
     * still reported.
     */
    final void doResult(NetResult netResult, DXRuntimeContext context, JSONObject item, String sourceFrom, String prizeType) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "4")) {
            patch.surgeon$dispatch("4", new Object[]{this, netResult, context, item, sourceFrom, prizeType});
        } else {
            String successStr = "-1";
            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                BaseResponse response = (POJOResponse)netResult.getData();
                if (response != null) {
                    JSONObject realData = (JSONObject)response.getData();
                    JSONObject objData = realData.getJSONObject("result");
                    if (objData != null && (objData.get("sendResult") instanceof String)) {
                        String sendResult = objData.getString("sendResult");
                        if (objData.get("errorCode") instanceof String) {
                            successStr = objData.getString("errorCode");
                        }

                        // Only the literal string "true" in sendResult counts as a claim; any
                        // other value shows the failure toast and leaves the data untouched.
                        if ("true".equals(sendResult)) {
                            JSONObject data = context.getData();
                            JSONObject data0 = data.getJSONObject("result");
                            JSONArray benefitForShow = data0.getJSONArray("allRedEnvelopesList");
                            // The page data gets the current time, and the claimed item expires
                            // one day later: a claim at 1000000 ms stores currentTime "1000000"
                            // and useEndTime "87400000".
                            long currentTimeMillis = System.currentTimeMillis();
                            data0.put("currentTime", String.valueOf(currentTimeMillis));
                            final long millis_1day = 86400000L;
                            item.put("useEndTime", String.valueOf(currentTimeMillis + millis_1day));
                            // Items whose type is not "common" use up one of the remaining
                            // packets: maxRedEnvelopeNum "3" becomes "2", and "0" stays "0"
                            // because of the Math.max floor.
                            if (!"common".equals(item.getString("type"))) {
                                String num = data0.getString("maxRedEnvelopeNum");
                                data0.put("maxRedEnvelopeNum", String.valueOf(Math.max(Integer.parseInt(num) - 1, 0)));
                            }

                            item.put("status", "applied");
                            // Removes at most the first entry with the same lotteryActivityId,
                            // then inserts the item at index 0. For [A, B, C] with the item
                            // matching B this gives [B', A, C]. If the item has no
                            // lotteryActivityId, nothing is removed and the list grows by one.
                            Iterator<Object> iterator = benefitForShow.iterator();

                            while(iterator.hasNext()) {
                                Object benefit = iterator.next();
                                if (benefit instanceof  JSONObject) {
                                    JSONObject benefitJo = (JSONObject)benefit;
                                    String itemLotteryActivityId = item.getString("lotteryActivityId");
                                    if (itemLotteryActivityId != null && itemLotteryActivityId.equals(benefitJo.getString("lotteryActivityId"))) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }

                            benefitForShow.add(0, item);
                            new JSONObject().putAll(data);
                            // getDxUserContext is cast to DinamicContext, and the data object
                            // already changed in place above is what gets handed on for the
                            // refresh.
                            DinamicContext dinamicContext = (DinamicContext)context.getDxUserContext();
                            this.updateComponentData(data, dinamicContext);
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

            // report the claim click with its result code
            HashMap utMap = e.a("spm-cnt", "a262eq.28856343.topgoods.claimcoupon");
            // coupon_id is the item's "id" field, not its lotteryActivityId, and retCode is
            // successStr.
            f.a(utMap, "coupon_id", item.getString("id"), "retCode", successStr).viewClick("", "tab2_plus_claimcoupon", utMap);
        }
    }

    /**
     * Posts a ComponentRefreshTask built from the context and data to the handler from
     * Handler_.getMainHandler(), so the refresh runs later on that handler rather than inside
     * doResult.
     */
    private void updateComponentData(JSONObject jsonObject, DinamicContext dinamicContext) {
        ISurgeon patch = $surgeonFlag;
        if (InstrumentAPI.support(patch, "5")) {
            patch.surgeon$dispatch("5", new Object[]{this, jsonObject, dinamicContext});
        } else {
            Runnable runnable = new ComponentRefreshTask(dinamicContext, jsonObject);
            Handler_.getMainHandler().post(runnable);
        }
    }

    /**
     * Holds the lotteryActivityId of the latest request only; doResult reads the id from its own
     * item instead.
     */
    private String lotteryActivityId = "";
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_CBUMEMBERRECEIVEREDPACKETV2 = -7567921173122222069L;
}
