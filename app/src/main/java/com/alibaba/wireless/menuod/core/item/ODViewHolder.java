/*
 * Drives one full-screen offer detail page inside a vertical, menu-style pager. It binds a nested
 * scroll layout to a layout manager and gets a per-offer view model from the host activity.
 * Whatever detail data that view model publishes is then rendered. setData hands in an OfferItem,
 * and onShow either keeps the current view model (same offer, data already present) or moves the
 * observer to the view model for the new offer; update then fills the layout, title bar and
 * tracking properties. Overscrolling past 50 pixels at either edge plays a slide animation and
 * asks the fragment for the previous or next item. EventBus delivers image-render and open-SKU
 * events, so onDestroy must be called to unregister.
 */
package com.alibaba.wireless.menuod.core.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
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
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.component.tab.TabComponent;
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
import com.alibaba.wireless.menuod.MenuODActivity;
import com.alibaba.wireless.menuod.core.MenuODFragment;
import com.alibaba.wireless.menuod.core.OfferItem;
import com.alibaba.wireless.menuod.util.MenuODPerformanceMonitor;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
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

public class ODViewHolder implements IPagerRenderListener {
    public static final String TAG = "ODViewHolder";
    public View mHost;
    /**
     * Running sums of overscroll deltas at the top and bottom edges; each is reset to zero only
     * when it passes 50 and a page change is triggered.
     */
    private int topThreshold = 0;
    private int bottomThreshold = 0;
    /**
     * Built once, from the first detail data that has a top bar model, and reused by later
     * initTitleBar calls; menus, by contrast, is rebuilt on every full update.
     */
    private ArrayList<MenuInfo> moreMenus;
    private ArrayList<ODMenuInfo> menus = null;

    private OfferItem mData;
    private ODTitleBarView mOdTitleBar;
    private FrameLayout mBottomBarContainer;
    private ODLoadingView mLoadingView;
    private DXOfferDetailData mDetailData = null;

    private ODNestedScrollLayoutManager layoutManager;
    private OfferDetailViewModel viewModel;
    /**
     * One-shot flag: the next published detail data only refreshes the delivery component instead
     * of re-rendering the whole page, and update clears the flag again.
     */
    private boolean onlyUpdateDeliveryComponent = false;
    private ODNestedScrollLayout mScrollLayout;
    private MenuODFragment menuODFragment;
    /**
     * Kept so onShow can detach it from the previous offer's view model before observing a new
     * one; otherwise the old offer's updates would still reach update.
     */
    private Observer<DXOfferDetailData> mDetailObserver;

    /**
     * Latches that allow one page change per edge; they are cleared only in onShow when a
     * different offer is bound.
     */
    private boolean hasTopOverScrolled = false;
    private boolean hasBottomOverScrolled = false;

    /**
     * Guards against starting a second slide animation while one is running.
     */
    private boolean onScroll = false;
    /**
     * True from the end of a slide animation until update renders new data; while true,
     * image-render events leave the loading view showing. Starts true for the first load.
     */
    private boolean onLoading = true;

    public ODViewHolder(View itemView, MenuODFragment menuODFragment) {
        this.mHost = itemView;
        this.menuODFragment = menuODFragment;
        // Must run before the layout manager is created, because bindNestedScrollLayout uses the
        // mScrollLayout it assigns.
        initScrollLayout();
        layoutManager = new ODNestedScrollLayoutManager(mHost.getContext(), true);
        layoutManager.bindNestedScrollLayout(mScrollLayout);
        mBottomBarContainer = itemView.findViewById(R.id.bottom_bar_container);
        mLoadingView = itemView.findViewById(R.id.loading_view);
        mLoadingView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        // Paired with the unregister in onDestroy; until then the two Subscribe methods receive
        // events.
        EventBus.getDefault().register(this);
    }

    private void initScrollLayout() {
        mScrollLayout = mHost.findViewById(R.id.main_view_container);
        // Height is screen plus status bar, the same distance startScrollAnim slides, so one
        // animation moves exactly one page out of view.
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() + DisplayUtil.getStatusBarHeight());
        mScrollLayout.setLayoutParams(params);
        setOverScrollListener();
    }

    public OfferDetailViewModel getViewModel() {
        return viewModel;
    }

    /**
     * firstAttach false means another offer was shown before, so onShow records navigation time
     * and ends tracking for the page being left.
     */
    public void setData(OfferItem data, boolean firstAttach) {
        mData = data;
        onShow(firstAttach);
    }

    public void refreshDeliveryComponent() {
        onlyUpdateDeliveryComponent = true;
    }

    private void update(DXOfferDetailData data) {
        // Delivery-only mode leaves mDetailData, the title bar and onLoading untouched.
        if (onlyUpdateDeliveryComponent) {
            layoutManager.freshDeliveryComponent(data);
            onlyUpdateDeliveryComponent = false;
        } else {
            // Clearing this lets the next ImageRenderSuccessEvent hide the loading view.
            onLoading = false;
            mScrollLayout.setVisibility(View.VISIBLE);
            mDetailData = data;
            // Must come before attachMainPageProps, which walks the page list the layout manager
            // builds from this data; initTitleBar reads mDetailData assigned just above.
            layoutManager.setData(data);
            attachMainPageProps();
            initTitleBar();
            updatePageProperties();
        }
    }

    private void onShow(boolean firstAttach) {
        if (!firstAttach) {
            MenuODPerformanceMonitor.getInstance().setNavTime(System.currentTimeMillis());
            DataTrack.getInstance().pageLeave(mHost.getContext());
        }
        // A new view model is bound when none exists, when it holds no data yet, or when its data
        // belongs to another offer. Example: moving from offer A to offer B fails the id check and
        // rebinds; showing A again while its data is still loaded skips straight to pageEnter.
        if (viewModel == null || viewModel.getOfferDetailData().getValue() == null || !mData.offerId.equals(viewModel.getOfferDetailData().getValue().getOfferId())) {
            hasTopOverScrolled = false;
            hasBottomOverScrolled = false;
            mScrollLayout.reset();
            if (viewModel != null && mDetailObserver != null) {
                viewModel.getOfferDetailData().removeObserver(mDetailObserver);
            }
            ODViewModelFactory vmFactory = new ODViewModelFactory(mHost.getContext().hashCode());
            // ViewModelProvider returns the instance already stored under this offerId key in the
            // activity's store, so revisiting an offer reuses its view model and any data it
            // already holds. Both casts require the host context to be a FragmentActivity.
            viewModel = new ViewModelProvider(((ViewModelStoreOwner) mHost.getContext()), vmFactory).get(String.valueOf(mData.offerId), OfferDetailViewModel.class);
            mDetailObserver = new Observer<DXOfferDetailData>() {
                @Override
                public void onChanged(DXOfferDetailData data) {
                    // Ignores null and the object already rendered, so the value LiveData replays
                    // on observe does not render a second time after the direct update call below.
                    if (data != null && data != mDetailData) {
                        update(data);
                    }
                }
            };
            viewModel.getOfferDetailData().observe((FragmentActivity) mHost.getContext(), mDetailObserver);
            viewModel.init(new OfferDetailParams(mData.offerId, null, null, null, null, null, null, null, null, "menu"));
            // Renders cached data at once; otherwise loadData is started and the observer renders
            // the result when it arrives.
            if (viewModel.getOfferDetailData().getValue() != null) {
                update(viewModel.getOfferDetailData().getValue());
            } else {
                viewModel.loadData();
            }
        }
        // Runs on every show, including when the offer's view model was reused.
        pageEnter();
    }

    public void pageEnter() {
        DataTrack.getInstance().pageEnter(mHost.getContext(), "OfferDetail");
        DataTrack.getInstance().updatePageName(mHost.getContext(), "OfferDetail");
        DataTrack.getInstance().updatePageProperty(mHost.getContext(), "__showType__", "menu");
        if (mHost.getContext() instanceof MenuODActivity) {
            // The optional detail scene is copied from the navigation params only when non-empty.
            Map<String, String> params = ((MenuODActivity) mHost.getContext()).getNavigationParams();
            if (params != null && !TextUtils.isEmpty(params.get("__detailScene__"))) {
                DataTrack.getInstance().updatePageProperty(mHost.getContext(), "__detailScene__", params.get("__detailScene__"));
            }
        }
        DataTrack.getInstance().updatePageProperty(mHost.getContext(), "item_id", mData.offerId + "");
        DataTrack.getInstance().updatePageProperty(mHost.getContext(), "offerId", mData.offerId + "");
        // The spm extra is wrapped in a one-entry JSON map and URL-encoded as UTF-8; encoding
        // failures are only printed and the property is skipped.
        String spmValue = ((Activity) mHost.getContext()).getIntent().getStringExtra("spm");
        if (!TextUtils.isEmpty(spmValue)) {
            Map<String, String> utEntryMap = new HashMap<>();
            utEntryMap.put("spm", spmValue);
            try {
                DataTrack.getInstance().updatePageProperty(mHost.getContext(), "utEntryArgs", URLEncoder.encode(JSON.toJSONString(utEntryMap), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Does nothing while mDetailData is still null on the first show; update calls it again
        // once data is rendered.
        updatePageProperties();
    }

    // 刷新页面级ut参数
    private void updatePageProperties() {
        // Each key of globalData.exposeInfo.exposeArgs becomes a page property with its string
        // value; a missing level anywhere on that path skips the copy.
        if (mDetailData != null) {
            if (mDetailData.getGlobalData() != null
                && mDetailData.getGlobalData().getJSONObject("exposeInfo") != null
                && mDetailData.getGlobalData().getJSONObject("exposeInfo").getJSONObject("exposeArgs") != null) {
                JSONObject utArgs = mDetailData.getGlobalData().getJSONObject("exposeInfo").getJSONObject("exposeArgs");
                for (String key : utArgs.keySet()) {
                    DataTrack.getInstance().updatePageProperty(mHost.getContext(), key, utArgs.getString(key));
                }
            }
            // The layout protocol is parsed on every call, and a non-empty spmb is registered for
            // the offer detail page.
            LayoutProtocolDO layoutProtocolDO = JSON.parseObject(mDetailData.getLayoutProtocol(), LayoutProtocolDO.class);
            if (layoutProtocolDO != null) {
                String spmb = layoutProtocolDO.getSpmb();
                if (!TextUtils.isEmpty(spmb)) {
                    SpmDataCenter.getInstance().addSpm("Page_OfferDetail", spmb, "custom", "page");
                }
            }
        }
    }

    /**
     * Only the first MainPage in the page list gets this holder as its render listener, so the
     * float component callback below comes from that page.
     */
    private void attachMainPageProps() {
        for (BasePage page : layoutManager.getPagerManager().getPageList()) {
            if (page instanceof MainPage) {
                ((MainPage) page).setPagerRenderListener(this);
                break;
            }
        }
    }

    /**
     * Delegates to the first MainPage; returns null if the page list has none.
     */
    public JSONObject getComponentData(String componentName) {
        for (BasePage page : layoutManager.getPagerManager().getPageList()) {
            if (page instanceof MainPage) {
                return ((MainPage) page).getComponentData(componentName);
            }
        }
        return null;
    }

    /**
     * Same lookup as getComponentData, returning null when no MainPage exists.
     */
    public View findAdditionalComponent(String type) {
        for (BasePage page : layoutManager.getPagerManager().getPageList()) {
            if (page instanceof MainPage) {
                return ((MainPage) page).findAdditionalComponent(type);
            }
        }
        return null;
    }

    private void setOverScrollListener() {
        // Deltas add up across calls; once a sum's absolute value passes 50, that edge fires once.
        // Example: top deltas of -20, -20 and -15 sum to -55, which passes 50, so scrollToLast
        // runs and the top latch is set.
        mScrollLayout.setOverScrollListener(new ODNestedScrollLayout.OverScrollListener() {
            @Override
            public void upOverScroll(int scrollY) {
                topThreshold += scrollY;
                if (!hasTopOverScrolled && Math.abs(topThreshold) > 50) {
                    topThreshold = 0;
                    hasTopOverScrolled = true;
                    scrollToLast();
                }
            }

            @Override
            public void downOverScroll(int scrollY) {
                bottomThreshold += scrollY;
                if (!hasBottomOverScrolled && Math.abs(bottomThreshold) > 50) {
                    hasBottomOverScrolled = true;
                    bottomThreshold = 0;
                    scrollToNext();
                }
            }
        });
    }

    // 滚动到下一个
    private void scrollToNext() {
        // false asks about the next item and true about the previous; the latch was already set by
        // the caller, so a refusal here is not retried until onShow binds another offer.
        if (!menuODFragment.canScrollToNext(false)) {
            return;
        }
        // A second request during a running animation is dropped.
        if (onScroll) {
            return;
        }
        onScroll = true;
        startScrollAnim(false);
    }

    // 滚动到上一个
    private void scrollToLast() {
        if (!menuODFragment.canScrollToNext(true)) {
            return;
        }
        if (onScroll) {
            return;
        }
        onScroll = true;
        startScrollAnim(true);
    }

    private void startScrollAnim(final boolean up) {
        // Animates from 0 to the full page height over 300 ms; up scrolls the host by negative
        // values so it moves the opposite way. Example: a 2000 px screen plus an 80 px status bar
        // ends at 2080 or -2080.
        ValueAnimator animator = ValueAnimator.ofFloat(0, DisplayUtil.getScreenHeight() + DisplayUtil.getStatusBarHeight());
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                mHost.scrollTo(0, (int) (up ? -y : y));
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Puts the host back at scroll 0 and the layout back on its first child so the
                // next offer starts at the top, and shows the loading view before the fragment
                // switches data; onLoading set here keeps late image-render events from hiding it.
                onScroll = false;
                mHost.setScrollY(0);
                mScrollLayout.gotoChild(0);
                mLoadingView.setVisibility(View.VISIBLE);
                onLoading = true;
                menuODFragment.scrollToNext(up);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    private void initTitleBar() {
        // Runs on every full update, so the title bar is re-sized and its menus rebuilt each time
        // new data is rendered.
        mOdTitleBar = mHost.findViewById(R.id.od_title_bar);
        mOdTitleBar.setMoreBtnSize(DisplayUtil.dipToPixel(38f), DisplayUtil.dipToPixel(32f));
        mOdTitleBar.setMenuTagSize(32);
        mOdTitleBar.setTransTitleBar();
        ImageView backImageView = mOdTitleBar.getBackImage();
        if (backImageView != null && backImageView.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
            layoutParams.width = DisplayUtil.dipToPixel(32f);
            layoutParams.height = DisplayUtil.dipToPixel(32f);
            layoutParams.leftMargin = DisplayUtil.dipToPixel(6f);
            backImageView.setLayoutParams(layoutParams);
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Requires mDetailData to be set, which update does before calling this.
        if (mDetailData.getTopBarModel() != null) {
            if (moreMenus == null) {
                moreMenus = MenuInfoUtil.createNormalMenuItems((Activity) mHost.getContext(), mDetailData);
            }
            // Setting the more-menu is queued on the title bar's message queue rather than done
            // inline.
            mOdTitleBar.post(new Runnable() {
                @Override
                public void run() {
                    mOdTitleBar.setBarMoreMenu(moreMenus);
                }
            });
        }
        ViewStub shareWithGiftPopStub = mHost.findViewById(R.id.share_with_gift_popup_stub);
        // Once a ViewStub is inflated it leaves the hierarchy, so on later calls the lookup can
        // return null and the menus get no share-with-gift popup.
        ShareWithGiftPopService shareWithGiftPopService = shareWithGiftPopStub != null ? new ShareWithGiftPopService(shareWithGiftPopStub) : null;
        menus = MenuInfoUtil.createChartMenuForTrans(
            (Activity) this.mHost.getContext(),
            this.mDetailData,
            "",
            shareWithGiftPopService);
        ODTitleItemAdapter adpater = new ODTitleItemAdapter(menus);
        mOdTitleBar.setBarMenu(adpater);
    }

    /**
     * The loading view is hidden only after update has cleared onLoading for the current offer.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainImageRenderEvent(ImageRenderSuccessEvent event) {
        if (!onLoading) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void onBackPressed() {
        if (mHost.getContext() instanceof Activity) {
            ((Activity) mHost.getContext()).finish();
        }
    }

    private void updateBottomBar(View view) {
        // A null view leaves the existing bottom bar in place.
        if (view == null) {
            return;
        }
        mBottomBarContainer.removeAllViews();
        mBottomBarContainer.addView(view);
        mBottomBarContainer.requestLayout();
    }

    public Bitmap screenShot() {
        mScrollLayout.setDrawingCacheEnabled(true);
        // The bitmap is created from the drawing cache while the cache is still enabled, before it
        // is turned off again.
        Bitmap bitmap = Bitmap.createBitmap(mScrollLayout.getDrawingCache());
        mScrollLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Releases the view model reference, tears down the layout manager and stops EventBus
     * delivery; the holder should not be reused afterwards.
     */
    public void onDestroy() {
        viewModel = null;
        if (layoutManager != null) {
            layoutManager.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    public void backToTop() {
        mScrollLayout.gotoChild(0);
    }

    public void refreshBottomBar() {
        if (layoutManager != null) {
            layoutManager.refreshBottomBarComponent();
        }
    }

    /**
     * Returns the first page in the list that implements TradeOperateProvider, or null when there
     * is none or the manager is missing.
     */
    public TradeOperateProvider getTradeOperateProvider() {
        if (layoutManager != null && layoutManager.getPagerManager() != null) {
            layoutManager.getPagerManager().getPageList();
            for (BasePage page :
                layoutManager.getPagerManager().getPageList()) {
                if (page instanceof TradeOperateProvider) {
                    return (TradeOperateProvider) page;
                }
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onOpenSkuEvent(OpenSkuEvent event) {
        Context context = event.getContext();
        // Acts only on events raised from this holder's own MenuODActivity. It needs loaded detail
        // data and a TradeOperateProvider page, because both are dereferenced while building the
        // SKU service.
        if (context instanceof MenuODActivity && context == this.mHost.getContext()) {
            new CommonSkuService.Builder()
                .with(context)
                .forOfferId(mDetailData.getOfferId())
                .withAddCartCallback(getTradeOperateProvider().getAddCartCallBack())
                .withOrderCallback(getTradeOperateProvider().getOrderCallBack())
                .withJsonData(PageDataCache.getInstance().getOfferJson(mDetailData.getOfferId()))
                .withActionBtnType("custom")
                .withScene(mDetailData.getTempModel().getSelectedScene())
                .withGlobalData(mDetailData.getGlobalData())
                .withEntry(event.getEntry())
                .build()
                .open();
        }
    }

    @Override
    public void onTabComponentRenderFinish(TabComponent tabComponent, boolean updateTab) {
    }

    // Moves the last rendered float component into the bottom bar container
    @Override
    public void onFloatComponentRenderFinish(final ViewGroup floatContainer) {
        // Runs after a 50 ms delay. Children are copied into a list first because removeAllViews
        // clears the container; then only the last child goes to the bottom bar and the others are
        // dropped. Example: three children leave the third in the bottom bar and an empty float
        // container.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (floatContainer != null && floatContainer.getChildCount() != 0) {
                    LinkedList<View> cacheView = new LinkedList<>();
                    for (int i = 0; i < floatContainer.getChildCount(); ++i) {
                        cacheView.add(floatContainer.getChildAt(i));
                    }
                    floatContainer.removeAllViews();
                    if (!cacheView.isEmpty()) {
                        updateBottomBar(cacheView.removeLast());
                    }
                }
            }
        }, 50L);
    }
}
