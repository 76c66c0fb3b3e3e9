/*
 * Claims a shop coupon when a coupon item in a Dinamic list is tapped. The handler finds the item
 * by the index in the first event argument and skips it if it is already marked applied. It copies
 * the coupon and seller fields into a `CouponApplyRequest` and sends it asynchronously. The
 * callback reports the outcome in a toast and logs a click with user, seller, coupon, page and
 * keyword fields. On success it marks the item applied and rebinds the view. Rebinding and toasts
 * are posted through `Handler_` rather than run inside the network callback.
 */
package com.alibaba.wireless.search.dynamic.dinamic.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.component.list.paging.PagingUtils;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.dynamic.request.coupon.CouponApplyRequest;
import com.alibaba.wireless.search.dynamic.request.coupon.CouponApplyResponse;
import com.alibaba.wireless.search.dynamic.request.coupon.CouponApplyResponseData;
import com.alibaba.wireless.search.dynamic.util.TrackPagingUtils;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class CouponApplyEvent extends AbsDinamicEventHandler {
    @Override
    public void handleEvent(View view, String eventName, Object eventParam, final Object dinamic, final Object dinamicContext) {
        super.handleEvent(view, eventName, eventParam, dinamic, dinamicContext);
        final JSONObject node;// 当前节点

        // Any bad argument, such as a non-list, a non-numeric index, an out-of-range index or a
        // missing `data`/`items` path, ends in the catch and the tap is silently dropped.
        try {
            ArrayList arguments = (ArrayList) eventParam;
            // 获取第0个参数：对应数组的下标
            String index = (String) arguments.get(0);
            if (TextUtils.isEmpty(index)) {
                return;
            }
            int i = Integer.parseInt(index);
            node = ((JSONObject) dinamic).getJSONObject("data").getJSONArray("items").getJSONObject(i);
        } catch (Exception e) {
            return;
        }

        // A missing `isApply` counts as not applied. After a successful claim sets it to true,
        // later taps on the same item stop here and send no request.
        if (node == null || Boolean.TRUE.equals(node.getBoolean("isApply"))) {
            return;
        }

        final CouponApplyRequest request = new CouponApplyRequest();
        request.couponType = node.getInteger("couponType");
        request.couponId = node.getString("couponId");
        request.sellerId = node.getString("sellerId");
        request.sellerLoginId = node.getString("sellerLoginId");
        request.sellerMemberId = node.getString("sellerMemberId");
        // The item's `sourceId` becomes the request's `instanceSource`.
        request.instanceSource = node.getString("sourceId");

        AliApiProxy.getApiProxy().asyncApiCacheCall(request, CouponApplyResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String message, int step, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Tracking fields are collected before the result is checked, so failures are
                // logged too. A null response or missing model returns early and logs nothing.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", LoginStorage.getInstance().getUserId());
                hashMap.put("seller_id", request.sellerId);
                hashMap.put("coupon_id", request.couponId);
                hashMap.put("pageId", PagingUtils.pageLifecycleId);
                hashMap.put("se_keyword", FilterManager.getInstance().getFilterModel(FilterManager.getInstance().getTabCode()).keywords);
                if (netResult.isApiSuccess()) {
                    CouponApplyResponse response = (CouponApplyResponse) netResult.data;
                    if (response == null) {
                        return;
                    }
                    CouponApplyResponseData applyData = response.getData();
                    if (applyData == null || applyData.model == null) {
                        return;
                    }
                    // `collect_stat` records the model status: true for a claimed coupon, false
                    // for a refused one. A refusal also records the server code as `collect_msg`.
                    hashMap.put("collect_stat", String.valueOf(applyData.model.status));
                    if (applyData.model.status) {
                        // Mutates the item inside the Dinamic data in place, so the rebind below
                        // shows the applied state and the check above blocks repeat claims.
                        node.put("isApply", Boolean.TRUE);
                        updateData(dinamic, dinamicContext);
                        showToast("店铺券领取成功，请到我的-常用工具-我的优惠查看。");
                    } else {
                        hashMap.put("collect_msg", applyData.model.code);
                        showToast(applyData.model.message);
                    }
                } else {
                    // An API-level failure gets a fixed retry message and a fixed `collect_msg`,
                    // since there is no model to read.
                    showToast("店铺券领取失败，请稍后再试。");
                    hashMap.put("collect_msg", "CouponApplyResponse Error");
                }
                // Merges this event's fields with the shared `TrackPagingUtils.trackData` before
                // sending the click.
                DataTrack.getInstance().viewClick("", "search_coupon_apply", TrackPagingUtils.mergeTrackArgs(hashMap, TrackPagingUtils.trackData));
            }
        });
    }

    /**
     * Rebinds the whole Dinamic root view with the already-mutated data, posted through `Handler_`
     * because it is called from the network callback.
     */
    private void updateData(final Object dinamic, final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Without a `DinamicContext`, the data changes but the view is not refreshed.
                if (dinamicContext instanceof DinamicContext) {
                    Dinamic.bindData(((DinamicContext) dinamicContext).getRootView(), dinamic, dinamicContext);
                }
            }
        });
    }

    /**
     * Posts the toast through `Handler_` and uses the application context, so it does not depend
     * on the tapped view still being attached.
     */
    private void showToast(final String message) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtil.getApplication(), message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
