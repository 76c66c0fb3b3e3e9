/*
 * Loads one purchase list through PurchaseApi.queryPurchaseForTao and keeps it in a
 * PurchaseDataManager. It also reacts to event-bus events for coupons, clearing, checked state,
 * removal and collecting. A request goes from handleDataRequest or reload into loadData, which
 * sets isLoading. A response given to onThreadDataLoad is stored, or cached data is reused, and
 * volume and live-state queries start; onDataLoad then clears isLoading and either sets or
 * refreshes the list. Edit events pass CalculateModel lists from dataManager to PurchaseCalculator
 * and, when it finishes, post PValidateDataEvent(1), which this fragment handles itself by
 * refreshing. The managers built in onCreate are used without null checks by later callbacks, so
 * onCreate must run before any load.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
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
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.tao.log.TLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import purchase.PurchaseApi;
import elbera.PurchaseCalculator;
import app.tablist.TabListFactory;

public class TaoPurchaseItemFragment extends BasePurchaseItemFragment {
    /**
     * Static dispatch hook checked first in every method. When InstrumentAPI.support reports the
     * method's key for it, surgeon$dispatch gets the receiver and arguments and the rest of the
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleDataRequest() {
        // Keys such as "5" are only matched against this hook; each method uses its own key.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // A load already in flight makes this a no-op, so queries don't overlap. Without an
        // adapter nothing happens at all.
        if (isLoading) {
            return;
        }
        if (purchaseAdapter != null) {
            // Only an empty adapter gets the loading view first; a list that already shows items
            // is reloaded without it.
            if (purchaseAdapter.isEmpty()) {
                showLoading();
                loadData();
            } else {
                loadData();
            }
        }
    }

    /**
     * Reads only data[0], which must be a String or null. An empty or null string hides the
     * header; otherwise the text is shown with the close button hidden. A null or empty array
     * leaves the header untouched.
     */
    @Override
    public void handleHeaderNotifyInfo(final Object... data) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, data});
            return;
        }
        if (data != null && data.length > 0) {
            String notifyInfo = (String) data[0];
            if (TextUtils.isEmpty(notifyInfo)) {
                headerNotifyInfoLayout.setVisibility(View.GONE);
            } else {
                headerNotifyInfoLayout.setVisibility(View.VISIBLE);
                headerNotifyInfoClose.setVisibility(View.GONE);
                headerNotifyInfoTxt.setText(notifyInfo);
            }
        }
    }

    @Override
    public void loadData() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // super.loadData() runs before isLoading is set. The flag is raised before the query so a
        // handleDataRequest arriving meanwhile returns early, and onDataLoad clears it.
        super.loadData();
        TLog.logd("module_jhd", "phase_get_data", "");
        isLoading = true;
        purchase.PurchaseApi.getInstance().queryPurchaseForTao(dataListener);
    }

    @Override
    public void reload() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Unlike handleDataRequest, there is no isLoading check, so this always shows loading and
        // starts a new query.
        showLoading();
        loadData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The 1 passed here, to VolumeRequestManger and to initView, is the same value the event
        // handlers below compare positions and tab sources against.
        dataManager = PurchaseDataManager.getInstance(1);
        volumeManger = new VolumeRequestManger(1, this);
        liveStateManger = new LiveStateManager(this);
        TLog.logd("module_jhd", "phase_oncreate", "process: " + this.getClass().getSimpleName());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (View) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated with a null root. The view returned by createCommonContentView replaces it and
        // is the one initialized and returned.
        View contentView = inflater.inflate(R.layout.purchase_fragment_item, null);
        contentView = createCommonContentView(contentView);
        initView(contentView, 1);
        return contentView;
    }

    @Override
    public void onDataLoad(boolean loadSuccess) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, loadSuccess});
            return;
        }
        // isLoading is cleared before the adapter check, so later requests are accepted even when
        // there is no adapter.
        isLoading = false;
        dismissCommon();
        if (purchaseAdapter == null) {
            return;
        }
        // A failed load or an empty adapter takes doDataSet; only a successful load onto a
        // non-empty adapter takes doDataRefresh. For example, loadSuccess=false with items already
        // shown still goes to doDataSet.
        if (purchaseAdapter.isEmpty() || !loadSuccess) {
            doDataSet();
        } else {
            doDataRefresh();
        }
        // Reached only when an adapter exists.
        volumeManger.enableCallback();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCouponEvent pCouponEvent) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, pCouponEvent});
            return;
        }
        // While this fragment is hidden or not resumed, the event does nothing.
        if (isHidden() || !isResumed()) {
            return;
        }
        //优惠券转发
        if (pCouponEvent != null && pCouponEvent.getTabIndex() == 1 && !TextUtils.isEmpty(pCouponEvent.getUserId())) {
            // The coupon is looked up by user id through volumeManger; if none is found, nothing
            // opens.
            CouponModel couponModel = volumeManger.getCouponModel(pCouponEvent.getUserId());
            if (couponModel != null) {
                Intent intent = new Intent("android.alibaba.action.web.get_coupon");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("tag", TAG);
                // The model travels as a fastjson string under key_coupon_model, and setPackage
                // limits the intent to this app's package.
                intent.putExtra("key_coupon_model", JSON.toJSONString(couponModel));
                // getActivity() is null when the fragment is detached, so no screen is started
                // then.
                if (getActivity() != null) {
                    IntentPackageAdapter.startActivity(getActivity(), intent);
                }
            }
        }
    }

    @Override
    public void onThreadDataLoad(final boolean isRequest304, final QueryPurchaseModelForNativeResponseData response) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, Boolean.valueOf(isRequest304), response});
            return;
        }
        // responseData is replaced even when the response is null.
        responseData = response;
        // Fresh data is stored when a response exists and either it is not a 304 or the manager
        // holds no list. For example, isRequest304=true with an empty manager still stores
        // response.model, while a 304 with cached data falls through to the else branch.
        if (response != null && (!isRequest304 || ListUtil.isEmpty(dataManager.getData()))) {
            TLog.logd("module_jhd", "phase_store_data", " isRequest304: " + isRequest304 + ", datamanager'data is null: " + (dataManager.getData() == null));
            dataManager.storeData(response.model);
            volumeManger.requestVolumes(response.model.effectivePurchaseListViewModel);
            liveStateManger.queryLiveState(response.model.effectivePurchaseListViewModel);
            // show the consign notice in the header on the main thread
            if (response.model != null) {
                // The header update is posted to the main handler instead of running inside this
                // callback; response is final so the Runnable can capture it.
                Handler_.getMainHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        // The anonymous class has its own dispatch hook, and its keys restart at
                        // "1".
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        handleHeaderNotifyInfo(response.model.consignPurchaseNotice);
                    }
                });
            }
        } else {
            // Volume and live-state queries are rerun on the already stored list.
            TLog.logd("module_jhd", "phase_use_cache", "");
            volumeManger.requestVolumes(dataManager.getData());
            liveStateManger.queryLiveState(dataManager.getData());
        }
    }

    @Override
    public RecommendTabComponent createTabComponent() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (RecommendTabComponent) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        // Builds the recommend tab on alirecyleView with a fixed scene string.
        return TabListFactory.createWithScene(getContext(), this, alirecyleView, "chimera_181516");
    }

    //==================================Event Bus===================================


    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PClearNonEffectiveEvent pClearNonEffectiveEvent) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, pClearNonEffectiveEvent});
            return;
        }
        // Ignored while hidden or not resumed, and only position 1 is handled.
        if (isHidden() || !isResumed()) {
            return;
        }
        if (pClearNonEffectiveEvent.getPosition() == 1) {
            // Every non-effective SKU from dataManager goes to calculateTaoCartItems.
            List<CalculateModel> calculateModels = dataManager.getAllNonEffectiveSkuList();
            PurchaseCalculator.getInstance().calculateTaoCartItems(calculateModels, new CalculateListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onCalculateOver() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Posting PValidateDataEvent(1) brings this fragment's own handler to call
                    // doDataRefresh.
                    eventBus.post(new PValidateDataEvent(1));
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent pCheckedStateEvent) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, pCheckedStateEvent});
            return;
        }
        // This handler has no hidden or resumed check. Only a PCompanyModel whose tabSource is 1
        // triggers PValidatePurchaseInfoEvent(1); other models and sources are ignored.
        IPurchaseModel pModel = pCheckedStateEvent.getModel();
        if (pModel instanceof PCompanyModel) {
            PCompanyModel companyModel = (PCompanyModel) pModel;
            if (companyModel.tabSource == 1) {
                eventBus.post(new PValidatePurchaseInfoEvent(1));
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PValidateDataEvent pValidateDataEvent) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, pValidateDataEvent});
            return;
        }
        // Refreshes for position 1 whether or not the fragment is visible.
        if (pValidateDataEvent.getPosition() == 1) {
            doDataRefresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PRemoveEvent pRemoveEvent) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, pRemoveEvent});
            return;
        }
        if (isHidden() || !isResumed()) {
            return;
        }
        if (pRemoveEvent.getPosition() == 1) {
            // The list comes from dataManager's "delete" selection. When it is empty, a toast is
            // shown and the calculator is never called.
            final List<CalculateModel> calculateModels = dataManager.getEditCalculateAbleList("delete");
            if (calculateModels.size() == 0) {
                ToastUtils.showToastSafe(0, "请选择要移除的商品", false);
                return;
            }
            // Removal uses calculateTaoSkuItems, while clearing and collecting use the cart-item
            // calculations.
            PurchaseCalculator.getInstance().calculateTaoSkuItems(calculateModels, new CalculateListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onCalculateOver() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    eventBus.post(new PValidateDataEvent(1));
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCollectEvent pCollectEvent) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, pCollectEvent});
            return;
        }
        // Ignored while hidden or not resumed.
        if (isHidden() || !isResumed()) {
            return;
        }
        if (pCollectEvent.getPosition() == 1) {
            // The list comes from the "collect" selection; an empty list shows a toast and stops
            // before PurchaseCalculator.
            final List<CalculateModel> calculateModels = dataManager.getEditCalculateAbleList("collect");
            if (calculateModels.size() == 0) {
                ToastUtils.showToastSafe(0, "请选择要收藏的商品", false);
                return;
            }
            // CollectListener has two outcomes: a finished calculation posts PValidateDataEvent(1)
            // to refresh, and a failed collect calls gotoFav.
            PurchaseCalculator.getInstance().calculateTaoCartItemsWithListener(calculateModels, new CollectListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onCalculateOver() {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                        return;
                    }
                    eventBus.post(new PValidateDataEvent(1));
                }

                @Override
                public void onCollectFail() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // 跳转收藏
                    gotoFav();
                }
            });
        }
    }

}
