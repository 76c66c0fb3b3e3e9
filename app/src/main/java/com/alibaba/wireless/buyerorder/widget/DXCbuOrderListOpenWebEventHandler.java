/*
 * Handles the order-list open-web event. It first checks that the first argument holds an order
 * id. When the event comes from a live search result screen, it records the id, with the first
 * order's main image, in search history. It then opens the order detail page by the route
 * OrderDetailPreloadExperiment picks: VELO fires an event into a prerendered page and navigates to
 * it, CONTROL navigates plainly, and any other strategy reuses a ready WebView from WebViewCache
 * or else navigates plainly. The order id reaches the page as a query parameter, an intent extra
 * or a pageOnScreen event.
 */
package com.alibaba.wireless.buyerorder.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.export.prerender.PrerenderManager;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.buyerorder.activity.OrderListSearchResultActivity;
import com.alibaba.wireless.buyerorder.search.OrderSearchHistoryActionDispatcher;
import com.alibaba.wireless.buyerorder.util.OrderDetailPreloadExperiment;
import com.alibaba.wireless.buyerorder.util.OrderLog;
import com.alibaba.wireless.buyerorder.webView.OrderDetailWebViewActivity;
import com.alibaba.wireless.buyerorder.webView.WebViewCache;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXCbuOrderListOpenWebEventHandler extends DXAbsEventHandler {

    private static final String TAG = "DXCbuOrderListOpenWebEventHandler";

    private static final String PRERENDER_DATA = "prerenderData";
    private static final String REAL_URL = "finalUrl";

    /**
     * Event id the DinamicX template uses to reach this handler; it must match the template's
     * value.
     */
    public static final long DX_EVENT_CBUORDERLISTOPENWEB = 4479069342714442645L;

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // A missing array, an empty array or a null first argument shows a toast and stops before
        // any history write or navigation.
        if (objects == null || objects.length == 0 || objects[0] == null) {
            ToastUtils.showToastSafe(0, "订单id未传入", false);
            return;
        }
        // toString lets a numeric id from the template work as well as a string; an empty result
        // is rejected the same way.
        String orderId = objects[0].toString();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils.showToastSafe(0, "订单id未传入", false);
            return;
        }
        Activity topActivity = com.taobao.application.common.a_2.f();
        // History is written only when the result of that call is a search result screen that is
        // neither finishing nor destroyed; otherwise this step is skipped and navigation still
        // happens.
        if (topActivity instanceof OrderListSearchResultActivity && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            String mainSkuUrl = "";
            try {
                // Each lookup is null-checked, and the catch covers anything else thrown while
                // reading the data, such as a value of the wrong type, so a malformed payload
                // still records the id with an empty image URL.
                if (dxRuntimeContext.getData() != null &&
                        dxRuntimeContext.getData().getJSONArray("nativeEntryOrderVO") != null &&
                        !dxRuntimeContext.getData().getJSONArray("nativeEntryOrderVO").isEmpty() &&
                        dxRuntimeContext.getData().getJSONArray("nativeEntryOrderVO").getJSONObject(0) != null) {
                    mainSkuUrl = dxRuntimeContext.getData().getJSONArray("nativeEntryOrderVO").getJSONObject(0).getString("mainSummImageUrl");
                    if (mainSkuUrl == null) {
                        // not crash
                        mainSkuUrl = "";
                    }
                }
            } catch (Exception e) {
                mainSkuUrl = "";
            }
            OrderSearchHistoryActionDispatcher.upsert(orderId, mainSkuUrl);
        }
        String orderDetailUrl = "https://pages.shop.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__immersive__=1&__existtitle__=1&__removesafearea__=1&__spm=a262eq.29091277";
        // VELO and CONTROL return early; any other strategy value falls through to the WebView
        // cache path below.
        OrderDetailPreloadExperiment.Strategy strategy = OrderDetailPreloadExperiment.getStrategy();

        if (strategy == OrderDetailPreloadExperiment.Strategy.VELO) {
            jumpWithVeloPrerender(orderId);
            return;
        } else if (strategy == OrderDetailPreloadExperiment.Strategy.CONTROL) {
            OrderLog.logDebug(TAG, "miss htPreload exp");
            jumpZenlaRexWebActivity(orderDetailUrl, orderId);
            return;
        }

        // The key is built from the same call used above for the search-screen check, so a WebView
        // is found only if it was cached under that same key.
        String webViewKey = WebViewCache.buildCacheKey(com.taobao.application.common.a_2.f());
        WVUCWebView webView = WebViewCache.getInstance().getReadyWebView(webViewKey);
        if (webView == null) {
            OrderLog.logDebug(TAG, "miss preload webView " + webViewKey);
            jumpZenlaRexWebActivity(orderDetailUrl, orderId);
        } else {
            // The ready WebView receives a pageOnScreen event carrying {"orderId": id} before the
            // activity opens, and the same key is passed on as the webViewKey extra.
            JSONObject orderIdObj = new JSONObject();
            orderIdObj.put("orderId", orderId);
            webView.fireEvent("pageOnScreen", orderIdObj.toJSONString());
            OrderLog.logDebug(TAG, "hit preload webView with " + webViewKey);
            jumpSelfWebActivity(orderDetailUrl, orderId, webViewKey);
        }
    }

    /**
     * jump zenlarex web activity
     */
    private void jumpZenlaRexWebActivity(String url, String orderId) {
        // The id is appended as raw text after "&", which relies on url already having a query
        // string, as the detail URL here does; e.g. id 123 adds "&orderId=123".
        Navn.from().to(Uri.parse(url + "&orderId=" + orderId));
    }

    /**
     * jump self web activity
     */
    private void jumpSelfWebActivity(String url, String orderId, String webViewKey) {
        Intent intent = android.taobao.windvane.file.a_2.a("URL", url, "orderId", orderId);
        intent.putExtra("webViewKey", webViewKey);
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK, hence the flag below.
        intent.setClass(AppUtil.getApplication(), OrderDetailWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OrderLog.logInfo(TAG, "open OrderDetailWebViewActivity");
        IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
    }


    private void jumpWithVeloPrerender(String orderId) {
        String originUrl = "https://pages.shop.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__immersive__=1&__existtitle__=1&__removesafearea__=1&__spm=a262eq.29091277";

        // The extra parameters go in before the order id, so the final URL ends with orderId; this
        // one string is used both for the prerender event and for navigation below.
        String url = originUrl + "&spm=a262eq.29091277&x-preload=true&x-prerender-ready-onload=1";

        // Unlike jumpZenlaRexWebActivity, this path encodes the orderId as a query parameter.
        url = appendOrderId(url, orderId);

        JSON routeUrl = android.taobao.windvane.extra.uc.c_2.c(REAL_URL, url);
        JSONObject routeObject = new JSONObject();
        routeObject.put(PRERENDER_DATA, routeUrl.toJSONString());
        Intent wvIntent = new Intent();
        wvIntent.putExtra("wvInitData", routeObject.toJSONString());

        Activity topActivity = com.taobao.application.common.a_2.f();
        // With no result from that call, no prerender event is fired and the page opens through
        // Navn.from() with the same URL.
        if (topActivity == null) {
            OrderLog.logWarning(TAG, "no top activity");
            Navn.from().to(Uri.parse(url));
            return;
        }

        JSONObject orderObject = new JSONObject();
        orderObject.put("orderId", orderId);
        String eventData = orderObject.toJSONString();

        // The event carries {"orderId": id} and is fired ahead of the navigation on the next line.
        PrerenderManager.INSTANCE.fireEventToPrerenderWebview(url, "pageOnScreen", eventData);
        Navn.from(topActivity).to(Uri.parse(url));
    }

    /**
     * Uri.Builder percent-encodes the value and adds the "&" separator, e.g. id "12 3" is appended
     * as "&orderId=12%203".
     */
    private String appendOrderId(String url, String orderId) {
        return Uri.parse(url).buildUpon().appendQueryParameter("orderId", orderId).build().toString();
    }
}
