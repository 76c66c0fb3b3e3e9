/*
 * Asks the server, for a given shop URL and member ID, whether the shop page should render with
 * Weex or natively. The answer and the request time are recorded on the caller's ShopRouterResult,
 * which is then passed to the callback. fetch() only sends the request; all the work happens in
 * onDataArrive. Each response calls the callback once. It gets NATIVE_STYLE on API failure or for
 * any shopStyle other than WEEX_STYLE, and WEEX_STYLE otherwise. After a WEEX_STYLE result, the
 * render and index URLs are warmed up.
 */
package com.alibaba.wireless.shop.router;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.shop.mtop.RouteQueryRequest;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXHelper;

public class ShopRemoteConfig {
    public static void fetch(String url, String memberId, ShopRouterResult shopRouterResult, IRouterCallback callback) {
        RouteQueryRequest routeQueryRequest = new RouteQueryRequest.RouteQueryRequestBuilder()
                .setMemberId(memberId).setShopUrl(url).build();
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest netResult = new NetRequest(routeQueryRequest, JSONObject.class);
        // Captured before the request is sent, so the measured duration covers the whole network
        // round trip.
        final long currentTime = System.currentTimeMillis();
        netService.asynConnect(netResult, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // The duration is set before any branch, so it is recorded even when the API
                // fails.
                long castTime = System.currentTimeMillis() - currentTime;
                shopRouterResult.setRouterDuration(castTime);
                if (ShopConfig.isDebug) {
                    // Recomputes the elapsed time, so the toast can differ slightly from the
                    // stored duration.
                    ToastUtil.showToast("ab 接口耗时:" + (System.currentTimeMillis() - currentTime));
                }
                if (netResult.isApiSuccess()) {
                    JSONObject jsonObject = (JSONObject) netResult.getData();
                    JSONObject result = jsonObject.getJSONObject("data").getJSONObject("content");
                    Object shopType = result.get("shopStyle");
                    // equals on the raw value means a null, missing or non-string shopStyle falls
                    // to the native branch.
                    if ("WEEX_STYLE".equals(shopType)) {
                        shopRouterResult.setShopType("WEEX_STYLE");
                    } else {
                        shopRouterResult.setShopType("NATIVE_STYLE");
                        // The native style still carries the server's render URL. The method
                        // returns without any Weex prefetching.
                        String renderUrl = result.getString("renderUrl");
                        shopRouterResult.setParallelRenderUrl(renderUrl);
                        callback.handlerRouter(shopRouterResult);
                        return;
                    }
                    // The whole content map becomes the router parameters.
                    shopRouterResult.setParam(result.getInnerMap());
                    String indexUrl = result.getString("indexUrl");
                    String renderUrl = result.getString("renderUrl");
                    shopRouterResult.setIndexRenderUrl(indexUrl);
                    shopRouterResult.setParallelRenderUrl(renderUrl);
                    // The callback runs before the prefetch calls below, so routing does not wait
                    // for them.
                    callback.handlerRouter(shopRouterResult);
                    // Only a non-empty render URL that RocUtils treats as Weex triggers the air
                    // command and the prefetch.
                    if (!TextUtils.isEmpty(renderUrl) && RocUtils.isWeex(renderUrl)) {
                        // exe weex
                        String identity = AirHelper.getAirIdentity(renderUrl);
                        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://weexroc.air/" + identity), renderUrl);
                        PrefetchXHelper.prefetch(renderUrl, "mtop");
                    }
                    String removeIndex = RocUtils.removeQueryParam(indexUrl);
                    // Both URLs are compared after removeQueryParam. An empty index URL, or one
                    // that matches the render URL once stripped, is not prefetched.
                    if (TextUtils.isEmpty(removeIndex) || removeIndex.equals(RocUtils.removeQueryParam(renderUrl))) {
                        return;
                    }
                    PrefetchXHelper.prefetch(indexUrl, "mtop");
                    return;
                }
                // On API failure the result falls back to native without any render URL.
                shopRouterResult.setShopType("NATIVE_STYLE");
                callback.handlerRouter(shopRouterResult);
            }
        });
    }
}
