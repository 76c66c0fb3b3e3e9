/*
 * Shows the product tab of an offer detail page as a pull-to-refresh list whose rows are
 * components built from the offer's page configuration. The host calls onCreate to register on the
 * EventBus and build a ComponentManager, then getMainView to inflate the list. onDataArrive parses
 * the data into components on AliThreadPool and posts the result back to Handler_ to bind it
 * through MainListAdapter. SKU select, add-to-cart and buy-now events are ignored unless their
 * business key matches the current offer. Each of these changes the selected SKU list and then
 * posts UpdateSkuEvent, and the list's scroll position is forwarded to the tab component and to an
 * outside listener.
 */
package com.alibaba.wireless.detail.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.detail.adapter.MainListAdapter;
import com.alibaba.wireless.detail.anim.titleanim.AnimUtil;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail.component.ConditionHandle;
import com.alibaba.wireless.detail.component.ImageBannerComponent;
import com.alibaba.wireless.detail.component.TaoSampleComponent;
import com.alibaba.wireless.detail.component.tab.TabComponent;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseScrollStateComponent;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.BigPromModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.util.WXParseEventSend;
import com.alibaba.wireless.detail.widget.AlphaColorEvaluator;
import com.alibaba.wireless.detail.widget.PullToRefreshListViewEx;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Pager keyed "product"; the data binding reads mListView and mComponentManager, so getMainView
 * and onCreate must both run before the posted bind step does.
 */
public class MainPager extends Pager<OfferDetailData> {

    private final static String TAG = MainPager.class.getSimpleName();

    /**
     * Value passed to handleFragment that makes the list jump near the TaoSampleComponent row once
     * components are bound.
     */
    private final static String SAMPLE_FRAGMENT = "getConsignSample";

    private PullToRefreshListViewEx mRefreshView;
    private ListView mListView;

    /**
     * Assigned in onDataArrive before parsing starts; the cart and order paths read the offer
     * model from here, while the event filters read it from mData.
     */
    private OfferDetailData mOfferDetailData;
    private MainListAdapter mMainListAdapter;

    private WXParseEventSend mWXParseEventSend;

    private DPath mainPagerPath;

    private ComponentManager mComponentManager;

    /**
     * First TabComponent of the bound list; null before binding and again after onDestroy.
     */
    private TabComponent mScrollComponent;

    private ScrollComponentSourceListener mScrollSourceListener;

    /**
     * The component list last given to the adapter, also searched by getComponentIndex.
     */
    private ArrayList<BaseComponet> mAllComponent;

    /**
     * Held until the next data bind, when handleFragmentInternal reads it; setting it after
     * binding has no effect until data arrives again.
     */
    private String mFragment;

    /**
     * Kept so that a TabComponent created after setTabPosition still receives the target X.
     */
    private RectF mTabPosition;

    /**
     * Wall-clock time of the last completed bind; stays 0 until the first one.
     */
    private long mProcessDataTime;

    /**
     * Checked by the posted bind runnable so that a parse finishing after onDestroy does not touch
     * the list.
     */
    private boolean mDestroyed;

    /**
     * Posted after the selected SKU list of an offer changes; the business key lets listeners tell
     * which offer the change belongs to.
     */
    public static class UpdateSkuEvent {
        private String businessKey;

        public UpdateSkuEvent(String businessKey) {
            this.businessKey = businessKey;
        }

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }
    }

    MainPager(Context context) {
        super(context);
        mWXParseEventSend = new WXParseEventSend();
    }

    /**
     * The match is exact through getClass() ==, so a subclass of clz is not found; returns -1 for
     * a null or empty list or when nothing matches.
     */
    private int getComponentIndex(Class clz) {
        if (mAllComponent == null || mAllComponent.size() == 0) {
            return -1;
        }
        for (int i = 0; i < mAllComponent.size(); i++) {
            BaseComponet bc = mAllComponent.get(i);
            if( bc.getClass() == clz ){
                return i;
            }
        }
        return -1;
    }

    public void handleFragment(String fragment) {
        mFragment = fragment;
    }

    /**
     * Does nothing unless the stored fragment equals SAMPLE_FRAGMENT and a TaoSampleComponent is
     * in the bound list.
     */
    private void handleFragmentInternal() {
        if (!TextUtils.isEmpty(mFragment)) {
            if (SAMPLE_FRAGMENT.equals(mFragment)) {
                final int index = getComponentIndex(TaoSampleComponent.class);
                // Index 0 is excluded; for example, a sample component at index 3 selects list
                // position 2.
                if (index > 0 && mListView != null) {
                    // Posted rather than run inline, so the selection happens in a later handler
                    // message, after the adapter set during this bind pass.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(index - 1);
                        }
                    });
                }
            }
        }
    }

    @Override
    public String getKey() {
        return "product";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cancels any diagnostic path left from an earlier create; on the first create
        // mainPagerPath is still null here.
        DiagnoseMonitor.cancelPath(mainPagerPath);
        mDestroyed = false;
        mainPagerPath = DiagnoseMonitor.instance().getDPath("path_main", "page_mainpager", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_pager_oncreate");
        EventBus.getDefault().register(this);
        // Built after the new path exists, because the manager records its work against that path.
        mComponentManager = new ComponentManager(mContext, mainPagerPath);
        mWXParseEventSend.setComponent(mComponentManager);
    }

    /**
     * Adds the selected SKUs to the cart; in the distribution scene the seller–buyer relation is
     * checked first.
     */
    @Subscribe
    public void onEventMainThread(AddToManifestEvent event) {
        if (Global.isDebug()) {
            Log.e(TAG, "AddToManifestEvent " + event);
        }
        // Drops events meant for other offers; mData must already be set, or this dereference
        // fails.
        if (event == null || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            return;
        }
        if (isDistribute()) {
            OfferModel offer = mData.getOfferModel();
            OrderParamModel order = offer.getOrderParamModel();
            // The distribution scene code falls back to an empty string when the offer has no
            // order parameters.
            String s1 = order == null ? "" : order.getFxScene();
            new ConditionHandle().handle((Activity) mContext, offer.getUserId(), LoginStorage.getInstance().getUserId(), s1, new HandlerListener() {

                @Override
                public void onSuccess() {
                    // The cart is added only after the relation check succeeds; a cancel does
                    // nothing, and a failure shows the message or a default text.
                    addCart(event);
                }

                @Override
                public void onFaile(int errCode, String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "判断分销关系失败";
                    }
                    ToastUtil.show(mContext, msg);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        addCart(event);
    }

    /**
     * True only when the offer's selected scene is exactly "distribution"; a missing scene model
     * counts as not distribution.
     */
    private boolean isDistribute() {
        OfferSceneModel model = mData.getOfferModel().getOfferSceneModel();
        return model != null && "distribution".equals(model.getSelectedScene());
    }

    /**
     * Builds the cart request from the seller user id and offer id, logs the click, adds every SKU
     * item with a positive count, and then submits with the cart type when the add-cart parameters
     * supply one.
     */
    private void addCart(final AddToManifestEvent event) {
        final CartDataBuilder builder = new CartDataBuilder(mOfferDetailData.getOfferModel().getUserId(), String.valueOf(mOfferDetailData.getOfferModel().getOfferId()));
        String cartType = null;
        if (mOfferDetailData.getOfferModel().getOrderParamModel() != null && mOfferDetailData.getOfferModel().getOrderParamModel().getAddCartParam() != null) {
            cartType = mOfferDetailData.getOfferModel().getOrderParamModel().getAddCartParam().getCartType();
        }
        // For example, "offerId=123" becomes "offerId=123,url=..." when the page has a navigation
        // URL.
        String param = "offerId=" + mData.getOfferModel().getOfferId();
        if(!TextUtils.isEmpty(mData.getNavUrl())){
            param += ",url=" + mData.getNavUrl();
        }
        UTLog.pageButtonClickExt("all_purchase", param);
        List<SkuBOModel> skus = event.getSkuBOModel();
        for (SkuBOModel sku : skus) {
            for (SkuBOInfoMap info : sku.getSkuItems()) {
                // Items with a count of 0 are skipped; an item with a count of 2 and spec id "a"
                // is added as addSkuBiz("a", 2), while one without a spec id adds only its count
                // through addNonBiz.
                if (info.getSkuInfo().getSelectCount() > 0) {
                    if (!TextUtils.isEmpty(info.getSkuInfo().getSpecId())) {
                        builder.addSkuBiz(info.getSkuInfo().getSpecId(), info.getSkuInfo().getSelectCount());
                    } else {
                        builder.addNonBiz(info.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        CartBO mCartBO = new CartBO(true);
        mCartBO.addCart(builder, cartType, new SessionBO.ResponseCallback<CartBO>() {
            @Override
            public void onDone(CartBO bo) {
                ToastUtil.show(mContext, "加入进货单成功");
                // On success the selection is cleared and listeners are told, so the SKU panel
                // resets.
                mOfferDetailData.getOfferModel().setSelectedSku(null);
                EventBus.getDefault().post(new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
                //弹出加车成功的悬浮
                BigPromModel promModel = mOfferDetailData.getOfferModel().getBigPromModel();
                // The floating web view appears only for offers whose big-promotion model reports
                // is1698BigProm, and it loads that model's add-cart URL.
                if (promModel != null && promModel.is1698BigProm()) {
                    WebFloatViewManager manager = new WebFloatViewManager((Activity) mContext);
                    manager.show(mMainView, promModel.getAddCartUrl());
                }
            }

            @Override
            public void onFail(CartBO bo, int errCode, String msg) {
                // On failure the event's SKU list is put back as the selection so the user can
                // retry without choosing again.
                mOfferDetailData.getOfferModel().setSelectedSku(event.getSkuBOModel());
                EventBus.getDefault().post(new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
                if (TextUtils.isEmpty(msg)) {
                    msg = "加入进货单失败";
                }
                ToastUtil.show(mContext, msg);
            }
        });
    }

    /**
     * Same business-key filter and distribution check as add-to-cart, but it ends in normalOrder.
     */
    @Subscribe
    public void onEventMainThread(BuyNowEvent event) {
        if (Global.isDebug()) {
            Log.e(TAG, "BuyNowEvent " + event);
        }
        if (event == null || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            return;
        }
        if (isDistribute()) {
            OfferModel offer = mData.getOfferModel();
            OrderParamModel order = offer.getOrderParamModel();
            String s1 = order == null ? "" : order.getFxScene();
            new ConditionHandle().handle((Activity) mContext, offer.getUserId(), LoginStorage.getInstance().getUserId(), s1, new HandlerListener() {

                @Override
                public void onSuccess() {
                    normalOrder(event.getSkuBOModel());
                }

                @Override
                public void onFaile(int errCode, String msg) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = "判断分销关系失败";
                    }
                    ToastUtil.show(mContext, msg);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }
        normalOrder(event.getSkuBOModel());
    }

    /**
     * Stores the list (null clears it) and announces the change under the current offer's business
     * key.
     */
    private void updateSelectedSku(List<SkuBOModel> list){
        mData.getOfferModel().setSelectedSku(list);
        EventBus.getDefault().post(new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
    }

    /**
     * Shows a single-button dialog only when there is a message; an empty message shows nothing.
     */
    private void showFaileMessage(String msg){
        if (!TextUtils.isEmpty(msg)) {
            CustomDialog.showSingleButtonDialogWithTitle((Activity) mContext, "温馨提示", msg, "确定", null);
        }
    }

    /**
     * Logs the order click and hands the SKUs, offer id and order flow (null without order
     * parameters) to OrderBO; success clears the selection and failure restores these SKUs.
     */
    private void normalOrder(final List<SkuBOModel> skus){
        String param = "offerId=" + mData.getOfferModel().getOfferId();
        if(!TextUtils.isEmpty(mData.getNavUrl())){
            param += ",url=" + mData.getNavUrl();
        }
        UTLog.pageButtonClickExt("all_order", param);
        OrderParamModel orderParam = mOfferDetailData.getOfferModel().getOrderParamModel();
        OrderBO.instance().order(skus, mOfferDetailData.getOfferModel().getOfferId(), orderParam == null ? null : orderParam.getFlow(),
                new SessionBO.ResponseCallback<OrderBO>() {
                    @Override
                    public void onDone(OrderBO bo) {
                        updateSelectedSku(null);
                    }

                    @Override
                    public void onFail(OrderBO bo, int errCode, String msg) {
                        updateSelectedSku(skus);
                    }
                });
    }

    @Override
    public void scrollToTop() {
        // Needs getMainView to have run, since mListView is assigned only there.
        mListView.smoothScrollToPosition(0);
    }

    /**
     * Stores the chosen SKUs on the current offer and rebroadcasts them as UpdateSkuEvent with the
     * event's business key.
     */
    @Subscribe
    public void onEventMainThread(SkuSelectEvent event) {
        if (Global.isDebug()) {
            Log.e(TAG, "SkuSelectEvent " + event);
        }
        if (event == null || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            return;
        }
        mOfferDetailData.getOfferModel().setSelectedSku(event.getSkuBOModel());
        EventBus.getDefault().post(new UpdateSkuEvent(event.getBusinessKey()));
    }

    @Override
    public View getMainView() {
        if (Global.isDebug()) {
            Log.i(Pager.class.getSimpleName(), getClass() + "getMainView");
        }
        // Inflated only once; later calls return the same view and keep its listeners.
        if (mMainView == null) {
            if (Global.isDebug()) {
                Log.i(Pager.class.getSimpleName(), getClass() + "createMainView");
            }
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_main_listview, null);
            mRefreshView = (PullToRefreshListViewEx) mMainView.findViewById(R.id.pull_refresh_list);
            mListView = mRefreshView.getRefreshableView();
            mListView.setDivider(null);
            // A transparent selector and a zero divider height keep rows from showing a press
            // highlight or separators.
            mListView.setSelector(mContext.getResources().getDrawable(android.R.color.transparent));
            mListView.setDividerHeight(0);
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
            mWXParseEventSend.setViewContainer(mListView);

            // Reports scrolling in one of two forms: relative to the tab component once its view
            // exists, otherwise by the first visible item.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if(mScrollComponent != null && mScrollComponent.isViewCreated()){
                        // The tab component is always given 0; its own position is read separately
                        // below.
                        mScrollComponent.onScroll(0);
                        if(mScrollSourceListener != null){
                            // list position of the tab component, read from its private field
                            int position = (Integer) AliReflect.fieldGet(BaseScrollStateComponent.class, mScrollComponent, "mPosition");
                            // Passes -1 for the first visible item, the tab row's offset computed
                            // by AnimUtil from the list and the tab position, and the tab view's
                            // height.
                            mScrollSourceListener.onScroll(-1, AnimUtil.computeListViewOffset((ListView) view, position), mScrollComponent.getView().getHeight());
                        }
                    } else {
                        if(mScrollSourceListener != null) {
                            // Without a created tab view, only the first visible item is passed,
                            // with -1 for offset and height.
                            mScrollSourceListener.onScroll(firstVisibleItem, -1, -1);
                        }
                    }
                }
            });

        }
        return mMainView;
    }

    public void setScrollSourceListener(ScrollComponentSourceListener listener){
        mScrollSourceListener = listener;
    }

    /**
     * Installs a scroll listener on the refresh view that darkens and shifts the banner while it
     * is the top row.
     */
    private void registerScroll() {
        mRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    // Acts only when the first child is tagged as the image banner and contains a
                    // cover view.
                    if (view.getChildAt(0) != null && view.getChildAt(0).getTag(ImageBannerComponent.TAG) == ImageBannerComponent.KEY) {
                        View itemview = view.getChildAt(0);
                        View cover = itemview.findViewById(R.id.cover);
                        if (cover != null) {
                            changeView(cover, itemview);
                        }
                    }
                }
            }

            private void changeView(View view, View banner) {
                int scrolldistance = Math.abs(banner.getTop());
                int height = banner.getMeasuredHeight();
                // The fraction is how much of the banner has scrolled off; for example, a
                // 600-pixel banner with top -150 gives 0.25.
                float fraction = (float) scrolldistance / height;
                int startcolor = Color.parseColor("#00000000");
                int endcolor = Color.parseColor("#7F000000");

                AlphaColorEvaluator alphaColorEvaluator = new AlphaColorEvaluator();
                // Blends from fully transparent to black with alpha 0x7F by that fraction, so 0.25
                // gives a quarter of the way.
                int color = (Integer) alphaColorEvaluator.evaluate(fraction, startcolor, endcolor);

                view.setBackgroundColor(color);
                // Integer division: a scroll distance of 150 sets the banner's Y to 75.
                banner.setY(scrolldistance / 2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private MainListAdapter createAdapter() {
        MainListAdapter adapter = new MainListAdapter(mContext);
        // The cast requires the list view from the layout to implement ItemViewHelper.
        adapter.setParentHelper((ItemViewHelper) mListView);
        adapter.setComponentManager(mComponentManager);
        return adapter;
    }

    /**
     * False for a null context or a finishing Activity; any other non-null context counts as
     * usable.
     */
    private boolean checkActivityStatus() {
        if (mContext != null) {
            if (mContext instanceof Activity) {
                return !((Activity) mContext).isFinishing();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDataArrive(final OfferDetailData offerDetailData) {
        // One property set is shared by both threads, so failure reasons from the parse step are
        // reported on the same path.
        final Properties p = new DiagnoseProperties();
        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_data_arrive");
        if (offerDetailData == null) {
            p.put("onDataArrive", "OfferDetailData == null");
            DiagnoseMonitor.instance().pathFail(mainPagerPath, "phase_data_arrive", p);
        } else {
            // Old components are destroyed and the adapter refreshed before the new data replaces
            // them.
            clearComponentManager();
            mOfferDetailData = offerDetailData;
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // Parsing is skipped if the Activity began finishing before the worker ran.
                    if (!checkActivityStatus()) {
                        return;
                    }
                    PageConfigDO page = offerDetailData.getPageConfigModel();
                    if (page == null) {
                        p.put("onDataArrive", "page == null");
                        DiagnoseMonitor.instance().pathFail(mainPagerPath, "phase_data_arrive", p);
                    } else {
                        DiagnoseMonitor.instance().startPhase(mainPagerPath, "phase_parse_data", p);
                        // Parses the page configuration with the raw data and offer model into the
                        // row components; the result may be null.
                        final ArrayList<BaseComponet> allComponent = mComponentManager.checkComponent(page, new String(offerDetailData.getOriginalData()), offerDetailData.getOfferModel());

                        // Binding is posted to Handler_ because it touches the list and adapter.
                        Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pager may have been destroyed or the Activity closed
                                        // while parsing ran.
                                        if (mDestroyed || !checkActivityStatus()) {
                                            return;
                                        }
                                        if (allComponent != null) {
                                            // Only the first TabComponent is used; it is
                                            // initialised with the list and its own row index, and
                                            // given a target X if one is already known.
                                            for (int i = 0; i < allComponent.size(); i++) {
                                                BaseComponet bc = allComponent.get(i);
                                                if (bc instanceof TabComponent) {
                                                    mScrollComponent = (TabComponent) bc;
                                                    mScrollComponent.init(mListView, i);
                                                    if(mTabPosition != null){
                                                        mScrollComponent.setTargetX(mTabPosition.left);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                        mAllComponent = allComponent;
                                        // A new adapter is created on each bind and given the full
                                        // list, which may be null.
                                        mMainListAdapter = createAdapter();
                                        mMainListAdapter.setData(mAllComponent);
                                        mListView.setAdapter(mMainListAdapter);
                                        mWXParseEventSend.setComponentDataSize(1);
                                        handleFragmentInternal();

                                        // Marks the diagnostic path successful and records the
                                        // bind time read by getProcessDataTime.
                                        DiagnoseMonitor.instance().pathSuccess(mainPagerPath);
                                        mProcessDataTime = System.currentTimeMillis();
                                    }
                                }

                        );
                    }
                }
            });
        }
    }

    /**
     * Stores the rectangle and applies its left edge now if a tab component is bound; with one
     * bound, rect must not be null.
     */
    public void setTabPosition(RectF rect){
        mTabPosition = rect;
        if(mScrollComponent != null){
            mScrollComponent.setTargetX(rect.left);
        }
    }

    @Override
    public String getTitle() {
        // Falls back to the default tab title when none has been set.
        return TextUtils.isEmpty(mTitle) ? "商品" : mTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared and flagged before unregistering, so a bind still queued on the handler returns
        // early.
        mScrollComponent = null;
        mDestroyed = true;
        EventBus.getDefault().unregister(this);
        clearComponentManager();
    }

    /**
     * Destroys the current components and refreshes the adapter so it stops showing them; does
     * nothing before onCreate.
     */
    private void clearComponentManager(){
        if(mComponentManager != null){
            mComponentManager.destroy();
            if (mMainListAdapter != null) {
                mMainListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any component's data change redraws the whole list; events that arrive before the first bind
     * are ignored.
     */
    @Subscribe
    public void onEventMainThread(BaseComponet.ComponentDataChangeEvent event) {
        if (mMainListAdapter != null) {
            mMainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 until the first bind completes.
     */
    public long getProcessDataTime() {
        return mProcessDataTime;
    }
}
