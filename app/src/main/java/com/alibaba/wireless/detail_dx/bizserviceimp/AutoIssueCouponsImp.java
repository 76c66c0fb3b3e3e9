/*
 * Automatically grants a shop coupon to a logged-in user viewing an offer, using two chained
 * asynchronous requests. The first request asks a lottery route service whether an activity is
 * running, and its reply supplies an activity id, an asac value and a start and end time. Only
 * when the id is non-empty and the current time falls inside that window does issue send a second
 * request carrying the offer, activity, asac and seller login id. If that reply holds odText, a
 * custom centered toast shows it; every failure along the way ends silently.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IAutoIssueCoupons;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class AutoIssueCouponsImp implements IAutoIssueCoupons {
    @Override
    public void execute(Context context, String offerId, String sellerId, String sellerLoginId) {
        // Logged-out users get nothing and no request is sent. The caller's sellerId is not passed
        // on; the login id travels as shouldIssue's sellerId and later becomes the sellerLoginId
        // request parameter.
        if (AliMemberHelper.getService().isLogin()) {
            shouldIssue(context, offerId, sellerLoginId);//检查时间是否有效,是否需要下发优惠券
        }
    }

    private void shouldIssue(Context context, String offerId, String sellerId) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "lotteryRouteService:lotteryRouteService");
        mtopApi.put("methodName", "execute");
        JSONObject paramsJson = new JSONObject();
        // This first request carries only fixed flags, serialized as a JSON string under params;
        // no offer or seller data goes into it.
        paramsJson.put("needLotteryInfo", "true");
        paramsJson.put("hdActivityId", "413");
        mtopApi.put("params", paramsJson.toJSONString());
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int stage, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Replies that fail or carry no data are dropped without a retry.
                if (netResult.isApiSuccess() && null != netResult.data) {
                    HashMap model = ((MtopResponseData) netResult.data).getData();
                    if (model == null) {
                        return;
                    }
                    try {
                        // activityId stays null when absent, so the isEmpty test below rejects it.
                        // The other fields go through String.valueOf, so a missing time becomes
                        // the text null and Long.parseLong throws.
                        String activityId = model.get("activityId") == null ? null : String.valueOf(model.get("activityId"));
                        String asac = String.valueOf(model.get("asac"));
                        String startTime = String.valueOf(model.get("startTime"));
                        String endTime = String.valueOf(model.get("endTime"));
                        // Any parse error lands in the catch below, so a malformed or missing time
                        // simply means no coupon is issued.
                        if (!TextUtils.isEmpty(activityId) && checkTime(Long.parseLong(startTime), Long.parseLong(endTime))) {
                            //符合条件，自动下发
                            issue(context, offerId, sellerId, activityId, asac);
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        });
    }

    /**
     * Both ends are inclusive and are compared with System.currentTimeMillis, so the times are
     * read as epoch milliseconds. With start 1000 and end 2000, now 1000 and now 2000 both pass,
     * while now 2001 fails.
     */
    private boolean checkTime(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        if (startTime <= now && now <= endTime) {
            return true;
        }
        return false;
    }

    /**
     * Sends the grant request. Here params is put as a Map rather than a JSON string. The reply is
     * checked only for non-null data and an odText entry, not with isApiSuccess.
     */
    public void issue(Context context, String offerId, String sellerId, String activityId, String asac) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetservice.getjsoncomponentwithwua";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "odRmbDrawService:odRmbDrawService");
        mtopApi.put("methodName", "execute");
        Map params = new HashMap();
        params.put("offerId", offerId);
        params.put("activityId", activityId);
        params.put("queryChannel", "OD");
        params.put("asac", asac);
        params.put("sellerLoginId", sellerId);
        mtopApi.put("params", params);
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int stage, int progress) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.getData() != null) {
                    Map data = (Map) ((MtopResponseData) netResult.getData()).getData();
                    // A reply without odText shows nothing.
                    if (data == null || data.get("odText") == null) {
                        return;
                    }
                    // The toast is built and shown inside a Runnable posted through Handler_, not
                    // directly in the network callback. The Runnable captures context and data.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            showCouponToast(context, String.valueOf(data.get("odText")));
                        }
                    });
                }
            }
        });
    }

    /**
     * Inflates the custom layout with the caller's context, fills the first line with odText and
     * hides the second line, then shows the result as a long, centered toast.
     */
    private void showCouponToast(Context context, String odText) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.cht_coupon_toast_layout, null);
        TextView line1 = (TextView) layout.findViewById(R.id.coupon_line1);
        TextView line2 = (TextView) layout.findViewById(R.id.coupon_line2);
        line1.setText(odText);
        line2.setVisibility(View.GONE);

        // The toast itself is created from the application context, while the layout was inflated
        // from the caller's context.
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
