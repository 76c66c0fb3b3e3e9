/*
 * Issues a coupon to a logged-in user and shows its message as a centred toast. execute does
 * nothing unless the member service reports a login; otherwise shouldIssue queries the widget
 * service asynchronously for the current activity. Its callback requires an activityId plus start
 * and end times that bracket the current time, then calls issue. issue sends the draw request with
 * syncConnect on that same thread. If the reply carries odText, the toast is posted through
 * Handler_ rather than built inside the network callback.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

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
import com.alibaba.wireless.detail_dx.activity.bizservice.IAutoIssueCoupons;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.parser.ResponseDataParserSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class AutoIssueCouponsImp implements IAutoIssueCoupons {

    @Override
    public void execute(Context context, String offerId, String categoryId, String sellerId) {
        // Logged-out users trigger no request at all; categoryId is never used.
        if (AliMemberHelper.getService().isLogin()) {
            shouldIssue(context, offerId, sellerId);
        }
    }

    private void shouldIssue(final Context context, final String offerId, final String sellerId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("cid", "lotteryRouteService:lotteryRouteService");
        api.put("methodName", "execute");
        JSONObject params = new JSONObject();
        // The lookup sends fixed values rather than the offer or seller; those only reach the draw
        // request in issue.
        params.put("needLotteryInfo", "true");
        params.put("hdActivityId", "413");
        api.put("params", params.toJSONString());

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String phase, int readBytes, int totalBytes) {

            }

            @Override
            public void onDataArrive(NetResult response) {
                if (!response.isApiSuccess() || response.data == null) {
                    return;
                }
                HashMap map = ((MtopResponseData) response.data).getData();
                if (map == null) {
                    return;
                }
                try {
                    // A missing activityId stays null, so the isEmpty check stops the flow.
                    String activityId = map.get("activityId") == null ? null : String.valueOf(map.get("activityId"));
                    String asac = String.valueOf(map.get("asac"));
                    // asac, startTime and endTime become "null" when missing. A "null" time makes
                    // Long.parseLong throw, and the catch turns that into a silent stop.
                    String startTime = String.valueOf(map.get("startTime"));
                    String endTime = String.valueOf(map.get("endTime"));
                    // Short-circuit order parses the times only when activityId is present. They
                    // are compared as milliseconds against System.currentTimeMillis: start 1000
                    // and end 2000 pass only while the clock reads 1000 through 2000.
                    if (TextUtils.isEmpty(activityId) || !checkTime(Long.parseLong(startTime), Long.parseLong(endTime))) {
                        return;
                    }
                    issue(context, offerId, sellerId, activityId, asac);
                } catch (Exception ex) {

                }

            }
        });
    }

    /**
     * Both bounds are inclusive; if startTime is after endTime, no moment passes.
     */
    private boolean checkTime(long startTime, long endTime) {
        long currentTime = System.currentTimeMillis();
        if (startTime <= currentTime && currentTime <= endTime) {
            return true;
        }
        return false;
    }

    public void issue(final Context context, final String offerId, final String sellerId, final String activityId, String asac) {
        MtopApi api = new MtopApi();
        // The draw uses a different endpoint from the lookup, with offer, activity, channel, asac
        // and seller packed in a Map for params.
        api.API_NAME = "mtop.taobao.widgetservice.getjsoncomponentwithwua";
        api.VERSION = "1.0";
        api.put("cid", "odRmbDrawService:odRmbDrawService");
        api.put("methodName", "execute");
        Map<String, String> params = new HashMap<>();
        params.put("offerId", offerId);
        params.put("activityId", activityId);
        params.put("queryChannel", "OD");
        params.put("asac", asac);
        params.put("sellerLoginId", sellerId);
        api.put("params", params);

        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceManager.get(NetService.class);
        // Blocks the calling thread, here the lookup's callback, until the draw reply arrives.
        NetResult netResult = netService.syncConnect(request, ResponseDataParserSupport.instance(), true);
        // Only the odText field is used; a reply without it shows nothing.
        if (netResult.getData() != null) {
            // map is effectively final, which lets the Runnable read it later when Handler_ runs
            // it.
            Map map = (Map) ((MtopResponseData) netResult.getData()).getData();
            if (map != null && map.get("odText") != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showCouponToast(context, String.valueOf(map.get("odText")));
                    }
                });
            }
        }
    }


    /**
     * Reuses the two-line coupon toast layout, filling the first line and hiding the second with
     * GONE so it takes no space.
     */
    private void showCouponToast(Context context, String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.cht_coupon_toast_layout, null);
        TextView line1 = view.findViewById(R.id.coupon_line1);
        TextView line2 = view.findViewById(R.id.coupon_line2);
        line1.setText(text);
        line2.setVisibility(View.GONE);
        // The Toast is built on the application context, while the layout is inflated with the
        // caller's context.
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
