/*
 * Opens a SKU picker for an offer, regular or live, and turns what the user picks into an
 * add-to-cart call or an order. Each open method posts showLoading to the Handler_ handler and
 * sends an async query. The response posts dismissLoading, stores the payload in skuInfoData,
 * registers the manager on the default EventBus and starts SkuSelectActivity. Events from that
 * screen come back to the onEventMainThread handlers, which read skuInfoData and the stored
 * listeners. The SkuSelectedEvent, SkuCheckEvent and SkuSessionHolder handlers unregister on
 * receipt, so each of them ends the session. In the "distribution" scene, cart and order steps
 * wait for RelationResponseHandler to report success.
 */
package com.alibaba.wireless.sku;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail.netdata.AddCartBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.PlaceOrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.mtop.BaseDataModel;
import com.alibaba.wireless.sku.mtop.OfferSkuInfoData;
import com.alibaba.wireless.sku.mtop.QueryLiveOfferSkuInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryLiveOfferSkuInfoResponse;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoResponse;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PendingValueHolder;
import com.alibaba.wireless.util.ToastUtils;

import app.detail2.RelationResponseHandler;
import app.service.ServiceLocator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import skuevent.SkuCheckEvent;
import skuevent.SkuPlacedEvent;
import skuevent.SkuSelectedEvent;
import skuevent.SkuSessionHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the state of one request. Each open method overwrites the listeners and skuInfoData, so
 * overlapping requests on one instance let the later response replace the earlier data.
 */
public final class SkuSelectManager {
    // Hot-patch hook: when a patch is installed for a method id, the call is forwarded to it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Launching context. An Activity allows the loading dialog, the distribution check and the
     * promotion page. An Application makes the activity start add NEW_TASK. A null context drops a
     * successful response without opening the screen.
     */
    public Context context;
    /**
     * Non-null only between showLoading and dismissLoading. showLoading checks for null, so
     * repeated calls do not stack dialogs.
     */
    public ProgressDialog loadingDialog;
    /**
     * Set only by the two live open methods. openOfferSku leaves whatever an earlier call stored
     * here.
     */
    public SkuPlaceOrderListner placeOrderListener;
    /**
     * Told after a successful cart add. It may be null, and the onDone callback checks for that.
     */
    public SkuAddCartListener addCartListener;
    /**
     * Last non-null response payload, with mOfferId and mOfferScene stamped on it. Registration on
     * the bus happens only after this is set. That is why the event handlers can read it without a
     * null check.
     */
    public OfferSkuInfoData skuInfoData;

    /**
     * Only the context is set here. Listeners and data arrive later through the open methods.
     */
    public static SkuSelectManager create(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SkuSelectManager) iSurgeon.surgeon$dispatch("1", new Object[]{context});
        }
        SkuSelectManager skuSelectManager = new SkuSelectManager();
        skuSelectManager.context = context;
        return skuSelectManager;
    }

    /**
     * Regular offer path: the query carries offerId, operateList and offerScene. A non-SUCCESS
     * result is shown as a toast containing the raw error code. This path stores no place-order
     * listener.
     */
    public final void openOfferSku(String offerId, String operateList, final String offerScene, SkuAddCartListener skuAddCartListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, offerId, operateList, offerScene, skuAddCartListener});
            return;
        }
        // Stored before the request, so the cart callback that follows a later selection can reach
        // it.
        this.addCartListener = skuAddCartListener;
        // The dialog is created in a posted runnable rather than inline, so it runs on the
        // Handler_ handler's thread whatever thread calls this method.
        Handler_.getHandler().post(new Runnable() {
            // Each anonymous class has its own hook field. The ids "1" and "2" inside nested
            // classes are therefore separate from the outer class's ids.
            private static transient ISurgeon $surgeonFlag;

            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                SkuSelectManager.showLoading(SkuSelectManager.this);
            }
        });
        // Final because the response listener reads offerId and offerScene back from this request
        // to stamp them on the payload.
        final QueryOfferSkuInfoRequest queryOfferSkuInfoRequest = new QueryOfferSkuInfoRequest();
        queryOfferSkuInfoRequest.setOfferId(offerId);
        queryOfferSkuInfoRequest.setOperateList(operateList);
        queryOfferSkuInfoRequest.setOfferScene(offerScene);
        new NetClient().asyncConnect(queryOfferSkuInfoRequest, QueryOfferSkuInfoResponse.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            // Progress reports are ignored unless patched.
            public final void onProgress(String key, int progress, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, key, Integer.valueOf(progress), Integer.valueOf(total)});
                }
            }

            public final void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // Posted before any branching, so the dialog closes on every outcome: success,
                // null payload or error code.
                Handler_.getHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public final void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        SkuSelectManager.dismissLoading(SkuSelectManager.this);
                    }
                });
                // Only the exact string "SUCCESS" counts as success. Any other code, including
                // null, becomes the toast text itself.
                if ("SUCCESS".equals(netResult.errCode)) {
                    // Replaces any payload from an earlier call before the null check. A null
                    // payload therefore also clears the old data.
                    OfferSkuInfoData data = ((QueryOfferSkuInfoResponse) netResult.getData()).getData();
                    SkuSelectManager.this.skuInfoData = data;
                    if (SkuSelectManager.this.skuInfoData != null) {
                        // A null context ends here silently: no screen, no toast and no bus
                        // registration.
                        if (SkuSelectManager.this.context != null) {
                            SkuSelectManager.this.skuInfoData.mOfferId = queryOfferSkuInfoRequest.getOfferId();
                            SkuSelectManager.this.skuInfoData.mOfferScene = queryOfferSkuInfoRequest.getOfferScene();
                            // Registered before the activity starts, so events the screen posts
                            // find a subscriber. The handlers are what undo this registration.
                            EventBus.getDefault().register(SkuSelectManager.this);
                            Intent intent = new Intent(SkuSelectManager.this.context, SkuSelectActivity.class);
                            if (SkuSelectManager.this.context instanceof Application) {
                                // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // The screen gets the offer model, user action 0 and the scene
                            // argument, which here equals the scene stamped on the payload.
                            intent.putExtra("sku_offer_info", SkuSelectManager.this.skuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", 0);
                            intent.putExtra("offer_scene", offerScene);
                            IntentPackageAdapter.startActivity(SkuSelectManager.this.context, intent);
                            BaseDataModel baseDataModel = SkuSelectManager.this.skuInfoData.baseDataModel;
                            // Coupon auto-issue runs after the launch, using the offer, member and
                            // login ids from baseDataModel. The response must therefore include
                            // baseDataModel.
                            ServiceLocator.getInstance().createAutoIssueCoupons().execute(SkuSelectManager.this.context, String.valueOf(baseDataModel.getOfferId()), baseDataModel.getMemberId(), baseDataModel.getLoginId());
                        }
                    } else {
                        // A SUCCESS code with a null payload gets a generic failure toast instead
                        // of the screen.
                        ToastUtils.showToastSafe(0, "数据请求失败", false);
                    }
                } else {
                    ToastUtils.showToastSafe(0, netResult.errCode, false);
                }
            }
        });
    }

    /**
     * Live path: the query is keyed by feedId and index, and a parameter map names the source.
     * Both the cart and the order listener are stored. A non-SUCCESS code goes to
     * searchOfferIndexListener instead of a toast, and a missing offer model is checked before
     * launch.
     */
    public final void openLiveSku(String offerId, String operateList, final String offerScene, final String feedId, int index, SkuAddCartListener skuAddCartListener, final SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, offerId, operateList, offerScene, feedId, Integer.valueOf(index), skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner});
            return;
        }
        this.addCartListener = skuAddCartListener;
        this.placeOrderListener = skuPlaceOrderListner;
        // Filled below and attached to the request before it is sent.
        HashMap<String, String> hashMap = new HashMap<>();
        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                SkuSelectManager.showLoading(SkuSelectManager.this);
            }
        });
        final QueryLiveOfferSkuInfoRequest queryLiveOfferSkuInfoRequest = new QueryLiveOfferSkuInfoRequest();
        // An empty offerId is left off the request, so the lookup rests on feedId and index. A
        // null offerId throws here, because equals is called on it.
        if (!offerId.equals("")) {
            queryLiveOfferSkuInfoRequest.setOfferId(offerId);
        }
        queryLiveOfferSkuInfoRequest.setFeedId(feedId);
        queryLiveOfferSkuInfoRequest.setIndex(index);
        // Index 0 maps to "live" and any other index to "liveOnDemand". For example, index 0 gives
        // live, while index 2 or -1 gives liveOnDemand.
        if (index == 0) {
            hashMap.put("skuSource", "live");
        } else {
            hashMap.put("skuSource", "liveOnDemand");
        }
        // A non-empty pending value is forwarded as the "url" parameter. A null or empty value
        // adds nothing to the map.
        String value = PendingValueHolder.getInstance().getValue();
        if (!TextUtils.isEmpty(value)) {
            hashMap.put("url", value);
        }
        queryLiveOfferSkuInfoRequest.setParamMapping(hashMap);
        new NetClient().asyncConnect(queryLiveOfferSkuInfoRequest, QueryLiveOfferSkuInfoResponse.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public final void onProgress(String key, int progress, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, key, Integer.valueOf(progress), Integer.valueOf(total)});
                }
            }

            public final void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                Handler_.getHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public final void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        SkuSelectManager.dismissLoading(SkuSelectManager.this);
                    }
                });
                // Unlike openOfferSku, failure here is not shown as a toast but is reported
                // through the search listener below.
                if ("SUCCESS".equals(netResult.errCode)) {
                    OfferSkuInfoData data = ((QueryLiveOfferSkuInfoResponse) netResult.getData()).getData();
                    SkuSelectManager.this.skuInfoData = data;
                    if (SkuSelectManager.this.skuInfoData != null) {
                        if (SkuSelectManager.this.context != null) {
                            SkuSelectManager.this.skuInfoData.mOfferId = queryLiveOfferSkuInfoRequest.getOfferId();
                            // Taken from the argument, because no scene was set on the live
                            // request. isDistributionOffer later tests this value.
                            SkuSelectManager.this.skuInfoData.mOfferScene = offerScene;
                            EventBus.getDefault().register(SkuSelectManager.this);
                            Intent intent = new Intent(SkuSelectManager.this.context, SkuSelectActivity.class);
                            if (SkuSelectManager.this.context instanceof Application) {
                                // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // The dialog is already dismissed and the manager already registered
                            // at this point, so this early return unregisters it before leaving.
                            if (SkuSelectManager.this.skuInfoData.getSkuOfferModel() == null) {
                                ToastUtils.showToastSafe(0, "数据请求失败", false);
                                EventBus.getDefault().unregister(SkuSelectManager.this);
                                return;
                            }
                            intent.putExtra("sku_offer_info", SkuSelectManager.this.skuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", 0);
                            intent.putExtra("offer_scene", offerScene);
                            // Forwards pvArgs as "track_info", so a live payload must carry
                            // trackInfo.
                            intent.putExtra("track_info", SkuSelectManager.this.skuInfoData.trackInfo.pvArgs);
                            IntentPackageAdapter.startActivity(SkuSelectManager.this.context, intent);
                            BaseDataModel baseDataModel = SkuSelectManager.this.skuInfoData.baseDataModel;
                            ServiceLocator.getInstance().createAutoIssueCoupons().execute(SkuSelectManager.this.context, String.valueOf(baseDataModel.getOfferId()), baseDataModel.getMemberId(), baseDataModel.getLoginId());
                        }
                    } else {
                        ToastUtils.showToastSafe(0, "数据请求失败", false);
                    }
                } else {
                    // Every non-SUCCESS code, null included, is reported here with no toast. The
                    // listener therefore must be non-null whenever the query can fail.
                    searchOfferIndexListener.onFailed();
                }
            }
        });
    }

    /**
     * Same flow as openLiveSku. The one difference is that a non-empty utEntryArgs is added to the
     * tracking arguments before they are put into the intent.
     */
    public final void openLiveSkuWithTrack(String offerId, String operateList, final String offerScene, final String feedId, final String utEntryArgs, int index, SkuAddCartListener skuAddCartListener, final SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner skuPlaceOrderListner) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, offerId, operateList, offerScene, feedId, utEntryArgs, Integer.valueOf(index), skuAddCartListener, searchOfferIndexListener, skuPlaceOrderListner});
            return;
        }
        this.addCartListener = skuAddCartListener;
        this.placeOrderListener = skuPlaceOrderListner;
        HashMap<String, String> hashMap = new HashMap<>();
        Handler_.getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                SkuSelectManager.showLoading(SkuSelectManager.this);
            }
        });
        final QueryLiveOfferSkuInfoRequest queryLiveOfferSkuInfoRequest = new QueryLiveOfferSkuInfoRequest();
        if (!offerId.equals("")) {
            queryLiveOfferSkuInfoRequest.setOfferId(offerId);
        }
        queryLiveOfferSkuInfoRequest.setFeedId(feedId);
        queryLiveOfferSkuInfoRequest.setIndex(index);
        if (index == 0) {
            hashMap.put("skuSource", "live");
        } else {
            hashMap.put("skuSource", "liveOnDemand");
        }
        // Same rule as the live path: only a non-empty pending value becomes the "url" parameter.
        String value = PendingValueHolder.getInstance().getValue();
        if (!TextUtils.isEmpty(value)) {
            hashMap.put("url", value);
        }
        queryLiveOfferSkuInfoRequest.setParamMapping(hashMap);
        new NetClient().asyncConnect(queryLiveOfferSkuInfoRequest, QueryLiveOfferSkuInfoResponse.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public final void onProgress(String key, int progress, int total) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, key, Integer.valueOf(progress), Integer.valueOf(total)});
                }
            }

            public final void onDataArrive(NetResult netResult) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                Handler_.getHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    public final void run() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        SkuSelectManager.dismissLoading(SkuSelectManager.this);
                    }
                });
                if ("SUCCESS".equals(netResult.errCode)) {
                    OfferSkuInfoData data = ((QueryLiveOfferSkuInfoResponse) netResult.getData()).getData();
                    SkuSelectManager.this.skuInfoData = data;
                    if (SkuSelectManager.this.skuInfoData != null) {
                        if (SkuSelectManager.this.context != null) {
                            SkuSelectManager.this.skuInfoData.mOfferId = queryLiveOfferSkuInfoRequest.getOfferId();
                            SkuSelectManager.this.skuInfoData.mOfferScene = offerScene;
                            EventBus.getDefault().register(SkuSelectManager.this);
                            Intent intent = new Intent(SkuSelectManager.this.context, SkuSelectActivity.class);
                            if (SkuSelectManager.this.context instanceof Application) {
                                // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            if (SkuSelectManager.this.skuInfoData.getSkuOfferModel() == null) {
                                ToastUtils.showToastSafe(0, "数据请求失败", false);
                                EventBus.getDefault().unregister(SkuSelectManager.this);
                                return;
                            }
                            intent.putExtra("sku_offer_info", SkuSelectManager.this.skuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", 0);
                            intent.putExtra("offer_scene", offerScene);
                            // This is the payload's own pvArgs object, not a copy. Putting
                            // utEntryArgs into it also changes skuInfoData.trackInfo for later
                            // readers.
                            JSONObject jSONObject = SkuSelectManager.this.skuInfoData.trackInfo.pvArgs;
                            // An empty or null utEntryArgs leaves pvArgs exactly as received.
                            if (!TextUtils.isEmpty(utEntryArgs)) {
                                jSONObject.put("utEntryArgs", (Object) utEntryArgs);
                            }
                            intent.putExtra("track_info", jSONObject);
                            IntentPackageAdapter.startActivity(SkuSelectManager.this.context, intent);
                            BaseDataModel baseDataModel = SkuSelectManager.this.skuInfoData.baseDataModel;
                            ServiceLocator.getInstance().createAutoIssueCoupons().execute(SkuSelectManager.this.context, String.valueOf(baseDataModel.getOfferId()), baseDataModel.getMemberId(), baseDataModel.getLoginId());
                        }
                    } else {
                        ToastUtils.showToastSafe(0, "数据请求失败", false);
                    }
                } else {
                    // Failure handling matches openLiveSku: the search listener is told and no
                    // toast is shown.
                    searchOfferIndexListener.onFailed();
                }
            }
        });
    }

    /**
     * Handles the selection posted by the SKU screen. Unregistering comes first, so the session
     * ends even when the event is then ignored. A matching event goes to the cart, behind the
     * relation check when the scene is "distribution".
     */
    @Subscribe
    public void onEventMainThread(SkuSelectedEvent skuSelectedEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, skuSelectedEvent});
            return;
        }
        EventBus.getDefault().unregister(this);
        // The event is dropped when it is null, when its key is empty, or when its key differs
        // from the payload's. For example, key "A" against payload key "B" adds nothing.
        if (skuSelectedEvent != null && !TextUtils.isEmpty(skuSelectedEvent.getBusinessKey()) && skuSelectedEvent.getBusinessKey().equals(this.skuInfoData.getBusinessKey())) {
            if (isDistributionOffer(this.skuInfoData)) {
                String fxScene = "";
                // fxScene stays "" when the order params or their fx param are absent.
                if (!(this.skuInfoData.orderParamModel == null || this.skuInfoData.orderParamModel.getFxParam() == null)) {
                    fxScene = this.skuInfoData.orderParamModel.getFxParam().getFxScene();
                }
                // A missing baseDataModel sends "" as the offer owner's user id.
                String userId = this.skuInfoData.baseDataModel != null ? this.skuInfoData.baseDataModel.getUserId() : "";
                // startApply needs an Activity. With any other context the distribution branch
                // does nothing, and the selection is not added.
                if (this.context != null && (this.context instanceof Activity)) {
                    new RelationResponseHandler().startApply((Activity) this.context, userId, UserInfoManager.getInstance().getUserId(), fxScene, new HandlerListener() {
                        private static transient ISurgeon $surgeonFlag;

                        // A cancel leaves the cart untouched and shows nothing.
                        public final void onCancel() {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "3")) {
                                iSurgeon.surgeon$dispatch("3", new Object[]{this});
                            }
                        }

                        public final void onFaile(int code, String message) {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "2")) {
                                iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), message});
                                return;
                            }
                            // An empty or null message is replaced by a fixed fallback text before
                            // the toast.
                            if (TextUtils.isEmpty(message)) {
                                message = "判断分销关系失败";
                            }
                            ToastUtils.showToastSafe(0, message, false);
                        }

                        public final void onSuccess() {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // Only a successful relation check continues to the cart add, using
                            // the event captured from the enclosing handler.
                            SkuSelectManager.this.addSelectedSkuToCart(skuSelectedEvent);
                        }
                    });
                }
            } else {
                addSelectedSkuToCart(skuSelectedEvent);
            }
        }
    }

    /**
     * Order counterpart of the selection handler. It follows the same unregister-first rule, the
     * same business-key match and the same distribution gate, then passes the event's SKU models
     * to placeOrder.
     */
    @Subscribe
    public void onEventMainThread(SkuCheckEvent skuCheckEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, skuCheckEvent});
            return;
        }
        EventBus.getDefault().unregister(this);
        if (skuCheckEvent != null && !TextUtils.isEmpty(skuCheckEvent.getBusinessKey()) && skuCheckEvent.getBusinessKey().equals(this.skuInfoData.getBusinessKey())) {
            if (isDistributionOffer(this.skuInfoData)) {
                String fxScene = "";
                if (!(this.skuInfoData.orderParamModel == null || this.skuInfoData.orderParamModel.getFxParam() == null)) {
                    fxScene = this.skuInfoData.orderParamModel.getFxParam().getFxScene();
                }
                // A non-Activity or null context skips the relation check, and no order is placed.
                if (this.context != null && (this.context instanceof Activity)) {
                    // As in the cart path, a missing baseDataModel falls back to "".
                    new RelationResponseHandler().startApply((Activity) this.context, this.skuInfoData.baseDataModel != null ? this.skuInfoData.baseDataModel.getUserId() : "", UserInfoManager.getInstance().getUserId(), fxScene, new HandlerListener() {
                        private static transient ISurgeon $surgeonFlag;

                        public final void onCancel() {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "3")) {
                                iSurgeon.surgeon$dispatch("3", new Object[]{this});
                            }
                        }

                        public final void onFaile(int code, String message) {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "2")) {
                                iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(code), message});
                                return;
                            }
                            if (TextUtils.isEmpty(message)) {
                                message = "判断分销关系失败";
                            }
                            ToastUtils.showToastSafe(0, message, false);
                        }

                        public final void onSuccess() {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // The models are read from the captured event only after the relation
                            // check succeeds.
                            List<SkuBOModel> skuModels = skuCheckEvent.getSkuModels();
                            SkuSelectManager.this.placeOrder(skuModels);
                        }
                    });
                }
            } else {
                placeOrder(skuCheckEvent.getSkuModels());
            }
        }
    }

    /**
     * Builds one cart request from all selected items. Items with a spec id are added by spec, and
     * items without one are added as a plain quantity. The method does nothing when baseDataModel
     * is absent.
     */
    public final void addSelectedSkuToCart(SkuSelectedEvent skuSelectedEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, skuSelectedEvent});
        } else if (this.skuInfoData.baseDataModel != null) {
            CartDataBuilder cartDataBuilder = new CartDataBuilder(this.skuInfoData.baseDataModel.getUserId(), String.valueOf(this.skuInfoData.baseDataModel.getOfferId()));
            // cartType stays null when there are no order params or no add-cart param.
            String cartType = this.skuInfoData.orderParamModel != null && this.skuInfoData.orderParamModel.getAddCartParam() != null ? this.skuInfoData.orderParamModel.getAddCartParam().getCartType() : null;
            // Logged before the request is sent, so the click is recorded even if the add then
            // fails.
            UTLog.pageButtonClickExt("all_purchase", "offerId=" + this.skuInfoData.baseDataModel.getOfferId());
            for (SkuBOModel skuBOModel : skuSelectedEvent.getSkuModels()) {
                for (SkuBOInfoMap skuBOInfoMap : skuBOModel.getSkuItems()) {
                    // For example, items (spec "s1", 2), (no spec, 5) and (spec "s2", 0) give
                    // addSkuBiz("s1", 2) and addNonBiz(5). The zero-count item is skipped.
                    if (skuBOInfoMap.getSkuInfo().getSelectCount() > 0) {
                        if (!TextUtils.isEmpty(skuBOInfoMap.getSkuInfo().getSpecId())) {
                            cartDataBuilder.addSkuBiz(skuBOInfoMap.getSkuInfo().getSpecId(), skuBOInfoMap.getSkuInfo().getSelectCount());
                        } else {
                            cartDataBuilder.addNonBiz(skuBOInfoMap.getSkuInfo().getSelectCount());
                        }
                    }
                }
            }
            // The outcome comes back through this callback. cartType may be null, as noted above.
            new AddCartBO().addToCart(cartDataBuilder, cartType, new SessionBO.ResponseCallback() {
                private static transient ISurgeon $surgeonFlag;

                public final void onFail(SessionBO sessionBO, int errorCode, String errorMessage) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "2")) {
                        iSurgeon.surgeon$dispatch("2", new Object[]{this, sessionBO, Integer.valueOf(errorCode), errorMessage});
                        return;
                    }
                    // An empty or null error message falls back to a fixed failure text.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "加入采购车失败";
                    }
                    // The toast is shown only while a context is held.
                    if (SkuSelectManager.this.context != null) {
                        ToastUtils.showToastSafe(0, errorMessage, false);
                    }
                }

                public final void onDone(SessionBO sessionBO) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this, sessionBO});
                        return;
                    }
                    // Order on success: listener first, then the success toast, then the optional
                    // promotion page.
                    if (SkuSelectManager.this.addCartListener != null) {
                        SkuSelectManager.this.addCartListener.onSkuAddedToCart();
                    }
                    if (SkuSelectManager.this.context != null) {
                        ToastUtils.showToastSafe(0, "加采购车成功", false);
                    }
                    // The promotion page loads only when bigPromModel has a non-empty add-cart URL
                    // and the context is an Activity, because SkuPromotionViewManager takes an
                    // Activity.
                    if (SkuSelectManager.this.skuInfoData.bigPromModel != null && !TextUtils.isEmpty(SkuSelectManager.this.skuInfoData.bigPromModel.getAddCartUrl()) && SkuSelectManager.this.context != null && (SkuSelectManager.this.context instanceof Activity)) {
                        new SkuPromotionViewManager((Activity) SkuSelectManager.this.context).loadUrl(SkuSelectManager.this.skuInfoData.bigPromModel.getAddCartUrl());
                    }
                }
            });
        }
    }

    /**
     * True only when the stamped scene equals "distribution" exactly. A null or any other scene
     * gives false. That scene is the request's scene after openOfferSku and the offerScene
     * argument after the live methods.
     */
    public final boolean isDistributionOffer(OfferSkuInfoData offerSkuInfoData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("9", new Object[]{this, offerSkuInfoData})).booleanValue();
        }
        return "distribution".equals(offerSkuInfoData.mOfferScene);
    }

    /**
     * Records an all_order click carrying the offerId, then hands the models, the offer id and the
     * order flow to PlaceOrderBO. The flow is null when there are no order params. The method does
     * nothing when baseDataModel is absent.
     */
    public final void placeOrder(List<SkuBOModel> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, list});
        } else if (this.skuInfoData.baseDataModel != null) {
            HashMap hashMap = new HashMap();
            // Appending "" turns the id into a string for the tracking map.
            hashMap.put("offerId", this.skuInfoData.baseDataModel.getOfferId() + "");
            DataTrack.getInstance().viewClick("", "all_order", hashMap);
            // The fourth argument is passed as null. The result is delivered to a new
            // SkuOrderResponseCallback.
            PlaceOrderBO.getInstance().placeOrder(list, this.skuInfoData.baseDataModel.getOfferId(), this.skuInfoData.orderParamModel != null ? this.skuInfoData.orderParamModel.getFlow() : null, null, new SkuOrderResponseCallback());
        }
    }

    /**
     * Shows a non-cancelable dialog only for an Activity context, and only when none is held. With
     * an Application or null context, no dialog appears.
     */
    public static void showLoading(SkuSelectManager skuSelectManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{skuSelectManager});
        } else if (skuSelectManager.context != null && (skuSelectManager.context instanceof Activity) && skuSelectManager.loadingDialog == null) {
            skuSelectManager.loadingDialog = new ProgressDialog(skuSelectManager.context);
            skuSelectManager.loadingDialog.setMessage("加载中......");
            skuSelectManager.loadingDialog.setCancelable(false);
            skuSelectManager.loadingDialog.show();
        }
    }

    /**
     * Dismisses the dialog if it is still showing and then clears the field, so a later
     * showLoading can build a fresh one. With no dialog held, the call does nothing.
     */
    public static void dismissLoading(SkuSelectManager skuSelectManager) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{skuSelectManager});
        } else if (skuSelectManager.loadingDialog != null) {
            if (skuSelectManager.loadingDialog.isShowing()) {
                skuSelectManager.loadingDialog.dismiss();
            }
            skuSelectManager.loadingDialog = null;
        }
    }

    /**
     * Forwards a placed-order event to placeOrderListener. This handler does not unregister. The
     * call expects the listener to be non-null, and only the live open methods set it.
     */
    @Subscribe
    public void onEventMainThread(SkuPlacedEvent skuPlacedEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, skuPlacedEvent});
        } else if (skuPlacedEvent != null) {
            this.placeOrderListener.onSkuPlaced();
        }
    }

    /**
     * Receiving a session holder only unregisters the manager. The session ends with no cart add
     * or order.
     */
    @Subscribe
    public void onEventMainThread(SkuSessionHolder skuSessionHolder) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, skuSessionHolder});
            return;
        }
        EventBus.getDefault().unregister(this);
    }
}
