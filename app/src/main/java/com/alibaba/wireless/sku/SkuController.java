/*
 * Fetches an offer's SKU data from a network API, opens SkuSelectActivity with it, and then reacts
 * to the EventBus events that screen posts, either adding the selection to the purchase cart or
 * placing an order. Each show method stores its listeners, posts a progress dialog through
 * Handler_, and sends an async request. On success it stores the result in mOfferSkuInfoData,
 * registers this instance on the default EventBus, starts the activity and asks ODServiceLocator
 * to auto-issue coupons. The event handlers read mOfferSkuInfoData, so they need a show call to
 * have stored it first. Every method first checks the static ISurgeon and forwards the call to it
 * when InstrumentAPI supports the method's key.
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
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.component.ConditionHandle;
import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.PlaceOrderEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.sku.mtop.BaseDataModel;
import com.alibaba.wireless.sku.mtop.OfferSkuInfoData;
import com.alibaba.wireless.sku.mtop.QueryLiveOfferSkuInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryLiveOfferSkuInfoResponse;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoRequest;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoResponse;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.UrlQueryStorage;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 集采SKU选货管理类
 */
public class SkuController {

    /**
     * When set and accepted by InstrumentAPI.support for a method's key, that method's body is
     * skipped and surgeon$dispatch gets the receiver plus the arguments. Nothing in this class
     * assigns it, so the local bodies run unless it is set elsewhere.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set only by instance(). Its type picks the behaviour: an Activity allows the progress
     * dialog, the distribution check and the promotion view, and an Application makes the launch
     * intent carry FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;

    /**
     * Non-null only while a dialog created here exists. showProgressDialog creates one only when
     * this is null, and dismissDialog resets it, so repeated show calls do not stack dialogs.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Replaced on every show call and notified only from the addCart success callback.
     */
    private SkuAddCartListener mAddCartListener;

    /**
     * Overwritten by every response, with null when the response or its data is missing. The
     * business key, scene, base data, order parameters and promotion model that the event handlers
     * use are all read from here.
     */
    private OfferSkuInfoData mOfferSkuInfoData;

    /**
     * Assigned only by the two live variants; showSku leaves whatever value was there before. The
     * PlaceOrderEvent handler forwards to it.
     */
    private SkuPlaceOrderListner mSkuPlaceorderListner;

    /**
     * Builds a new controller on every call; nothing is cached. Listeners, fetched data and the
     * EventBus registration therefore belong to the instance that the caller keeps, not to a
     * shared one.
     */
    public static SkuController instance(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SkuController) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        SkuController skuController = new SkuController();
        skuController.mContext = context;
        return skuController;
    }

    /**
     * Dialogs need an Activity window, so an Application or other context shows nothing. The
     * dialog cannot be cancelled by the user; only dismissDialog closes it, and the response
     * callbacks post that call.
     */
    private void showProgressDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mContext != null
                && mContext instanceof Activity
                && mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("加载中......");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists. Nulling the field after dismissal lets the next
     * showProgressDialog create a fresh dialog.
     */
    private void dismissDialog() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * 选货页面交互
     *
     * @param offerId        offerId
     * @param operateActions 选货页面交互方式
     * @param addCartListener     加入采购车事件接口
     */
    public void showSku(String offerId, String operateActions, String offerScene, final SkuAddCartListener addCartListener) {
        // Plain offer flow: queries QueryOfferSkuInfoRequest with offerId, operate list and scene.
        // On "SUCCESS" with data it opens the selection screen in select mode. A success code
        // without data toasts a generic message, and any other code is toasted as is.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, offerId, operateActions, offerScene, addCartListener});
            return;
        }
        mAddCartListener = addCartListener;
        // The dialog is posted rather than shown directly. The dismissal in the response callback
        // is posted through the same Handler_, so both run in post order on that handler.
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                showProgressDialog();
            }
        });
        // Final so the callback can read back the offer id and scene it was built with.
        final QueryOfferSkuInfoRequest request = new QueryOfferSkuInfoRequest();
        request.setOfferId(offerId);
        request.setOperateList(operateActions);
        request.setOfferScene(offerScene);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, QueryOfferSkuInfoResponse.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // Posted before errCode is examined, so the dialog closes on success, on empty
                // data and on error alike.
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        dismissDialog();
                    }
                });
                // Only the exact code "SUCCESS" counts; any other value, including null, falls to
                // the toast branch.
                if ("SUCCESS".equals(netResult.errCode)) {
                    QueryOfferSkuInfoResponse response = (QueryOfferSkuInfoResponse) netResult.getData();
                    // Stored even when null, so a failed response clears data from an earlier call
                    // on this instance.
                    mOfferSkuInfoData = response != null ? response.getData() : null;
                    if (response != null
                            && mOfferSkuInfoData != null) {
                        // 开始显示sku widget
                        if (mContext != null) {
                            // The request values are copied into the data because the later
                            // handlers read them from there; isDistribute, for one, reads
                            // mOfferScene.
                            mOfferSkuInfoData.mOfferId = request.getOfferId();
                            mOfferSkuInfoData.mOfferScene = request.getOfferScene();
                            // Registered before the activity starts, so events the selection
                            // screen posts reach this instance. The AddToManifestEvent,
                            // BuyNowEvent and SkuSelectEvent handlers undo this on their first
                            // delivery.
                            EventBus.getDefault().register(SkuController.this);
                            Intent intent = new Intent(mContext, SkuSelectActivity.class);
                            // 如果是在Activity以外的对象中启动的需要加入new_task参数
                            if (mContext instanceof Application) {
                                // Starting an activity from a non-Activity context without this
                                // flag raises an AndroidRuntimeException.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // The selection screen gets the SKU model, the ACTION_SELECT mode and
                            // the scene string.
                            intent.putExtra("sku_offer_info", mOfferSkuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", SkuUtil.ACTION_SELECT);
                            intent.putExtra("offer_scene", offerScene);
                            IntentPackageAdapter.startActivity(mContext, intent);
                            // 自动发放优惠券
                            BaseDataModel dataModel = mOfferSkuInfoData.baseDataModel;

                            // Runs right after the launch. The numeric offer id is converted with
                            // String.valueOf, and member and login ids come from the same base
                            // data.
                            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext,
                                    String.valueOf(dataModel.getOfferId()), dataModel.getMemberId(), dataModel.getLoginId());
                        }
                    }else {
                        // A success code with no payload only toasts; no listener is told.
                        ToastUtil.showToast("数据请求失败");
                    }
                } else {
                    // 显示异常提示信息
                    ToastUtil.showToast(netResult.errCode);
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {
                // Progress updates carry no local handling beyond the dispatch check.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i2});
                }
            }
        });
    }


    /**
     * 直播场景使用，参数使用feedId以及是否回放查询直播可购商品并弹出选货页面
     *
     * @param offerId            offerId
     * @param operateActions     operateActions
     * @param feedId             feedId
     * @param index              0： 直播    其他：回放
     * @param addCartListener         addCartListener
     * @param searchOfferIndexListener searchOfferIndexListener
     */
    public void showLiveSku(String offerId, final String operateActions, String offerScene, String feedId, int index,
                            SkuAddCartListener addCartListener, final SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner placeorderListner) {
        // Live-broadcast variant. It queries QueryLiveOfferSkuInfoRequest by feedId and index and
        // adds a skuSource and optional url mapping. Non-success codes go to
        // searchOfferIndexListener.onFailed instead of a toast, a null SKU model aborts the
        // launch, and track_info is added to the intent. It also stores the place-order listener.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, offerId, operateActions, offerScene, feedId, index, addCartListener, searchOfferIndexListener, placeorderListner});
            return;
        }
        mAddCartListener = addCartListener;
        mSkuPlaceorderListner = placeorderListner;
        // Final because it is filled after the dialog post and before being attached to the
        // request.
        final HashMap<String, String> paramMapping = new HashMap<>();
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                showProgressDialog();
            }
        });
        final QueryLiveOfferSkuInfoRequest request = new QueryLiveOfferSkuInfoRequest();
        // When offerId is "" the request's offer id is left unset, and the later getOfferId copy
        // carries whatever the request holds by default.
        if (!offerId.equals("")) {
            request.setOfferId(offerId);
        }
        request.setFeedId(feedId);
        request.setIndex(index);  //表示是否是回放视频  0： 直播    1：回放

        // 数据来源 参数映射
        if(index == 0) {
            paramMapping.put("skuSource", "live");
        } else {
            paramMapping.put("skuSource", "liveOnDemand");
        }
        // The url entry is added only when UrlQueryStorage holds a non-empty query, so otherwise
        // the mapping has just skuSource.
        String url = UrlQueryStorage.getInstance().getUrlQuery();
        if (!TextUtils.isEmpty(url)) {
            paramMapping.put("url", url);
        }

        request.setParamMapping(paramMapping);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, QueryLiveOfferSkuInfoResponse.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        dismissDialog();
                    }
                });
                if ("SUCCESS".equals(netResult.errCode)) {
                    QueryLiveOfferSkuInfoResponse response = (QueryLiveOfferSkuInfoResponse) netResult.getData();
                    mOfferSkuInfoData = response != null ? response.getData() : null;
                    if (response != null
                            && mOfferSkuInfoData != null) {

                        // 开始显示sku widget
                        if (mContext != null) {
                            mOfferSkuInfoData.mOfferId = request.getOfferId();
                            // The scene comes from the method parameter, since this request is
                            // never given one.
                            mOfferSkuInfoData.mOfferScene = offerScene;
                            EventBus.getDefault().register(SkuController.this);
                            Intent intent = new Intent(mContext, SkuSelectActivity.class);
                            // 如果是在Activity以外的对象中启动的需要加入new_task参数
                            if (mContext instanceof Application) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // Checked after registration, so the unregister undoes it. The early
                            // return skips the launch and the coupon call, while the dismissal
                            // posted above still closes the dialog.
                            if (mOfferSkuInfoData.getSkuOfferModel() == null) {
                                EventBus.getDefault().unregister(SkuController.this);
                                ToastUtil.showToast("数据请求失败");
                                return;
                            }
                            intent.putExtra("sku_offer_info", mOfferSkuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", SkuUtil.ACTION_SELECT);
                            intent.putExtra("offer_scene", offerScene);
                            // Passes the response's pvArgs tracking object to the selection
                            // screen.
                            intent.putExtra("track_info", mOfferSkuInfoData.trackInfo.pvArgs);
                            IntentPackageAdapter.startActivity(mContext, intent);
                            // 自动发放优惠券
                            BaseDataModel dataModel = mOfferSkuInfoData.baseDataModel;

                            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext,
                                    String.valueOf(dataModel.getOfferId()), dataModel.getMemberId(), dataModel.getLoginId());
                        }
                    } else {
                        // A success code with empty data toasts here and does not call
                        // searchOfferIndexListener; only a non-success code reaches onFailed.
                        ToastUtil.showToast("数据请求失败");
                    }
                } else {
                    // 通知查询失败
                    searchOfferIndexListener.onFailed();
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i2});
                }
            }
        });
    }

    /**
     * 直播场景使用，参数使用feedId以及是否回放查询直播可购商品并弹出选货页面，
     * 并把utEntryArgs加入埋点参数
     *
     * @param offerId            offerId
     * @param operateActions     operateActions
     * @param feedId             feedId
     * @param utEntryArgs        utEntryArgs
     * @param index              0： 直播    其他：回放
     * @param addCartListener         addCartListener
     * @param searchOfferIndexListener searchOfferIndexListener
     */
    public void showLiveSkuWithUt(String offerId, final String operateActions, String offerScene, String feedId, String utEntryArgs, int index,
                            SkuAddCartListener addCartListener, final SearchOfferIndexListener searchOfferIndexListener, SkuPlaceOrderListner placeorderListner) {
        // Same flow as showLiveSku, with one change: a non-empty utEntryArgs is added to the
        // tracking arguments before they go into the intent.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, offerId, operateActions, offerScene, feedId, utEntryArgs, index, addCartListener, searchOfferIndexListener, placeorderListner});
            return;
        }
        mAddCartListener = addCartListener;
        mSkuPlaceorderListner = placeorderListner;
        final HashMap<String, String> paramMapping = new HashMap<>();
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                showProgressDialog();
            }
        });
        // As in showLiveSku, an offerId of "" leaves the request's offer id unset.
        final QueryLiveOfferSkuInfoRequest request = new QueryLiveOfferSkuInfoRequest();
        if (!offerId.equals("")) {
            request.setOfferId(offerId);
        }
        request.setFeedId(feedId);
        request.setIndex(index);  //表示是否是回放视频  0： 直播    1：回放

        // 数据来源 参数映射
        if(index == 0) {
            paramMapping.put("skuSource", "live");
        } else {
            paramMapping.put("skuSource", "liveOnDemand");
        }

        String url = UrlQueryStorage.getInstance().getUrlQuery();
        if (!TextUtils.isEmpty(url)) {
            paramMapping.put("url", url);
        }

        request.setParamMapping(paramMapping);
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(request, QueryLiveOfferSkuInfoResponse.class, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                Handler_.getInstance().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        dismissDialog();
                    }
                });
                if ("SUCCESS".equals(netResult.errCode)) {
                    QueryLiveOfferSkuInfoResponse response = (QueryLiveOfferSkuInfoResponse) netResult.getData();
                    mOfferSkuInfoData = response != null ? response.getData() : null;
                    if (response != null
                            && mOfferSkuInfoData != null) {

                        // 开始显示sku widget
                        if (mContext != null) {
                            mOfferSkuInfoData.mOfferId = request.getOfferId();
                            mOfferSkuInfoData.mOfferScene = offerScene;
                            EventBus.getDefault().register(SkuController.this);
                            Intent intent = new Intent(mContext, SkuSelectActivity.class);
                            // 如果是在Activity以外的对象中启动的需要加入new_task参数
                            if (mContext instanceof Application) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            if (mOfferSkuInfoData.getSkuOfferModel() == null) {
                                EventBus.getDefault().unregister(SkuController.this);
                                ToastUtil.showToast("数据请求失败");
                                return;
                            }
                            intent.putExtra("sku_offer_info", mOfferSkuInfoData.getSkuOfferModel());
                            intent.putExtra("user_operate_action", SkuUtil.ACTION_SELECT);
                            intent.putExtra("offer_scene", offerScene);

                            // This is the JSONObject held by trackInfo itself, so the put below
                            // also changes the stored mOfferSkuInfoData, not just the intent
                            // extra.
                            JSONObject pvArgs = mOfferSkuInfoData.trackInfo.pvArgs;

                            // An empty or null utEntryArgs leaves pvArgs as received.
                            if (!TextUtils.isEmpty(utEntryArgs)) {
                                pvArgs.put("utEntryArgs", utEntryArgs);
                            }

                            intent.putExtra("track_info", pvArgs);
                            IntentPackageAdapter.startActivity(mContext, intent);
                            // 自动发放优惠券
                            BaseDataModel dataModel = mOfferSkuInfoData.baseDataModel;

                            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext,
                                    String.valueOf(dataModel.getOfferId()), dataModel.getMemberId(), dataModel.getLoginId());
                        }
                    } else {
                        ToastUtil.showToast("数据请求失败");
                    }
                } else {
                    // 通知查询失败
                    searchOfferIndexListener.onFailed();
                }
            }

            @Override
            public void onProgress(String s, int i, int i2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i2});
                }
            }
        });
    }
    /**
     * 加入采购车消息接收函数
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(AddToManifestEvent event) {
        // Add-to-cart event from the selection screen. Each controller acts on one such event: it
        // unregisters before any check, so even an event that is then ignored ends the
        // subscription. Events whose business key differs from the stored data's are dropped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, event});
            return;
        }
        EventBus.getDefault().unregister(this);
        // A null event or empty business key returns after the unregister, so no cart request is
        // made.
        if (event == null || TextUtils.isEmpty(event.getBusinessKey())) {
            return;
        }
        if (!event.getBusinessKey().equals(mOfferSkuInfoData.getBusinessKey())) {
            return;
        }
        // 判断是否是分销跳转过来的
        if (isDistribute(mOfferSkuInfoData)) {
            OrderParamModel mOrderParamModel = mOfferSkuInfoData.orderParamModel;
            // Defaults to "" when the order parameters or their fx part are missing.
            String fxScene = "";
            if (mOrderParamModel != null
                    && mOrderParamModel.getFxParam() != null) {
                fxScene = mOrderParamModel.getFxParam().getFxScene();
            }
            String offerSellerId = "";
            if (mOfferSkuInfoData.baseDataModel != null) {
                offerSellerId = mOfferSkuInfoData.baseDataModel.getUserId();
            }
            // With a non-Activity context the distribution branch does nothing: no check, no cart
            // request and no message.
            if (mContext != null && mContext instanceof Activity) {
                ConditionHandle conditionHandle = new ConditionHandle();
                conditionHandle.handle((Activity) mContext, offerSellerId, LoginStorage.getInstance().getUserId(), fxScene, new HandlerListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSuccess() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // The event is captured from the handler, so the same selection is added
                        // once the check passes.
                        addCart(event);
                    }

                    @Override
                    public void onFaile(int errorCode, String errorMsg) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, errorCode, errorMsg});
                            return;
                        }
                        // Falls back to a fixed message when the check gives none, then toasts and
                        // logs it.
                        errorMsg = TextUtils.isEmpty(errorMsg) ? "判断分销关系失败" : errorMsg;
                        ToastUtil.show(mContext, errorMsg);
                        Log.a("addcart_conditionhandle_fail", errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the check adds nothing to the cart.
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            // Non-distribution scenes, including a null scene, skip the relationship check.
            addCart(event);
        }
    }

    @Subscribe
    public void onEventMainThread(PlaceOrderEvent event){
        // Unlike the other handlers this one keeps the subscription and does not compare business
        // keys; any non-null event is forwarded to the place-order listener when a live variant
        // set one.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, event});
            return;
        }
        if(event != null && mSkuPlaceorderListner != null){
            mSkuPlaceorderListner.onSkuPlaced();
        }
    }
    /**
     * 判断是否是分销场景
     */
    private boolean isDistribute(OfferSkuInfoData data) {
        // True only for the exact string "distribution"; a null scene or "Distribution" gives
        // false.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, data});
        }
        String offerScene = data.mOfferScene;

        return "distribution".equals(offerScene);
    }

    /**
     * 执行加入采购车
     * @param event
     */
    private void addCart(AddToManifestEvent event) {
        // Turns the selected SKU counts into a CartDataBuilder keyed by seller user id and offer
        // id and submits it through CartBO. With no base data it returns without a request or a
        // message.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, event});
            return;
        }
        if (mOfferSkuInfoData.baseDataModel == null) {
            return;
        }
        CartDataBuilder builder = new CartDataBuilder(mOfferSkuInfoData.baseDataModel.getUserId(), String.valueOf(mOfferSkuInfoData.baseDataModel.getOfferId()));
        // Stays null unless the order parameters carry an add-cart parameter.
        String cartType = null;
        if (mOfferSkuInfoData.orderParamModel != null
                && mOfferSkuInfoData.orderParamModel.getAddCartParam() != null) {
            cartType = mOfferSkuInfoData.orderParamModel.getAddCartParam().getCartType();
        }
        // Logged before the request is sent, so the click is recorded even when adding fails.
        UTLog.pageButtonClickExt("all_purchase", "offerId=" + mOfferSkuInfoData.baseDataModel.getOfferId());
        // Only items with a count above zero are added. An item with spec id "A" and count 3 gives
        // addSkuBiz("A", 3); an item with no spec id and count 2 gives addNonBiz(2); count 0 is
        // skipped.
        for (SkuBOModel skuBOModel : event.getSkuBOModel()) {
            for (SkuBOInfoMap skuItem : skuBOModel.getSkuItems()) {
                if (skuItem.getSkuInfo().getSelectCount() > 0) {
                    if (!TextUtils.isEmpty(skuItem.getSkuInfo().getSpecId())) {
                        builder.addSkuBiz(skuItem.getSkuInfo().getSpecId(), skuItem.getSkuInfo().getSelectCount());
                    } else {
                        builder.addNonBiz(skuItem.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        CartBO vCartBO = new CartBO(true);
        vCartBO.addCart(builder, cartType, new SessionBO.ResponseCallback<CartBO>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDone(CartBO srcSesion) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, srcSesion});
                    return;
                }
                // On success the listener is told first, then a toast, then the promotion page if
                // one applies.
                if (mAddCartListener != null) {
                    mAddCartListener.onSkuAddedToCart();
                }
                if(mContext != null){
                    ToastUtil.show(mContext, "加采购车成功");
                }
                // The promotion view opens only when an add-cart URL is present and the context is
                // an Activity.
                if (mOfferSkuInfoData.bigPromModel != null
                        && !TextUtils.isEmpty(mOfferSkuInfoData.bigPromModel.getAddCartUrl())) {
                    if (mContext != null
                            && mContext instanceof Activity) {
                        SkuPromotionViewManager skuPromotionViewManager = new SkuPromotionViewManager((Activity) mContext);
                        skuPromotionViewManager.loadUrl(mOfferSkuInfoData.bigPromModel.getAddCartUrl());
                    }
                }
            }

            @Override
            public void onFail(CartBO srcSesion, int errCode, String msg) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, srcSesion, errCode, msg});
                    return;
                }
                // Uses a fixed message when the server gives none; the message is toasted only
                // with a context but always logged.
                msg = TextUtils.isEmpty(msg) ? "加入采购车失败" : msg;
                if(mContext != null){
                    ToastUtil.show(mContext, msg);
                }
                Log.a("add_cart_fail ", msg);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(BuyNowEvent event) {
        // Buy-now counterpart of the add-to-cart handler: one-shot unregister, business-key match,
        // optional distribution check, then normalOrder with the event's SKU models.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, event});
            return;
        }
        EventBus.getDefault().unregister(this);
        if (event == null || TextUtils.isEmpty(event.getBusinessKey())) {
            return;
        }
        if (!event.getBusinessKey().equals(mOfferSkuInfoData.getBusinessKey())) {
            return;
        }
        // Distribution scenes must pass the relationship check before ordering, as in the
        // add-to-cart path. Here too an empty seller id is used when the base data is missing.
        if (isDistribute(mOfferSkuInfoData)) {
            OrderParamModel mOrderParamModel = mOfferSkuInfoData.orderParamModel;
            String fxScene = "";
            if (mOrderParamModel != null
                    && mOrderParamModel.getFxParam() != null) {
                fxScene = mOrderParamModel.getFxParam().getFxScene();
            }
            // With a non-Activity context a distribution order is neither checked nor placed.
            if (mContext != null && mContext instanceof Activity) {
                ConditionHandle conditionHandle = new ConditionHandle();
                conditionHandle.handle((Activity) mContext, mOfferSkuInfoData.baseDataModel != null ? mOfferSkuInfoData.baseDataModel.getUserId() : "", LoginStorage.getInstance().getUserId(), fxScene, new HandlerListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onSuccess() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // The event's SKU list is captured and ordered only after the check
                        // succeeds.
                        normalOrder(event.getSkuBOModel());
                    }

                    @Override
                    public void onFaile(int errorCode, String errorMsg) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, errorCode, errorMsg});
                            return;
                        }
                        // Shows the check's message, or the fixed fallback, and places no order.
                        errorMsg = TextUtils.isEmpty(errorMsg) ? "判断分销关系失败" : errorMsg;
                        ToastUtil.show(mContext, errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the check places no order.
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this});
                        }
                    }
                });
            }
        } else {
            // Non-distribution scenes order directly.
            normalOrder(event.getSkuBOModel());
        }
    }

    /**
     * 下单逻辑
     * @param skuBOModel
     */
    private void normalOrder(List<SkuBOModel> skuBOModel) {
        // Places an order for the given SKU models through OrderBO. With no base data it returns
        // silently.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, skuBOModel});
            return;
        }
        if (mOfferSkuInfoData.baseDataModel == null) {
            return;
        }
        Map<String, String> properties = new HashMap<>();
        // The numeric offer id is concatenated with "" to a string, so 12345 is tracked as
        // "12345".
        properties.put("offerId", mOfferSkuInfoData.baseDataModel.getOfferId() + "");

        DataTrack.getInstance().viewClick("", "all_order", properties);
        // Passes the order flow from the order parameters, or null when they are missing. The
        // callbacks below carry no local handling beyond the dispatch check.
        OrderBO.instance().order(skuBOModel, mOfferSkuInfoData.baseDataModel.getOfferId(),
                mOfferSkuInfoData.orderParamModel != null ? mOfferSkuInfoData.orderParamModel.getFlow() : null, null, new SessionBO.ResponseCallback<OrderBO>() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onDone(OrderBO sessionBO) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, sessionBO});
                        }
                    }

                    @Override
                    public void onFail(OrderBO sessionBO, int i, String s) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, sessionBO, i, s});
                        }
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(SkuSelectEvent event) {
        // Only ends this instance's subscription, so later add-to-cart, buy-now or place-order
        // events from the selection screen no longer reach it.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, event});
            return;
        }
        EventBus.getDefault().unregister(this);
    }
}
