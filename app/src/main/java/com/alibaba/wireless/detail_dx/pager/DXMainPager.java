/*
 * Shows the product tab of a detail page by rendering a layout protocol through a page SDK
 * instance, then moving the rendered list and bottom float area into this pager's own
 * pull-to-refresh container. onDataArrive starts the render, and the SDK calls back onViewCreated,
 * which re-parents the views, attaches scroll listeners, finds the sticky tab component and posts
 * the float layout on the default EventBus. Scroll offsets, less heightOffset, go to a
 * scroll-source listener and a nav-bar animation listener. Buy-now and add-to-cart events whose
 * business key matches this page start trade calls, and their callbacks clear the selected SKU.
 * getMainView has to run before the render callbacks, because they use mRefreshView, which it
 * sets.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.behavior.widget.BaseRvScrollTrackListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail.anim.titleanim.AnimUtil;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail.view.ODTabLayout;
import com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX;
import com.alibaba.wireless.detail_dx.anim.NavBarAnimListener;
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.AddCartPopNoticeImp;
import com.alibaba.wireless.detail_dx.component.page.DXOfferPageComponent;
import com.alibaba.wireless.detail_dx.component.tab.TabComponent;
import com.alibaba.wireless.detail_dx.event.DXFloatEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXOrderParamModel;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.detail_dx.uikit.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DXMainPager extends Pager<DXOfferDetailData> implements ICTRenderListener {
    /**
     * First TabComponent found among the adapter's components. It stays null until onViewCreated
     * finds one and becomes null again in onDestroy; scroll handling switches between two modes on
     * whether it is set.
     */
    private TabComponent mScrollComponent;
    /**
     * Kept so that a tab component found after this is set still receives the left X.
     */
    private RectF mTabPosition;
    private ODTabLayout mTabLayout;
    /**
     * Pixels subtracted from the sticky-tab offset, and added into the tab component's
     * correctionValue.
     */
    private int heightOffset = 0;
    private ScrollComponentSourceListener mScrollSourceListener;
    private PageViewRenderListener mPageViewRenderListener;
    private PullToRefreshRecyclerView mRefreshView;

    /**
     * Last data given to onDataArrive, even null. The event handlers and trade callbacks read it.
     */
    private DXOfferDetailData mOfferData;
    private final CTSDKInstance mSDKInstance;
    private NavBarAnimListener navBarAnimListener;

    static {
        Dog.watch(82, "com.alibaba.wireless:cyberton");
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    /**
     * The page context shares the default EventBus that this pager subscribes to, so component
     * events and this pager's handlers use the same bus.
     */
    public DXMainPager(Context context) {
        super(context);
        PageContext pageContext = new PageContext(context);
        pageContext.attachEventBus(EventBus.getDefault());
        pageContext.utInfo.useNewExpose = true;
        mSDKInstance = new PageSDKInstance(pageContext);
        // Routes onViewCreated, onRenderSuccess, onRefreshSuccess and onException back to this
        // pager.
        mSDKInstance.registerRenderListener(this);
        // Every page component the SDK builds is a DXOfferPageComponent sharing this page context.
        mSDKInstance.setPageComponentFactory((instance, protocol, config) -> new DXOfferPageComponent(pageContext, protocol, config));

        // Enables the @Subscribe handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    public int getHeightOffset() {
        return heightOffset;
    }

    public void setTabLayout(ODTabLayout mTabLayout) {
        this.mTabLayout = mTabLayout;
    }

    /**
     * 设置距离屏幕顶部高度偏移量
     */
    public void setHeightOffset(int heightOffset) {
        this.heightOffset = heightOffset;
    }

    @Override
    public View getMainView() {
        // Inflates once; later calls return the same view.
        if (null == mMainView) {
            mMainView = LayoutInflater.from(mContext)
                    .inflate(R.layout.qx_detail_main_listview, null);
            // This is the only place mRefreshView is assigned.
            mRefreshView = (PullToRefreshRecyclerView) mMainView.findViewById(R.id.pull_refresh_list);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData data) {
        super.onDataArrive(data);
        // Stored before the null check, so null data clears the previous page data and the event
        // handlers then return early.
        mOfferData = data;
        if (data != null) {
            // Without a layout protocol nothing is rendered and no view callback follows.
            if (TextUtils.isEmpty(data.getLayoutProtocol())) {
                return;
            }

            Map<String, String> config = new HashMap<>();

            // 添加装修字段到 config
            if (data.getTempModel() != null) {
                // The template model is serialized to JSON and each top-level property is
                // flattened to a string. Nested objects become their JSON text, and null values
                // become "null".
                String json = JSON.toJSONString(data.getTempModel());
                JSONObject jsonObject = JSONObject.parseObject(json);
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    config.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }

            // These fixed keys are written after the template fields, so they override any
            // template field with the same name.
            config.put("disable_refresh", "true");
            config.put("enable_loadmore", "false");
            config.put("pageLayoutType", "staggered");
            String protocol = data.getLayoutProtocol();
            // Results come back through the ICTRenderListener methods of this class.
            mSDKInstance.render(protocol, config, "");
        }
    }

    /**
     * 设置指示器的位置，根据指示器位置获得id为tab_layout的X坐标起始点
     */
    public void setTabPosition(RectF tabPosition) {
        this.mTabPosition = tabPosition;
        // If the tab component isn't found yet, findTabComponent applies the stored position
        // later.
        if (mScrollComponent != null) {
            mScrollComponent.setTargetX(tabPosition.left);
        }
    }

    public void handleShowTopTabBar() {
        if (null != mScrollSourceListener) {
            if (null != mScrollComponent) {
                // Computes how far the sticky tab's item is from the list top, then subtracts
                // heightOffset. For example, a tab 300px down with heightOffset 80 passes 220. The
                // listener gets -1 as position plus this offset and the tab view height, while the
                // fallback in onScrolled passes only a position with -1 for the other two.
                int position = mScrollComponent.mPosition;
                //首个吸顶布局与顶部的距离
                int offset = AnimUtil.computeRecyclerViewOffset(mRefreshView.getRefreshableView(), position);
                // 减去顶部高度偏移量 heightOffset
                offset = offset - heightOffset;
                mScrollSourceListener.onScroll(-1, offset, mScrollComponent.getView().getHeight());
            }
        }

    }

    public void setScrollSourceListener(ScrollComponentSourceListener scrollSourceListener) {
        this.mScrollSourceListener = scrollSourceListener;
    }

    public void setPageViewRenderListener(PageViewRenderListener pageViewRenderListener) {
        this.mPageViewRenderListener = pageViewRenderListener;
    }

    public NavBarAnimListener getNavBarAnimListener() {
        return navBarAnimListener;
    }

    public void setNavBarAnimListener(NavBarAnimListener navBarAnimListener) {
        this.navBarAnimListener = navBarAnimListener;
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        Log.i("Page_OfferDetail", "onViewCreated");
        // The SDK may report no view; nothing is set up then.
        if (null == view) {
            return;
        }
        // Pulls the SDK's list and bottom float container out of the rendered view by id.
        RecyclerView recyclerView = view.findViewById(R.id.cybertron_recyclerView);
        ViewGroup mFloatLayout = view.findViewById(R.id.cybertron_bottom);

        // Only a TRecyclerView is taken over, since its header adapter is unwrapped below; with
        // any other list nothing is attached.
        if (!(recyclerView instanceof TRecyclerView)) {
            return;
        }

        if (recyclerView != null && mFloatLayout != null) {
            // A view can have only one parent, so both views are detached from the SDK hierarchy
            // before the list goes into the pull-to-refresh container.
            removeFromParent(recyclerView);
            removeFromParent(mFloatLayout);
            mRefreshView.setRefreshableView(recyclerView);

            // Lets children draw outside their parents' bounds.
            mRefreshView.setClipChildren(false);
            recyclerView.setClipChildren(false);

            // Must follow setRefreshableView because afterRender attaches listeners to
            // getRefreshableView().
            afterRender();

            // 若为 HeaderViewAdapter，取出被包装的 adapter
            RecyclerView.Adapter adapter = recyclerView.getAdapter();

            // TRecyclerView may wrap the real adapter to add headers; the component list lives in
            // the wrapped one.
            if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                adapter = ((TRecyclerView.HeaderViewAdapter) adapter).getWrappedAdapter();
            }

            if (adapter instanceof RocBaseAdapter) {
                List<RocUIComponent> components = ((RocBaseAdapter) adapter).getComponents();
                findTabComponent(components);
            }

            if (mFloatLayout != null) {
                // Hands the detached float layout, tagged with this page's business key, to
                // subscribers of DXFloatEvent.
                DXFloatEvent event = new DXFloatEvent(mOfferData.getBusinessKey(), mFloatLayout, null);
                EventBus.getDefault().post(event);
            }

            if (mPageViewRenderListener != null) {
                // Reports the tab component, or null, and whether one was found.
                mPageViewRenderListener.onPageViewRenderFinish(mScrollComponent, mScrollComponent != null);
            }
        }
    }

    /**
     * Does nothing when the view or its parent is null.
     */
    private void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null == parent) {
            return;
        }
        parent.removeView(view);
    }

    private void findTabComponent(List<RocUIComponent> components) {
        if (components == null) {
            return;
        }

        // Only the first TabComponent is used; its list index is passed to init as its adapter
        // position.
        for (int i = 0; i < components.size(); i++) {
            RocUIComponent component = components.get(i);
            if (component instanceof TabComponent) {
                mScrollComponent = (TabComponent) component;
                mScrollComponent.init(mRefreshView.getRefreshableView(), i);

                // Correction is heightOffset plus the top tab bar height, e.g. 80 + 120 = 200. The
                // bar counts as 0 if unset or not laid out yet.
                mScrollComponent.correctionValue = heightOffset + (mTabLayout != null ? mTabLayout.getHeight() : 0);
                // mData is the data kept by the Pager base.
                this.mScrollComponent.setBusinessKey(mData.getBusinessKey());

                if (mTabPosition != null) {
                    mScrollComponent.setTargetX(mTabPosition.left);
                }
                return;
            }
        }
    }

    /**
     * 处理吸顶逻辑
     */
    private void afterRender() {
        // One map is reused for every idle report, so each report overwrites the same keys.
        HashMap<String, String> args = new HashMap<>();

        mRefreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reports only when scrolling stops: the index of the last visible item, its
                // component type and, when known, the offerId, sent as "od_scroll".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                            && recyclerView.getAdapter() instanceof RocBaseAdapter) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastItem = layoutManager.findLastVisibleItemPosition();
                        RocBaseAdapter adapter = (RocBaseAdapter) recyclerView.getAdapter();

                        // Indexes the component list directly, which lines up with adapter
                        // positions only because the adapter here is a RocBaseAdapter itself.
                        RocUIComponent component = adapter.getComponents().get(lastItem);
                        String type = component.getComponentType();

                        args.put("lastVisiblePosition", "" + lastItem);
                        args.put("componentType", type);

                        if (mOfferData != null && mOfferData.getTempModel() != null) {
                            String offerId = mOfferData.getTempModel().getOfferId();
                            args.put("offerId", offerId);
                        }

                        UTLog.pageButtonClickExt("od_scroll", args);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // With a created tab view, the component updates itself and handleShowTopTabBar
                // sends an offset. Otherwise the listener gets only the first visible item
                // position.
                if (null != mScrollComponent && mScrollComponent.isViewCreated()) {
                    mScrollComponent.onScroll(0);
                    handleShowTopTabBar();

                } else {
                    if (null != mScrollSourceListener) {
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            mScrollSourceListener.onScroll(firstCompletelyVisibleItemPosition, -1, -1);
                        }
                    }
                }

                // The nav bar listener gets the raw vertical delta of every scroll step.
                if (navBarAnimListener != null) {
                    navBarAnimListener.onScroll(dy);
                }

            }
        });

        // A second, independent listener for generic scroll tracking.
        mRefreshView.getRefreshableView().addOnScrollListener(new BaseRvScrollTrackListener("Page_Detail", "detailScroll"));
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
        if (null == instance) {
            return;
        }

        if (instance.getLayoutProtocolDo() != null) {
            String pageSpm = instance.getLayoutProtocolDo().getSpmb();
            if (!TextUtils.isEmpty(pageSpm)) {
                SpmDataCenter.getInstance().addSpm(
                        "Page_OfferDetail", pageSpm, "custom", "page");
            }
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int i, int i1) {
        Log.i("Page_OfferDetail", "onRefreshSuccess");
        if (this.mScrollComponent != null) {
            this.mScrollComponent.setBusinessKey(mData.getBusinessKey());
        }

    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String msg) {

    }

    @Subscribe
    public void onEvent(SkuSelectEvent event) {
        if (null == mOfferData) {
            return;
        }
        if (event == null || mOfferData.getTempModel() == null || mOfferData.getTempModel().isCollectActivity()) {
            if (mOfferData.selectedSku != null) {
                this.mOfferData.selectedSku.clear();
            }
        }
    }

    @Subscribe
    public void onEvent(BuyNowEvent event) {
        if (null == mOfferData || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mOfferData.getBusinessKey())) {
            return;
        }
        DXOrderParamModel paramModel = mOfferData.getOrderParamModel();
        if (mOfferData.getTempModel() == null || paramModel == null || paramModel.getOrderParam() == null) {
            return;
        }
        String sellerUserId = mOfferData.getTempModel().getSellerUserId();
        String offerId = mOfferData.getTempModel().getOfferId();
        OrderParamModel orderParam = paramModel.getOrderParam();
        String fxScene = orderParam.getFxParam() == null ? "" : orderParam.getFxParam().getFxScene();
        String flow = getOrderFlow(event.getOrderType());
        boolean isDistribute = isDistribute();
        TradeService service = new TradeService();
        service.order((Activity) mContext, isDistribute, fxScene, sellerUserId, offerId, flow, event.getInfo(),
                event.getSkuBOModel(), orderCallback);
        HashMap<String, String> args = new HashMap<>();
        args.put("offerId", offerId);
        DataTrack.getInstance().viewClick("", "all_order", args);
    }

    @Subscribe
    public void onEvent(AddToManifestEvent event) {
        if (null == mOfferData || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mOfferData.getBusinessKey())) {
            return;
        }
        DXOrderParamModel paramModel = mOfferData.getOrderParamModel();
        if (mOfferData.getTempModel() == null || paramModel == null || paramModel.getOrderParam() == null) {
            return;
        }
        String sellerUserId = mOfferData.getTempModel().getSellerUserId();
        String offerId = mOfferData.getTempModel().getOfferId();
        OrderParamModel orderParam = paramModel.getOrderParam();
        String fxScene = orderParam.getFxParam() == null ? "" : orderParam.getFxParam().getFxScene();
        String type = mOfferData.getOrderParamModel().getOrderParam().getAddCartParam() != null
                ? mOfferData.getOrderParamModel().getOrderParam().getAddCartParam().getCartType() : null;
        boolean isDistribute = isDistribute();
        TradeService service = new TradeService();
        service.addCart((Activity) mContext, isDistribute, fxScene, sellerUserId, offerId, type, event.getSkuBOModel(), addCartCallback);
    }

    /**
     * ACTION_BUY_COLLECT_ORIGINAL takes the flow from the original order param, any other type
     * from the current one; "" if the chosen model is null. Callers have already checked
     * getOrderParamModel for null.
     */
    private String getOrderFlow(int type) {
        OrderParamModel paramModel = mOfferData.getOrderParamModel().getOrderParam();
        OrderParamModel origin = mOfferData.getOrderParamModel().getOriginalOrderParam();
        if (SkuUtil.ACTION_BUY_COLLECT_ORIGINAL == type) {
            return origin == null ? "" : origin.getFlow();
        }
        return paramModel == null ? "" : paramModel.getFlow();
    }

    /**
     * True only when the order param and template exist, the fx check can't be ignored, and the
     * selected scene is "distribution".
     */
    private boolean isDistribute() {
        boolean isDistribute = false;
        DXOrderParamModel paramModel = mOfferData.getOrderParamModel();
        if (paramModel != null && paramModel.getOrderParam() != null) {
            OrderParamModel orderParam = paramModel.getOrderParam();
            if (mOfferData.getTempModel() == null) {
                return false;
            }
            boolean isHaveFxParam = !orderParam.isCanIgnoreCheckFx()
                    && "distribution".equals(mOfferData.getTempModel().getSelectedScene());
            if (isHaveFxParam) {
                isDistribute = true;
            }
        }
        return isDistribute;
    }

    /**
     * A successful order clears the selected SKU; failures change nothing.
     */
    TradeService.Callback orderCallback = new TradeService.Callback() {
        @Override
        public void success() {
            mOfferData.setSelectedSku(null);
        }

        @Override
        public void fail(int errorCode, String errorMsg) {

        }
    };

    /**
     * On success it shows a toast, clears the SKU and opens the template's add-cart URL in a web
     * float if one is set. It then asks the host activity to show recommendations and runs
     * automatic coupon issuing. The add-cart pop notice is shown once per activity, guarded by its
     * hasSetNotice flag. mContext must be an OfferDetailActivityDX.
     */
    TradeService.Callback addCartCallback = new TradeService.Callback() {
        @Override
        public void success() {
            ToastUtil.show(mContext, "加入进货单成功");
            mOfferData.setSelectedSku(null);

            if (mOfferData != null && mOfferData.getTempModel() != null) {
                if (!TextUtils.isEmpty(mOfferData.getTempModel().getAddCartUrl())) {
                    WebFloatViewManager floatViewManager = new WebFloatViewManager((Activity) mContext);
                    floatViewManager.show(mMainView, mOfferData.getTempModel().getAddCartUrl());
                }
            }
            DXTempModel tempModel = mOfferData.getTempModel();
            ((OfferDetailActivityDX) mContext).showRecommend();
            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext, tempModel.getOfferId(),
                    tempModel.getSellerMemberId(), tempModel.getSellerLoginId());

            if (!((OfferDetailActivityDX) mContext).isHasSetNotice()) {
                IAddCartPopNotice addCartPopNotice = (IAddCartPopNotice) ODServiceLocator.getInstance().get(AddCartPopNoticeImp.class);
                addCartPopNotice.execute(mContext, mOfferData.getAddCartPop());
                ((OfferDetailActivityDX) mContext).setHasSetNotice(true);
            }

        }

        @Override
        public void fail(int errorCode, String errorMsg) {
            String message = TextUtils.isEmpty(errorMsg) ? "加入进货单失败" : ("加入进货单失败," + errorMsg);
            ToastUtil.show(mContext, message);
            //收集加购失败数据
            HashMap<String, String> map = new HashMap<>(2);
            map.put("errMsg", errorMsg);
            map.put("errCode", String.valueOf(errorCode));
            UTLog.customEvent("addCartFail", map);

        }
    };

    /**
     * Lets other callers reuse the same success and failure handling.
     */
    public TradeService.Callback getOrderCallback() {
        return orderCallback;
    }

    public TradeService.Callback getAddCartCallback() {
        return addCartCallback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mScrollComponent = null;
        EventBus.getDefault().unregister(this);
        if (mSDKInstance != null) {
            mSDKInstance.onDestroy();
        }
    }

    //页面标题
    @Override
    public String getTitle() {
        // Falls back to "商品" when no title was set.
        return TextUtils.isEmpty(mTitle) ? "商品" : mTitle;
    }

    /**
     * 滚动到顶部
     */
    @Override
    public void scrollToTop() {
        // Smoothly scrolls the installed list back to its first item.
        mRefreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    /**
     * Called once per handled onViewCreated.
     */
    public interface PageViewRenderListener {

        void onPageViewRenderFinish(TabComponent mScrollComponent, boolean hasTabComponent);

    }

    @Override
    public String getKey() {
        // Matches the "product" tab key that DXPagerCreator maps to this pager.
        return "product";
    }
}
