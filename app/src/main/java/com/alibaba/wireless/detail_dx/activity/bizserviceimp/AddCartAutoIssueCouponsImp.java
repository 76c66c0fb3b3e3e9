/*
 * Runs a two-step coupon flow for an offer and seller. shouldIssue asks the widget service
 * asynchronously for an activity matching the offer. Its callback continues only when success is
 * "true" and a couponActivityId is present, then passes that id and the asac value to issue. issue
 * sends the second request through syncConnect inside that callback and does not read the result.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.activity.bizservice.IAutoIssueCoupons;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;

import java.util.HashMap;
import java.util.Map;

public class AddCartAutoIssueCouponsImp implements IAutoIssueCoupons {

    @Override
    public void execute(Context context, String offerId, String categoryId, String sellerId) {
        // categoryId is dropped here, and no login check is made before the first request.
        shouldIssue(context, offerId, sellerId);
    }


    private void shouldIssue(final Context context, final String offerId, final String sellerId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        // The endpoint takes the component id in cid, the method in methodName and its arguments
        // as a JSON string in params.
        api.put("cid", "getExhibitionCouponActivityInfo:getExhibitionCouponActivityInfo");
        api.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("offerId", offerId);
        params.put("sellerLoginId", sellerId);
        api.put("params", params.toJSONString());

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String phase, int readBytes, int totalBytes) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                // A failed call or empty payload ends the flow silently; nothing reports back to
                // the caller.
                if (!response.isApiSuccess() || response.data == null) {
                    return;
                }
                HashMap map = ((MtopResponseData) response.data).getData();
                if (map == null) {
                    return;
                }
                try {
                    // Boolean.valueOf yields true only for "true" in any case, and a missing value
                    // yields false. A non-string value throws ClassCastException, which the catch
                    // below absorbs, ending the flow.
                    boolean success = Boolean.valueOf((String) map.get("success"));
                    // String.valueOf turns a missing id into "null", so the raw value is checked
                    // for presence before the coupon is issued.
                    String couponActivityId = String.valueOf(map.get("couponActivityId"));
                    // A missing asac becomes the text "null" and is still passed to issue.
                    String asac = String.valueOf(map.get("asac"));
                    if (!success || map.get("couponActivityId") == null || TextUtils.isEmpty(couponActivityId)) {
                        return;
                    }
                    issue(context, offerId, sellerId, couponActivityId, asac);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Public, so it can also be called directly with a known activity id. The same id is sent as
     * both activityId and condId, and params goes in as a Map rather than a JSON string.
     */
    public void issue(final Context context, final String offerId, final String sellerId, final String activityId, String asac) {
        MtopApi api = new MtopApi();
        api.API_NAME = "com.alibaba.china.mobile.mtop.activity.lotteryService.lottery";
        api.VERSION = "1.0";
        Map<String, String> params = new HashMap<>();
        params.put("offerId", offerId);
        params.put("sellerLoginId", sellerId);
        api.put("params", params);
        api.put("activityId", activityId);
        api.put("asac", asac);
        api.put("condId", activityId);

        NetRequest request = new NetRequest(api, Map.class);
        NetService netService = ServiceManager.get(NetService.class);
        // When reached from shouldIssue, this connect runs inside the onDataArrive callback.
        netService.syncConnect(request, ResponseDataParserSupport.instance(), true);
    }
}
