/*
 * Turns a Cyber component's JSON data into a MyOrderV11Model.Model in onUpdate and hands it to
 * updateView, which drives the rest of the card in a fixed order: count badges and the
 * pending-order marquee's visibility first, then the marquee items, a contract-count request, the
 * rate marquee decision, the frequently-bought panel and exposure tracking. The order matters
 * because initMarqueeData reads mContainer's visibility, and updateView and initRateInfo share
 * infoWrapper's top padding. Clicks on the five status buttons and the top banner each navigate
 * and send a click event with a matching spm tag. The showRateContainer flag outlives updates, so
 * a closed rate marquee stays closed for this instance.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.config.c_2;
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

import com.ali.user.mobile.data.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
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
import com.alibaba.wireless.workbench.newcyber.FrequentBuyPanel;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import app.util.core.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

/**
 * Native workbench card showing the buyer's order-status buttons with count badges, a marquee of
 * pending orders, a rate-list marquee and a frequently-bought panel. It registers itself as a
 * ZenlaRex event listener in the constructor and unregisters only in onDestroy, so each instance
 * stays reachable from the event service until onDestroy runs.
 */
public class MyOrderViewV2 extends FrameLayout implements INativeComponent, View.OnClickListener, WVEventListener {
    /**
     * Last component passed to onUpdate; it is stored on every call, even when the data is empty
     * and nothing else changes.
     */
    private Component itemModel;
    private LinearLayout linDesc;

    /**
     * Items for the pending-order marquee, replaced with a new list on each initMarqueeData call
     * before any parsing, so a failed parse leaves it empty or partial while the adapter keeps its
     * earlier items.
     */
    private List<BuyerCardItem> mdata;
    private RelativeLayout myOrderRatelist;
    private AlibabaImageView rateImageIcon;
    private TextView tvDesc,lin_dec_nomal;
    private ImageView rate_star_1,rate_star_2,rate_star_3,rate_star_4,rate_star_5;
    /**
     * Starts true and is set false only by the rate close listener; nothing sets it back, so later
     * updates keep the rate marquee hidden.
     */
    private boolean showRateContainer = true;
    /**
     * Third segment of every spm-cnt value built here; for example, the whole-card exposure
     * formats to a262eq.24440791.258434310240003.quanbu.
     */
    private String spmc = "258434310240003";//跟踪标
    /**
     * The same exposure and click event names are reused for every button and marquee, with
     * spm-cnt telling them apart.
     */
    private String trackExpoMark = "workbench_myorder_general_expo";
    private String trackClickMark = "workbench_myorder_general_click";
    private TextView paymentTv, deliveryTv, takeTV, evaluationTv, refundTv;
    private ImageView paymentIv, deliveryIv, takeIv, evaluationIv, refundIv;
    /**
     * Count badges over the five status icons; each either shows a number through setShortNum or
     * is made INVISIBLE, which keeps its layout space.
     */
    private TextView waitPayCount;
    private TextView waitDeliveryCount;
    private TextView waitTakeCount;
    private TextView waitEvaluationCount;
    private TextView waitRefundCount;
    /**
     * Pending-order marquee and rate-list marquee; both are sized to 49dp in the constructor and
     * shown or hidden on each update.
     */
    private OrderMarqueeTimerContainer mContainer;
    private OrderMarqueeTimerContainer mRateContainer;
    /**
     * Top padding of this wrapper is reset to 0 on each update and raised to 18dp when either
     * marquee is shown.
     */
    private View infoWrapper;
    private LinearLayout myOrderAreaLl;
    private BuyerCardMarqueeAdapter mMarqueeAdapter;
    private OrderRateListMarqueeAdapter mRateMarqueeAdapter;

    /**
     * Frequently-bought panel built around the goods ViewStub; it also receives mRateContainer in
     * updateView.
     */
    private FrequentBuyPanel goodsLoadView;

    /**
     * Inflates the card layout into this view and applies all size tuning in code, converting each
     * measure from dp with ScreenUtil; every id looked up here must exist in the layout or the
     * calls that follow throw.
     */
    public MyOrderViewV2(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.workbench_my_order_v11, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WVEventService.getInstance().addEventListener(this);

        // All six click targets route to this class's onClick, which tells them apart by view id.
        this.findViewById(R.id.btn_payment).setOnClickListener(this);
        this.findViewById(R.id.btn_delivery).setOnClickListener(this);
        this.findViewById(R.id.btn_take).setOnClickListener(this);
        this.findViewById(R.id.btn_evaluation).setOnClickListener(this);
        this.findViewById(R.id.btn_refund).setOnClickListener(this);
        this.findViewById(R.id.my_order_top_banner).setOnClickListener(this);

        paymentTv = findViewById(R.id.payment_tv);
        deliveryTv = findViewById(R.id.delivery_tv);
        takeTV = findViewById(R.id.tv_take);
        evaluationTv = findViewById(R.id.evaluation_tv);
        refundTv = findViewById(R.id.refund_tv);

        // COMPLEX_UNIT_PX applies the converted pixel value as it is, so the labels do not scale
        // with the system font size the way sp units would.
        paymentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(13));
        deliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(13));
        takeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(13));
        evaluationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(13));
        refundTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(13));

        // These casts require each label's parent to be a RelativeLayout; any other parent in the
        // layout file throws ClassCastException here.
        RelativeLayout.LayoutParams paymentTvParams = (RelativeLayout.LayoutParams) paymentTv.getLayoutParams();
        paymentTvParams.topMargin = ScreenUtil.dpToPx(3);
        paymentTv.setLayoutParams(paymentTvParams);

        RelativeLayout.LayoutParams deliveryTvParams = (RelativeLayout.LayoutParams) deliveryTv.getLayoutParams();
        deliveryTvParams.topMargin = ScreenUtil.dpToPx(3);
        deliveryTv.setLayoutParams(deliveryTvParams);

        RelativeLayout.LayoutParams takeTvParams = (RelativeLayout.LayoutParams) takeTV.getLayoutParams();
        takeTvParams.topMargin = ScreenUtil.dpToPx(3);
        takeTV.setLayoutParams(takeTvParams);

        RelativeLayout.LayoutParams evaluationTvParams = (RelativeLayout.LayoutParams) evaluationTv.getLayoutParams();
        evaluationTvParams.topMargin = ScreenUtil.dpToPx(3);
        evaluationTv.setLayoutParams(evaluationTvParams);

        RelativeLayout.LayoutParams refundTvParams = (RelativeLayout.LayoutParams) refundTv.getLayoutParams();
        refundTvParams.topMargin = ScreenUtil.dpToPx(3);
        refundTv.setLayoutParams(refundTvParams);

        paymentIv = findViewById(R.id.iv_payment);
        deliveryIv = findViewById(R.id.iv_delivery);
        takeIv = findViewById(R.id.iv_take);
        evaluationIv = findViewById(R.id.iv_evaluation);
        refundIv = findViewById(R.id.iv_refund);

        RelativeLayout.LayoutParams paymentIvParams = (RelativeLayout.LayoutParams) paymentIv.getLayoutParams();
        paymentIvParams.width = ScreenUtil.dpToPx(30);
        paymentIvParams.height = ScreenUtil.dpToPx(30);
        paymentIvParams.topMargin = ScreenUtil.dpToPx(12);
        paymentIv.setLayoutParams(paymentIvParams);

        RelativeLayout.LayoutParams deliveryIvParams = (RelativeLayout.LayoutParams) deliveryIv.getLayoutParams();
        deliveryIvParams.width = ScreenUtil.dpToPx(30);
        deliveryIvParams.height = ScreenUtil.dpToPx(30);
        deliveryIvParams.topMargin = ScreenUtil.dpToPx(12);
        deliveryIv.setLayoutParams(deliveryIvParams);

        RelativeLayout.LayoutParams takeIvParams = (RelativeLayout.LayoutParams) takeIv.getLayoutParams();
        takeIvParams.width = ScreenUtil.dpToPx(30);
        takeIvParams.height = ScreenUtil.dpToPx(30);
        takeIvParams.topMargin = ScreenUtil.dpToPx(12);
        takeIv.setLayoutParams(takeIvParams);

        RelativeLayout.LayoutParams evaluationIvParams = (RelativeLayout.LayoutParams) evaluationIv.getLayoutParams();
        evaluationIvParams.width = ScreenUtil.dpToPx(30);
        evaluationIvParams.height = ScreenUtil.dpToPx(30);
        evaluationIvParams.topMargin = ScreenUtil.dpToPx(12);
        evaluationIv.setLayoutParams(evaluationIvParams);

        RelativeLayout.LayoutParams refundIvParams = (RelativeLayout.LayoutParams) refundIv.getLayoutParams();
        refundIvParams.width = ScreenUtil.dpToPx(30);
        refundIvParams.height = ScreenUtil.dpToPx(30);
        refundIvParams.topMargin = ScreenUtil.dpToPx(12);
        refundIv.setLayoutParams(refundIvParams);

        waitPayCount = findViewById(R.id.txt_count_payment);
        // Negative left and top margins shift each badge 12dp left and 7dp up from where its
        // layout rules place it; setShortNum rewrites leftMargin later, so -12dp is only the
        // starting value.
        RelativeLayout.LayoutParams waitPayCountParams = (RelativeLayout.LayoutParams) waitPayCount.getLayoutParams();
        waitPayCountParams.height = ScreenUtil.dpToPx(16);
        waitPayCountParams.leftMargin = ScreenUtil.dpToPx(-12);
        waitPayCountParams.topMargin = ScreenUtil.dpToPx(-7);
        waitPayCount.setLayoutParams(waitPayCountParams);
        // Fixed 16dp height with 5.5dp side padding; the text itself is at most four characters
        // because setShortNum caps it at "999+".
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

        // Both marquees get a fixed 49dp height whatever their items contain.
        mContainer = findViewById(R.id.info_area);
        ViewGroup.LayoutParams containerParams = mContainer.getLayoutParams();
        containerParams.height = ScreenUtil.dpToPx(49);
        mContainer.setLayoutParams(containerParams);
        mRateContainer = findViewById(R.id.rate_area);
        ViewGroup.LayoutParams rateContainerParams = mRateContainer.getLayoutParams();
        rateContainerParams.height = ScreenUtil.dpToPx(49);
        mRateContainer.setLayoutParams(rateContainerParams);

        infoWrapper = findViewById(R.id.info_wrapper);
        myOrderAreaLl = findViewById(R.id.my_order_v11_area_ll);

        // The adapters are created once and reused; each update only replaces their items.
        mMarqueeAdapter = new BuyerCardMarqueeAdapter();
        mRateMarqueeAdapter = new OrderRateListMarqueeAdapter();

        // The ViewStub is handed to FrequentBuyPanel instead of being inflated here.
        ViewStub stub = findViewById(R.id.stub_goods);
        goodsLoadView = new FrequentBuyPanel(context, stub);
    }

    /**
     * Parses the component's data into the model and passes it to updateView; when data is null or
     * empty only itemModel changes, so the card keeps its previous content.
     */
    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component itemModel) {
        this.itemModel = itemModel;
        MyOrderV11Model.Model modelData = null;
        if (itemModel.getData() != null && itemModel.getData().size() > 0) {
            try {
                // The data is serialized back to a string and parsed as MyOrderV11Model so
                // fastjson maps fields by name; a parse failure is swallowed and leaves modelData
                // null.
                modelData = (JSON.parseObject(itemModel.getData().toString(), MyOrderV11Model.class)).model;
            } catch (Exception e) {
                // json parse exception
                String msg = e.toString();
            }
            // A null model, whether from a parse failure or a missing model field, is logged with
            // the raw data and then dropped by updateView's null check.
            if (modelData == null) {
                Log.e("MyOrderView", "transferData error " + itemModel.getData().toJSONString());
            }
            updateView(modelData);
        }
    }

    /**
     * Applies a parsed model to the card; a null model returns before any view changes, and the
     * steps below run in order because later ones read state set by earlier ones.
     */
    public void updateView(@Nullable MyOrderV11Model.Model modelData) {
        if (modelData == null) {
            return;
        }
        // Outer margins of 6dp on each side and 10dp at the bottom, converted with DXScreenTool,
        // are applied again on every update.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myOrderAreaLl.getLayoutParams();
        params.leftMargin = DXScreenTool.dip2px(getContext(), 6);
        params.rightMargin = DXScreenTool.dip2px(getContext(), 6);
        params.bottomMargin = DXScreenTool.dip2px(getContext(), 10);
        myOrderAreaLl.setLayoutParams(params);

        // Padding starts at 0 on each update, so the 18dp top padding set below or in initRateInfo
        // applies only when a marquee is actually shown.
        infoWrapper.setPadding(0, 0, 0, 0);
        // The pending-order marquee needs both a positive pending-payment count and a non-empty
        // orderList; for example, a count of 3 with an empty list shows the badge "3" but hides
        // the marquee.
        if (modelData.waitBuyerPayCount > 0) {
            setShortNum(modelData.waitBuyerPayCount, waitPayCount);
            if (modelData.orderList != null && modelData.orderList.size() > 0) {
                mContainer.setVisibility(VISIBLE);
                infoWrapper.setPadding(0, DXScreenTool.dip2px(getContext(), 18), 0, 0);
            } else {
                mContainer.setVisibility(GONE);
            }
        } else {
            mContainer.setVisibility(GONE);
            // INVISIBLE rather than GONE keeps each badge's layout space.
            waitPayCount.setVisibility(INVISIBLE);
        }
        if (modelData.waitSellerSendGoodCount > 0) {
            setShortNum(modelData.waitSellerSendGoodCount, waitDeliveryCount);
        } else {
            waitDeliveryCount.setVisibility(INVISIBLE);
        }
        if (modelData.waitBuyerReceiveCount > 0) {
            setShortNum(modelData.waitBuyerReceiveCount,waitTakeCount);
        } else {
            waitTakeCount.setVisibility(INVISIBLE);
        }
        if (modelData.waitBuyerRatedCount > 0) {
            setShortNum(modelData.waitBuyerRatedCount,waitEvaluationCount);
        } else {
            waitEvaluationCount.setVisibility(INVISIBLE);
        }
        if (modelData.waitSellerAgreeCount > 0) {
            setShortNum(modelData.waitSellerAgreeCount,waitRefundCount);
        } else {
            waitRefundCount.setVisibility(INVISIBLE);
        }
        // initMarqueeData must follow the visibility decision above, because it sends its exposure
        // event only while mContainer is VISIBLE.
        initMarqueeData(modelData.orderList);
        // A new contract-count request is started on every update, before the rate marquee is set
        // up.
        getDealNumber();
        // initRateInfo reads orderList and frequentlyBuy from the same model and may show
        // mRateContainer and set the 18dp padding.
        initRateInfo(modelData);
        // Runs after initRateInfo, so the rate container it receives already has this update's
        // visibility.
        goodsLoadView.showFrequentlyBuy(modelData, mRateContainer);
        onTrackExpo(modelData);
    }

    /**
     * Requests the buyer's contract counts by status with a session-bound Mtop call; the reply is
     * typed as DealListDataResponse and handled entirely by a new DealCountListener, which holds
     * no reference to this view.
     */
    private void getDealNumber() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        NetRequest request = a_2.a(api, "userType", "buyer", api, DealListDataResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new DealCountListener());
    }

    /**
     * Builds one BuyerCardItem per orderList entry that has a statusLabel and loads them into the
     * pending-order marquee; entries without one are skipped. Any exception, including list.size()
     * on a null list, a non-object entry or a payTimeout that is not JSON, aborts the loop and
     * skips the adapter update.
     */
    private void initMarqueeData(JSONArray list) {
        try {
            mdata = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {

                BuyerCardItem dataItem = new BuyerCardItem();
                if (((JSONObject) list.get(i)).getString("statusLabel") != null) {
                    if (((JSONObject) list.get(i)).getString("statusLabel") != null) {
                        dataItem.title = ((JSONObject) list.get(i)).getString("statusLabel");
                    }
                    if (((JSONObject) list.get(i)).getString("imageUrl") != null) {
                        dataItem.imageUrl = ((JSONObject) list.get(i)).getString("imageUrl");
                    }
                    // payTimeout is read as a string and parsed into a JSONObject that becomes the
                    // item's countdown info.
                    if (JSON.parseObject(((JSONObject) list.get(i)).getString("payTimeout")) != null) {
                        dataItem.countDownInfo = JSON.parseObject(((JSONObject) list.get(i)).getString("payTimeout"));
                    }
                    if (((JSONObject) list.get(i)).getString("id") != null) {
                        dataItem.orderId = ((JSONObject) list.get(i)).getString("id");
                    }
                    mdata.add(dataItem);
                }
            }

            mMarqueeAdapter.setItems(mdata);
            mContainer.setMarqueeAdapter(mMarqueeAdapter);
            // The item count comes from mdata, not orderList; for three entries where one lacks a
            // statusLabel, the marquee is told 2.
            mContainer.setMarqueeItemCount(mdata.size());

            // The exposure event is sent only while the marquee is shown, even when mdata is empty.
            if (mContainer.getVisibility() == VISIBLE) {
                Map<String, String> pageProperties = new HashMap<>();
                pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "futiaodaizhifu"));
                DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, pageProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the rate marquee is shown: it stays hidden when orderList has entries, when
     * frequentlyBuy has a non-empty data array, when rateList is null or empty, or after the user
     * closed it. Only when none of these holds is it filled and shown with the 18dp top padding.
     */
    private void initRateInfo(MyOrderV11Model.Model modelData) {
        try {
            JSONArray orderList = modelData.orderList;
            if(orderList!=null&&orderList.size()>0){
                mRateContainer.setVisibility(GONE);
            }else{
                JSONObject frequentlyBuy = modelData.frequentlyBuy;
                if (frequentlyBuy == null || frequentlyBuy.getJSONArray("data") == null || modelData.frequentlyBuy.getJSONArray("data").size() <= 0) {
                    JSONArray myOrderRate = modelData.rateList;
                    if (null == myOrderRate || myOrderRate.isEmpty() || !showRateContainer) {
                        mRateContainer.setVisibility(GONE);
                        return;
                    }
                    // For example, an empty orderList, no frequentlyBuy data and two rate entries
                    // lead here and show two marquee items with the futiaodaipingjia exposure.
                    mRateContainer.setVisibility(View.VISIBLE);
                    infoWrapper.setPadding(0, DXScreenTool.dip2px(getContext(), 18), 0, 0);
                    // rateList is serialized and reparsed into typed RateItemBean objects for the
                    // adapter; a parse failure jumps to the catch after the container has already
                    // been made VISIBLE.
                    List<RateItemBean> rateItem = JSON.parseArray(modelData.rateList.toJSONString(), RateItemBean.class);
                    mRateMarqueeAdapter.setRateItems(rateItem);
                    mRateContainer.setMarqueeAdapter(mRateMarqueeAdapter);
                    mRateContainer.setMarqueeItemCount(rateItem.size());
                    // Closing sets the flag first so later updates keep the marquee hidden, then
                    // sends the close request and hides the marquee at once.
                    mRateMarqueeAdapter.setCloseListener(new OrderRateListMarqueeAdapter.IRateCloseListener() {
                        @Override
                        public void onCloseRate() {
                            showRateContainer = false;
                            notifyCloseRateToday();
                            mRateContainer.setVisibility(View.GONE);
                        }
                    });

                    Map<String, String> pageProperties = new HashMap<>();
                    pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "futiaodaipingjia"));
                    DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, pageProperties);
                    return;
                }
                mRateContainer.setVisibility(GONE);
            }
        } catch (Exception e) {
            // Failures are caught here; visibility and padding keep whatever was set before the
            // exception.
            c_2.c("exception:", e, "MyOrderView");
        }
    }

    /**
     * Sends a session-bound Mtop request with no parameters when the user closes the rate marquee;
     * the reply goes to RateFloatingListener and nothing waits on it.
     */
    private void notifyCloseRateToday() {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.content.rate.floating.ops";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new RateFloatingListener());
    }



    /**
     * Sends six exposure events on every update: one for the whole card and one per status button,
     * each carrying its count as redPoint. Counts of zero are sent too, so a waitBuyerPayCount of
     * 0 yields redPoint "0".
     */
    private void onTrackExpo(MyOrderV11Model.Model modelData) {
        HashMap<String, String> pageProperties = new HashMap<>();
        pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "quanbu"));
        DataTrack.getInstance()
                .viewExpose("", trackExpoMark, 0L, pageProperties);

        HashMap<String, String> waitBuyerPayProperties = new HashMap<>();
        String waitBuyerPayVal = String.format("a262eq.24440791.%s.%s", spmc, "daifukuan");
        waitBuyerPayProperties.put("spm-cnt", waitBuyerPayVal);
        waitBuyerPayProperties.put("redPoint", String.valueOf(modelData.waitBuyerPayCount));
        DataTrack.getInstance()
                .viewExpose("", trackExpoMark, 0L, waitBuyerPayProperties);

        HashMap<String, String> waitSellerSendGoodProperties = new HashMap<>();
        String waitSellerSendGoodVal = String.format("a262eq.24440791.%s.%s", spmc, "daifahuo");
        waitSellerSendGoodProperties.put("spm-cnt", waitSellerSendGoodVal);

        waitSellerSendGoodProperties.put("redPoint", String.valueOf(modelData.waitSellerSendGoodCount));
        DataTrack.getInstance()
                .viewExpose("", trackExpoMark, 0L, waitSellerSendGoodProperties);

        HashMap<String, String> waitBuyerReceiveProperties = new HashMap<>();
        String waitBuyerReceiveVal = String.format("a262eq.24440791.%s.%s", spmc, "daishouhuo");
        waitBuyerReceiveProperties.put("spm-cnt", waitBuyerReceiveVal);

        waitBuyerReceiveProperties.put("redPoint", String.valueOf(modelData.waitBuyerReceiveCount));
        DataTrack.getInstance()
                .viewExpose("", trackExpoMark, 0L, waitBuyerReceiveProperties);

        HashMap<String, String> waitBuyerRatedProperties = new HashMap<>();
        String waitBuyerRatedVal = String.format("a262eq.24440791.%s.%s", spmc, "daipingjia");
        waitBuyerRatedProperties.put("spm-cnt", waitBuyerRatedVal);
        waitBuyerRatedProperties.put("redPoint", String.valueOf(modelData.waitBuyerRatedCount));
        DataTrack.getInstance()
                .viewExpose("", trackExpoMark, 0L, waitBuyerRatedProperties);

        HashMap<String, String> waitSellerAgreeProperties = new HashMap<>();
        String waitSellerAgreeVal = String.format("a262eq.24440791.%s.%s", spmc, "tuikuanshouhou");
        waitSellerAgreeProperties.put("spm-cnt", waitSellerAgreeVal);
        waitSellerAgreeProperties.put("redPoint", String.valueOf(modelData.waitSellerAgreeCount));
        DataTrack.getInstance()
                .viewExpose("", trackExpoMark, 0L, waitSellerAgreeProperties);
    }

    /**
     * Shows a badge with its count capped as text: 42 shows as "42" with a -12dp left margin,
     * while 1500 shows as "999+" and moves to -17dp to fit the wider text. Callers pass only
     * counts above 0, since updateView hides the badge otherwise.
     */
    private void setShortNum(long number, TextView numberView) {
        numberView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams numberViewParams = (RelativeLayout.LayoutParams) numberView.getLayoutParams();
        if (number > 999) {
            numberViewParams.leftMargin = ScreenUtil.dpToPx(-17);
            numberView.setText("999+");
        } else {
            numberViewParams.leftMargin = ScreenUtil.dpToPx(-12);
            numberView.setText(number + "");
        }
        numberView.setLayoutParams(numberViewParams);
    }

    /**
     * Unregistering from WVEventService is all this does; the marquees, adapters and panel are
     * left unchanged.
     */
    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
        WVEventService.getInstance().removeEventListener(this);
    }

    /**
     * Maps each of the six click targets to a page and a click event that share one spm tag, such
     * as daifukuan for the pending-payment button; the tag appears both in the page query and in
     * spm-cnt. Views with other ids do nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_payment) {//待付款
            Navn.from().to(Uri.parse(String.format("https://orders.example/page/buyerOrderList.html?status=waitbuyerpay&spm=a262eq.24440791.%s.%s", spmc, "daifukuan")));
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifukuan"));
            DataTrack.getInstance().viewClick("", trackClickMark, pageProperties);
        } else if (view.getId() == R.id.btn_delivery) {//待发货
            Navn.from().to(Uri.parse(String.format("https://orders.example/page/buyerOrderList.html?status=waitsellersend&spm=a262eq.24440791.%s.%s", spmc, "daifahuo")));
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifahuo"));
            DataTrack.getInstance().viewClick("", trackClickMark, pageProperties);
        } else if (view.getId() == R.id.btn_take) {//待收货
            Navn.from().to(Uri.parse(String.format("https://orders.example/page/buyerOrderList.html?status=waitbuyerreceive&spm=a262eq.24440791.%s.%s", spmc, "daishouhuo")));
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daishouhuo"));
            DataTrack.getInstance().viewClick("", trackClickMark, pageProperties);
        } else if (view.getId() == R.id.btn_evaluation) {//待评价
            // The review and refund buttons open their own pages with extra query flags, while the
            // three order statuses and the banner share one order-list page, the banner opening it
            // with no status.
            Navn.from().to(Uri.parse(String.format("https://pages.example/app/ctf-m-page/trade-m-rate/rate-list.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.%s.%s", spmc, "daipingjia")));
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daipingjia"));
            DataTrack.getInstance().viewClick("", trackClickMark, pageProperties);
        } else if (view.getId() == R.id.btn_refund) {//退款售后
            Navn.from().to(Uri.parse(String.format("https://pages.example/app/ctf-m-page/refund/buyer-refund-list.html?__removesafearea__=1&__existtitle__=1&spm=a262eq.24440791.%s.%s", spmc, "tuikuanshouhou")));
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "tuikuanshouhou"));
            DataTrack.getInstance().viewClick("", trackClickMark, pageProperties);
        } else if (view.getId() == R.id.my_order_top_banner) {//查看全部
            Navn.from().to(Uri.parse(String.format("https://orders.example/page/buyerOrderList.html?spm=a262eq.24440791.%s.%s", spmc, "quanbu")));
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "quanbu"));
            DataTrack.getInstance().viewClick("", trackClickMark, pageProperties);
        }

    }

    /**
     * Handles only event id 3005 with a non-null first argument, parsing it as JSON and reading
     * its event field; other ids are ignored. Every call returns a WVEventResult built with false,
     * and an argument that is not JSON makes the parse throw out of this method.
     */
    @Override
    public WVEventResult onEvent(int i, WVEventContext wvEventContext, Object... objects) {
        if (i == 3005) {
            if (objects != null) {
                if (objects[0] != null) {
                    JSON.parseObject(objects[0].toString()).getString("event");
                }
            }
        }
        return new WVEventResult(false);
    }

}
