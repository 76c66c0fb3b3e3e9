/*
 * Claims a coupon automatically after an item is added to the cart. execute first asks a widget
 * service whether the offer and seller have a coupon activity. Only when the asynchronous reply
 * reports success with an activity id does it send a second, blocking request that claims the
 * coupon with that id and the returned asac value. Nothing is reported back to the caller, and any
 * failure along the way ends the flow silently.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IAutoIssueCoupons;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;

import java.util.HashMap;
import java.util.Map;

/**
 * 加购成功后、推荐弹窗之前自动领券
 */
public class AddCartAutoIssueCouponsImp implements IAutoIssueCoupons {


    @Override
    public void execute(Context context, String offerId, String categoryId, String sellerLoginId) {
        shouldIssue(context, offerId, sellerLoginId);
    }

    /**
     * 判断是否需要请求活动
     */
    private void shouldIssue(final Context context, final String offerId, final String sellerLoginId){
        // Query request: the offer and seller ids travel as one JSON string in the params field.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "getExhibitionCouponActivityInfo:getExhibitionCouponActivityInfo");
        mtopApi.put("methodName", "execute");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("offerId", offerId);
        jsonObject.put("sellerLoginId", sellerLoginId);
        mtopApi.put("params", jsonObject.toJSONString());
        NetRequest request = new NetRequest(mtopApi,MtopResponseData.class);
        NetDataListener listener = new NetDataListener() {

            @Override
            public void onProgress(String state, int phase, int max) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // Continues only on API success with a non-null payload; other replies are
                // dropped.
                if (result.isApiSuccess()) {
                    if (result.data != null) {
                        Object obj = ((MtopResponseData) result.data).getData();
                        if (obj == null) {
                            return;
                        }
                        HashMap data = (HashMap) obj;
                        try {
                            // Boolean.valueOf gives true only for the text "true" in any letter
                            // case, and a non-String value throws ClassCastException, which the
                            // catch below swallows so no coupon is claimed.
                            boolean success = Boolean.valueOf((String) data.get("success"));
                            // String.valueOf turns a missing value into the text "null", which is
                            // not empty, hence the separate null check on the raw entry below; for
                            // example, a couponActivityId of 123 becomes "123" and passes.
                            String couponActivityId = String.valueOf(data.get("couponActivityId"));
                            String asac = String.valueOf(data.get("asac"));
                            if(success && data.get("couponActivityId") != null && !TextUtils.isEmpty(couponActivityId)) {
                                issue(context, offerId, sellerLoginId, couponActivityId, asac);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        };
        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, listener);
    }

    /**
     * 存在满减活动，进行领券请求
     */
    public void issue(Context context, String offerId, final String sellerLoginId, String activityId, final String asac){
        // Claim request: activityId is sent both as activityId and as condId, and params goes as a
        // map rather than a JSON string.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "com.alibaba.china.mobile.mtop.activity.lotteryService.lottery";
        mtopApi.VERSION = "1.0";
        Map<String, String> params = new HashMap<>();
        params.put("offerId", offerId);
        params.put("sellerLoginId", sellerLoginId);
        mtopApi.put("params", params);
        mtopApi.put("activityId", activityId);
        mtopApi.put("asac", asac);
        mtopApi.put("condId", activityId);
        NetRequest request = new NetRequest(mtopApi,POJOResponse.class);
        NetService service = ServiceManager.get(NetService.class);
        // Blocking call whose result is not read; when reached from onDataArrive it runs on
        // whatever thread delivers that callback.
        service.syncConnect(request, ResponseDataParserSupport.instance(),true);
    }

}
