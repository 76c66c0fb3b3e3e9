/*
 * Runs the first purchase-list tab (position 0): it loads the purchase model, stores or reuses it,
 * renders it, and fills a header banner from a second remote call. handleDataRequest starts both
 * requests: checkAlipayAccount feeds handleHeaderNotifyInfo, which picks showTopTip or
 * showUserCard, and loadData queries the purchase model through dataListener. The response arrives
 * in onThreadDataLoad, which stores it in dataManager or falls back to cached data, and in
 * onDataLoad, which renders it. The isLoading flag, set in loadData and cleared in onDataLoad,
 * keeps handleDataRequest from starting a second query. Edit events run PurchaseCalculator and
 * then post PValidateDataEvent(0), whose handler refreshes this tab.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.divine_purchase.event.CalculateListener;
import com.alibaba.wireless.divine_purchase.event.CollectListener;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.divine_purchase.event.PCollectEvent;
import com.alibaba.wireless.divine_purchase.event.PCouponEvent;
import com.alibaba.wireless.divine_purchase.event.PRemoveEvent;
import com.alibaba.wireless.divine_purchase.event.PValidateDataEvent;
import com.alibaba.wireless.divine_purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.divine_purchase.mtop.VolumeRequestManger;
import com.alibaba.wireless.divine_purchase.mtop.live.LiveStateManager;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.divine_purchase.purchase.IPurchaseModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

import purchase.PurchaseApi;
import elbera.PurchaseCalculator;
import service.ServiceLocator;

/**
 * Purchase list fragment for the first tab (position 0).
 */
public class PurchaseItemFragment extends BasePurchaseItemFragment {

    /**
     * Requests the header banner content. If the API map cannot be obtained, it returns quietly
     * and the banner stays as it was.
     */
    private void checkAlipayAccount() {
        NetService netService = ServiceLocator.get(NetService.class);
        AbstractMap api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        if (api == null){
            return;
        }
        // The cid, methodName and params entries choose the remote component and its arguments;
        // params is a JSON object passed as an escaped string literal.
        api.put("cid", "checkAlipayAccount:checkAlipayAccount");
        api.put("methodName", "execute");
        api.put("params", "{\"promKey\":\"mobileTradeView\"}");
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                // The result is not handled inside the callback; it is captured as final and
                // handed to handleHeaderNotifyInfo through a Runnable posted on Handler_.b(),
                // because that method changes view visibility and text.
                Handler_.b().post(new Runnable() {
                    @Override
                    public void run() {
                        handleHeaderNotifyInfo(result);
                    }
                });
            }

            // Progress updates are ignored; only the final result matters.
            @Override
            public void onProgress(String state, int current, int total) {

            }
        });
    }

    /**
     * An image wins over text: when img is non-empty, only the image is shown, txt is ignored and
     * the close button is hidden. When both are empty, the only change is hiding rightActionImg.
     */
    private void showTopTip(String txt, String img) {
        rightActionImg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(img)) {
            DataTrack.getInstance().viewExpose("n-cart-czlp-banner");
            headerNotifyInfoImg.setVisibility(View.VISIBLE);
            headerNotifyInfoTxt.setVisibility(View.GONE);
            headerNotifyInfoLayout.setVisibility(View.VISIBLE);
            headerNotifyInfoClose.setVisibility(View.GONE);
            ImageService imageService = ServiceLocator.get(ImageService.class);
            imageService.bindImage(headerNotifyInfoImg, img);
        } else if (!TextUtils.isEmpty(txt)){
            headerNotifyInfoImg.setVisibility(View.GONE);
            // A visible close button marks the cartProp case, because handleHeaderNotifyInfo sets
            // it before calling here. In that case the banner reappears only after timeInterval ms
            // have passed since closeTime; for example, with closeTime 1000 and timeInterval 5000,
            // it is shown again from time 6000 on.
            if (headerNotifyInfoClose.getVisibility() == View.VISIBLE) {
                long spaceTime = System.currentTimeMillis() - closeTime;
                if (spaceTime >= timeInterval) {
                    DataTrack.getInstance().viewExpose("n-cart-pop");
                    headerNotifyInfoLayout.setVisibility(View.VISIBLE);
                    headerNotifyInfoTxt.setVisibility(View.VISIBLE);
                } else {
                    headerNotifyInfoLayout.setVisibility(View.GONE);
                }
            } else {
                headerNotifyInfoLayout.setVisibility(View.VISIBLE);
                headerNotifyInfoTxt.setVisibility(View.VISIBLE);
            }

            // Only the first occurrence of the fixed phrase is coloured orange, and the span ends
            // at the start plus the phrase length. For example, if the phrase starts at index 1,
            // the span covers indices 1 to 5. Text without the phrase is shown unstyled.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(txt);
            int colorStartIndex = txt.indexOf("补全身份");
            if (colorStartIndex != -1) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")), colorStartIndex, colorStartIndex + "补全身份".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            headerNotifyInfoTxt.setText(spannableStringBuilder);
        }
    }


    /**
     * Needs both a title and a background image; if either is empty, it returns and leaves the
     * header as it was. trackInfo is copied into a TrackInfoDo by a fastjson round trip and
     * assigned to topTipTrackInfo inside the call argument. If that conversion throws,
     * topTipTrackInfo keeps its old value, the exposure is skipped, and the exception is
     * swallowed.
     */
    private void showUserCard(String title, String bg, String actionImg, JSONObject trackInfo) {
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(bg)) {
            return;
        }

        try {
            ExposeHelper.exposeComponentImmediately("purchase_user_card",
                    topTipTrackInfo = JSON.parseObject(JSON.toJSONString(trackInfo), TrackInfoDo.class));
        } catch (Exception e) {
            // ignore
        }

        DataTrack.getInstance().viewExpose("showUserCard");
        headerNotifyInfoTxt.setVisibility(View.VISIBLE);
        headerNotifyInfoClose.setVisibility(View.GONE);
        headerNotifyInfoLayout.setVisibility(View.VISIBLE);
        headerNotifyInfoImg.setVisibility(View.VISIBLE);
        ImageService imageService = ServiceLocator.get(ImageService.class);

        // Sets the image height to 36dp converted to pixels before binding the background, so the
        // card has a fixed height.
        headerNotifyInfoImg.getLayoutParams().height = DensityUtil2.dp2px(36.0F);
        imageService.bindImage(headerNotifyInfoImg, bg);

        if (!TextUtils.isEmpty(actionImg)) {
            rightActionImg.setVisibility(View.VISIBLE);
            imageService.bindImage(rightActionImg, actionImg);
        } else {
            rightActionImg.setVisibility(View.GONE);
        }
        headerNotifyInfoTxt.setText(title);
        // Opaque white in ARGB, drawn over the card background.
        headerNotifyInfoTxt.setTextColor(0xFFFFFFFF);
    }


    /**
     * Does nothing while a query is in flight (isLoading) or before the adapter exists. The banner
     * check runs on every accepted request. The loading view is shown only when the list is empty,
     * so an existing list stays visible while it refreshes.
     */
    @Override
    public void handleDataRequest() {
        if (isLoading || purchaseAdapter == null) {
            return;
        }
        checkAlipayAccount();
        if (purchaseAdapter.isEmpty()) {
            showLoading();
            loadData();
        } else {
            loadData();
        }
    }

    /**
     * Expects args[0] to be a NetResult and returns on missing data or a failed API call. The txt,
     * img and actionBtnImg fields fall back to "" unless they are Strings. resultType, needRemind,
     * link and trackInfo are cast directly, so a value of another type would throw here.
     */
    @Override
    public void handleHeaderNotifyInfo(Object... args) {
        if (args == null || args.length <= 0) {
            return;
        }

        NetResult netResult = (NetResult) args[0];
        if (netResult.getData() == null || !netResult.isApiSuccess()) {
            return;
        }

        MtopResponseData responseData = (MtopResponseData) netResult.getData();
        String resultType = (String) ((HashMap) responseData.getData()).get("resultType");
        String needRemind = "";
        String txt = ((HashMap) responseData.getData()).containsKey("txt") && ((HashMap) responseData.getData()).get("txt") instanceof String ? (String) ((HashMap) responseData.getData()).get("txt") : "";
        JSONObject spmMap = (JSONObject) ((HashMap) responseData.getData()).get("trackInfo");
        headerNotifyInfoLink = (String) ((HashMap) responseData.getData()).get("link");
        String imgUrl = ((HashMap) responseData.getData()).containsKey("img") && ((HashMap) responseData.getData()).get("img") instanceof String ? (String) ((HashMap) responseData.getData()).get("img") : "";
        String actionImg = ((HashMap) responseData.getData()).containsKey("actionBtnImg") && ((HashMap) responseData.getData()).get("actionBtnImg") instanceof String ? (String) ((HashMap) responseData.getData()).get("actionBtnImg") : "";

        // There are three cases. An empty resultType takes needRemind from the response and hides
        // the close button. "cartProp" always reminds and shows the close button, which showTopTip
        // reads to apply the cool-down. "userCard" draws the card and returns. Any other
        // resultType leaves needRemind as "", so the banner is hidden.
        if (TextUtils.isEmpty(resultType)) {
            headerNotifyInfoClose.setVisibility(View.GONE);
            needRemind = (String) ((HashMap) responseData.getData()).get("needRemind");
        } else if ("cartProp".equals(resultType)) {
            headerNotifyInfoClose.setVisibility(View.VISIBLE);
            needRemind = "true";
        } else if ("userCard".equals(resultType)) {
            showUserCard(txt, imgUrl, actionImg, spmMap);
            return;
        }

        // Only the exact string "true" shows the banner; null or any other value hides the whole
        // layout.
        if (!"true".equals(needRemind)) {
            headerNotifyInfoLayout.setVisibility(View.GONE);
            return;
        }

        showTopTip(txt, imgUrl);

    }


    /**
     * isLoading is set before the async query, so a handleDataRequest call in the meantime returns
     * early; onDataLoad clears it. The onDataResponseTime stat begun here is ended in onDataLoad.
     */
    @Override
    public void loadData() {
        super.loadData();

        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResponseTime");
        TLog.logd("module_jhd", "phase_get_data", "");
        isLoading = true;
        PurchaseApi.getInstance().queryPurchaseModelForNative(dataListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ends the onMainTabInitTime stat begun in onCreate, so the measured time covers fragment
        // creation up to activity creation.
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onMainTabInitTime");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onMainTabInitTime");
        // The data manager is a shared singleton, so data stored here is visible wherever
        // PurchaseDataManager.getInstance() is used.
        dataManager = PurchaseDataManager.getInstance();
        volumeManger = new VolumeRequestManger(0, this);
        liveStateManger = new LiveStateManager(this);
        TLog.logd("module_jhd", "phase_oncreate", "process: " + this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then wrapped by createCommonContentView; initView receives
        // the wrapped root.
        View contentView = inflater.inflate(R.layout.purchase_fragment_item, null);
        View rootView = createCommonContentView(contentView);
        initView(rootView, 0);
        return rootView;
    }

    /**
     * isLoading is cleared and dismissCommon runs before the adapter check, so the loading state
     * ends even when there is no adapter to fill.
     */
    @Override
    public void onDataLoad(boolean isRequest304) {
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResponseTime");

        isLoading = false;
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataRenderTime");
        dismissCommon();
        if (this.purchaseAdapter == null) {
            return;
        }

        // A full rebuild runs when the list is empty or the response was not a 304; only a 304
        // with items already shown takes the lighter refresh. For example, isRequest304 true with
        // a non-empty adapter leads to doDataRefresh.
        if (purchaseAdapter.isEmpty() || !isRequest304) {
            doDataSet();
        } else {
            doDataRefresh();
        }
        // enableCallback runs only after the list has been set or refreshed.
        volumeManger.enableCallback();

        // A non-empty map from handleRepidDataChanged is logged as an event and triggers a full
        // adapter redraw; a null or empty map changes nothing.
        HashMap<String, String> mapExtInfo = dataManager.handleRepidDataChanged();
        if (mapExtInfo != null && !mapExtInfo.isEmpty()) {
            UTLog.pageButtonClickExt("replenish_cartid_add_cart", mapExtInfo);
            this.purchaseAdapter.notifyDataSetChanged();
        }
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataRenderTime");
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "totalTime");


    }

    /**
     * Responds only while this tab is visible and resumed, and only to tab-0 events that carry a
     * user id. When no coupon model is cached for that user, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCouponEvent e) {
        if (isHidden() || !isResumed()) {
            // 不响应tab之外的事件
            return;
        }

        if (e == null) {
            return;
        }

        if (e.getTabIndex() == 0 && !TextUtils.isEmpty(e.getUserId())) {
            CouponModel couponModel = volumeManger.getCouponModel(e.getUserId());
            if (couponModel != null) {

                // The intent is limited to this app's own package and carries the coupon
                // serialized as JSON. It is started only while the fragment is attached to an
                // activity.
                Intent intent = new Intent("android.alibaba.action.web.get_coupon");
                intent.setPackage(AppUtil.getPackageName());

                intent.putExtra("tag", TAG);
                intent.putExtra("key_coupon_model", JSON.toJSONString(couponModel));
                if (getActivity() != null) {
                    IntentPackageAdapter.startActivity(getActivity(), intent);
                }
            }
        }
    }

    /**
     * responseData is always replaced, even with null. Fresh data is stored when a response exists
     * and either it is not a 304 or the cache is empty. For example, a 304 with cached items takes
     * the cache path, and a 304 with an empty cache stores response.model. A null response always
     * takes the cache path.
     */
    @Override
    public void onThreadDataLoad(boolean isRequest304, QueryPurchaseModelForNativeResponseData response) {
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResolveTime");
        this.responseData = response;

        if (response != null && (!isRequest304 || ListUtil.isEmpty(dataManager.getData()))) {
            // store data
            TLog.logd("module_jhd", "phase_store_data", " isRequest304: " + isRequest304 + ", datamanager'data is null: " + (dataManager.getData() == null));
            dataManager.storeData(response.model);
            // storeData still runs with a null model, but the volume and live-state queries are
            // skipped in that case.
            if (response.model != null) {
                volumeManger.requestVolumes(response.model.effectivePurchaseListViewModel);
                liveStateManger.queryLiveState(response.model.effectivePurchaseListViewModel);
            }
        } else {
            // On the cache path, clearRepidData runs before the volume and live-state queries are
            // reissued against the cached list.
            TLog.logd("module_jhd", "phase_use_cache", "");
            dataManager.clearRepidData();
            volumeManger.requestVolumes(dataManager.getData());
            liveStateManger.queryLiveState(dataManager.getData());
        }

        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResolveTime");
    }

    /**
     * Unlike handleDataRequest, it always shows the loading view and does not check isLoading.
     */
    @Override
    public void reload() {
        showLoading();
        loadData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PClearNonEffectiveEvent event) {
        if (isHidden() || !isResumed()) {
            // 不响应tab之外的事件
            return;
        }

        // Recalculates every non-effective SKU; once the calculation ends, PValidateDataEvent(0)
        // makes this tab refresh through its own handler below.
        if (event.getPosition() == 0) {
            List<CalculateModel> nonEffectiveSkuList = dataManager.getAllNonEffectiveSkuList();
            PurchaseCalculator.getInstance().calculateCartItems(nonEffectiveSkuList, new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    eventBus.post(new PValidateDataEvent(0));
                }
            });
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent event) {
        IPurchaseModel purchaseModel = event.getModel();
        if (purchaseModel instanceof PCompanyModel) {
            if (((PCompanyModel) purchaseModel).tabSource == 0) {
                eventBus.post(new PValidatePurchaseInfoEvent(0));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PValidateDataEvent event) {
        if (event.getPosition() == 0) {
            doDataRefresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PRemoveEvent event) {
        if (isHidden() || !isResumed()) {
            // 不响应tab之外的事件
            return;
        }

        if (event.getPosition() == 0) {
            // Gets the items selected for "delete". With none selected it shows a toast asking for
            // a selection; otherwise the SKUs are recalculated and the tab is refreshed
            // afterwards.
            List<CalculateModel> invalidSkus = dataManager.getEditCalculateAbleList("delete");
            if (invalidSkus.size() == 0) {
                ToastUtils.showToastSafe(0, "请选择要移除的商品", false);
            } else {
                PurchaseCalculator.getInstance().calculateSkuItems(invalidSkus, new CalculateListener() {
                    @Override
                    public void onCalculateOver() {
                        eventBus.post(new PValidateDataEvent(0));
                    }
                });
            }

        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCollectEvent event) {

        if (isHidden() || !isResumed()) {
            // 不响应tab之外的事件
            return;
        }

        if (event.getPosition() == 0) {
            // Gets the items selected for "collect". With none selected it shows a toast;
            // otherwise a successful calculation refreshes the tab, and a collect failure calls
            // gotoFav instead.
            List<CalculateModel> invalidCalculateModels = dataManager.getEditCalculateAbleList("collect");
            if (invalidCalculateModels.size() == 0) {
                ToastUtils.showToastSafe(0, "请选择要收藏的商品", false);
            } else {
                PurchaseCalculator.getInstance().calculateCartItemsWithListener(invalidCalculateModels, new CollectListener() {
                    @Override
                    public void onCalculateOver() {
                        eventBus.post(new PValidateDataEvent(0));
                    }

                    @Override
                    public void onCollectFail() {
                        gotoFav();
                    }
                });
            }
        }
    }

}
