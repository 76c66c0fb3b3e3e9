/*
 * Shows one offer's detail page inside a given parent view, feeding a nested scroll layout manager
 * from a view model kept per offer id. setData records the offer and calls onShow. When the offer
 * differs from the loaded one, onShow swaps in that offer's view model and a LiveData observer,
 * then renders cached data or starts a load. Each delivered result goes through update. Scene
 * changes, address picks from WindVane events and reload requests all pass through reloadData,
 * which writes scene and URL parameters into the view model before reloading. Page tracking
 * switches to "OfferDetail" on show and back to the earlier page name on hide. The constructor
 * registers with EventBus and WVEventService, and onDestroy undoes both.
 */
package com.alibaba.wireless.detail_flow.halfscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.component.tab.TabComponent;
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener;
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODMenuInfo;
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView;
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleItemAdapter;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.detail_flow.biz.ShareWithGiftPopService;
import com.alibaba.wireless.detail_flow.event.OpenSkuEvent;
import com.alibaba.wireless.detail_flow.model.OfferDetailParams;
import com.alibaba.wireless.detail_flow.viewmodel.ODViewModelFactory;
import com.alibaba.wireless.detail_flow.viewmodel.OfferDetailViewModel;
import com.alibaba.wireless.detail_flow.widge.ODLoadingView;
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent;
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager;
import com.alibaba.wireless.detail_nested.page.BasePage;
import com.alibaba.wireless.detail_nested.page.MainPage;
import com.alibaba.wireless.detail_ng.components.nestedview.ODNestedScrollLayout;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.CallbackManager;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.IGlobalCallback;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.monitor.procedure.ViewToken;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Serves as the render listener of the main page, so it can take over float views, and as a
 * WindVane event listener for address and reload notifications.
 */
public class ODViewHolder implements IPagerRenderListener, WVEventListener {

    public static final String TAG = "ODViewHolder";
    public ViewGroup mHost;
    private ODNestedScrollLayout mScrollLayout;
    private ODTitleBarView mOdTitleBar;
    private ODLoadingView mLoadingView;

    /**
     * Overscroll deltas are summed here until their absolute value passes 50, which sets the
     * matching flag. For example, top deltas of -20, -20 and -15 reach -55, so hasTopOverScrolled
     * becomes true and the sum resets to 0.
     */
    private int topThreshold = 0;
    private int bottomThreshold = 0;
    private ODNestedScrollLayoutManager layoutManager;
    private ArrayList<ODMenuInfo> menus = null;
    private DXOfferDetailData mDetailData = null;
    /**
     * One-shot flag set by refreshDeliveryComponent: the next update only refreshes the delivery
     * component and then clears it.
     */
    private boolean onlyUpdateDeliveryComponent = false;
    private boolean hasTopOverScrolled = false;
    private boolean hasBottomOverScrolled = false;
    /**
     * Stays true until the first full update, so the image render event hides the loading view
     * only once real data is on screen.
     */
    private boolean onLoading = true;
    private boolean isFromBottomSheet = false;
    private OfferItem mData;
    private OfferDetailViewModel viewModel;
    private String mScene = "";
    private String mSceneFrom = "";
    /**
     * Address parameters collected from "receiveAddress" events; they persist across events and
     * are sent with every reloadData.
     */
    private Map<String, String> mUrlParamsForRequest = new HashMap<>();
    /**
     * Lets the bottom-sheet margin and initial invisibility be applied only on the first title bar
     * setup, not on each later full update.
     */
    private boolean isFirstTimeInitTitleBar = true;
    private ArrayList<MenuInfo> moreMenus;
    private EventCallback eventCallback;
    /**
     * Page name that was current before this view took over tracking, restored by onHide.
     */
    private String lastPageName;
    private ViewGroup mBottomBarContainer;
    /**
     * Kept so it can be removed from the old view model before switching offers and in onDestroy.
     */
    private Observer<DXOfferDetailData> mDataObserver;

    /**
     * Inflation attaches the layout to the parent, which is why later lookups by id on the parent
     * find the loading view and scroll layout.
     */
    public ODViewHolder(ViewGroup parent, ViewGroup bottomBarContainer, boolean isFromBottomSheet, EventCallback eventCallback) {
        DXOfferComponentPool.init();
        this.eventCallback = eventCallback;
        this.isFromBottomSheet = isFromBottomSheet;
        mHost = parent;
        LayoutInflater.from(mHost.getContext()).inflate(R.layout.half_screen_od_view_holder_layout, mHost, true);

        // Must run before the layout manager is bound, because it assigns mScrollLayout.
        initScrollLayout();

        layoutManager = new ODNestedScrollLayoutManager(mHost.getContext());
        layoutManager.bindNestedScrollLayout(mScrollLayout);
        mBottomBarContainer = bottomBarContainer;
        mLoadingView = (ODLoadingView) parent.findViewById(R.id.loading_view);
        mLoadingView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        // These registrations are undone only in onDestroy.
        EventBus.getDefault().register(this);
        WVEventService.getInstance().addEventListener(this);
    }

    private void initScrollLayout() {
        mScrollLayout = (ODNestedScrollLayout) mHost.findViewById(R.id.main_view_container);
        int screenHeight = DisplayUtil.getScreenHeight();
        // Height is the screen height plus the status and navigation bar heights.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight + DisplayUtil.getStatusBarHeight() + UIUtil.getNavBarHeight());
        mScrollLayout.setLayoutParams(rlp);
        setOverScrollListener();
    }

    public OfferDetailViewModel getViewModel() {
        return viewModel;
    }

    public void setData(OfferItem data) {
        mData = data;
        onShow();
    }

    /**
     * Sets the flag before reloading so the resulting observer callback takes the delivery-only
     * path in update.
     */
    private void refreshDeliveryComponent() {
        onlyUpdateDeliveryComponent = true;
        reloadData();
    }

    /**
     * The delivery-only path leaves mDetailData, the title bar and page properties untouched. The
     * full path marks loading done, renders the pages, hooks the main page listener and rebuilds
     * the title bar, which reads mDetailData and so must come after it is assigned.
     */
    private void update(DXOfferDetailData data) {
        if (onlyUpdateDeliveryComponent) {
            layoutManager.freshDeliveryComponent(data);
            onlyUpdateDeliveryComponent = false;
        } else {
            onLoading = false;
            mScrollLayout.setVisibility(View.VISIBLE);
            mDetailData = data;
            layoutManager.setData(data);
            attachMainPageProps();
            initTitleBar();
            updatePageProperties();
        }


    }

    /**
     * Nothing happens unless onShow recorded a page name.
     */
    public void onHide() {
        if (!TextUtils.isEmpty(lastPageName)) {
            // 清除track页面栈
            String pageName = lastPageName;
            // The prefix is removed before re-entering, for example "Page_Home" becomes "Home".
            if (lastPageName.startsWith("Page_")) {
                pageName = lastPageName.replace("Page_", "");
            }
            DataTrack.getInstance().pageLeave(mHost.getContext());
            DataTrack.getInstance().pageEnter(mHost.getContext(), pageName);
            DataTrack.getInstance().updatePageName(mHost.getContext(), pageName);
        }
    }

    /**
     * Tracking leaves the current page first and records its name, so onHide can return to it.
     */
    private void onShow() {
        DataTrack.getInstance().pageSkip(mHost.getContext());
        lastPageName = PageUtil.getPageName();
        DataTrack.getInstance().pageLeave(mHost.getContext());
        // The view model is rebuilt only when there is none, it has no data yet, or it holds a
        // different offer; reshowing the same offer skips straight to pageEnter.
        if (null == viewModel || viewModel.getOfferDetailData().getValue() == null || !mData.offerId.equals(viewModel.getOfferDetailData().getValue().getOfferId())) {

            hasTopOverScrolled = false;
            hasBottomOverScrolled = false;
            mScrollLayout.reset();

            // The factory is keyed by the hosting context's hash code.
            ODViewModelFactory factory = new ODViewModelFactory(mHost.getContext().hashCode());
            // When the context cannot own view models, this returns before pageEnter, though the
            // overscroll state was already reset.
            if (!(mHost.getContext() instanceof ViewModelStoreOwner)) {
                return;
            }
            ViewModelStoreOwner vmStoreOwner = (ViewModelStoreOwner) mHost.getContext();
            ViewModelProvider viewModelProvider = new ViewModelProvider(vmStoreOwner, factory);
            // Removes the observer from the previous offer's view model so its data can no longer
            // drive update.
            if (null != viewModel && null != mDataObserver) {
                viewModel.getOfferDetailData().removeObserver(mDataObserver);
            }
            // The key is the offer id, so returning to an offer already viewed in this activity
            // gets back the same view model, along with any data it has cached.
            viewModel = viewModelProvider.get(String.valueOf(mData.offerId), OfferDetailViewModel.class);
            mDataObserver = new Observer<DXOfferDetailData>() {
                @Override
                public void onChanged(DXOfferDetailData data) {

                    // Null results and the object already rendered are skipped, which avoids
                    // rendering the same data twice.
                    if (null != data && data != mDetailData) {
                        update(data);
                    }
                }
            };
            // Observation is tied to the hosting activity's lifecycle, so the context must be a
            // FragmentActivity.
            viewModel.getOfferDetailData().observe(((FragmentActivity) mHost.getContext()), mDataObserver);

            viewModel.init(new OfferDetailParams(mData.offerId, null, null, null, null, null, null, null, null, "menu"));
            // Cached data renders at once; otherwise a load starts and the observer calls update
            // when it completes.
            if (viewModel.getOfferDetailData().getValue() != null) {
                update(viewModel.getOfferDetailData().getValue());
            } else {
                viewModel.loadData();
            }
        }
        // Runs on every show, including when the same offer is shown again.
        pageEnter();
    }

    /**
     * Also takes the "spm" extra from the activity intent, wraps it as a JSON object and
     * URL-encodes it as "utEntryArgs". For example, spm "a.b" gives %7B%22spm%22%3A%22a.b%22%7D.
     */
    public void pageEnter() {
        DataTrack.getInstance().pageEnterDonotSkip(mHost.getContext(), "OfferDetail");
        DataTrack.getInstance().updatePageName(mHost.getContext(), "OfferDetail");
        DataTrack.getInstance().updatePageProperty(mHost.getContext(), "item_id", mData.offerId + "");
        DataTrack.getInstance().updatePageProperty(mHost.getContext(), "offerId", mData.offerId + "");
        Intent i = ((Activity) mHost.getContext()).getIntent();
        String spm = i.getStringExtra("spm");
        if (!TextUtils.isEmpty(spm)) {
            Map<String, String> map = new HashMap<>();
            map.put("spm", spm);
            try {
                DataTrack.getInstance().updatePageProperty(mHost.getContext(), "utEntryArgs", URLEncoder.encode(JSON.toJSONString(map), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Page properties are reapplied here so a reshown offer whose data is already loaded keeps
        // its expose arguments.
        updatePageProperties();
    }


    /**
     * Copies each entry of globalData.exposeInfo.exposeArgs into the page properties, and
     * registers the layout protocol's spm-b value for "Page_OfferDetail". It does nothing until
     * detail data is loaded.
     */
    private void updatePageProperties() {
        if (mDetailData != null) {
            if (mDetailData.getGlobalData() != null && mDetailData.getGlobalData().getJSONObject("exposeInfo") != null && mDetailData.getGlobalData().getJSONObject("exposeInfo").getJSONObject("exposeArgs") != null) {
                JSONObject exposeArgs = mDetailData.getGlobalData().getJSONObject("exposeInfo").getJSONObject("exposeArgs");
                for (String key : exposeArgs.keySet()) {
                    DataTrack.getInstance().updatePageProperty(mHost.getContext(), key, exposeArgs.getString(key));
                }
            }
            LayoutProtocolDO layoutProtocolDO = JSON.parseObject(mDetailData.getLayoutProtocol(), LayoutProtocolDO.class);
            if (layoutProtocolDO != null) {
                String spmB = layoutProtocolDO.getSpmb();
                if (!TextUtils.isEmpty(spmB)) {
                    SpmDataCenter.getInstance().addSpm("Page_OfferDetail", spmB, "custom", "page");
                }
            }
        }
    }

    /**
     * Only the first MainPage gets this holder as its render listener; without it
     * onFloatComponentRenderFinish would never run.
     */
    private void attachMainPageProps() {
        for (BasePage page : layoutManager.getPagerManager().getPageList()
        ) {
            if (page instanceof MainPage) {
                ((MainPage) page).setPagerRenderListener(this);
                break;
            }
        }
    }

    /**
     * Delegates to the first MainPage and returns null when there is none.
     */
    public JSONObject getComponentData(String componentType) {
        for (BasePage page : layoutManager.getPagerManager().getPageList()
        ) {
            if (page instanceof MainPage) {
                return ((MainPage) page).getComponentData(componentType);
            }

        }
        return null;
    }

    private void setOverScrollListener() {
        mScrollLayout.setOverScrollListener(new ODNestedScrollLayout.OverScrollListener() {
            @Override
            public void upOverScroll(int delta) {
                topThreshold += delta;
                if (!hasTopOverScrolled && Math.abs(topThreshold) > 50) {
                    topThreshold = 0;
                    hasTopOverScrolled = true;

                }
            }

            @Override
            public void downOverScroll(int delta) {
                bottomThreshold += delta;
                if (!hasBottomOverScrolled && Math.abs(bottomThreshold) > 50) {
                    hasBottomOverScrolled = true;
                    bottomThreshold = 0;

                }
            }
        });
    }

    /**
     * Runs on every full update. Views and menus are set up again each time, while the "more" menu
     * list is built once and reused on later calls.
     */
    private void initTitleBar() {
        mOdTitleBar = (ODTitleBarView) mHost.findViewById(R.id.od_title_bar);
        mOdTitleBar.setMoreBtnSize(DisplayUtil.dipToPixel(38), DisplayUtil.dipToPixel(32));
        mOdTitleBar.setMenuTagSize(32);
        mOdTitleBar.setTransTitleBar();

        // From a bottom sheet the bar sits below the status bar and starts invisible until
        // showTitleBar is called.
        if (isFromBottomSheet && isFirstTimeInitTitleBar) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOdTitleBar.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight();
            mOdTitleBar.setLayoutParams(layoutParams);
            mOdTitleBar.setVisibility(View.INVISIBLE);
        }

        ImageView backImage = mOdTitleBar.getBackImage();
        if (backImage != null && backImage.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
            layoutParams.width = DisplayUtil.dipToPixel(32);
            layoutParams.height = DisplayUtil.dipToPixel(32);
            layoutParams.leftMargin = DisplayUtil.dipToPixel(6);
            backImage.setLayoutParams(layoutParams);

            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ODViewHolder.this.onBackPressed();
                }
            });
        }

        if (mDetailData.getTopBarModel() != null) {
            if (this.moreMenus == null) {
                this.moreMenus = MenuInfoUtil.createNormalMenuItems((Activity) mHost.getContext(), mDetailData);
            }
            ((View) this.mOdTitleBar).post(new Runnable() {
                @Override
                public void run() {
                    mOdTitleBar.setBarMoreMenu(moreMenus);
                }
            });
        }
        ViewStub viewStub = (ViewStub) mHost.findViewById(R.id.share_with_gift_popup_stub);
        ShareWithGiftPopService shareWithGiftPopService = null;
        // When the stub is not found, the chart menu is created with a null share service.
        if (viewStub != null) {
            shareWithGiftPopService = new ShareWithGiftPopService(viewStub);
        }
        menus = MenuInfoUtil.createChartMenuForTrans((Activity) mHost.getContext(), mDetailData, "", shareWithGiftPopService);
        ODTitleItemAdapter adapter = new ODTitleItemAdapter(menus);
        mOdTitleBar.setBarMenu(adapter);
        // The "more" button is hidden even though its menu was set above.
        mOdTitleBar.hideMoreBtn();
        isFirstTimeInitTitleBar = false;
    }

    /**
     * The callback is notified on every image render event, but the loading view is hidden only
     * after a full update.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainImageRenderEvent(ImageRenderSuccessEvent event) {
        if (null != eventCallback) {
            eventCallback.onFirstImageRender();
        }
        if (!onLoading) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public ViewGroup getNestScrollLayout() {
        return mScrollLayout;
    }

    /**
     * Outside a bottom sheet the hosting activity is finished; in both cases the callback is told.
     */
    private void onBackPressed() {
        if (!isFromBottomSheet) {
            if (mHost.getContext() instanceof Activity) {
                ((Activity) mHost.getContext()).finish();
            }

        }

        if (null != eventCallback) {
            eventCallback.onBackPress();
        }
    }

    @Override
    public void onTabComponentRenderFinish(TabComponent component, boolean success) {
    }

    /**
     * After a 50 ms delay, every child is detached from the float container and only the last one
     * moves into the bottom bar, so the rest are dropped. With three children, the container ends
     * empty and the third becomes the bottom bar.
     */
    @Override
    public void onFloatComponentRenderFinish(final ViewGroup floatContainer) {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == floatContainer || 0 == floatContainer.getChildCount()) {
                    return;
                }
                LinkedList<View> viewList = new LinkedList<>();
                for (int i = 0; i < floatContainer.getChildCount(); i++) {
                    viewList.add(floatContainer.getChildAt(i));
                }
                // Children must leave their old parent before the bottom bar container can add
                // one, since a view can have only one parent.
                floatContainer.removeAllViews();
                if (!viewList.isEmpty()) {
                    ODViewHolder.this.updateBottomBar(viewList.removeLast());
                }
            }
        }, 50);
    }

    /**
     * Replaces whatever the bottom bar container held with the given view and applies its
     * background.
     */
    private void updateBottomBar(View v) {
        if (null == v) {
            return;
        }
        mBottomBarContainer.removeAllViews();
        mBottomBarContainer.setBackgroundResource(R.drawable.bg_od_bottom_bar_container);
        mBottomBarContainer.addView(v);
        mBottomBarContainer.requestLayout();
    }

    /**
     * The drawing cache is copied with createBitmap before caching is turned off, because turning
     * it off releases the cache.
     */
    public Bitmap screenShot() {
        mScrollLayout.setDrawingCacheEnabled(true);
        //获取ScrollView绘制的位图
        Bitmap bitmap = Bitmap.createBitmap(mScrollLayout.getDrawingCache());
        mScrollLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * After this, viewModel is null; a later setData builds a new one, but EventBus and WindVane
     * events are no longer received.
     */
    public void onDestroy() {
        if (null != viewModel && null != mDataObserver) {
            viewModel.getOfferDetailData().removeObserver(mDataObserver);
        }
        viewModel = null;
        if (null != layoutManager) {
            layoutManager.destroy();
        }
        EventBus.getDefault().unregister(this);
        WVEventService.getInstance().removeEventListener(this);
    }

    public void backToTop() {
        mScrollLayout.gotoChild(0);
    }

    public void refreshBottomBar() {
        if (null != layoutManager) {
            layoutManager.refreshBottomBarComponent();
        }

    }

    /**
     * Does nothing before the first full update, since the title bar is looked up in initTitleBar.
     */
    public void showTitleBar() {
        if (null != mOdTitleBar) {
            if (mOdTitleBar.getVisibility() != View.VISIBLE) {
                mOdTitleBar.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bar keeps its layout space.
     */
    public void hideTitleBar() {
        if (null != mOdTitleBar) {
            if (mOdTitleBar.getVisibility() != View.INVISIBLE) {
                mOdTitleBar.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Implemented by the host to learn of the first main image render and of back presses from the
     * title bar.
     */
    public interface EventCallback {
        void onFirstImageRender();

        void onBackPress();
    }

    /**
     * Ignored until data is loaded, and applied only when the event's offer id matches the loaded
     * data's business key.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDXOfferSceneChangeEvent(DXOfferSceneChangeEvent event) {
        if (mDetailData == null) {
            return;
        }
        if (event.getOfferId().equals(mDetailData.getBusinessKey())) {
            this.changeScene(event.getNextScene(), event.getCurScene());
        }
    }

    /**
     * Opens the SKU panel for the loaded offer with its cached offer JSON, selected scene and
     * global data. The add-to-cart and order callbacks come from the first page that implements
     * TradeOperateProvider, so detail data and such a page are expected to exist.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onOpenSkuEvent(OpenSkuEvent event) {
        Context c = event.getContext();
        CommonSkuService.Builder builder = new CommonSkuService.Builder()
                .with(c)
                .forOfferId(mDetailData.getOfferId())
                .withAddCartCallback(getTradeOperateProvider().getAddCartCallBack())
                .withOrderCallback(getTradeOperateProvider().getOrderCallBack())
                .withJsonData(PageDataCache.getInstance().getOfferJson(mDetailData.getOfferId()))
                .withActionBtnType("custom")
                .withScene(mDetailData.getTempModel().getSelectedScene())
                .withGlobalData(mDetailData.getGlobalData())
                .withEntry(event.getEntry());

        builder.build().open();
    }

    public void changeScene(String scene, String sceneFrom) {
        this.mScene = scene;
        this.mSceneFrom = sceneFrom;
        this.reloadData();
    }


    /**
     * Requires a view model from onShow. Scene, scene source and the accumulated address
     * parameters are written into the request parameters before the reload, and then the layout
     * scrolls back to its first child.
     */
    public void reloadData() {

        viewModel.getOfferDetailParams().setScene(mScene);
        viewModel.getOfferDetailParams().setSceneFrom(mSceneFrom);
        viewModel.getOfferDetailParams().setUrlParams(this.mUrlParamsForRequest);
        this.viewModel.reloadData(false);
        this.backToTop();
    }

    public void startLoadFeedList() {
        layoutManager.startLoadFeedList();
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... args) {
        // event whose first argument is a JSON notification carrying an "event" name
        if (id == 3005) {
            if (args != null && args.length > 0) {
                Object arg = args[0];
                if (arg != null) {
                    JSONObject jsObject = JSON.parseObject(arg.toString());
                    JSONObject jsResult = null;
                    String name = jsObject.getString("event");

                    // Address code and text must both be non-empty to be stored and to trigger a
                    // delivery-only refresh. A missing id leaves any earlier receiveAddressId in
                    // place.
                    if ("receiveAddress".equals(name)) {
                        jsResult = jsObject.getJSONObject("param");
                        String addressCode = jsResult.getString("addressCode");
                        String addressText = jsResult.getString("addressCodeText");
                        String receiveAddressId = jsResult.getString("id");
                        if (!TextUtils.isEmpty(addressCode) && !TextUtils.isEmpty(addressText)) {
                            mUrlParamsForRequest.put("addressCode", addressCode);
                            mUrlParamsForRequest.put("addressCodeText", addressText);
                            if (!TextUtils.isEmpty(receiveAddressId)) {
                                mUrlParamsForRequest.put("receiveAddressId", receiveAddressId);
                            }
                            refreshDeliveryComponent();
                        }

                        // A pending "cbu_sku_selectAddress" callback gets the param object and is
                        // then cleared by storing null, so it fires at most once per registration.
                        IGlobalCallback ng = CallbackManager.getInstance().getCallback("cbu_sku_selectAddress");
                        if (ng != null) {
                            ng.executeCallback(jsResult);
                            CallbackManager.getInstance().addCallback("cbu_sku_selectAddress", null);
                        }
                    } else if ("reloadDetailPage".equals(name)) {
                        reloadData();
                        // Only this event reports itself handled; "receiveAddress" falls through
                        // to the false result.
                        return new WVEventResult(true);
                    }
                }
            }
        }
        return new WVEventResult(false);
    }

    /**
     * Returns the first page that implements TradeOperateProvider, or null when there is no layout
     * manager, no pager manager, or no such page.
     */
    public TradeOperateProvider getTradeOperateProvider() {
        if (null != layoutManager && null != layoutManager.getPagerManager()) {
            layoutManager.getPagerManager().getPageList();
            for (BasePage page : layoutManager.getPagerManager().getPageList()
            ) {
                if (page instanceof TradeOperateProvider) {

                    return (TradeOperateProvider) page;
                }
            }
        }
        return null;
    }
}
