/*
 * Assembles the per-page HaloEngineConfig for the order list. It wires in the fragment's context,
 * the Ultron container, gzip, the response hook and a network adapter that adds purchase type and
 * compression flags to the default request. It also sets fixed tracking info, the recommendation
 * factory and a callback that drives the refresh indicator and renders a local error page. Event
 * subscribers and PelriTo handlers are registered before the config is returned, so the engine
 * must be built from the returned config.
 */
package com.alibaba.wireless.orderlist.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.HaloEngineCallback;
import com.alibaba.android.halo.base.HaloEngineConfig;
import com.alibaba.android.halo.base.data.Request;
import com.alibaba.android.halo.base.track.AstoreInfo;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.android.halo.base.utils.AssetsUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.orderlist.component.RecommendCompFactory;
import com.alibaba.wireless.orderlist.config.Astore;
import com.alibaba.wireless.orderlist.handler.ClearInvalidAllHandler;
import com.alibaba.wireless.orderlist.handler.DXAICompareEventHandler;
import com.alibaba.wireless.orderlist.handler.DXAMTradeOfferShareEventHandler;
import com.alibaba.wireless.orderlist.handler.DXCollectCouponsEventHandler;
import com.alibaba.wireless.orderlist.handler.DXFilterClickEventHandler;
import com.alibaba.wireless.orderlist.handler.DXOdCouponApplyEventHandler;
import com.alibaba.wireless.orderlist.handler.DeleteItemGroup;
import com.alibaba.wireless.orderlist.handler.DeleteItemHandler;
import com.alibaba.wireless.orderlist.handler.DeleteItemsHandler;
import com.alibaba.wireless.orderlist.handler.DxHideSelfHandler;
import com.alibaba.wireless.orderlist.handler.DxPageReload;
import com.alibaba.wireless.orderlist.handler.DxPopOperateMenu;
import com.alibaba.wireless.orderlist.handler.DxVolumeGetHandler;
import com.alibaba.wireless.orderlist.handler.EventHandler;
import com.alibaba.wireless.orderlist.handler.ModifyAddressHandler;
import com.alibaba.wireless.orderlist.handler.ModifyQuantityHandler;
import com.alibaba.wireless.orderlist.handler.ModifySkuHandler;
import com.alibaba.wireless.orderlist.handler.MoveToFavoritesHandler;
import com.alibaba.wireless.orderlist.handler.NavToSkuH5Handler;
import com.alibaba.wireless.orderlist.handler.SelectAllHandler;
import com.alibaba.wireless.orderlist.handler.SelectItemGroupHandler;
import com.alibaba.wireless.orderlist.handler.SelectItemHandler;
import com.alibaba.wireless.orderlist.handler.SelectShopHandler;
import com.alibaba.wireless.orderlist.handler.ShopAroundHandler;
import com.alibaba.wireless.orderlist.handler.SubmitHandler;
import com.alibaba.wireless.orderlist.network.OrderListNetworkAdapter;
import com.alibaba.wireless.orderlist.page.PageInfo;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;

import java.util.HashMap;

public final class OrderConfigFactory {
    /**
     * Passed to setGZip; the network adapter sends compressed=true on its own, whatever this flag
     * holds.
     */
    private static final boolean isZip = true;
    /**
     * Business tag given to HaloBusinessInfo together with the cart Astore info.
     */
    private static final String sCart = "carts";

    /**
     * Returns a new config on each call; the adapter and callback created here capture this call's
     * context and pageInfo.
     */
    public static HaloEngineConfig createHaloEngineConfig(final Fragment fragment, final HaloUltronContainer ultronContainer, final PageInfo pageInfo, OrderDataBuilderHook orderDataBuilderHook) {
        // Read once from the fragment, so the fragment must already be attached; otherwise this is
        // null, and the adapter and callback capture that null.
        final Context context = fragment.getContext();
        HaloEngineConfig config = new HaloEngineConfig()
                .setContext(context)
                .setHaloUltronContainer(ultronContainer)
                .setGZip(isZip)
                .addRspDataBuilderHook(orderDataBuilderHook)
                .setHaloNetworkAdapter(new OrderListNetworkAdapter(context) {
                    @Override
                    protected Request getDefaultRequest() {
                        // Starts from the parent's request and changes its params map in place.
                        // pageInfo is read on each call, so a changed purchase type reaches later
                        // requests.
                        Request request = super.getDefaultRequest();
                        HashMap<String, String> params = request.getParams();
                        params.put("purchaseType", pageInfo.getPurchaseType());
                        params.put("compressed", "true");
                        return request;
                    }
                })
                .setHaloBusinessInfo(new HaloBusinessInfo("halo-trade-sdk", sCart, new AstoreInfo(
                        Astore.pageType,
                        Astore.bizCode,
                        Astore.appName,
                        Astore.pageId)))
                .registerNativeComponentFactory(new RecommendCompFactory(fragment,pageInfo.getChimeraDesc(),pageInfo.getRecommendScene()))
                .setEngineCallback(new HaloEngineCallback() {
                    @Override
                    public void onShowLoading(HaloEngine engine, boolean isShow) {
                        super.onShowLoading(engine, isShow);
                        // Loading state drives the container's refresh indicator directly.
                        ultronContainer.setRefreshing(isShow);
                    }

                    @Override
                    public void onShowErrorPage(HaloEngine engine, String errCode, String errorStr) {
                        super.onShowErrorPage(engine, errCode, errorStr);
                        // If a page is already rendered, the error is ignored and the current
                        // content stays; the local error page only fills an empty screen.
                        if (engine.getDmContext().getRootComponent() != null)
                            return;

                        // Renders a template bundled in assets, not server data.
                        engine.render(JSON.parseObject(AssetsUtil.getTemplate(context, "divine_orderlist/error_page.json")));

                        // A toast and a detailed log need both code and message to be non-empty.
                        // Otherwise only a generic entry is logged, for example errCode FAIL with
                        // an empty message logs 0 and error_page.json.
                        if (!(TextUtils.isEmpty(errCode) || TextUtils.isEmpty(errorStr))) {
                            Toast.makeText(context, errCode + errorStr, Toast.LENGTH_SHORT).show();
                            // 记录错误信息
                            DLog.e("divine_orderlist", errCode, errorStr, pageInfo.getPurchaseType());
                        } else {
                            // 记录错误信息
                            DLog.e("divine_orderlist", "0", "error_page.json", pageInfo.getPurchaseType());
                        }
                    }
                });

        // Subscribers and PelriTo handlers are registered on the config before it is returned, so
        // the engine built from it sees them all.
        registerEventSubscriber(config);
        registerEventHandler(config);

        return config;
    }


    /**
     * Registers handler classes, not instances: each handler here is built only so its event type
     * can be read.
     */
    private static void registerEventSubscriber(HaloEngineConfig config) {
        registerEventSubscriber(config, new ClearInvalidAllHandler());
        registerEventSubscriber(config, new DeleteItemHandler());
        registerEventSubscriber(config, new DeleteItemsHandler());
        registerEventSubscriber(config, new ModifyQuantityHandler());
        registerEventSubscriber(config, new MoveToFavoritesHandler());
        registerEventSubscriber(config, new SelectAllHandler());
        registerEventSubscriber(config, new SelectItemHandler());
        registerEventSubscriber(config, new SelectItemGroupHandler());
        registerEventSubscriber(config, new SelectShopHandler());
        registerEventSubscriber(config, new SubmitHandler());

        registerEventSubscriber(config, new DeleteItemGroup());
        registerEventSubscriber(config, new DxPageReload());
        registerEventSubscriber(config, new DxPopOperateMenu());
        registerEventSubscriber(config, new ShopAroundHandler());
        registerEventSubscriber(config, new DxVolumeGetHandler());
        registerEventSubscriber(config, new DxHideSelfHandler());
        registerEventSubscriber(config, new ModifyAddressHandler());

        registerEventSubscriber(config, new NavToSkuH5Handler());
        registerEventSubscriber(config, new ModifySkuHandler());
    }

    /**
     * Keys are fixed 64-bit event ids that the PelriTo templates must use unchanged.
     */
    private static void registerEventHandler(HaloEngineConfig config) {
        // This handler is registered on the shared global PelriTo engine, not on this config, so
        // it outlives the page and is registered again with each config built.
        RocPelritoManager.getInstance().getPelriToEngine().
                registerEventHandler(9029063392241716058L, new DXOdCouponApplyEventHandler());
        // The remaining handlers belong to this config only, unlike the global one above.
        config.registerPelriToEventHandler(
                61501089234198235L, new DXCollectCouponsEventHandler());
        config.registerPelriToEventHandler(-3092136181178856585L, new DXFilterClickEventHandler());
        config.registerPelriToEventHandler(-9166806706530683020L, new DXAMTradeOfferShareEventHandler());
        config.registerPelriToEventHandler(-4591220272458365862L, new DXAICompareEventHandler());
    }

    /**
     * Maps the handler's event type to its class and drops the instance, so each handler
     * constructor runs once per config built.
     */
    private static void registerEventSubscriber(HaloEngineConfig config, EventHandler eventHandler) {
        config.registerEventSubscriber(eventHandler.getType(), eventHandler.getClass());
    }

    /**
     * Registers by event type and class, the same way registerEventSubscriber does.
     */
    private static void registerDataParser(HaloEngineConfig config, EventHandler eventHandler) {
        config.registerEventSubscriber(eventHandler.getType(), eventHandler.getClass());
    }
}
