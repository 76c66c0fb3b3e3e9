/*
 * Hosts the main product-detail page: when offer data arrives it hands the page config, serialized
 * to JSON, and the offer model to a rendering SDK instance, and when that instance reports its
 * created view the pager puts the rendered TRecyclerView into its pull-to-refresh container, adds
 * scroll listeners and finds the first TabComponent. It also subscribes on the default EventBus to
 * add-to-cart, buy-now and SKU-select events, and acts only on those whose business key matches
 * the current offer. For distribution offers, add-to-cart and buy-now first run a relationship
 * check through ConditionHandle. After each cart or order result, the selected SKUs in the offer
 * model are cleared or restored, and an UpdateSkuEvent is posted so SKU views refresh. getMainView
 * must run before the renderer calls onViewCreated, and onDataArrive must set the models before
 * the event handlers can act.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.R;
import com.alibaba.wireless.behavior.widget.BaseRvScrollTrackListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.RecyclerViewSDKInstance;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.detail.anim.titleanim.AnimUtil;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail.component.ConditionHandle;
import com.alibaba.wireless.detail.pager.MainPager.UpdateSkuEvent;
import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.LianpaiCartBO;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_v2.ODConverterFactory;
import com.alibaba.wireless.detail_v2.component.tab.BaseScrollStateComponent;
import com.alibaba.wireless.detail_v2.component.tab.TabComponent;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.BigPromModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.sku.OrderParamModel;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.widget.PullToRefreshRecyclerView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MainPager extends Pager<OfferDetailData> implements ICTRenderListener {
    /**
     * Private bus given to the PageContext in the constructor, so rendered components talk over
     * it; this pager's own handlers are on the default bus instead.
     */
    protected EventBus mBus = new EventBus();
    private static final String TAG = "MainPager";
    private PullToRefreshRecyclerView mRefreshView;

    /**
     * Kept so a TabComponent found after this is set still gets its target x in findTabComponent.
     */
    private RectF mTabPosition;
    /**
     * Set in onViewCreated; stays zero until the renderer has created a view.
     */
    private long mProcessDataTime;

    private String mFragment;
    private static final String SAMPLE_FRAGMENT = "getConsignSample";

    /**
     * Both filled in onDataArrive; mBaseDataModel stays null when the offer model is null, and
     * addCart and normalOrder then return early.
     */
    private BaseDataModel mBaseDataModel;
    private OfferModel mOfferModel;

    /**
     * First TabComponent in the adapter's component list, set by findTabComponent and cleared in
     * onDestroy.
     */
    private TabComponent mScrollComponent;

    public void handleFragment(String fragment){
        mFragment = fragment;
    }

    private CTSDKInstance mCTSDKInstance;
    private ScrollComponentSourceListener mScrollSourceListener;
    /**
     * Registering this pager as render listener is what routes onViewCreated, onRenderSuccess and
     * onException back here.
     */
    MainPager(Context context) {
        super(context);
        PageContext pageContext = new PageContext(context);
        pageContext.attachEventBus(mBus);
        mCTSDKInstance = new RecyclerViewSDKInstance(pageContext);
        mCTSDKInstance.setConverterFactory(new ODConverterFactory());
        mCTSDKInstance.registerRenderListener(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This registration delivers the @Subscribe handlers below; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(final AddToManifestEvent event) {
        // Events carrying another offer's business key are ignored; this check reads mData, so
        // data must have arrived and carry an offer model.
        if (event == null || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            return;
        }
        //判断分销关系--start
        if(isDistribute()){
            //1.是分销商品
            OrderParamModel orderParamModel = mData.getOfferModel().getOrderParamModel();
            // The scene is an empty string when the order params or their distribution params are
            // absent.
            String scene = (orderParamModel!=null && orderParamModel.getFxParam()!=null) ? orderParamModel.getFxParam().getFxScene() : "";
            //判断
            ConditionHandle handle = new ConditionHandle();
            // Falls back to an empty distributor id when the base model has not arrived yet; the
            // buy-now path below does the same.
            String distributorUserId = (mBaseDataModel != null) ? mBaseDataModel.getUserId() : "";
            // The seller id comes from the base model and the buyer id from login storage; on
            // success the cart add goes ahead, on failure a toast shows the server message or the
            // fixed fallback text and the failure is logged, and cancel does nothing.
            handle.handle((Activity) mContext, distributorUserId, LoginStorage.getInstance().getUserId(), scene, new HandlerListener() {
                @Override
                public void onSuccess() {
                    addCart(event);
                    return;
                }

                @Override
                public void onFaile(int errCode, String errMessage) {
                    String msg = TextUtils.isEmpty(errMessage) ? "判断分销关系失败" : errMessage;
                    ToastUtil.show(mContext, msg);
                    Log.a("addcart_conditionhandle_fail", msg);
                }

                @Override
                public void onCancel() {

                }
            });

        }else{
            //不是分销商品
            addCart(event);
        }
        //判断分销关系--end
    }
    /**
     * 当前selectedScene字段值为distribution且不可忽略分销校验时即为分销
     */
    private boolean isDistribute(){
        // Stays false unless the order params say the distribution check may be skipped.
        boolean isnotfx = false;

        OfferSceneModel offerSceneModel = mData.getOfferModel().getOfferSceneModel();
        OrderParamModel orderParamModel = mData.getOfferModel().getOrderParamModel();

        if (orderParamModel != null) {
            isnotfx = orderParamModel.isCanIgnoreCheckFx();
        }

        // True only when a scene model exists, its selected scene is "distribution" and skipping
        // is not allowed; for example scene "distribution" with canIgnoreCheckFx true gives false.
        return !(offerSceneModel == null || !"distribution".equals(offerSceneModel.getSelectedScene()) || isnotfx);
    }

    private void addCart(final AddToManifestEvent event){
        // Without the base model there is no seller id or offer id to build the request, so the
        // add is dropped silently.
        if(mBaseDataModel == null){
            return;
        }
        // The builder is keyed by the seller's user id and the offer id as a string.
        final CartDataBuilder cartDataBuilder = new CartDataBuilder(mBaseDataModel.getUserId(), String.valueOf(mBaseDataModel.getOfferId()));
        String cartType = null;
        // cartType stays null when there are no add-cart params and is passed to addCart as it is.
        if(mOfferModel.getOrderParamModel() != null && mOfferModel.getOrderParamModel().getAddCartParam() != null) {
            cartType = mOfferModel.getOrderParamModel().getAddCartParam().getCartType();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("offerId", "" + mBaseDataModel.getOfferId());
        if(!TextUtils.isEmpty(mData.getNavUrl())) {
            params.put("url", mData.getNavUrl());
        }
        // Click tracking with the offer id, plus the navigation url when there is one.
        UTLog.pageButtonClickExt("all_purchase", params);


        // Only SKU entries with a selected count above zero are added: entries with a spec id go
        // in as SKU items, others as a plain quantity; for example counts 3 on spec "a" and 0 on
        // spec "b" add only addSkuBiz("a", 3).
        Iterator iterator = event.getSkuBOModel().iterator();
        while(iterator.hasNext()) {
            SkuBOModel model = (SkuBOModel)iterator.next();
            for(SkuBOInfoMap skuBOInfoMap : model.getSkuItems()) {
                if(skuBOInfoMap.getSkuInfo().getSelectCount() > 0) {
                    if(!TextUtils.isEmpty(skuBOInfoMap.getSkuInfo().getSpecId())) {
                        cartDataBuilder.addSkuBiz(skuBOInfoMap.getSkuInfo().getSpecId(), skuBOInfoMap.getSkuInfo().getSelectCount());
                    } else {
                        cartDataBuilder.addNonBiz(skuBOInfoMap.getSkuInfo().getSelectCount());
                    }
                }
            }
        }


        // createCartBO picks the continuous-buy cart type, and the result toasts below pick their
        // text by checking the instance type.
        final CartBO mCartBO = createCartBO();
        mCartBO.addCart(cartDataBuilder, cartType, new SessionBO.ResponseCallback<CartBO>() {

            @Override
            public void onDone(CartBO bo) {
                String resultTip;
                if(mCartBO instanceof LianpaiCartBO){
                    resultTip = "加入连拍单成功";
                }else{
                    resultTip = "加入进货单成功";
                }
                ToastUtil.show(mContext, resultTip);

                // A successful add clears the selection, and the posted UpdateSkuEvent resets SKU
                // views for this offer.
                mOfferModel.setSelectedSku(null);
                EventBus.getDefault().post(new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
                BigPromModel bigPromModel = mOfferModel.getBigPromModel();
                // The promotion web float is shown only when the promotion model has a non-empty
                // add-cart url.
                if(bigPromModel != null && !TextUtils.isEmpty(bigPromModel.getAddCartUrl())) {
                    WebFloatViewManager webFloatViewManager = new WebFloatViewManager((Activity) mContext);
                    webFloatViewManager.show(mMainView, bigPromModel.getAddCartUrl());
                }

                //加购后自动发券
                BaseDataModel baseDataModel = mOfferModel.getBaseDataModel();
                // After a successful add, coupons are issued automatically for this offer's id,
                // member id and login id.
                ODServiceLocator.getInstance().getAutoIssueCoupons().execute(mContext, String.valueOf(baseDataModel.getOfferId()), baseDataModel.getMemberId(), baseDataModel.getLoginId());
            }

            @Override
            public void onFail(CartBO bo, int errCode, String errMessage) {
                // On failure the event's selection is put back so the user keeps their choice.
                mOfferModel.setSelectedSku(event.getSkuBOModel());
                EventBus.getDefault().post(new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));

                String resultTip;
                // The server message is preferred; the fallback text depends on the cart type.
                if(TextUtils.isEmpty(errMessage)){
                    if(mCartBO instanceof LianpaiCartBO){
                        resultTip = "加入连拍单失败";
                    }else{
                        resultTip = "加入进货单失败";
                    }
                }else{
                    resultTip = errMessage;
                }
                ToastUtil.show(mContext, resultTip);
                Log.a("add_cart_fail ", resultTip);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final BuyNowEvent event) {
        // Same business-key filter as the add-to-cart handler.
        if(event == null || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())){
            return;
        }
        //判断分销关系--start
        if(isDistribute()){
            //1.是分销商品
            OrderParamModel orderParamModel = mData.getOfferModel().getOrderParamModel();
            String scene = (orderParamModel!=null && orderParamModel.getFxParam()!=null) ? orderParamModel.getFxParam().getFxScene() : "";
            //判断
            ConditionHandle handle = new ConditionHandle();
            // The seller id falls back to an empty string when the base model has not arrived.
            handle.handle((Activity) mContext, (mBaseDataModel != null) ? mBaseDataModel.getUserId() : "", LoginStorage.getInstance().getUserId(), scene, new HandlerListener() {
                @Override
                public void onSuccess() {
                    // On this path the order carries no installment info; the order type comes
                    // from the event.
                    normalOrder(event.getSkuBOModel(), null, event.getOrderType());
                    return;
                }

                @Override
                public void onFaile(int errCode, String errMessage) {
                    String msg = TextUtils.isEmpty(errMessage) ? "判断分销关系失败" : errMessage;
                    ToastUtil.show(mContext, msg);
                }

                @Override
                public void onCancel() {

                }
            });

        }else{
            //不是分销商品
            normalOrder(event.getSkuBOModel(), event.getInfo(), event.getOrderType());
        }
        //判断分销关系--end
    }

    /**
     * Stores the selection in the offer model and broadcasts an UpdateSkuEvent keyed by its
     * business key.
     */
    private void updateSelectedSku(List<SkuBOModel> sku) {
        mData.getOfferModel().setSelectedSku(sku);
        EventBus.getDefault().post(new UpdateSkuEvent(mData.getOfferModel().getBusinessKey()));
    }

    private void showFaileMessage(String errMsg ){
        // An empty message shows no dialog.
        if( TextUtils.isEmpty(errMsg)) return;

        CustomDialog customDialog = CustomDialog.showSingleButtonDialogWithTitle((Activity) mContext, "温馨提示", errMsg, "确定", null);
        customDialog.setIcon(R.drawable.dialog_icon_warn);
    }

    /**
     * Defaults the order type to SkuUtil.ACTION_BUY.
     */
    private void normalOrder(final List<SkuBOModel> sku, SkuCreditInstallmentInfo creditMonth) {
        normalOrder(sku, creditMonth, SkuUtil.ACTION_BUY);
    }

    private void normalOrder(final List<SkuBOModel> sku, SkuCreditInstallmentInfo creditMonth, int orderType) {
        // No order is placed until the base model exists, because its offer id goes into both the
        // tracking and the order.
        if(mBaseDataModel == null){
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("offerId", "" + mBaseDataModel.getOfferId());
        if(!TextUtils.isEmpty(mData.getNavUrl())) {
            map.put("url", mData.getNavUrl());
        }
        DataTrack.getInstance().viewClick("", "all_order", map);

        String flow;
        // The flow comes from the order params, which must be non-null here;
        // ACTION_BUY_COLLECT_ORIGINAL switches to the original order params' flow.
        flow = mOfferModel.getOrderParamModel().getFlow();
        if (orderType == SkuUtil.ACTION_BUY_COLLECT_ORIGINAL) {
            OrderParamModel originalOrderParamModel = mOfferModel.getOriginalOrderParamModel();

            flow = originalOrderParamModel.getFlow();
        }
        // On success the selection is cleared and installment goes back to the offer's default; on
        // failure the submitted selection is restored.
        OrderBO.instance().order(sku, mBaseDataModel.getOfferId(), flow, creditMonth, new SessionBO.ResponseCallback<OrderBO>() {

            @Override
            public void onDone(OrderBO bo) {
                updateSelectedSku(null);
                mOfferModel.updateCreditInstallmentModel(mOfferModel.getDefaultCreditInstallmentModel());
            }

            @Override
            public void onFail(OrderBO bo, int errCode, String errMessage) {
                updateSelectedSku(sku);
            }
        });
    }

    @Override
    public void scrollToTop() {
        // mRefreshView exists only after getMainView has run.
        mRefreshView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Subscribe
    public void onEventMainThread(SkuSelectEvent event){
        // For collect offers, SKU selection events are dropped before the key check, so no
        // selection is stored.
        if(ChtUtils.isChtCollectOffer(mData.getOfferModel())){
            return;
        }
        if(event == null || TextUtils.isEmpty(event.getBusinessKey()) || !event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())){
           return;
        }
        // Stores both the selection and the installment choice, then rebroadcasts for this
        // business key.
        mOfferModel.setSelectedSku(event.getSkuBOModel());
        mOfferModel.updateCreditInstallmentModel(event.getCreditInstallmentModel());
        EventBus.getDefault().post(new UpdateSkuEvent(event.getBusinessKey()));
    }

    private CartBO createCartBO(){
        // An sk value of "continuousbuy" selects the LianpaiCartBO; this reads mBaseDataModel,
        // which addCart has already checked.
        if("continuousbuy".equals(mBaseDataModel.getSk())){
            return new LianpaiCartBO(true);
        }else{
            return new CartBO(true);
        }
    }

    @Override
    public View getMainView() {
        // Inflated once, lazily, so the footer is added only on the first call.
        if (mMainView == null) {
            mMainView = LayoutInflater.from(mContext).inflate(R.layout.qx_detail_main_listview,
                null);

            mRefreshView = (PullToRefreshRecyclerView)mMainView.findViewById(R.id.pull_refresh_list);
            //底部虚加载刷新控件
            PagerPullRefreshUtil.addCustomFooter(mRefreshView, "上拉加载下一页");
        }

        return mMainView;
    }

    public void setScrollSourceListener(ScrollComponentSourceListener listener) {
        this.mScrollSourceListener = listener;
    }

    public void handleShowTopTabBar() {
        if (mScrollSourceListener == null || mScrollComponent == null) {
            return;
        }
        // Reads the component's position from the field "mPosition" of BaseScrollStateComponent by
        // reflection; renaming that field or leaving it null breaks this cast.
        int index = (Integer) AliReflect.fieldGet(BaseScrollStateComponent.class,
            mScrollComponent, "mPosition");
        // Passes -1 as position, the computed offset of the tab item in the list and the tab
        // view's height.
        mScrollSourceListener.onScroll(-1,
            AnimUtil.computeRecyclerViewOffset(mRefreshView.getRefreshableView(), index),
            mScrollComponent.getView().getHeight());
    }

    private void afterRender(){
        //滑动到顶端显示 tab 框
        mRefreshView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mScrollComponent != null && mScrollComponent.isViewCreated()) {
                    mScrollComponent.onScroll(0);
                    handleShowTopTabBar();
                } else {//若扫光部分没有Component, showTabBar 状态同 ScrollComponent
                    if (mScrollSourceListener != null) {
                        // Assumes the rendered list uses a LinearLayoutManager; any other manager
                        // fails this cast.
                        LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                        mScrollSourceListener.onScroll(firstItemPosition, -1, -1);
                    }
                }
            }
        });
        // A second listener reports scroll tracking under the page name "Page_Detail".
        mRefreshView.getRefreshableView().addOnScrollListener(new BaseRvScrollTrackListener("Page_Detail", "detailScroll"));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A null context gives false, a finishing activity gives false, and any other non-null context
     * gives true.
     */
    private boolean checkActivityStatus() {
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            return !((Activity) mContext).isFinishing();
        }
        return true;
    }

    @Override
    protected void onDataArrive(final OfferDetailData data) {
        // Null data is only logged; the models from earlier data stay in place.
        if (data == null) {
            Log.a("MainPage.onDataArrive", "OfferDetailData == null");
            return;
        }
        // The offer model is replaced even when the new one is null, while mBaseDataModel then
        // keeps its old value.
        mOfferModel = data.getOfferModel();
        if (null != mOfferModel) {
            mBaseDataModel = mOfferModel.getBaseDataModel();
        } else {
            Log.a("MainPage.onDataArrive.offerModel", "offerModel == null");
        }
        if (data.getPageConfigModel() == null) {
            Log.a("MainPage.onDataArrive.pageConfigModel",
                "getPageConfigModel() == null");
        }

        // Extra render options; this one turns off load-more for the list.
        HashMap<String, String> other = new HashMap<>();
        //不需要加载更多
        other.put("enable_loadmore", "false");
        // The page config is serialized with fastjson and the offer model is passed as render
        // data; the created view comes back through onViewCreated.
        mCTSDKInstance.render(JSON.toJSONString(data.getPageConfigModel()), other, data.getOfferModel());
    }

    public void setTabPosition(RectF position) {
        // The position is stored for a TabComponent found later and applied at once if one is
        // already known; position must be non-null when it is.
        this.mTabPosition = position;
        if(mScrollComponent != null) {
            mScrollComponent.setTargetX(position.left);
        }
    }

    @Override
    public String getTitle() {
        // Falls back to a fixed default title when none is set.
        return TextUtils.isEmpty(this.mTitle) ? "商品" : this.mTitle;
    }


    @Override
    public void onDestroy() {
        // The tab component is dropped and the bus handlers removed before the renderer is
        // destroyed.
        super.onDestroy();
        mScrollComponent = null;
        EventBus.getDefault().unregister(this);
        if(mCTSDKInstance != null){
            mCTSDKInstance.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public long getProcessDataTime() {
        return mProcessDataTime;
    }

    private void findTabComponent(List<RocUIComponent> list) {
        if (list == null) {
            return;
        }
        // The loop index is the component's adapter position given to init; the loop stops at the
        // first TabComponent, so later ones are ignored.
        for(int i = 0; i < list.size(); i++) {
            RocUIComponent component = list.get(i);
            if(component instanceof TabComponent){
                mScrollComponent = (TabComponent) component;
                mScrollComponent.init(mRefreshView.getRefreshableView(), i);
                if(mTabPosition != null){
                    mScrollComponent.setTargetX(mTabPosition.left);
                }
                break;
            }
        }
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int width, int height) {
    }

    @Override
    public void onViewCreated(CTSDKInstance instance, View view) {
        // The time is recorded before the type check, so it is set even when the view is not a
        // TRecyclerView.
        mProcessDataTime = System.currentTimeMillis();
        if(!(view instanceof TRecyclerView)){
            return;
        }
        TRecyclerView recyclerView = (TRecyclerView)view;
        if(recyclerView == null){
            return;
        }
        // The rendered list becomes the refreshable view, and clipping is turned off on both views
        // so children can draw outside their bounds.
        mRefreshView.setRefreshableView(recyclerView);
        recyclerView.setClipChildren(false);
        mRefreshView.setClipChildren(false);

        afterRender();

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A header-wrapped adapter is unwrapped to reach the RocBaseAdapter that holds the
        // components.
        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
            RecyclerView.Adapter wrapperAdapter = ((TRecyclerView.HeaderViewAdapter) adapter).getWrappedAdapter();
            if (wrapperAdapter instanceof RocBaseAdapter) {
                List<RocUIComponent> components = ((RocBaseAdapter) wrapperAdapter).getComponents();
                findTabComponent(components);
            }
        }else if (adapter instanceof RocBaseAdapter) {
            List<RocUIComponent> components = ((RocBaseAdapter) adapter).getComponents();
            findTabComponent(components);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int width, int height) {

        // Refresh results are only logged.
        Log.i("Page_OfferDetail", "onRefreshSuccess");
    }

    @Override
    public void onException(CTSDKInstance instance, String errCode, String errMsg) {
        // Render errors are only logged; the page keeps whatever view it has.
        Log.e("callbackOfCyber.onException", errCode + " : " + errMsg);
    }

    @Override
    public String getKey() {
        // Fixed key for this pager.
        return "product";
    }
}
