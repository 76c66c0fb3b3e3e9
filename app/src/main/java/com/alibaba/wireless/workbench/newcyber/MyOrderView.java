/*
 * Renders a buyer's order card with five status buttons and count badges, a marquee of orders from
 * orderList, a rate-prompt marquee and a frequently bought panel. The constructor inflates the
 * layout, registers with WVEventService and overrides sizes in dp; onUpdate converts the ItemModel
 * into MyOrderV11Model.Model and passes it to updateView, which sets the badges, fills both
 * marquees, starts the contract count request, feeds FrequentBuyPanel and logs exposure. The two
 * marquees share the 18dp top padding on infoWrapper, and initRateInfo hides the rate marquee
 * whenever orderList is non-empty, the only case in which the order marquee can show. Dismissing
 * the rate marquee sends a request and clears showRateContainer for this instance, and a WindVane
 * event 3005 reporting rateCommitSuccess asks the item's protocol to refresh.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.config.WVLog;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.core.ScreenUtil;
import service.ServiceLocator;

import com.ali.user.mobile.data.MtopRequestBuilder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;
import com.alibaba.wireless.workbench.component2021.user.BuyerCardItem;
import com.alibaba.wireless.workbench.component2021.user.BuyerCardMarqueeAdapter;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.component2021.user.OrderMarqueeTimerContainer;
import com.alibaba.wireless.workbench.component2021.user.OrderRateListMarqueeAdapter;
import com.alibaba.wireless.workbench.component2021.user.beans.RateItemBean;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Card that shows the buyer's order counts, a marquee of pending orders, a rate-prompt marquee and
 * a frequently bought panel. It registers as a ZenlaRex event listener on construction and must
 * get onDestroy to unregister it, or the global service keeps a reference to this view.
 */
public class MyOrderView extends FrameLayout implements INativeComponent, View.OnClickListener, WVEventListener {
    /**
     * Last model given to onUpdate; it stays null until the first update, and onEvent reads its
     * protocol to request a refresh.
     */
    private ItemModel itemModel;
    /**
     * Starts true and is only ever cleared, by the rate marquee's close listener; once false,
     * initRateInfo keeps the rate marquee hidden on every later update of this instance.
     */
    private boolean showRateContainer = true;
    // ----- view about top area
    private TextView paymentTv;
    private TextView deliveryTv;
    private TextView takeTV;
    private TextView evaluationTv;
    private TextView refundTv;
    private ImageView paymentIv;
    private ImageView deliveryIv;
    private ImageView takeIv;
    private ImageView evaluationIv;
    private ImageView refundIv;
    /**
     * Count badges: setShortNum makes one VISIBLE when its count is positive, otherwise updateView
     * sets it INVISIBLE, which keeps its layout space so the button row does not shift.
     */
    private TextView waitPayCount;
    private TextView waitDeliveryCount;
    private TextView waitTakeCount;
    private TextView waitEvaluationCount;
    private TextView waitRefundCount;
    // ------ view about body area
    private OrderMarqueeTimerContainer mContainer;
    private View infoWrapper;
    private LinearLayout myOrderAreaLl;
    private BuyerCardMarqueeAdapter mMarqueeAdapter;
    private FrequentBuyPanel goodsLoadView;
    //仅商品评价模块
    private OrderMarqueeTimerContainer mRateContainer;
    private OrderRateListMarqueeAdapter mRateMarqueeAdapter;
    private RelativeLayout myOrderRatelist;
    private AlibabaImageView rateImageIcon;
    private ImageView rate_star_1, rate_star_2, rate_star_3, rate_star_4, rate_star_5;
    private TextView tvDesc;
    private LinearLayout linDesc;
    private TextView lin_dec_nomal;
    /**
     * Items of the order marquee, replaced with a new list on each initMarqueeData call.
     */
    private List<BuyerCardItem> mdata;
    /**
     * Third segment of every spm-cnt tracking value and of the spm parameter in the click URLs;
     * the fourth segment names the button or marquee.
     */
    private String spmc = "258434310240003";
    /**
     * Event names shared by all exposure and all click events; the spm-cnt value is what tells the
     * events apart.
     */
    private String trackExpoMark = "workbench_myorder_general_expo";
    private String trackClickMark = "workbench_myorder_general_click";

    /**
     * Inflates the layout into this view, registers for WindVane events, wires the six click
     * targets and replaces layout sizes with values computed from dp.
     */
    public MyOrderView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.workbench_my_order_v11, this);
        WVEventService.getInstance().addEventListener(this);
        findViewById(R.id.btn_payment).setOnClickListener(this);
        findViewById(R.id.btn_delivery).setOnClickListener(this);
        findViewById(R.id.btn_take).setOnClickListener(this);
        findViewById(R.id.btn_evaluation).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.my_order_top_banner).setOnClickListener(this);
        paymentTv = findViewById(R.id.payment_tv);
        deliveryTv = findViewById(R.id.delivery_tv);
        takeTV = findViewById(R.id.tv_take);
        evaluationTv = findViewById(R.id.evaluation_tv);
        refundTv = findViewById(R.id.refund_tv);

        // Sizes are given in pixels converted from dp, so text scales with screen density but not
        // with the user's font scale setting.
        paymentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(13));
        deliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(13));
        takeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(13));
        evaluationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(13));
        refundTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(13));

        // These casts assume each view's parent is a RelativeLayout; moving one into another
        // parent type in the layout makes the cast throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) paymentTv.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.dpToPx(3);
        paymentTv.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) deliveryTv.getLayoutParams();
        layoutParams1.topMargin = ScreenUtil.dpToPx(3);
        deliveryTv.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) takeTV.getLayoutParams();
        layoutParams2.topMargin = ScreenUtil.dpToPx(3);
        takeTV.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) evaluationTv.getLayoutParams();
        layoutParams3.topMargin = ScreenUtil.dpToPx(3);
        evaluationTv.setLayoutParams(layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) refundTv.getLayoutParams();
        layoutParams4.topMargin = ScreenUtil.dpToPx(3);
        refundTv.setLayoutParams(layoutParams4);

        paymentIv = findViewById(R.id.iv_payment);
        deliveryIv = findViewById(R.id.iv_delivery);
        takeIv = findViewById(R.id.iv_take);
        evaluationIv = findViewById(R.id.iv_evaluation);
        refundIv = findViewById(R.id.iv_refund);

        // Each status icon becomes a 30dp square with a 12dp top margin.
        RelativeLayout.LayoutParams paymentLayoutParams = (RelativeLayout.LayoutParams) paymentIv.getLayoutParams();
        paymentLayoutParams.width = ScreenUtil.dpToPx(30);
        paymentLayoutParams.height = ScreenUtil.dpToPx(30);
        paymentLayoutParams.topMargin = ScreenUtil.dpToPx(12);
        paymentIv.setLayoutParams(paymentLayoutParams);
        RelativeLayout.LayoutParams deliveryLayoutParams = (RelativeLayout.LayoutParams) deliveryIv.getLayoutParams();
        deliveryLayoutParams.width = ScreenUtil.dpToPx(30);
        deliveryLayoutParams.height = ScreenUtil.dpToPx(30);
        deliveryLayoutParams.topMargin = ScreenUtil.dpToPx(12);
        deliveryIv.setLayoutParams(deliveryLayoutParams);
        RelativeLayout.LayoutParams takeLayoutParams = (RelativeLayout.LayoutParams) takeIv.getLayoutParams();
        takeLayoutParams.width = ScreenUtil.dpToPx(30);
        takeLayoutParams.height = ScreenUtil.dpToPx(30);
        takeLayoutParams.topMargin = ScreenUtil.dpToPx(12);
        takeIv.setLayoutParams(takeLayoutParams);
        RelativeLayout.LayoutParams evaluationLayoutParams = (RelativeLayout.LayoutParams) evaluationIv.getLayoutParams();
        evaluationLayoutParams.width = ScreenUtil.dpToPx(30);
        evaluationLayoutParams.height = ScreenUtil.dpToPx(30);
        evaluationLayoutParams.topMargin = ScreenUtil.dpToPx(12);
        evaluationIv.setLayoutParams(evaluationLayoutParams);
        RelativeLayout.LayoutParams refundLayoutParams = (RelativeLayout.LayoutParams) refundIv.getLayoutParams();
        refundLayoutParams.width = ScreenUtil.dpToPx(30);
        refundLayoutParams.height = ScreenUtil.dpToPx(30);
        refundLayoutParams.topMargin = ScreenUtil.dpToPx(12);
        refundIv.setLayoutParams(refundLayoutParams);

        // Negative margins move each badge 12dp left and 7dp up from its anchored spot;
        // setShortNum later resets the left margin to -12dp or -17dp depending on the count.
        waitPayCount = findViewById(R.id.txt_count_payment);
        RelativeLayout.LayoutParams waitPayCountParams = (RelativeLayout.LayoutParams) waitPayCount.getLayoutParams();
        waitPayCountParams.height = ScreenUtil.dpToPx(16);
        waitPayCountParams.leftMargin = ScreenUtil.dpToPx(-12);
        waitPayCountParams.topMargin = ScreenUtil.dpToPx(-7);
        waitPayCount.setLayoutParams(waitPayCountParams);
        waitPayCount.setPadding(ScreenUtil.dpToPx(5.5f), 0, ScreenUtil.dpToPx(5.5f), 0);

        waitDeliveryCount = findViewById(R.id.txt_deliveryCount);
        RelativeLayout.LayoutParams waitDeliveryCountParams = (RelativeLayout.LayoutParams) waitDeliveryCount.getLayoutParams();
        waitDeliveryCountParams.height = ScreenUtil.dpToPx(16);
        waitDeliveryCountParams.leftMargin = ScreenUtil.dpToPx(-12);
        waitDeliveryCountParams.topMargin = ScreenUtil.dpToPx(-7);
        waitDeliveryCount.setLayoutParams(waitDeliveryCountParams);
        waitDeliveryCount.setPadding(ScreenUtil.dpToPx(5.5f), 0, ScreenUtil.dpToPx(5.5f), 0);

        waitTakeCount = findViewById(R.id.txt_takeCount);
        RelativeLayout.LayoutParams waitTakeCountParams = (RelativeLayout.LayoutParams) waitTakeCount.getLayoutParams();
        waitTakeCountParams.height = ScreenUtil.dpToPx(16);
        waitTakeCountParams.leftMargin = ScreenUtil.dpToPx(-12);
        waitTakeCountParams.topMargin = ScreenUtil.dpToPx(-7);
        waitTakeCount.setLayoutParams(waitTakeCountParams);
        waitTakeCount.setPadding(ScreenUtil.dpToPx(5.5f), 0, ScreenUtil.dpToPx(5.5f), 0);

        waitEvaluationCount = findViewById(R.id.txt_evaluationCount);
        RelativeLayout.LayoutParams waitEvaluationCountParams = (RelativeLayout.LayoutParams) waitEvaluationCount.getLayoutParams();
        waitEvaluationCountParams.height = ScreenUtil.dpToPx(16);
        waitEvaluationCountParams.leftMargin = ScreenUtil.dpToPx(-12);
        waitEvaluationCountParams.topMargin = ScreenUtil.dpToPx(-7);
        waitEvaluationCount.setLayoutParams(waitEvaluationCountParams);
        waitEvaluationCount.setPadding(ScreenUtil.dpToPx(5.5f), 0, ScreenUtil.dpToPx(5.5f), 0);

        waitRefundCount = findViewById(R.id.txt_refundCount);
        RelativeLayout.LayoutParams waitRefundCountParams = (RelativeLayout.LayoutParams) waitRefundCount.getLayoutParams();
        waitRefundCountParams.height = ScreenUtil.dpToPx(16);
        waitRefundCountParams.leftMargin = ScreenUtil.dpToPx(-12);
        waitRefundCountParams.topMargin = ScreenUtil.dpToPx(-7);
        waitRefundCount.setLayoutParams(waitRefundCountParams);
        waitRefundCount.setPadding(ScreenUtil.dpToPx(5.5f), 0, ScreenUtil.dpToPx(5.5f), 0);

        // Both marquee containers get a fixed 49dp height.
        mContainer = findViewById(R.id.info_area);
        ViewGroup.LayoutParams layoutParams5 = mContainer.getLayoutParams();
        layoutParams5.height = ScreenUtil.dpToPx(49);
        mContainer.setLayoutParams(layoutParams5);

        mRateContainer = findViewById(R.id.rate_area);
        ViewGroup.LayoutParams layoutParams6 = mRateContainer.getLayoutParams();
        layoutParams6.height = ScreenUtil.dpToPx(49);
        mRateContainer.setLayoutParams(layoutParams6);

        infoWrapper = findViewById(R.id.info_wrapper);
        myOrderAreaLl = findViewById(R.id.my_order_v11_area_ll);
        // The adapters are created once and reused; each update hands them new items.
        mMarqueeAdapter = new BuyerCardMarqueeAdapter();
        mRateMarqueeAdapter = new OrderRateListMarqueeAdapter();
        //列表视图
        ViewStub vsRecyclerView = findViewById(R.id.stub_goods);
        // The frequently bought list sits behind a ViewStub that is handed to FrequentBuyPanel
        // together with the context.
        goodsLoadView = new FrequentBuyPanel(context, vsRecyclerView);
    }

    /**
     * Undoes the registration done in the constructor; a view that never receives this call keeps
     * getting WindVane events.
     */
    @Override
    public void onDestroy(@NonNull Context context) {
        WVEventService.getInstance().removeEventListener(this);
    }

    /**
     * Stores the item model for onEvent, then renders only when the data object has entries; null
     * or empty data leaves the previous rendering on screen.
     */
    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        this.itemModel = itemModel;
        if (itemModel.getData() != null && itemModel.getData().size() > 0) {
            MyOrderV11Model.Model model = itemModel.transferData(MyOrderV11Model.class).model;
            if (model == null) {
                // A failed conversion is only logged, and updateView then returns at once on the
                // null model.
                Log.e("MyOrderView", "transferData error " + itemModel.getData().toJSONString());
            }
            updateView(model);
        }
    }

    /**
     * Resets the root margins and wrapper padding, updates the five badges, then runs the marquee,
     * contract count, rate, frequently bought and exposure steps in that order; a null model
     * changes nothing.
     */
    public void updateView(@Nullable MyOrderV11Model.Model model) {
        if (model == null) {
            return;
        }

        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) myOrderAreaLl.getLayoutParams();
        rootLayoutParams.leftMargin = DXScreenTool.dip2px(getContext(), 6);
        rootLayoutParams.rightMargin = DXScreenTool.dip2px(getContext(), 6);
        rootLayoutParams.bottomMargin = DXScreenTool.dip2px(getContext(), 10);
        myOrderAreaLl.setLayoutParams(rootLayoutParams);
        // Padding is cleared first so that only a marquee shown in this pass restores the 18dp top
        // gap, not one left from an earlier update.
        infoWrapper.setPadding(0, 0, 0, 0);
        // The order marquee needs both a positive unpaid count and a non-empty orderList; for
        // example 3 unpaid with an empty list shows badge "3" and hides the marquee.
        if (model.waitBuyerPayCount > 0) {
            setShortNum(model.waitBuyerPayCount, waitPayCount);
            if (model.orderList != null && model.orderList.size() > 0) {
                mContainer.setVisibility(View.VISIBLE);
                infoWrapper.setPadding(0, DXScreenTool.dip2px(getContext(), 18), 0, 0);
            } else {
                mContainer.setVisibility(View.GONE);
            }
        } else {
            mContainer.setVisibility(View.GONE);
            waitPayCount.setVisibility(View.INVISIBLE);
        }

        if (model.waitSellerSendGoodCount > 0) {
            setShortNum(model.waitSellerSendGoodCount, waitDeliveryCount);
        } else {
            waitDeliveryCount.setVisibility(View.INVISIBLE);
        }

        if (model.waitBuyerReceiveCount > 0) {
            setShortNum(model.waitBuyerReceiveCount, waitTakeCount);
        } else {
            waitTakeCount.setVisibility(View.INVISIBLE);
        }

        if (model.waitBuyerRatedCount > 0) {
            setShortNum(model.waitBuyerRatedCount, waitEvaluationCount);
        } else {
            waitEvaluationCount.setVisibility(View.INVISIBLE);
        }

        if (model.waitSellerAgreeCount > 0) {
            setShortNum(model.waitSellerAgreeCount, waitRefundCount);
        } else {
            waitRefundCount.setVisibility(View.INVISIBLE);
        }

        // Runs whatever the container's visibility, so the adapter is refilled even while hidden;
        // a null orderList throws inside and is caught there, leaving the adapter as it was.
        initMarqueeData(model.orderList);
        // Starts an asynchronous request on every update; its reply is handled by
        // DealCountListener, not by this view.
        getDealNumber();
        initRateInfo(model);
        goodsLoadView.showFrequentlyBuy(model,mRateContainer);
        onTrackExpo(model);
    }

    /**
     * Queries contract counts by status with userType set to buyer, through a session-bound MTOP
     * call sent asynchronously by NetService.
     */
    private void getDealNumber() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        NetRequest request = MtopRequestBuilder.build(api, "userType", "buyer", api, DealListDataResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new DealCountListener());
    }

    /**
     * Builds one BuyerCardItem per order, copying the status label, image URL, parsed pay timeout
     * and id where present, then installs the list in the order marquee and logs its exposure. An
     * exception is printed and stops the rest of the method, including the exposure event.
     */
    private void initMarqueeData(JSONArray array) {
        try {
            mdata = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                BuyerCardItem item = new BuyerCardItem();
                // Orders without a statusLabel are skipped, so three orders with one missing label
                // give a two-item marquee.
                if (((JSONObject) array.get(i)).getString("statusLabel") != null) {
                    if (((JSONObject) array.get(i)).getString("statusLabel") != null) {
                        item.title = ((JSONObject) array.get(i)).getString("statusLabel");
                    }
                    if (((JSONObject) array.get(i)).getString("imageUrl") != null) {
                        item.imageUrl = ((JSONObject) array.get(i)).getString("imageUrl");
                    }
                    // payTimeout arrives as JSON text and is parsed into the object stored as
                    // countDownInfo; it is parsed once for the check and again for the value.
                    if (JSON.parseObject(((JSONObject) array.get(i)).getString("payTimeout"))!= null) {
                       item.countDownInfo=JSON.parseObject(((JSONObject) array.get(i)).getString("payTimeout"));
                    }
                    if (((JSONObject)array.get(i)).getString("id")!=null){
                        item.orderId=((JSONObject) array.get(i)).getString("id");
                    }
                    mdata.add(item);
                }
            }
            mMarqueeAdapter.setItems(mdata);
            mContainer.setMarqueeAdapter(mMarqueeAdapter);
            // The item count comes from the same list given to the adapter, which keeps the two in
            // step.
            mContainer.setMarqueeItemCount(mdata.size());
            HashMap<String, String> map = new HashMap<>();
            // spm-cnt takes the form a262eq.24440791.spmc.key; here the key names the order
            // marquee.
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "futiaodaizhifu"));
            DataTrack.getInstance().viewExpose("",trackExpoMark,0,map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decides whether the rate marquee shows and, when it does, fills it from rateList, installs a
     * close listener and logs exposure; an exception is logged and leaves the visibility as last
     * set.
     */
    private void initRateInfo(MyOrderV11Model.Model model) {
        try {
            // The rate panel only shows when there are no pending orders and no frequently bought goods
            if (model.orderList != null && model.orderList.size() > 0){
                mRateContainer.setVisibility(View.GONE);
                return;
            }
            if (model.frequentlyBuy != null && model.frequentlyBuy.getJSONArray("data") != null && model.frequentlyBuy.getJSONArray("data").size() > 0){
                mRateContainer.setVisibility(View.GONE);
                return;
            }
            // showRateContainer also gates it, so after a dismissal the marquee stays hidden even
            // when rateList has items.
            if (model.rateList != null && !model.rateList.isEmpty() && showRateContainer){
                mRateContainer.setVisibility(View.VISIBLE);
                // Same 18dp gap as the order marquee; the checks above ensure orderList is empty
                // here, so updateView hid the order marquee in this pass.
                infoWrapper.setPadding(0, DXScreenTool.dip2px(getContext(), 18), 0, 0);
                // rateList is serialized and parsed again to turn its JSON objects into
                // RateItemBean instances.
                List<RateItemBean> data = JSON.parseArray(model.rateList.toJSONString(),RateItemBean.class);
                mRateMarqueeAdapter.setRateItems(data);
                mRateContainer.setMarqueeAdapter(mRateMarqueeAdapter);
                mRateContainer.setMarqueeItemCount(data.size());
                // A fresh listener is set on every update that shows the marquee, and each one
                // acts on this view's fields.
                mRateMarqueeAdapter.setCloseListener(new OrderRateListMarqueeAdapter.IRateCloseListener() {
                    @Override
                    public void onCloseRate() {
                        // Clearing the flag first makes later initRateInfo calls skip the marquee
                        // regardless of what the request returns.
                        showRateContainer = false;
                        // Reports the dismissal to the server; CloseRateListener ignores the
                        // reply, so hiding here depends only on the local flag.
                        notifyCloseRateToday();
                        mRateContainer.setVisibility(View.GONE);
                    }
                });
                HashMap<String, String> map = new HashMap<>();
                map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "futiaodaipingjia"));
                DataTrack.getInstance().viewExpose("",trackExpoMark,0,map);
            }else{
                mRateContainer.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            WVLog.e("exception:", e, "MyOrderView");
        }
    }

    /**
     * Sends a session-bound MTOP request with no parameters set here and hands the reply to
     * CloseRateListener.
     */
    private void notifyCloseRateToday() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.content.rate.floating.ops";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = true;
        // Built directly with the generic MtopResponseData type, unlike getDealNumber, and no
        // field of the reply is read.
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, new CloseRateListener());
    }

    /**
     * Each of the six targets opens a page whose spm parameter uses the same key as the click
     * event it logs; for example the payment button opens the order list with status=waitbuyerpay
     * and logs key daifukuan.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_payment) { //待付款
            Navn.from().to(Uri.parse(String.format("https://trade.market.example/page/buyerOrderList.html?status=waitbuyerpay&spm=a262eq.24440791.%s.%s", spmc, "daifukuan")));
            HashMap<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifukuan"));
            DataTrack.getInstance().viewClick("",trackClickMark,map);
        } else if (v.getId() == R.id.btn_delivery) { //待发货
            Navn.from().to(Uri.parse(String.format("https://trade.market.example/page/buyerOrderList.html?status=waitsellersend&spm=a262eq.24440791.%s.%s", spmc, "daifahuo")));
            HashMap<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifahuo"));
            DataTrack.getInstance().viewClick("",trackClickMark,map);
        } else if (v.getId() == R.id.btn_take) { //待收货
            Navn.from().to(Uri.parse(String.format("https://trade.market.example/page/buyerOrderList.html?status=waitbuyerreceive&spm=a262eq.24440791.%s.%s", spmc, "daishouhuo")));
            HashMap<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daishouhuo"));
            DataTrack.getInstance().viewClick("",trackClickMark,map);
        } else if (v.getId() == R.id.btn_evaluation) { //待评价
            // Evaluation and refund open their own list pages with display flags in the query,
            // rather than the order list filtered by status.
            Navn.from().to(Uri.parse(String.format("https://pages.market.example/app/ctf-m-page/trade-m-rate/rate-list.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.%s.%s", spmc, "daipingjia")));
            HashMap<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daipingjia"));
            DataTrack.getInstance().viewClick("",trackClickMark,map);
        } else if (v.getId() == R.id.btn_refund) { //退款
            Navn.from().to(Uri.parse(String.format("https://pages.market.example/app/ctf-m-page/refund/buyer-refund-list.html?__removesafearea__=1&__existtitle__=1&spm=a262eq.24440791.%s.%s", spmc, "tuikuanshouhou")));
            HashMap<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "tuikuanshouhou"));
            DataTrack.getInstance().viewClick("",trackClickMark,map);
        } else if (v.getId() == R.id.my_order_top_banner) { //全部订单
            Navn.from().to(Uri.parse(String.format("https://trade.market.example/page/buyerOrderList.html?spm=a262eq.24440791.%s.%s", spmc, "quanbu")));
            HashMap<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "quanbu"));
            DataTrack.getInstance().viewClick("",trackClickMark,map);
        }
    }

    /**
     * Acts only on event id 3005 whose first argument's JSON text has event equal to
     * rateCommitSuccess, marking the item for refresh; every event gets the same result back.
     */
    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... objects) {
        if (id == 3005) {
            if (objects != null) {
                Object object = objects[0];
                if (object != null) {
                    // The argument is turned into text with toString and parsed as JSON, so it
                    // must print as a JSON object.
                    String event = JSON.parseObject(object.toString()).getString("event");
                    if ("rateCommitSuccess".equals(event)) {
                        // Before the first onUpdate itemModel is null and the event is dropped.
                        if(itemModel != null && itemModel.getProtocol()!= null){
                            itemModel.getProtocol().updateShouldRefresh(true);
                        }
                    }
                }
            }
        }
        return new WVEventResult(false);
    }

    /**
     * Shows the badge with the count, capping the text at "999+" and shifting the wider text 17dp
     * left instead of 12dp; for example 1000 shows "999+" and 42 shows "42".
     */
    private void setShortNum(long num, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        if (num > 999) {
            layoutParams.leftMargin = ScreenUtil.dpToPx(-17);
            tv.setText("999+");
        } else {
            layoutParams.leftMargin = ScreenUtil.dpToPx(-12);
            tv.setText("" + num);
        }
        tv.setLayoutParams(layoutParams);
    }

    /**
     * Logs six exposure events: one for the whole card and one per status button carrying its raw
     * count as redPoint, so 1200 unpaid gives redPoint "1200" rather than the badge text "999+".
     */
    private void onTrackExpo(MyOrderV11Model.Model model) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "quanbu"));
        DataTrack.getInstance().viewExpose("",trackExpoMark,0,map);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifukuan"));
        // The StringBuilder only wraps String.valueOf, so redPoint is the plain decimal count,
        // including "0" for buttons whose badge is hidden.
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(model.waitBuyerPayCount));
        map1.put("redPoint",stringBuilder.toString());
        DataTrack.getInstance().viewExpose("",trackExpoMark,0,map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifahuo"));
        StringBuilder stringBuilder2 = new StringBuilder(String.valueOf(model.waitSellerSendGoodCount));
        map2.put("redPoint",stringBuilder2.toString());
        DataTrack.getInstance().viewExpose("",trackExpoMark,0,map2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daishouhuo"));
        StringBuilder stringBuilder3 = new StringBuilder(String.valueOf(model.waitBuyerReceiveCount));
        map3.put("redPoint",stringBuilder3.toString());
        DataTrack.getInstance().viewExpose("",trackExpoMark,0,map3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daipingjia"));
        StringBuilder stringBuilder4 = new StringBuilder(String.valueOf(model.waitBuyerRatedCount));
        map4.put("redPoint",stringBuilder4.toString());
        DataTrack.getInstance().viewExpose("",trackExpoMark,0,map4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "tuikuanshouhou"));
        StringBuilder stringBuilder5 = new StringBuilder(String.valueOf(model.waitSellerAgreeCount));
        map5.put("redPoint",stringBuilder5.toString());
        DataTrack.getInstance().viewExpose("",trackExpoMark,0,map5);
    }
}
