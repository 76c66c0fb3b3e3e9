/*
 * Base for purchase-list tab fragments: it binds a nested RecyclerView and a PurchaseAdapter to
 * the company list held by PurchaseDataManager, and leaves loading and most event handling to
 * subclasses through abstract hooks. Results arrive through dataListener. onDataReady passes the
 * parsed response to onThreadDataLoad. The UI callbacks then call onDataLoad or the empty and
 * no-network views, and post ON_DATA_LOAD on a private bus. Volume and live-state callbacks change
 * the shared list while holding its lock, then post PValidateDataEvent on the default bus. The
 * first onResume starts handleDataRequest, later loads come from pull-to-refresh, and initView
 * needs dataManager already assigned.
 */
package com.alibaba.wireless.divine_purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.ResendDialog;

import app.nav2.NavRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.common.PhygeaPath;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.divine_purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.divine_purchase.event.PCollectEvent;
import com.alibaba.wireless.divine_purchase.event.PRemoveEvent;
import com.alibaba.wireless.divine_purchase.event.PValidateDataEvent;
import com.alibaba.wireless.divine_purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.divine_purchase.mtop.VolumeRequestManger;
import com.alibaba.wireless.divine_purchase.mtop.live.LiveStateManager;
import com.alibaba.wireless.divine_purchase.mtop.live.LiveStateModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCargoModel;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.divine_purchase.mtop.model.Volume;
import com.alibaba.wireless.divine_purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.voice.core.AppHolder;

import purchase.PurchaseListener;

import recommend.GuessTabFactory;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class BasePurchaseItemFragment extends CommonAssembleViewFragment implements View.OnClickListener, VolumeRequestManger.VolumeCallback, LiveStateManager.LiveStateCallback, PhygeaPath, LazyFragmentPagerAdapter.Laziable {
    public static final String TAG = "BasePurchaseItemFragment";
    protected NestedRecyclerView alirecyleView;
    protected PurchaseAdapter purchaseAdapter;
    protected QueryPurchaseModelForNativeResponseData responseData;
    protected FrameLayout headerNotifyInfoLayout;
    protected TextView headerNotifyInfoTxt;
    protected AlibabaImageView headerNotifyInfoImg, rightActionImg;
    protected ImageView headerNotifyInfoClose;
    /**
     * Target opened when the header banner is tapped; while empty, tapping the banner does
     * nothing.
     */
    protected String headerNotifyInfoLink;
    /**
     * 记录点击关闭半层弹框的时间
     */
    protected long closeTime;
    /**
     * Cleared when a load ends with no data or no network; isNetRequestFinish reports the inverse.
     */
    protected boolean isLoading;
    protected VolumeRequestManger volumeManger;
    protected LiveStateManager liveStateManger;
    /**
     * Turned true by the first onResume, so handleDataRequest runs once per fragment instance.
     */
    protected boolean ignoreOnResume;
    protected PurchaseDataManager dataManager;
    protected RecommendTabComponent tabComponent;
    /**
     * Milliseconds; 60000 ms is one minute.
     */
    protected long timeInterval = 60000; // 1分钟

    /**
     * Tracking info sent with banner clicks, only when non-null.
     */
    protected TrackInfoDo topTipTrackInfo;

    /**
     * Called from initView only after alirecyleView is assigned, so the component is bound to the
     * real list view.
     */
    public RecommendTabComponent createTabComponent() {
        return GuessTabFactory.create(getContext(), this, alirecyleView);
    }

    /**
     * Success paths leave isLoading to the subclass hooks; the failure paths below clear it
     * themselves.
     */
    protected PurchaseListener dataListener = new PurchaseListener() {
        @Override
        public void onDataReady(final boolean isFromLocal, IMTOPDataObject object) {
            // Assumes the loader only delivers this response type; any other type throws
            // ClassCastException here.
            QueryPurchaseModelForNativeResponseData outDo = (QueryPurchaseModelForNativeResponseData) object;
            BasePurchaseItemFragment.this.onThreadDataLoad(isFromLocal, outDo);
        }

        @Override
        public void onUIDataReady(Object object, IMTOPDataObject outDo) {
            // Both UI callbacks post ON_DATA_LOAD on the refresh bus, so the drag-to-refresh
            // feature listening there learns the load ended; they differ only in the isFromLocal
            // flag, true for the cached result and false for the network one.
            BasePurchaseItemFragment.this.onDataLoad(true);
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onUIDataArrive(Object object, IMTOPDataObject outDo) {
            BasePurchaseItemFragment.this.onDataLoad(false);
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onUIProgress(Object object, String msg, int progress, int total) {
        }

        @Override
        public void onUINoData() {
            // Clears the flag before showing the empty view, so isNetRequestFinish reports true
            // afterwards.
            isLoading = false;
            BasePurchaseItemFragment.this.showPurchaseNoData();
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }

        @Override
        public void onUINoNet() {
            isLoading = false;
            BasePurchaseItemFragment.this.showNoNet();
            dragToRefreshEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    };
    // eventbus
    protected EventBus eventBus = EventBus.getDefault();
    /**
     * Separate bus instance shared only by this fragment and the list's DragToRefreshFeature, so
     * refresh events stay out of the default bus.
     */
    protected EventBus dragToRefreshEventBus = new EventBus();

    public abstract void onDataLoad(boolean isFromLocal);

    public abstract void onThreadDataLoad(boolean isFromLocal, QueryPurchaseModelForNativeResponseData outDo);

    public abstract void handleDataRequest();

    public abstract void handleHeaderNotifyInfo(Object... objs);

    @Override
    public void reload() {
    }

    /**
     * The adapter receives the same list object that onVolumeBack and onQuery change, so their
     * edits show once the adapter is refreshed; type is passed straight to PurchaseAdapter.
     */
    public void initView(View rootView, int type) {
        alirecyleView = (NestedRecyclerView) rootView.findViewById(R.id.purchase_recycleview);
        NestedLinearLayoutManager layoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
        layoutManager.setRecyclerView(alirecyleView);
        alirecyleView.setLayoutManager(layoutManager);

        // If the list has no refresh feature, no DragToRefreshFeatureEvent ever reaches this
        // fragment.
        DragToRefreshFeature dragToRefreshFeature = (DragToRefreshFeature) alirecyleView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null) {
            dragToRefreshFeature.setEventBus(dragToRefreshEventBus);
        }

        // Without recommendations tabComponent stays null, which the refresh handler checks.
        if (PurchaseMainFragment.NEED_RECOMMEND) {
            tabComponent = createTabComponent();
        }
        purchaseAdapter = new PurchaseAdapter(getActivity(), type, dataManager.getData(), tabComponent);
        alirecyleView.setAdapter(purchaseAdapter);
        headerNotifyInfoLayout = (FrameLayout) rootView.findViewById(R.id.purchase_header_notify_info_layout);
        headerNotifyInfoLayout.setOnClickListener(this);
        headerNotifyInfoTxt = (TextView) rootView.findViewById(R.id.purchase_header_notify_info_txt);
        headerNotifyInfoImg = (AlibabaImageView) rootView.findViewById(R.id.purchase_header_notify_info_img);
        rightActionImg = (AlibabaImageView) rootView.findViewById(R.id.right_action_img);
        headerNotifyInfoClose = (ImageView) rootView.findViewById(R.id.purchase_header_notify_info_icon_cloase);
        headerNotifyInfoClose.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // eventbus 监听事件
        eventBus.register(this);
        // Both registrations are undone in unregister, called from onDestroy.
        dragToRefreshEventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister();
        if (purchaseAdapter != null) {
            purchaseAdapter.unregisterEventBus();
            purchaseAdapter = null;
        }
    }

    /**
     * Also broadcasts "unregist_eventbus" locally with the activity's hashCode as "target", so
     * receivers can match it to this activity; skipped when the fragment is detached.
     */
    private void unregister() {
        eventBus.unregister(this);
        dragToRefreshEventBus.unregister(this);
        if (getActivity() != null) {
            Intent intent = new Intent("unregist_eventbus");
            intent.putExtra("target", getActivity().hashCode());
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        }
    }

    /**
     * Keys in data are member userIds. Each company with a member model takes its first Volume:
     * type 8 shows the flag with blank text, other types show "name|desc" (name "A", desc "B"
     * gives "A|B"). Companies without an entry hide the flag. An empty list or null data changes
     * nothing and posts no event.
     */
    @Override
    public void onVolumeBack(Map<String, List<Volume>> data) {
        List<PCompanyModel> list = dataManager.getData();
        if (list != null && list.size() > 0 && data != null) {
            // Locks the shared list, so writers that also synchronize on it cannot interleave with
            // these edits.
            synchronized (list) {
                for (PCompanyModel model : list) {
                    if (null == model.purchaseMemberModel) {
                        continue;
                    }

                    List<Volume> volumeList = data.get(model.purchaseMemberModel.userId);
                    if (volumeList != null && volumeList.size() > 0) {
                        model.purchaseMemberModel.isShowVolume = true;
                        if (volumeList.get(0).getType() == 8) {
                            model.purchaseMemberModel.volumeText = "";
                        } else {
                            model.purchaseMemberModel.volumeText = volumeList.get(0).getCouponName() + "|" + volumeList.get(0).getCouponDesc();
                        }
                    } else {
                        model.purchaseMemberModel.isShowVolume = false;
                    }
                }
                // Payload 0 marks the main tab and 1 any other tab.
                eventBus.post(new PValidateDataEvent(dataManager.isMainTab() ? 0 : 1));
            }
        }
    }

    /**
     * For every cargo whose cargoIdentity is a key in data, copies that entry's non-empty "type"
     * into liveStatus. Entries with an empty type keep the old status. Cargo missing from data
     * keeps its old status too. The event is posted only when both the list and data are
     * non-empty.
     */
    @Override
    public void onQuery(LiveStateModel data) {
        // 直播状态
        List<PCompanyModel> list = dataManager.getData();
        if (list != null && list.size() > 0 && data != null && data.size() > 0) {
            synchronized (list) {
                Iterator cargoIterator;
                PCargoModel model;
                for (Iterator companyIterator = list.iterator(); companyIterator.hasNext(); ) {
                    PCompanyModel purchaseCompanyModel = (PCompanyModel) companyIterator.next();
                    if (purchaseCompanyModel.cargoList != null && !purchaseCompanyModel.cargoList.isEmpty()) {
                        cargoIterator = purchaseCompanyModel.cargoList.iterator();

                        while (cargoIterator.hasNext()) {
                            model = (PCargoModel) cargoIterator.next();
                            if (data.containsKey(model.cargoIdentity)) {
                                // Assumes each value is a fastjson JSONObject; a different type
                                // throws ClassCastException.
                                JSONObject jsonObject = (JSONObject) data.get(model.cargoIdentity);
                                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("type"))) {
                                    model.liveStatus = jsonObject.getString("type");
                                }
                            }
                        }
                    }
                }
                eventBus.post(new PValidateDataEvent(dataManager.isMainTab() ? 0 : 1));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new monitor is built and added on every resume. It reports the serialized response,
        // the volume model and, when logged in, the session and member ids.
        IPageMonitor iPageMonitor = new IPageMonitor() {
            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> items = new ArrayList<>();

                // Each serialization has its own try, so one failure does not drop the other
                // items.
                try {
                    if (responseData != null) {
                        items.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));
                    } else {
                        items.add(new IMonitor.OutputItem("responseData", "null"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (volumeManger != null && volumeManger.getVolumeModel() != null) {
                        items.add(new IMonitor.OutputItem("volumeModel", JSON.toJSONString(volumeManger.getVolumeModel())));
                    } else {
                        items.add(new IMonitor.OutputItem("volumeModel", "null"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                AliMemberService memberService = (AliMemberService) ServiceLocator.get(AliMemberService.class);
                if (memberService != null && memberService.isLogin()) {
                    // 将sid、memberId也一并传出去
                    items.add(new IMonitor.OutputItem("sid", UserInfoManager.getInstance().getSid()));
                    items.add(new IMonitor.OutputItem("memberId", UserInfoManager.getInstance().getMemberId()));
                }
                return items;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                // Supplies no files, only the descriptive items.
                return null;
            }

            @Override
            public void prepare() {

            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        };
        // Monitor registration is wrapped in catch Throwable, so a monitoring failure cannot stop
        // onResume from reaching the data request below.
        try {
            AppHolder monitorCenter = AppHolder.instance;
            if (monitorCenter != null) {
                monitorCenter.monitorMgr.addExtraMonitor(iPageMonitor);
            }
        } catch (Throwable e) {
            com.google.gson.internal.a_2.d(AppHolder.class, e);
        }

        IPageDiagnoseMonitor diagnoseMonitor = new IPageDiagnoseMonitor() {
            @Override
            public String[] diagnoseModule() {
                // Module name reported for this page's diagnosis.
                return new String[] { "module_jhd" };
            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        };
        try {
            AppHolder monitorCenter = AppHolder.instance;
            if (monitorCenter != null) {
                monitorCenter.monitorMgr.addExtraMonitor(diagnoseMonitor);
            }
        } catch (Throwable e) {
            com.google.gson.internal.a_2.d(AppHolder.class, e);
        }

        // 只在第一次onResume时请求数据
        if (!ignoreOnResume) {
            // Set before the request so a repeated resume cannot start it again.
            ignoreOnResume = true;
            handleDataRequest();
        }
    }

    /**
     * Copies the manager's data into the adapter; doDataRefresh only redraws what the adapter
     * already holds. Both do nothing once onDestroy has cleared the adapter.
     */
    public void doDataSet() {
        if (purchaseAdapter != null) {
            dataManager.updateData(purchaseAdapter);
            if (purchaseAdapter.isEmpty()) {
                showPurchaseNoData();
            }
            // Payload 0 marks the main tab and 1 any other tab.
            eventBus.post(new PValidatePurchaseInfoEvent(dataManager.isMainTab() ? 0 : 1));
        }
    }

    public void doDataRefresh() {
        if (purchaseAdapter != null) {
            purchaseAdapter.notifyDataSetChanged();
            if (purchaseAdapter.isEmpty()) {
                showPurchaseNoData();
            }
            eventBus.post(new PValidatePurchaseInfoEvent(dataManager.isMainTab() ? 0 : 1));
        }
    }

    public boolean isNetRequestFinish() {
        return !isLoading;
    }

    @Override
    public void onClick(View v) {
        // A non-empty link is always opened; click tracking is sent only while the banner image is
        // visible.
        if (v.getId() == R.id.purchase_header_notify_info_layout) { // header info notify
            if (!TextUtils.isEmpty(headerNotifyInfoLink)) {
                if (headerNotifyInfoImg != null && headerNotifyInfoImg.getVisibility() == View.VISIBLE) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("url", headerNotifyInfoLink);
                    DataTrack.getInstance().viewClick("", "n-cart-czlp-banner", map);
                    // roc 点击事件
                    if (null != topTipTrackInfo) {
                        ClickHelper.clickComponent("click", topTipTrackInfo);
                    }
                }
                NavRouter.create(null).navigate(Uri.parse(headerNotifyInfoLink));
            }
        } else if (v.getId() == R.id.purchase_header_notify_info_icon_cloase) { // close
            DataTrack.getInstance().viewClick("n-cart-pop-close");
            headerNotifyInfoLayout.setVisibility(View.GONE);
            // Time the banner was closed, in epoch milliseconds.
            closeTime = System.currentTimeMillis();
        }
    }

    public abstract void onEvent(PRemoveEvent event);

    public abstract void onEvent(PCheckedStateEvent event);

    public abstract void onEvent(PClearNonEffectiveEvent event);

    public abstract void onEvent(PValidateDataEvent event);

    public abstract void onEvent(PCollectEvent event);

    /**
     * Skipped while hidden or not resumed, or before initView has set the list.
     */
    public void scrollToTop() {
        if (!isHidden() && isResumed() && alirecyleView != null) {
            alirecyleView.scrollToPosition(0);
        }
    }

    /**
     * Runs on the main thread and reacts only to REFRESH, reloading data and forwarding the event
     * to the recommendation tab when present.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            loadData();
            if (null != tabComponent) {
                tabComponent.onEvent(event);
                tabComponent.onDataLoaded();
            }
        }
    }

    /**
     * Empty here; subclasses override it so a pull-to-refresh reloads data.
     */
    public void loadData() {
    }

    /**
     * The base only records a tracking hit, whose name depends on whether this is the main tab.
     */
    @Override
    public void showPurchaseNoData() {
        UTLog.pageButtonClick(dataManager.isMainTab() ? "n-emptyOfferList" : "n-emptyOfferList-tao");
    }

    /**
     * Shows the favorites-full dialog only while the activity is alive; confirming runs
     * FavCleanupCallback.
     */
    public void gotoFav() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ResendDialog.create(getActivity(), "收藏失败", "收藏夹已达到上限", "取消", "去清理", new FavCleanupCallback())
                    .setIcon(R.drawable.dialog_icon_warn);
        }
    }
}
