/*
 * Builds a strip of five order-status buttons with count badges, an all-orders entry and a panel
 * fed from the same data, as a native component inside a FrameLayout. The constructor inflates the
 * layout, resizes labels, icons and badges in code, and registers this view as the click listener
 * for all six entries. onUpdate is the data entry point: it parses the component data with
 * fastjson, passes the result to OftenBuyPanel, refreshes spmc, then calls updateView and
 * onTrackExpo in that order. updateView fills the badges through setShortNum, stores per-status
 * count strings that onClick later reports, and starts a network request through getDealNumber.
 * Clicks read spmc and those strings as they were left by the last onUpdate.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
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

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.newcyber.OftenBuyPanel;

import java.util.HashMap;
import java.util.Map;

import app.util.core.ScreenUtil;
import app.util.core.SpmcUtil;
import service.ServiceLocator;

/**
 * Order-status strip for the buyer workbench: five status buttons with count badges, an all-orders
 * entry and a frequently-bought panel, driven by component data passed to onUpdate.
 */
public class MyOrderViewV3 extends FrameLayout implements INativeComponent, View.OnClickListener {
    /**
     * Parsed once by Color.parseColor in the constructor; the string must stay in a format that
     * method accepts, or construction throws.
     */
    public static final String BACKGROUND_COLOR = "#F3F4F6";
    /**
     * Used only for the parse failure log; the missing-model log in onUpdate uses its own literal
     * tag.
     */
    public static final String TAG = "MyOrderViewV3";
    /**
     * These sizes are in dp. The constructor passes each one through ScreenUtil.dpToPx and applies
     * text sizes with COMPLEX_UNIT_PX, so the label size is fixed by that result and is not scaled
     * by the system font setting.
     */
    public static final int ORDER_ALL_ICON_TEXT_SIZE = 11;
    public static final int ICON_TEXT_SIZE = 12;
    public static final int ICON_IMAGE_WIDTH = 24;
    public static final int ICON_IMAGE_HEIGHT = 24;
    public static final int ICON_IMAGE_TOP_MARGIN = 12;
    public static final int ICON_TEXT_TOP_MARGIN = 6;
    public static final int ICON_TEXT_BOTTOM_MARGIN = 4;
    public static final int ICON_CNT_TEXT_HEIGHT = 16;
    /**
     * Negative margins pull each count badge up and left so it overlaps the top-right corner of
     * its icon; setShortNum later rewrites the left margin per value.
     */
    public static final int ICON_CNT_TEXT_LEFT_MARGIN = -12;
    public static final int ICON_CNT_TEXT_TOP_MARGIN = -8;
    /**
     * Built at the end of the constructor from the goods ViewStub and fed the whole parsed block
     * on every onUpdate that carries data.
     */
    private OftenBuyPanel goodsLoadView;
    private RelativeLayout btnEvaluation;
    private RelativeLayout btnRefund;
    /**
     * Replaced on every onUpdate, even when the data is empty and the method returns early.
     */
    protected Component itemModel;
    /**
     * Stays null until an onUpdate with data reaches the stripLastSegment call. String.format
     * writes a null argument as the text null, so clicks before that point embed it in the link.
     */
    protected String spmc;

    // 埋点
    protected String trackExpoMark = "BbuyerWorkbench_myorder_";
    private String trackClickMark = "BbuyerWorkbench_myorder_";

    protected TextView paymentTv;
    protected TextView deliveryTv;
    protected TextView takeTV;
    protected TextView evaluationTv;
    protected TextView refundTv;
    protected TextView allOrderTv;

    protected ImageView paymentIv;
    protected ImageView deliveryIv;
    protected ImageView takeIv;
    protected ImageView evaluationIv;
    protected ImageView refundIv;
    protected ImageView allOrderIv;

    /**
     * Shown or hidden by updateView; before the first update they keep whatever visibility the
     * layout declares.
     */
    protected TextView waitPayCount;
    protected TextView waitDeliveryCount;
    protected TextView waitTakeCount;
    protected TextView waitEvaluationCount;
    protected TextView waitRefundCount;

    /**
     * Hold the exact decimal count, not the capped badge text. For a count of 1200 the badge reads
     * 999+ but the string is 1200. Any count of zero or less is stored as 0.
     */
    protected String waitPayCountString;
    protected String waitDeliveryCountString;
    protected String waitTakeCountString;
    protected String waitEvaluationCountString;
    protected String waitRefundCountString;

    public MyOrderViewV3(@NonNull Context context) {
        super(context);

        // Inflation must come first; every findViewById below depends on the layout returned by
        // getLayoutId, and a subclass overriding it must keep all these ids.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
        // Set on the view itself, so it carries full width and content height even before a parent
        // adds it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each button listens before its fields are looked up; onClick dispatches on view id, so
        // an id missing from the layout fails here with a null reference.
        findViewById(R.id.btn_payment).setOnClickListener(this);
        findViewById(R.id.btn_delivery).setOnClickListener(this);
        findViewById(R.id.btn_take).setOnClickListener(this);
        findViewById(R.id.my_order_all).setOnClickListener(this);
        findViewById(R.id.btn_evaluation).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);

        // The same two ids that receive click listeners above are looked up again and kept as
        // fields.
        btnEvaluation = (RelativeLayout) findViewById(R.id.btn_evaluation);
        btnRefund = (RelativeLayout) findViewById(R.id.btn_refund);

        paymentTv = (TextView)findViewById(R.id.payment_tv);
        deliveryTv = (TextView)findViewById(R.id.delivery_tv);
        takeTV = (TextView)findViewById(R.id.tv_take);
        evaluationTv = (TextView)findViewById(R.id.evaluation_tv);
        refundTv = (TextView)findViewById(R.id.refund_tv);
        allOrderTv = (TextView)findViewById(R.id.all_order_tv);
        // 字号
        paymentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(ICON_TEXT_SIZE));
        deliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(ICON_TEXT_SIZE));
        takeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(ICON_TEXT_SIZE));
        evaluationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(ICON_TEXT_SIZE));
        refundTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(ICON_TEXT_SIZE));
        // The all-orders label is one dp smaller (11) than the five status labels (12).
        allOrderTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtil.dpToPx(ORDER_ALL_ICON_TEXT_SIZE));

        RelativeLayout.LayoutParams textLayoutParams;
        // These casts assume each label sits directly inside a RelativeLayout; changing the parent
        // type in the layout throws ClassCastException.
        textLayoutParams = (RelativeLayout.LayoutParams) paymentTv.getLayoutParams();
        // Only the top and bottom margins are replaced; every other rule from the layout file
        // stays on the params object.
        textLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_TEXT_TOP_MARGIN);
        textLayoutParams.bottomMargin = ScreenUtil.dpToPx(ICON_TEXT_BOTTOM_MARGIN);
        paymentTv.setLayoutParams(textLayoutParams);
        textLayoutParams = (RelativeLayout.LayoutParams) deliveryTv.getLayoutParams();
        textLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_TEXT_TOP_MARGIN);
        textLayoutParams.bottomMargin = ScreenUtil.dpToPx(ICON_TEXT_BOTTOM_MARGIN);
        deliveryTv.setLayoutParams(textLayoutParams);
        textLayoutParams = (RelativeLayout.LayoutParams) takeTV.getLayoutParams();
        textLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_TEXT_TOP_MARGIN);
        textLayoutParams.bottomMargin = ScreenUtil.dpToPx(ICON_TEXT_BOTTOM_MARGIN);
        takeTV.setLayoutParams(textLayoutParams);
        textLayoutParams = (RelativeLayout.LayoutParams) evaluationTv.getLayoutParams();
        textLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_TEXT_TOP_MARGIN);
        textLayoutParams.bottomMargin = ScreenUtil.dpToPx(ICON_TEXT_BOTTOM_MARGIN);
        evaluationTv.setLayoutParams(textLayoutParams);
        textLayoutParams = (RelativeLayout.LayoutParams) refundTv.getLayoutParams();
        textLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_TEXT_TOP_MARGIN);
        textLayoutParams.bottomMargin = ScreenUtil.dpToPx(ICON_TEXT_BOTTOM_MARGIN);
        refundTv.setLayoutParams(textLayoutParams);

        paymentIv = (ImageView) findViewById(R.id.iv_payment);
        deliveryIv = (ImageView) findViewById(R.id.iv_delivery);
        takeIv = (ImageView) findViewById(R.id.iv_take);
        evaluationIv = (ImageView) findViewById(R.id.iv_evaluation);
        refundIv = (ImageView) findViewById(R.id.iv_refund);
        allOrderIv = (ImageView) findViewById(R.id.iv_all_order);
        // 大小 + margin
        RelativeLayout.LayoutParams imgLayoutParams;
        // Width and height set here override whatever the layout file declares, so each status
        // icon ends up 24 by 24 dp with a 12 dp top margin.
        imgLayoutParams = (RelativeLayout.LayoutParams) paymentIv.getLayoutParams();
        imgLayoutParams.width = ScreenUtil.dpToPx(ICON_IMAGE_WIDTH);
        imgLayoutParams.height = ScreenUtil.dpToPx(ICON_IMAGE_HEIGHT);
        imgLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_IMAGE_TOP_MARGIN);
        paymentIv.setLayoutParams(imgLayoutParams);
        imgLayoutParams = (RelativeLayout.LayoutParams) deliveryIv.getLayoutParams();
        imgLayoutParams.width = ScreenUtil.dpToPx(ICON_IMAGE_WIDTH);
        imgLayoutParams.height = ScreenUtil.dpToPx(ICON_IMAGE_HEIGHT);
        imgLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_IMAGE_TOP_MARGIN);
        deliveryIv.setLayoutParams(imgLayoutParams);
        imgLayoutParams = (RelativeLayout.LayoutParams) takeIv.getLayoutParams();
        imgLayoutParams.width = ScreenUtil.dpToPx(ICON_IMAGE_WIDTH);
        imgLayoutParams.height = ScreenUtil.dpToPx(ICON_IMAGE_HEIGHT);
        imgLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_IMAGE_TOP_MARGIN);
        takeIv.setLayoutParams(imgLayoutParams);
        imgLayoutParams = (RelativeLayout.LayoutParams) evaluationIv.getLayoutParams();
        imgLayoutParams.width = ScreenUtil.dpToPx(ICON_IMAGE_WIDTH);
        imgLayoutParams.height = ScreenUtil.dpToPx(ICON_IMAGE_HEIGHT);
        imgLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_IMAGE_TOP_MARGIN);
        evaluationIv.setLayoutParams(imgLayoutParams);
        imgLayoutParams = (RelativeLayout.LayoutParams) refundIv.getLayoutParams();
        imgLayoutParams.width = ScreenUtil.dpToPx(ICON_IMAGE_WIDTH);
        imgLayoutParams.height = ScreenUtil.dpToPx(ICON_IMAGE_HEIGHT);
        imgLayoutParams.topMargin = ScreenUtil.dpToPx(ICON_IMAGE_TOP_MARGIN);
        refundIv.setLayoutParams(imgLayoutParams);
        LinearLayout.LayoutParams allOrderIconLayoutParams;
        // The all-orders arrow lives in a LinearLayout, unlike the status icons, so its params are
        // cast differently.
        allOrderIconLayoutParams = (LinearLayout.LayoutParams) allOrderIv.getLayoutParams();
        // These three sizes are literals, not class constants: 8 dp wide, 56 dp tall and 5 dp from
        // the label.
        allOrderIconLayoutParams.width = ScreenUtil.dpToPx(8);
        allOrderIconLayoutParams.height = ScreenUtil.dpToPx(56);
        allOrderIconLayoutParams.leftMargin = ScreenUtil.dpToPx(5);
        allOrderIv.setLayoutParams(allOrderIconLayoutParams);

        waitPayCount = (TextView) findViewById(R.id.txt_count_payment);
        RelativeLayout.LayoutParams layoutParams;
        // Only the badge height is fixed; its width still follows the layout file, so it grows
        // with the digits inside the 5.5 dp side padding.
        layoutParams = (RelativeLayout.LayoutParams) waitPayCount.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(ICON_CNT_TEXT_HEIGHT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN);
        layoutParams.topMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_TOP_MARGIN);
        waitPayCount.setLayoutParams(layoutParams);
        // Equal horizontal padding of 5.5dp gives the badge room around its digits at the fixed
        // 16dp height.
        waitPayCount.setPadding(ScreenUtil.dpToPx(5.5F), 0, ScreenUtil.dpToPx(5.5F), 0);

        // Sized the same way as the payment badge. The five blocks must stay identical, or the
        // badges will not line up over their icons.
        waitDeliveryCount = (TextView) findViewById(R.id.txt_deliveryCount);
        layoutParams = (RelativeLayout.LayoutParams) waitDeliveryCount.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(ICON_CNT_TEXT_HEIGHT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN);
        layoutParams.topMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_TOP_MARGIN);
        waitDeliveryCount.setLayoutParams(layoutParams);
        waitDeliveryCount.setPadding(ScreenUtil.dpToPx(5.5F), 0, ScreenUtil.dpToPx(5.5F), 0);

        waitTakeCount = (TextView) findViewById(R.id.txt_takeCount);
        layoutParams = (RelativeLayout.LayoutParams) waitTakeCount.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(ICON_CNT_TEXT_HEIGHT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN);
        layoutParams.topMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_TOP_MARGIN);
        waitTakeCount.setLayoutParams(layoutParams);
        waitTakeCount.setPadding(ScreenUtil.dpToPx(5.5F), 0, ScreenUtil.dpToPx(5.5F), 0);

        waitEvaluationCount = (TextView) findViewById(R.id.txt_evaluationCount);
        layoutParams = (RelativeLayout.LayoutParams) waitEvaluationCount.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(ICON_CNT_TEXT_HEIGHT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN);
        layoutParams.topMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_TOP_MARGIN);
        waitEvaluationCount.setLayoutParams(layoutParams);
        waitEvaluationCount.setPadding(ScreenUtil.dpToPx(5.5F), 0, ScreenUtil.dpToPx(5.5F), 0);

        waitRefundCount = (TextView) findViewById(R.id.txt_refundCount);
        layoutParams = (RelativeLayout.LayoutParams) waitRefundCount.getLayoutParams();
        layoutParams.height = ScreenUtil.dpToPx(ICON_CNT_TEXT_HEIGHT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN);
        layoutParams.topMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_TOP_MARGIN);
        waitRefundCount.setLayoutParams(layoutParams);
        waitRefundCount.setPadding(ScreenUtil.dpToPx(5.5F), 0, ScreenUtil.dpToPx(5.5F), 0);

        // The id must name a ViewStub in the layout. The OftenBuyPanel constructor receives null
        // if it is missing.
        ViewStub stub = findViewById(R.id.stub_goods_order);
        // The panel receives the stub, not an inflated view, so it controls whether the goods
        // section is ever inflated.
        goodsLoadView = new OftenBuyPanel(context, stub);

    }

    /**
     * Subclasses may return another layout, but it has to provide every id the constructor looks
     * up.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.workbench_my_order_v12_b;
    }

    @Override
    public void onClick(View view) {
        Uri uri = null;
        TextUtils.isEmpty(spmc);
        // Dispatch is on view id, and each id matches one listener registered in the constructor.
        // A view with any other id passes through every branch and does nothing.
        if (view.getId() == R.id.btn_payment) {
            // The first format argument is spmc and the second is the segment that also names the
            // click event, so both place the same segment.
            uri = Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerpay&spm=a262eq.24440791.%s.%s", spmc, "daifukuan"));
            // Navigation is started before the tracking event is built, and it happens whether or
            // not spmc is set.
            Navn.from().to(uri);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daifukuan"));
            // Every click event carries this flag; the exposure events in onTrackExpo do not.
            properties.put("arg1_none_prefix", "true");
            // Reports the count last shown by updateView; before any update it is null.
            properties.put("count", waitPayCountString);
            // The event name is the click prefix plus the segment, and the first argument is
            // always an empty string.
            DataTrack.getInstance().viewClick("", trackClickMark + "daifukuan", properties);
        } else if (view.getId() == R.id.btn_delivery) {
            uri = Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?status=waitsellersend&spm=a262eq.24440791.%s.%s", spmc, "daifahuo"));
            Navn.from().to(uri);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daifahuo"));
            properties.put("arg1_none_prefix", "true");
            properties.put("count", waitDeliveryCountString);
            DataTrack.getInstance().viewClick("", trackClickMark + "daifahuo", properties);
        } else if (view.getId() == R.id.btn_take) {
            uri = Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerreceive&spm=a262eq.24440791.%s.%s", spmc, "daishouhuo"));
            Navn.from().to(uri);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc,"daishouhuo"));
            properties.put("arg1_none_prefix", "true");
            properties.put("count", waitTakeCountString);
            DataTrack.getInstance().viewClick("", trackClickMark + "daishouhuo", properties);
        } else if (view.getId() == R.id.btn_refund) {
            // The refund entry opens a different page from the three status lists, and it reports
            // waitRefundCountString, which updateView fills from waitSellerAgreeCount.
            uri = Uri.parse(String.format("https://air.market.example/app/ctf-m-page/refund/buyer-refund-list.html?__removesafearea__=1&__existtitle__=1&spm=a262eq.24440791.%s.%s", spmc, "tuikuanshouhou"));
            Navn.from().to(uri);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "tuikuanshouhou"));
            properties.put("arg1_none_prefix", "true");
            properties.put("count", waitRefundCountString);
            DataTrack.getInstance().viewClick("", trackClickMark + "tuikuanshouhou", properties);
        } else if (view.getId() == R.id.btn_evaluation) {
            uri = Uri.parse(String.format("https://air.market.example/app/ctf-m-page/trade-m-rate/rate-list.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.%s.%s", spmc, "daipingjia"));
            Navn.from().to(uri);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daipingjia"));
            properties.put("arg1_none_prefix", "true");
            properties.put("count", waitEvaluationCountString);
            DataTrack.getInstance().viewClick("", trackClickMark + "daipingjia", properties);
        } else if (view.getId() == R.id.my_order_all) {
            // Navigation uses the segment "quanbu" while tracking uses "quanbudingdan"; both are
            // kept in step with the exposure event.
            uri = Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?spm=a262eq.24440791.%s.%s", spmc, "quanbu"));
            Navn.from().to(uri);

            // Unlike the five status clicks, the all-orders event carries no count property.
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "quanbudingdan"));
            properties.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", trackClickMark + "quanbudingdan", properties);
        }
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext context1, @NonNull Component model) {
        this.itemModel = model;
        // With null or empty data, the badges, spmc and the count strings keep the values from the
        // previous update.
        if (model.getData() == null || model.getData().size() <= 0) {
            return;
        }

        MyOrderV11Model.Model holderModel = null;
        MyOrderV11Model blockModel = null;
        try {
            // A parse failure is logged; blockModel stays null and the logging below reports
            // the raw data.
            blockModel = JSON.parseObject(model.getData().toString(), MyOrderV11Model.class);
            // The panel is fed before the inner model is checked, so it can show even when the
            // order counts are missing.
            goodsLoadView.showOftenBuy(blockModel);
        } catch (Exception e) {
            Log.e(TAG, "parse or showOftenBuy failed", e);
        }
        holderModel = blockModel != null ? blockModel.model : null;
        if (holderModel == null) {
            // This uses a different literal tag from TAG, so a search on TAG alone will not find
            // this message.
            Log.e("MyOrderView", "transferData error " + model.getData().toJSONString());
        }
        // spmc is refreshed before the null check so clicks still carry a tracking segment when
        // the counts failed to parse.
        spmc = SpmcUtil.stripLastSegment(SpmcUtil.getSpmc2(model));
        if (holderModel == null) {
            return;
        }
        // updateView must run before onTrackExpo so that the count strings are current, though the
        // exposure events read the raw model counts directly.
        updateView(holderModel, model);
        // Exposure is sent on every onUpdate that parses a model, so repeated updates report the
        // same entries again.
        onTrackExpo(holderModel, model);

    }

    /**
     * Zero or negative counts hide the badge with INVISIBLE rather than GONE so the button layout
     * keeps its space, and record "0" for click tracking.
     */
    public void updateView(@Nullable MyOrderV11Model.Model model, @NonNull Component itemModel) {
        // A public entry point with its own null guard; onUpdate never passes null here, but
        // outside callers may.
        if (model == null) {
            return;
        }

        // A count of 5 makes the badge visible and shows 5. A count of 0 or -3 hides it and stores
        // 0.
        if (model.waitBuyerPayCount > 0) {
            setShortNum(model.waitBuyerPayCount, waitPayCount);
            waitPayCountString = String.valueOf(model.waitBuyerPayCount);
        } else {
            waitPayCount.setVisibility(View.INVISIBLE);
            waitPayCountString = "0";
        }

        if (model.waitSellerSendGoodCount > 0) {
            setShortNum(model.waitSellerSendGoodCount, waitDeliveryCount);
            waitDeliveryCountString = String.valueOf(model.waitSellerSendGoodCount);
        } else {
            waitDeliveryCount.setVisibility(View.INVISIBLE);
            waitDeliveryCountString = "0";
        }
        if (model.waitBuyerReceiveCount > 0) {
            setShortNum(model.waitBuyerReceiveCount, waitTakeCount);
            waitTakeCountString = String.valueOf(model.waitBuyerReceiveCount);
        } else {
            waitTakeCount.setVisibility(View.INVISIBLE);
            waitTakeCountString = "0";
        }
        if (model.waitBuyerRatedCount > 0) {
            setShortNum(model.waitBuyerRatedCount, waitEvaluationCount);
            waitEvaluationCountString = String.valueOf(model.waitBuyerRatedCount);
        } else {
            waitEvaluationCount.setVisibility(View.INVISIBLE);
            waitEvaluationCountString = "0";
        }
        // The refund badge is driven by waitSellerAgreeCount, not by a field named for refunds.
        if (model.waitSellerAgreeCount > 0) {
            setShortNum(model.waitSellerAgreeCount, waitRefundCount);
            waitRefundCountString = String.valueOf(model.waitSellerAgreeCount);
        } else {
            waitRefundCount.setVisibility(View.INVISIBLE);
            waitRefundCountString = "0";
        }

        // Every successful update also fires an asynchronous contract-count request.
        getDealNumber();
    }

    /**
     * Does nothing: no fields are cleared and no panel or request state is touched when the
     * component is destroyed.
     */
    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext context1) {
    }

    /**
     * Sends one exposure event per entry plus a "head" event; model must be non-null, which
     * onUpdate guarantees before calling.
     */
    private void onTrackExpo(MyOrderV11Model.Model model, @NonNull Component itemModel) {
        if (TextUtils.isEmpty(spmc));

        // Each event gets a new map, so properties from one entry never carry over into the next.
        Map<String, String> properties = new HashMap<String, String>();
        // 全部订单
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "quanbudingdan"));
        // The all-orders and head events carry only spm-cnt, without a count.
        DataTrack.getInstance().viewExpose("", trackExpoMark + "quanbudingdan", 0, properties);
        // 待付款
        properties = new HashMap<String, String>();
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daifukuan"));
        // The raw int is reported, so a count of -1 is sent as -1 here, while the click string for
        // the same entry is 0.
        properties.put("count", String.valueOf(model.waitBuyerPayCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daifukuan", 0, properties);
        // 待发货
        properties = new HashMap<String, String>();
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daifahuo"));
        properties.put("count", String.valueOf(model.waitSellerSendGoodCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daifahuo", 0, properties);
        // 待收货
        properties = new HashMap<String, String>();
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daishouhuo"));
        properties.put("count", String.valueOf(model.waitBuyerReceiveCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daishouhuo", 0, properties);
        // 退款售后
        properties = new HashMap<String, String>();
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "tuikuanshouhou"));
        properties.put("count", String.valueOf(model.waitSellerAgreeCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "tuikuanshouhou", 0, properties);
        // 待评价
        properties = new HashMap<String, String>();
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "daipingjia"));
        properties.put("count", String.valueOf(model.waitBuyerRatedCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daipingjia", 0, properties);
        // 打头
        properties = new HashMap<String, String>();
        // The head event is sent last, after all six entry events.
        properties.put("spm-cnt", SpmcUtil.joinSpmc(spmc, "head"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "head", 0, properties);
    }

    /**
     * Counts above 999 are capped as "999+", and the wider text gets a -17dp left margin instead
     * of -12dp so it still sits over the icon corner. For example 1200 shows "999+", 42 shows
     * "42".
     */
    private void setShortNum(long num, TextView textView) {
        // Made visible first, because an earlier update with a zero count may have left the badge
        // INVISIBLE.
        textView.setVisibility(View.VISIBLE);
        // The cast requires the badge to sit directly inside a RelativeLayout, just as in the
        // constructor.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // 999 still shows as 999, and 1000 is the first value shown as 999+.
        if (num > 999) {
            layoutParams.leftMargin = ScreenUtil.dpToPx(-17);
            textView.setText("999+");
        } else {
            // This restores the default offset written as a literal; it equals
            // ICON_CNT_TEXT_LEFT_MARGIN, so the two must change together.
            layoutParams.leftMargin = ScreenUtil.dpToPx(-12);
            textView.setText(num + "");

        }
        // Setting the params back makes Android request a new layout, so the new margin takes
        // effect.
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Asks for buyer contract counts by status; the session is required and the result goes to
     * DealCountListener off this view.
     */
    private void getDealNumber() {
        // A new request object is built on each call, so every updateView sends a separate
        // request, with no check for one already in flight.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        // The request needs a logged-in session, and no encoded value is asked for.
        mtopApi.NEED_SESSION = true;
        mtopApi.put("userType", "buyer");
        NetRequest request = new NetRequest(mtopApi, DealListDataResponse.class);
        // The listener is created without any reference to this view, so nothing in this class
        // reads the response.
        ServiceLocator.get(NetService.class).asynConnect(request, new DealCountListener());
    }
}
