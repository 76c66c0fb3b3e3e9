/*
 * Asks a widget service for the coupon activity linked to an offer and seller, then requests a
 * lottery for that activity. execute sends the activity query asynchronously and hands the reply
 * to CouponIssueListener, which calls back into requestLottery when the reply names an activity.
 * Both methods first ask InstrumentAPI whether the static $surgeonFlag hook supports their method
 * id; if it does, the arguments go to surgeon$dispatch and the normal body is skipped.
 */
package app.coupon;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.bizservice.IAutoIssueCoupons;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

import netresult.JsonResponseParser;
import service.ServiceLocator;

public final class AutoCouponIssuer implements IAutoIssueCoupons {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Uses syncConnect, so the calling thread blocks until the lottery reply arrives; the reply is
     * not read or returned.
     */
    public final void requestLottery(Context context, String offerId, String sellerLoginId, String activityId, String asac) {
        ISurgeon iSurgeon = $surgeonFlag;
        String methodId = "3";
        if (InstrumentAPI.support(iSurgeon, methodId)) {
            iSurgeon.surgeon$dispatch(methodId, new Object[]{this, context, offerId, sellerLoginId, activityId, asac});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "com.alibaba.china.mobile.mtop.activity.lotteryService.lottery";
        mtopApi.VERSION = "1.0";
        mtopApi.put("params", android.taobao.zenlarex.file.a_2.c("offerId", offerId, "sellerLoginId", sellerLoginId));
        mtopApi.put("activityId", activityId);
        mtopApi.put("asac", asac);
        // The activity id is sent twice, once as activityId and once as condId.
        mtopApi.put("condId", activityId);
        ServiceLocator.get(NetService.class).syncConnect(new NetRequest(mtopApi, POJOResponse.class), JsonResponseParser.getInstance(), true);
    }

    @Override
    public final void execute(Context context, String offerId, String extraParam, String sellerLoginId) {
        ISurgeon iSurgeon = $surgeonFlag;
        String methodId = "1";
        if (InstrumentAPI.support(iSurgeon, methodId)) {
            iSurgeon.surgeon$dispatch(methodId, new Object[]{this, context, offerId, extraParam, sellerLoginId});
            return;
        }
        // A second hook check under id "2" runs only when id "1" is not supported, and it passes
        // the arguments without extraParam.
        iSurgeon = $surgeonFlag;
        String queryMethodId = "2";
        if (InstrumentAPI.support(iSurgeon, queryMethodId)) {
            iSurgeon.surgeon$dispatch(queryMethodId, new Object[]{this, context, offerId, sellerLoginId});
            return;
        }
        // extraParam is not put into this request; only offerId and sellerLoginId go into the JSON
        // params string.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "getExhibitionCouponActivityInfo:getExhibitionCouponActivityInfo");
        mtopApi.put("methodName", "execute");
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("offerId", offerId);
        jSONObject.put("sellerLoginId", sellerLoginId);
        NetRequest build = com.ali.user.mobile.data.a_2
                .a(mtopApi, "params", jSONObject.toJSONString(), mtopApi, MtopResponseData.class);
        // asynConnect returns at once; the listener captures context, offerId and sellerLoginId so
        // the later lottery call can reuse them.
        ServiceLocator.get(NetService.class)
                .asynConnect(build, new CouponIssueListener(this, context, offerId, sellerLoginId));
    }
}
