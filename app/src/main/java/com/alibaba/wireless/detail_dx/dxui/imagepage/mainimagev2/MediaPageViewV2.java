/*
 * Shows one product's media pages (videos, pictures, SKU images and an optional extra card) in a
 * swipeable pager, with a tab row, a caption, a lock overlay for hidden images, a barrage layer
 * and an optional floating recommendation window. setData must run first: it stores the view
 * model, builds the barrage manager, applies the lock state and may request floating-window data.
 * bindData then takes the page list and builds or refreshes the adapter, tabs and pager listeners.
 * Page changes come in from tab clicks, adapter clicks, ChangeBannerItemEvent and PageItem events,
 * and all end in vpImage.setCurrentItem. Each selected page is posted back out on EventBus as its
 * PageItem.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.cache.MemCache;
import com.alibaba.wireless.detail.view.ODMutableTabLayout;
import com.alibaba.wireless.detail.view.SmoothViewPager;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.SimplePageComp;
import com.alibaba.wireless.detail_dx.dxui.imagepage.floatingwindow.FloatingWindowAdapter;
import com.alibaba.wireless.detail_dx.dxui.imagepage.floatingwindow.FloatingWindowItemModel;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.ChangeBannerItemEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.model.industryod.MutableTabInfo;
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow;
import com.alibaba.wireless.detail_dx.prefetch.IDataFetchTask;
import com.alibaba.wireless.detail_dx.prefetch.ODDataPreFetcher;
import com.alibaba.wireless.detail_nested.manager.ODBarrageManager;
import com.alibaba.wireless.mediadetail.ODMediaUtil;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.plugin.model.SkuInfoCache;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.video.player.AliVideoView;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A page view whose body is kept in sync with the hosting lifecycle and EventBus. It registers
 * with EventBus in init and unregisters only on the owner's ON_DESTROY.
 */
public class MediaPageViewV2 extends SimplePageComp implements LifecycleObserver {
    /**
     * Starts null and is shared by every instance. Each method asks InstrumentAPI.support whether
     * this flag handles the method's own string key. When it does, the call and its arguments go
     * to surgeon$dispatch and, in most methods, the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag = null;

    /**
     * setData compares the model's display type with this value. Only a match triggers
     * doRequestWindow.
     */
    private static final String WINDOW_SHOW_TYPE = "dpzh-float";
    private TextView descTv;
    private TextView tvPrivateTip;
    private ODMutableTabLayout tabLayout;
    private FrameLayout flLockImageContainer;
    /**
     * Set by setData. bindData, the listeners and pageChangeEvent read it without a null check, so
     * setData has to be called before bindData.
     */
    private MainImagerVM mData;
    /**
     * The list currently bound to the pager, so index i here is pager position i. indexOf on it
     * maps an incoming PageItem to a position.
     */
    private List<PageItem> mPageItems;
    private SmoothViewPager vpImage;
    private MediaPageAdapterV2 mMediaPageAdapter;
    /**
     * Created at most once in setData, and only when the top activity provides offer detail data.
     * Shown on attach and hidden on detach.
     */
    private ODBarrageManager manager;

    private RecyclerView recyclerView;
    private RelativeLayout floatingDetailWindowRl;
    private RelativeLayout floatingDetailWindowCloseRl;
    private RelativeLayout floatingWindowSmallRl;

    /**
     * The "result" object from the floating-window response. It is put into MemCache when the
     * expanded window is tapped.
     */
    private JSONObject componentData;
    @Deprecated
    private String jumpUrl;
    private String newJumpUrl;
    private FloatingWindowAdapter windowAdapter;
    /**
     * Kept so the next bindData can remove this listener before adding a new one, so listeners
     * don't pile up across binds.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public MediaPageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLifecycleObserver(context);
    }

    public MediaPageViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLifecycleObserver(context);
    }

    public MediaPageViewV2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerLifecycleObserver(context);
    }

    /**
     * Removing before adding means repeated constructor calls for the same owner leave a single
     * registration. A context that is not a LifecycleOwner gets no registration, so onDestroy is
     * never called through the lifecycle.
     */
    private void registerLifecycleObserver(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            lifecycle.removeObserver(this);
            lifecycle.addObserver(this);
        }
    }

    /**
     * Called from onDestroy, so the owner's lifecycle drops this view once it is destroyed.
     */
    private void unregisterLifecycleObserver(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
        } else if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().removeObserver(this);
        }
    }

    /**
     * Finds the child views from getLayoutId's layout and registers this view for EventBus events.
     * A click listener makes the lock overlay clickable, so it takes taps itself. Its handler does
     * nothing unless the flag dispatches it.
     */
    @Override
    protected void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        super.init(context);
        vpImage = findViewById(R.id.vp_image);

        descTv = findViewById(R.id.tv_desc);
        tabLayout = findViewById(R.id.tab_layout);
        tvPrivateTip = findViewById(R.id.tv_lock_image_tip);
        flLockImageContainer = findViewById(R.id.fl_lock_image);
        flLockImageContainer.setOnClickListener(new View.OnClickListener() {
            private transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                }
            }
        });

        // After this, the @Subscribe methods get ChangeBannerItemEvent and PageItem events on the
        // main thread until onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. initFloatingWindow checks it
     * because the network reply can arrive after the view has left the window.
     */
    private boolean mAttached = false;

    @Override
    protected void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Each attach shows the barrage again after onDetachedFromWindow hid it.
        super.onAttachedToWindow();
        if (manager != null) {
            manager.show();
        }

        mAttached = true;
    }

    /**
     * Sends an asynchronous gateway request keyed by the current offer id, the app version and the
     * platform. It turns a successful reply into floating-window item models and hands them to
     * initFloatingWindow on the handler.
     */
    private void doRequestWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The request needs a model with a non-empty offer id. Otherwise nothing is sent and no
        // window appears.
        if (mData != null && mData.getOfferInfoModel() != null && !TextUtils.isEmpty(mData.getOfferInfoModel().getOfferId())) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.mbox.fc.common.gateway";
            api.VERSION = "2.0";
            api.put("fcGroup", "offer-cbu");
            api.put("fcName", "offerdetail-wireless-service");
            api.put("serviceName", "offerRecommendGroupService");
            JSONObject paramsJSON = new JSONObject();
            paramsJSON.put("offerId", mData.getOfferInfoModel().getOfferId());
            paramsJSON.put("version", AppUtil.getVersionName());
            paramsJSON.put("platform", "native");

            api.put("params", paramsJSON);

            // The local variable reuses the type's name, so the asynConnect call below goes
            // through this instance.
            NetService NetService = (NetService) ServiceManager.get(NetService.class);
            NetRequest request = new NetRequest(api, POJOResponse.class);

            NetService.asynConnect(request, new NetDataListener() {
                private transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult result) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, result});
                        return;
                    }
                    // Both transport success and API success are needed. A failed or empty reply
                    // simply leaves the floating window hidden.
                    if (result != null && result.isSuccess() && result.isApiSuccess()) {
                        POJOResponse response = (POJOResponse) result.getData();
                        if (response != null) {
                            JSONObject realData = response.getData();
                            if (realData != null) {
                                // The instanceof test also rules out a missing or non-object
                                // "result", so componentData is only ever set to a JSON object
                                // here.
                                if (realData.get("result") instanceof JSONObject) {
                                    final HashMap<String, String> params = new HashMap<>();
                                    params.put("offerId", mData.getOfferInfoModel().getOfferId());
                                    IDataFetchTask dataFetchTask = null;
                                    // If the context does not implement IDataFetchTask, null is
                                    // what gets passed to the prefetcher check below.
                                    if (getContext() instanceof IDataFetchTask) {
                                        dataFetchTask = ((IDataFetchTask) getContext());
                                    }
                                    // The exposure is committed only when the prefetcher does not
                                    // report success for this task, and it carries the offer id as
                                    // its only parameter.
                                    if (!ODDataPreFetcher.INSTANCE.isSucceed(dataFetchTask)) {
                                        //手动曝光(适用于非 Dx/ROC 自动曝光的场景)
                                        DetailUTHelper.commitExposureEvent(getContext(), "od_dapei_expose", params);
                                    }
                                    componentData = realData.getJSONObject("result");
                                    jumpUrl = componentData.getString("jumpUrl");
                                    newJumpUrl = componentData.getString("newJumpUrl");
                                    // Each element's offerId, imageUrl and offerUrl become the
                                    // model's id, image and link. Note that offerUrl is stored as
                                    // linkUrl.
                                    JSONArray array = componentData.getJSONArray("relationOfferInfos");
                                    final ArrayList<FloatingWindowItemModel> list = new ArrayList<>();
                                    for (int i = 0; i < array.size(); i++) {
                                        JSONObject object = array.getJSONObject(i);

                                        FloatingWindowItemModel model = new FloatingWindowItemModel();
                                        model.setOfferId(object.getString("offerId"));
                                        model.setImageUrl(object.getString("imageUrl"));
                                        model.setLinkUrl(object.getString("offerUrl"));
                                        list.add(model);
                                    }

                                    // The list is built here in full and captured as a final
                                    // local, so the runnable works on a finished list.
                                    Handler_.getInstance().post(new Runnable() {
                                        private transient ISurgeon $surgeonFlag;

                                        @Override
                                        public void run() {
                                            ISurgeon surgeon = $surgeonFlag;
                                            if (InstrumentAPI.support(surgeon, "1")) {
                                                surgeon.surgeon$dispatch("1", new Object[]{this});
                                                return;
                                            }
                                            //切回主线程初始化小窗
                                            initFloatingWindow(list);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, s, Integer.valueOf(i), Integer.valueOf(i1)});
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread and returns at once if the view is detached. It looks up the
     * floating-window views, shows the expanded window and wires three clicks: collapse, expand
     * and open popup. It sizes the window by item count and fills a horizontal RecyclerView.
     */
    private void initFloatingWindow(final ArrayList<FloatingWindowItemModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, list});
            return;
        }
        if (!mAttached) {
            return;
        }
        recyclerView = findViewById(R.id.od_floating_window_rv);
        floatingDetailWindowRl = findViewById(R.id.od_floating_window_detail_rl);
        floatingDetailWindowCloseRl = findViewById(R.id.od_floating_window_close_rl);
        floatingWindowSmallRl = findViewById(R.id.od_floating_window_small_rl);

        floatingDetailWindowRl.setVisibility(View.VISIBLE);
        floatingDetailWindowCloseRl.setOnClickListener(new OnClickListener() {
            private transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Collapse and expand swap the visibility of the expanded and small windows, so
                // exactly one is shown after either tap. Each tap logs a click with the offer id.
                floatingDetailWindowRl.setVisibility(View.GONE);
                floatingWindowSmallRl.setVisibility(View.VISIBLE);
                //小窗 - 收起
                final HashMap<String, String> params = new HashMap<>();
                params.put("offerId", mData.getOfferInfoModel().getOfferId());
                DetailUTHelper.commitClickEvent(getContext(), "od_dapei_click_hide", params);
            }
        });
        floatingWindowSmallRl.setOnClickListener(new OnClickListener() {
            private transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                floatingDetailWindowRl.setVisibility(View.VISIBLE);
                floatingWindowSmallRl.setVisibility(View.GONE);
                //小窗 - 展开
                final HashMap<String, String> params = new HashMap<>();
                params.put("offerId", mData.getOfferInfoModel().getOfferId());
                DetailUTHelper.commitClickEvent(getContext(), "od_dapei_click_show", params);
            }
        });
        floatingDetailWindowRl.setOnClickListener(new OnClickListener() {
            private transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }

                // The cache write and the click log happen even when newJumpUrl is empty or the
                // context is not an Activity. In those cases nothing opens.
                MemCache.getInstance().cacheData("od_universal_popUp", componentData);
                if (!TextUtils.isEmpty(newJumpUrl)) {
                    if (v.getContext() instanceof Activity) {
                        ODPopPageWindow.createInstance((Activity) v.getContext(), newJumpUrl).show();
                    }
                }
                //点击小窗
                final HashMap<String, String> params = new HashMap<>();
                params.put("offerId", mData.getOfferInfoModel().getOfferId());
                DetailUTHelper.commitClickEvent(getContext(), "od_dapei_click_to_list", params);
            }
        });

        // With more than two related offers the window is 140dp wide, otherwise 109dp. For
        // example, 3 items give 140dp and 2 items give 109dp.
        if (list.size() > 2) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingDetailWindowRl.getLayoutParams();
            params.width = DisplayUtil.dipToPixel(140);
            floatingDetailWindowRl.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingDetailWindowRl.getLayoutParams();
            params.width = DisplayUtil.dipToPixel(109);
            floatingDetailWindowRl.setLayoutParams(params);
        }
        windowAdapter = new FloatingWindowAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(windowAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ChangeBannerItemEvent item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, item});
            return;
        }
        // Only events for this view's own offer id are handled, so other product pages listening
        // on the same bus are not moved.
        if (item != null && mData != null && mData.getOfferInfoModel() != null && item.offerId.equals(mData.getOfferInfoModel().getOfferId())) {
            // The index must lie in [0, size). With 5 pages, index 3 jumps straight to page 3
            // without animation, while index 5 or -1 is ignored.
            if (item.index >= 0) {
                if (mPageItems != null) {
                    if (item.index < mPageItems.size()) {
                        vpImage.setCurrentItem(item.index, false);
                    }
                }
            }
        }
    }

    /**
     * Called through the lifecycle registration made in the constructors. It is the only place
     * this view leaves EventBus.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // The isRegistered check makes a second destroy, or a destroy without init, harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterLifecycleObserver(getContext());
    }

    /**
     * Maps the item to its position by list equality and moves the pager with the default smooth
     * scroll.
     */
    @Override
    public void onEvent(PageItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, item});
            return;
        }
        // Before the first bindData there is no list to look up.
        if (mPageItems == null) {
            return;
        }
        int index = mPageItems.indexOf(item);
        if (index == vpImage.getCurrentItem()) { //同一个页面如果点击tab ，不再重复进行切换页面
            return;
        }
        vpImage.setCurrentItem(index);
    }

    /**
     * Handles PageItem events from the bus, including the one this view's own onPageSelected
     * posts. That one comes back with its position already current and stops at the equality
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void pageChangeEvent(PageItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, item});
            return;
        }
        // Only acts when the top activity is an offer detail provider whose offer id equals
        // mData's. Events seen while another product's page is on top are dropped.
        final Activity topActivity = ApmManager.getTopActivity();
        if (topActivity instanceof IOfferDetailInfoProvider) {
            IOfferDetailInfoProvider iOfferDetailInfoProvider = (IOfferDetailInfoProvider) topActivity;
            if (iOfferDetailInfoProvider.getOfferId() == null || !iOfferDetailInfoProvider.getOfferId().equals(mData.getOfferId())) { // 已在其他页面，不触发切换
                return;
            }
            if (mPageItems == null) {
                return;
            }
            int index = mPageItems.indexOf(item);
            if (index == vpImage.getCurrentItem()) { //同一个页面如果点击tab ，不再重复进行切换页面
                return;
            }
            vpImage.setCurrentItem(index);
        }

    }

    /**
     * Stores the model and builds the barrage layer once. It then applies the lock overlay and,
     * for the floating display type, requests window data. It does not touch the pager, which
     * waits for bindData.
     */
    public void setData(MainImagerVM data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, data});
            return;
        }
        this.mData = data;
        final Activity topActivity = ApmManager.getTopActivity();
        if (topActivity instanceof IOfferDetailInfoProvider) {  // 弹幕
            if (manager == null) {
                DXOfferDetailData mDxData = ((IOfferDetailInfoProvider) topActivity).getOfferDetailData();
                FrameLayout flBarrageContainer = (FrameLayout) findViewById(R.id.barrage_container);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flBarrageContainer.getLayoutParams();
                int screenWidth = DisplayUtil.getScreenWidth();
                // The bottom margin is 0.7 of a height basis. That basis is the screen width, or
                // 4/3 of it in wl-image mode. On a 1080px screen the margin is 756px normally and
                // 1008px in that mode (1440 × 0.7).
                if (mData.isIswlImage()) {
                    screenWidth = screenWidth * 4 / 3;
                }

                params.setMargins(DisplayUtil.dipToPixel(10), 0, 0, (int) ((screenWidth) * 0.7));
                // The manager is built only once, so later setData calls keep the first offer
                // detail data and margins.
                manager = new ODBarrageManager(flBarrageContainer, mDxData, "image");
            }
        }

        handlePrivateOffer();

        // Every setData call with this type sends a new request.
        if (data != null
                && WINDOW_SHOW_TYPE.equals(data.getDpzh_Type())) {
            doRequestWindow();
        }
    }

    /**
     * Shows the lock overlay only when the model hides all images. The tip text is set either way.
     */
    private void handlePrivateOffer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (mData != null) {
            flLockImageContainer.setVisibility(mData.isHideAllImage() ? View.VISIBLE : View.GONE);
            tvPrivateTip.setText(mData.getPrivateImgDesc());
        }
    }

    /**
     * Binds a page list to the pager. Null, empty or equal lists are ignored, and a first-page
     * swap takes a short path. Otherwise the adapter, tabs and listeners are set up again and the
     * pager returns to page 0.
     */
    @Override
    public void bindData(final List<PageItem> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, list});
            return;
        }

        if (list == null || list.isEmpty()) {
            return;
        }
        // List.equals compares the items one by one, so an equal but newly built list does not
        // rebind anything.
        if (list.equals(mPageItems)) {
            return;
        }

        // The short path only replaces the first page and the adapter's list. Tabs, listeners,
        // mainSkuNum and the current position stay as they were.
        if (needFreshFirstPicture(list)) {
            mMediaPageAdapter.freshFirstPicture(list.get(0));
            mMediaPageAdapter.updateList(list);
            mPageItems = list;
            return;
        }
        this.mPageItems = list;
        int index = 0;
        // Counts the non-SKU pages. For example, [video, pic, pic, sku, sku] gives 3.
        for (PageItem one : list) {
            if (!one.isSku()) {
                index++;
            }
        }
        mainSkuNum = index;
        // The adapter is built once and reused across binds. Its spm comes from mData at creation
        // time.
        if (mMediaPageAdapter == null) {
            mMediaPageAdapter = new MediaPageAdapterV2();
            mMediaPageAdapter.spmC = mData.getSpm();
        }
        if (mData != null) {
            mMediaPageAdapter.setMenuModel(mData.isMenuModel());
            mMediaPageAdapter.offerId = mData.getOfferId();
            mMediaPageAdapter.setWlImageMode(mData.isIswlImage());
        }


        // The adapter is attached only on the first full bind. The caption is then set for page 0,
        // because no page-selected callback fires for the first page.
        if (vpImage.getAdapter() != mMediaPageAdapter) {
            vpImage.setAdapter(mMediaPageAdapter);
            mMediaPageAdapter.vp = vpImage;
            changeTxt(mPageItems.get(0), 0);
        }
        // Later binds only swap the adapter's list, so the pager keeps its adapter.
        mMediaPageAdapter.setMediaList(list);

        // The first page gets no onPageSelected, so its exposure is sent here with the same key
        // format the listener uses for position 0.
        compensateExpose(getContext());

        // The tab counts are rebuilt from the list and model just bound.
        bindTab();

        // TODO 写在里面不合理
        mMediaPageAdapter.setOnItemClickListener(new MediaPageAdapterV2.OnItemClickListener() {
            private transient ISurgeon $surgeonFlag;

            // Replaced on every full bind. It logs a video or picture click, pauses playback and
            // opens the media viewer at the tapped position.
            @Override
            public void onItemClick(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                if ("video".equals(mPageItems.get(position).type)) {
                    String spm = mData.getSpm() + "video_darklight_play";
                    DetailUTHelper.commitClickEvent(spm, spm, getContext());
                } else {
                    String spm = mData.getSpm() + "pic/" + position;
                    DetailUTHelper.commitClickEvent(spm, spm, getContext());
                }
                mMediaPageAdapter.pauseVideo();

                // The viewer gets a new ArrayList of the list given to this bind, not mPageItems.
                ODMediaUtil.start(new ArrayList<>(list), mData.getOfferInfoModel().getOfferId(), position);
                DataTrack.getInstance().viewClick("", "bigimage", new HashMap<String, String>());
            }
        });

        // TODO 写在里面不合理
        if (mPageChangeListener != null) {
            // Dropping the previous listener keeps each page change to a single run of the
            // exposure, SKU and event work below.
            vpImage.removeOnPageChangeListener(mPageChangeListener);
        }
        vpImage.addOnPageChangeListener(mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            private transient ISurgeon $surgeonFlag;

            // On each new page it sends an exposure and then a slide click. For SKU pages it
            // updates the cached active SKU. It then moves the video to this page, syncs the tab
            // and caption, and posts the item.
            @Override
            public void onPageSelected(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position)});
                    return;
                }

                // Additional pages expose their mounted card and the model's track info. Video and
                // picture pages send spm + "video/" + position or spm + "pic/" + position, so page
                // 2 sends spm + "pic/2".
                PageItem item = mPageItems.get(position);
                if (item.isAdditional()) {
                    // 主动曝光挂载的差异化卡片
                    exposeAdditionalView(item);

                    String trackInfo = mData.getSpm() + mData.getExpoTrackInfo();
                    DetailUTHelper.commitExposureOnceEvent(getContext(), trackInfo, trackInfo, true);
                } else if ("video".equals(item.type)) {
                    String s = mData.getSpm() + "video/" + position;
                    DetailUTHelper.commitExposureOnceEvent(getContext(), s, s, true);
                } else {
                    String s = mData.getSpm() + "pic/" + position;
                    DetailUTHelper.commitExposureOnceEvent(getContext(), s, s, true);
                }

                DetailUTHelper.commitClickEvent(getContext(), "od_image_slide");

                // Merges an "activeProp" entry holding this page's image URL and SKU name into the
                // offer's cached SKU info. An empty object is started when nothing is cached yet.
                if (item.isSku()) {
                    String offerId = mData.getOfferId();
                    JSONObject allSku = SkuInfoCache.getInstance().getSkuInfo(offerId, false);
                    if (allSku == null) {
                        allSku = new JSONObject();
                    }
                    JSONObject activeSku = new JSONObject();
                    activeSku.put("imageUrl", item.mediaUrl);
                    activeSku.put("name", item.getSkuName());
                    allSku.put("activeProp", activeSku);
                    SkuInfoCache.getInstance().saveSkuInfo(offerId, allSku);
                }

                // Playback is paused first, then the video view is attached for the new position.
                mMediaPageAdapter.pauseVideo();
                mMediaPageAdapter.attachVideo(position);

                tabLayout.changeTabFromIndex(position);
                changeTxt(item, position);

                // Posting the item lets other subscribers follow the selection, including this
                // view's own pageChangeEvent.
                EventBus.getDefault().post(item);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                } else {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(state)});
                }
            }
        });

        // Resets a rebound pager to the first page without animation. With the new listener
        // already added, this switch runs onPageSelected for page 0.
        if (vpImage.getCurrentItem() != 0) {
            vpImage.setCurrentItem(0, false);
        }
    }

    /**
     * Sends an immediate exposure for the extra card by its component name. The track info comes
     * from the first child of the host's render container, and only when that child has data.
     */
    private void exposeAdditionalView(PageItem item) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, item});
            return;
        }
        // Only a context that implements IOfferDetailInfoProvider can look up the component, so
        // other hosts send nothing.
        Context context = getContext();
        if (context instanceof IOfferDetailInfoProvider) {
            View view = ((IOfferDetailInfoProvider) context).findAdditionalComponent(item.getComponentName());
            if (view instanceof DinamicRenderContainer) {
                DinamicRenderContainer container = (DinamicRenderContainer) view;
                if (container.getChildCount() > 0) {
                    DXRootView rootView = (DXRootView) container.getChildAt(0);
                    if (rootView.getData() == null) {
                        return;
                    }
                    // When the root data has no "data" object, the exposure is still sent, with a
                    // null track info.
                    JSONObject dataJSON = rootView.getData().getJSONObject("data");
                    TrackInfoDo trackInfoDo = null;
                    if (dataJSON != null) {
                        trackInfoDo = dataJSON.getObject("trackInfo", TrackInfoDo.class);
                    }
                    ExposeHelper.exposeComponentImmediately(item.getComponentName(), trackInfoDo);
                }
            }
        }
    }

    /**
     * Builds four tabs in a fixed order: video, picture, SKU and additional. Each tab carries its
     * count. Tab clicks jump the pager to the given position without animation and log spm + spmd.
     */
    private void bindTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // All four tabs are always added, even those with a count of zero.
        ArrayList<MutableTabInfo> tabList = new ArrayList<MutableTabInfo>();

        MutableTabInfo video = readVideoInfo();
        MutableTabInfo picture = readPictureInfo();
        MutableTabInfo sku = readShapeInfo();
        MutableTabInfo additional = readAdditionViewInfo();

        tabList.add(video);
        tabList.add(picture);
        tabList.add(sku);
        tabList.add(additional);

        tabLayout.bindData(tabList);

        tabLayout.setOnTabLayoutListener(new ODMutableTabLayout.TabLayoutListener() {
            private transient ISurgeon $surgeonFlag;

            @Override
            public void onTabLayoutClick(int position, int type, String spmd) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), Integer.valueOf(type), spmd});
                    return;
                }
                vpImage.setCurrentItem(position, false);
                DetailUTHelper.commitClickEvent(mData.getSpm() + spmd, mData.getSpm()
                        + spmd, getContext());
            }
        });
        tabLayout.setContainerPadding(0, 0, 0, 0);
    }

    /**
     * The video count comes from the bound pages, counting those where isVideo is true. An unbound
     * or empty list gives 0.
     */
    private MutableTabInfo readVideoInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (MutableTabInfo) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        String label;
        label = "视频";
        int tabDesVideoI = 0;
        if (mPageItems != null && !mPageItems.isEmpty()) {
            for (PageItem item : mPageItems) {
                if (item.isVideo()) {
                    tabDesVideoI++;
                }
            }
        }
        MutableTabInfo model = new MutableTabInfo(label, tabDesVideoI);

        model.setTabKey("navbar_video");
        model.setTextSize(11);
        return model;
    }

    private MutableTabInfo readPictureInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (MutableTabInfo) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // 图片
        String label;
        label = "图片";
        int tabDesPic = 0;
        // The picture count is the size of the model's offer image list, not a count of the bound
        // pages.
        if (mData != null && mData.getOfferImgList() != null) {
            tabDesPic = mData.getOfferImgList().size();
        }
        MutableTabInfo model = new MutableTabInfo(label, tabDesPic);
        model.setTabKey("navbar_pic");
        model.setTextSize(11);
        return model;
    }

    private MutableTabInfo readShapeInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (MutableTabInfo) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        //款式
        String label;
        label = "款式";
        int tabDesSku = 0;
        // The SKU count is the size of the model's SKU image list, and 0 when that list is
        // missing.
        if (mData != null && mData.getSkuImages() != null) {
            tabDesSku = mData.getSkuImages().size();
        }

        MutableTabInfo model = new MutableTabInfo(label, tabDesSku);

        model.setTabKey("navbar_sku");
        model.setTextSize(11);
        return model;
    }

    private MutableTabInfo readAdditionViewInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (MutableTabInfo) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        String label;
        int tabDesSku;
        // The extra card counts as one tab entry with the model's label. Without it the tab has an
        // empty label and a count of 0.
        if (mData != null && mData.isHasAdditionComponent()) {
            label = mData.getAdditionLabelName();
            tabDesSku = 1;
        } else {
            label = "";
            tabDesSku = 0;
        }

        MutableTabInfo model = new MutableTabInfo(label, tabDesSku);

        model.setTabKey("navbar_other");
        model.setTextSize(11);
        return model;
    }

    /**
     * The number of non-SKU pages from the last full bind. The first-page short path leaves it
     * unchanged.
     */
    private int mainSkuNum = 0;

    //判断是否需要刷新首图
    private boolean needFreshFirstPicture(List<PageItem> list) {
        // True only when the pager is on page 0, the old and new lists are non-empty and the same
        // size, and the new first item is custom while the old one is not. An old list of 5 with a
        // picture first and a new list of 5 with a custom item first gives true, but not after a
        // swipe to page 2.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return ((Boolean) surgeon.surgeon$dispatch("20", new Object[]{this, list})).booleanValue();
        } else if (list.isEmpty() || mPageItems == null || mPageItems.isEmpty() || vpImage.getCurrentItem() != 0 || list.size() != mPageItems.size()) {
            return false;
        } else {
            PageItem curPage = list.get(0);
            PageItem oldPage = mPageItems.get(0);
            if (curPage.isCustom() && !oldPage.isCustom()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Shows the item's SKU name as the caption and hides the caption when that name is empty.
     */
    private void changeTxt(PageItem item, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, item, Integer.valueOf(position)});
            return;
        }
        if (TextUtils.isEmpty(item.getSkuName())) {
            descTv.setVisibility(GONE);
        } else {
            descTv.setVisibility(VISIBLE);
            descTv.setText(item.getSkuName());
        }
    }

    /**
     * 补发第一张图（或视频）的曝光
     */
    public void compensateExpose(Context context) {
        // mPageItems must already be set, which bindData does before calling this.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, context});
            return;
        }
        if (mPageItems.size() == 0) {
            return;
        }
        String spm;
        // The key depends on whether page 0 is a video or a picture, matching the onPageSelected
        // key for position 0.
        if ("video".equals(mPageItems.get(0).type)) {
            spm = mData.getSpm() + "video/" + 0;
        } else {
            spm = mData.getSpm() + "pic/" + 0;
        }
        DetailUTHelper.commitExposureOnceEvent(context, spm, spm, true);
    }

    /**
     * The layout that holds every child id that init and initFloatingWindow look up.
     */
    @Override
    protected int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return ((Integer) surgeon.surgeon$dispatch("23", new Object[]{this})).intValue();
        }
        return R.layout.layout_page_view_v2;
    }

    /**
     * Clears mAttached so a floating-window reply that arrives later is dropped, hides the
     * barrage, pauses playback and destroys the adapter's video view.
     */
    @Override
    protected void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // The barrage manager is kept, so a later attach can show it again.
        mAttached = false;
        if (manager != null) {
            manager.hide();
        }
        if (mMediaPageAdapter != null) {
            mMediaPageAdapter.pauseVideo();
            final AliVideoView videoView = this.mMediaPageAdapter.getVideoView();

            if (videoView != null) {
                videoView.destroy();
            }
        }
    }
}
