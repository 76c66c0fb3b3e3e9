/*
 * Shows a buyer order card with five order-state buttons, count badges and a header row, all
 * filled from the order model the page passes in. The constructor inflates the layout, registers
 * with the WindVane event service, wires each button to onClick and sets fixed sizes and margins
 * in pixels converted from dp. onUpdate converts the ItemModel to MyOrderV11Model.Model, and
 * updateView then refreshes the texts, badges, marquee items, the contract count request and the
 * exposure tracking, in that order. onClick opens the page for the tapped state and reports a
 * click with the matching spm-cnt. onEvent flags the page protocol for refresh, and onDestroy must
 * run to drop the listener added in the constructor.
 */
package com.alibaba.wireless.workbench.newcyber;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.globalSetting.AliGlobalSettingConfigs;
import com.alibaba.wireless.workbench.component2020.user.data.CountModels;
import com.alibaba.wireless.workbench.component2020.user.data.DealListData;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;
import com.alibaba.wireless.workbench.component2021.user.MarqueeItemModel;
import com.alibaba.wireless.workbench.component2021.user.MyOrderV11Model;
import com.alibaba.wireless.workbench.util.DxMeasureUtils;
import com.taobao.android.pelrito.widget.utils.DXScreenTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order card for the workbench page, with one entry per order state and a header row. It registers
 * itself with the ZenlaRex event service when built and unregisters in onDestroy, so one instance
 * should be tied to one page life cycle.
 */
public class MultilingualOrderView extends FrameLayout implements INativeComponent, View.OnClickListener, WVEventListener {

    /**
     * State icons, each resized in the constructor to 30x30 dp with a 12 dp top margin.
     */
    private ImageView paymentIv;
    private ImageView deliveryIv;
    private ImageView takeIv;
    private ImageView evaluationIv;
    private ImageView refundIv;

    /**
     * Header texts, filled by updateText from string resources.
     */
    private TextView tvLeft;
    private TextView tvRight;
    private TextView paymentTv;
    private TextView deliveryTv;
    private TextView takeTV;
    private TextView evaluationTv;
    private TextView refundTv;
    /**
     * Count badges: setShortNum shows them for counts above zero, and updateView hides them with
     * INVISIBLE otherwise.
     */
    private TextView waitPayCount;    //待付款数量
    private TextView waitDeliveryCount;    //待发货
    private TextView waitTakeCount;    //待收货
    private TextView waitEvaluationCount;    //待评价
    private TextView waitRefundCount;    //待退款

    /**
     * Outer and inner card containers; updateView sets their side and bottom margins on each
     * update.
     */
    private LinearLayout myOrderAreaLl;
    private LinearLayout myOrderAreaLl2;
    /**
     * Marquee entries, rebuilt from scratch by initMarqueeData on every updateView.
     */
    private List<MarqueeItemModel> mdata;
    /**
     * Third segment of every spm-cnt string built here, in the form
     * "a262eq.24440791.<spmc>.<suffix>".
     */
    private String spmc = "258434310240003";
    /**
     * Event names for DataTrack: onTrackExpo uses the exposure mark and onClick uses the click
     * mark.
     */
    private String trackExpoMark = "workbench_myorder_general_expo";
    private String trackClickMark = "workbench_myorder_general_click";
    /**
     * Language codes compared with AliGlobalSettingConfigs.getLanguageCode() in getFrontSize;
     * LANGUAGE_DEFAULT falls into the same branch as any unlisted code.
     */
    private static final String LANGUAGE_DEFAULT = "zh";        //中文
    private static final String LANGUAGE_EN = "en";        //英语
    private static final String LANGUAGE_VI = "vi";        //越南语
    private static final String LANGUAGE_RU = "ru";        //俄语


    /**
     * Order matters here: the layout must be inflated before any findViewById, and all seven label
     * and header views must be found before updateText runs, because it writes to each of them.
     */
    public MultilingualOrderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.workbench_my_order_multilingual, this);
        // Registration happens as soon as the view is built, whether or not it is ever attached;
        // only onDestroy removes it, so the service holds this view until then.
        WVEventService.getInstance().addEventListener(this);
        // Every button and the top banner share this one listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.btn_payment).setOnClickListener(this);
        findViewById(R.id.btn_delivery).setOnClickListener(this);
        findViewById(R.id.btn_take).setOnClickListener(this);
        findViewById(R.id.btn_evaluation).setOnClickListener(this);
        findViewById(R.id.btn_refund).setOnClickListener(this);
        findViewById(R.id.my_order_top_banner).setOnClickListener(this);

        // These casts rely on the layout ids being TextViews; a different widget type would throw
        // ClassCastException here.
        paymentTv = (TextView) findViewById(R.id.payment_tv);
        deliveryTv = (TextView) findViewById(R.id.delivery_tv);
        takeTV = (TextView) findViewById(R.id.tv_take);
        evaluationTv = (TextView) findViewById(R.id.evaluation_tv);
        refundTv = (TextView) findViewById(R.id.refund_tv);

        tvLeft = (TextView) findViewById(R.id.my_order_top_left_text);
        tvRight = (TextView) findViewById(R.id.my_order_top_right_text);
        updateText();


        // Each state label gets a 3 dp top margin and a fixed 66 dp width. The cast to
        // RelativeLayout.LayoutParams requires each label's parent in the layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams paymentTvParams = (RelativeLayout.LayoutParams) paymentTv.getLayoutParams();
        paymentTvParams.topMargin = DxMeasureUtils.dipToPixel(3);
        paymentTvParams.width = DxMeasureUtils.dipToPixel(66);
        paymentTv.setLayoutParams(paymentTvParams);

        RelativeLayout.LayoutParams deliveryTvParams = (RelativeLayout.LayoutParams) deliveryTv.getLayoutParams();
        deliveryTvParams.topMargin = DxMeasureUtils.dipToPixel(3);
        deliveryTvParams.width = DxMeasureUtils.dipToPixel(66);
        deliveryTv.setLayoutParams(deliveryTvParams);

        RelativeLayout.LayoutParams takeTVParams = (RelativeLayout.LayoutParams) takeTV.getLayoutParams();
        takeTVParams.topMargin = DxMeasureUtils.dipToPixel(3);
        takeTVParams.width = DxMeasureUtils.dipToPixel(66);
        takeTV.setLayoutParams(takeTVParams);

        RelativeLayout.LayoutParams evaluationTvParams = (RelativeLayout.LayoutParams) evaluationTv.getLayoutParams();
        evaluationTvParams.topMargin = DxMeasureUtils.dipToPixel(3);
        evaluationTvParams.width = DxMeasureUtils.dipToPixel(66);
        evaluationTv.setLayoutParams(evaluationTvParams);

        RelativeLayout.LayoutParams refundTvParams = (RelativeLayout.LayoutParams) refundTv.getLayoutParams();
        refundTvParams.topMargin = DxMeasureUtils.dipToPixel(3);
        refundTvParams.width = DxMeasureUtils.dipToPixel(66);
        refundTv.setLayoutParams(refundTvParams);

        paymentIv = (ImageView) findViewById(R.id.iv_payment);
        deliveryIv = (ImageView) findViewById(R.id.iv_delivery);
        takeIv = (ImageView) findViewById(R.id.iv_take);
        evaluationIv = (ImageView) findViewById(R.id.iv_evaluation);
        refundIv = (ImageView) findViewById(R.id.iv_refund);

        // Icons are sized in code, not only in XML, so all five match at 30x30 dp whatever the
        // layout file says.
        RelativeLayout.LayoutParams paymentIvParams = (RelativeLayout.LayoutParams) paymentIv.getLayoutParams();
        paymentIvParams.width = DxMeasureUtils.dipToPixel(30);
        paymentIvParams.height = DxMeasureUtils.dipToPixel(30);
        paymentIvParams.topMargin = DxMeasureUtils.dipToPixel(12);
        paymentIv.setLayoutParams(paymentIvParams);

        RelativeLayout.LayoutParams deliveryIvParams = (RelativeLayout.LayoutParams) deliveryIv.getLayoutParams();
        deliveryIvParams.width = DxMeasureUtils.dipToPixel(30);
        deliveryIvParams.height = DxMeasureUtils.dipToPixel(30);
        deliveryIvParams.topMargin = DxMeasureUtils.dipToPixel(12);
        deliveryIv.setLayoutParams(deliveryIvParams);

        RelativeLayout.LayoutParams takeIvParams = (RelativeLayout.LayoutParams) takeIv.getLayoutParams();
        takeIvParams.width = DxMeasureUtils.dipToPixel(30);
        takeIvParams.height = DxMeasureUtils.dipToPixel(30);
        takeIvParams.topMargin = DxMeasureUtils.dipToPixel(12);
        takeIv.setLayoutParams(takeIvParams);

        RelativeLayout.LayoutParams evaluationIvParams = (RelativeLayout.LayoutParams) evaluationIv.getLayoutParams();
        evaluationIvParams.width = DxMeasureUtils.dipToPixel(30);
        evaluationIvParams.height = DxMeasureUtils.dipToPixel(30);
        evaluationIvParams.topMargin = DxMeasureUtils.dipToPixel(12);
        evaluationIv.setLayoutParams(evaluationIvParams);

        RelativeLayout.LayoutParams refundIvParams = (RelativeLayout.LayoutParams) refundIv.getLayoutParams();
        refundIvParams.width = DxMeasureUtils.dipToPixel(30);
        refundIvParams.height = DxMeasureUtils.dipToPixel(30);
        refundIvParams.topMargin = DxMeasureUtils.dipToPixel(12);
        refundIv.setLayoutParams(refundIvParams);


        // Badge geometry: 16 dp high, with negative margins of -12 dp left and -7 dp top that pull
        // it over the icon's corner, and 5.5 dp side padding. setShortNum later switches the left
        // margin between -12 and -17 dp.
        waitPayCount = (TextView) findViewById(R.id.txt_count_payment);
        RelativeLayout.LayoutParams paymentCountParams = (RelativeLayout.LayoutParams) waitPayCount.getLayoutParams();
        paymentCountParams.height = DxMeasureUtils.dipToPixel(16);
        paymentCountParams.leftMargin = DxMeasureUtils.dipToPixel(-12f);
        paymentCountParams.topMargin = DxMeasureUtils.dipToPixel(-7f);
        waitPayCount.setLayoutParams(paymentCountParams);
        waitPayCount.setPadding(DxMeasureUtils.dipToPixel(5.5f), 0, DxMeasureUtils.dipToPixel(5.5f), 0);

        waitDeliveryCount = (TextView) findViewById(R.id.txt_deliveryCount);
        RelativeLayout.LayoutParams deliveryCountParams = (RelativeLayout.LayoutParams) waitDeliveryCount.getLayoutParams();
        deliveryCountParams.height = DxMeasureUtils.dipToPixel(16);
        deliveryCountParams.leftMargin = DxMeasureUtils.dipToPixel(-12f);
        deliveryCountParams.topMargin = DxMeasureUtils.dipToPixel(-7f);
        waitDeliveryCount.setLayoutParams(deliveryCountParams);
        waitDeliveryCount.setPadding(DxMeasureUtils.dipToPixel(5.5f), 0, DxMeasureUtils.dipToPixel(5.5f), 0);

        waitTakeCount = (TextView) findViewById(R.id.txt_takeCount);
        RelativeLayout.LayoutParams takeCountParams = (RelativeLayout.LayoutParams) waitTakeCount.getLayoutParams();
        takeCountParams.height = DxMeasureUtils.dipToPixel(16);
        takeCountParams.leftMargin = DxMeasureUtils.dipToPixel(-12f);
        takeCountParams.topMargin = DxMeasureUtils.dipToPixel(-7f);
        waitTakeCount.setLayoutParams(takeCountParams);
        waitTakeCount.setPadding(DxMeasureUtils.dipToPixel(5.5f), 0, DxMeasureUtils.dipToPixel(5.5f), 0);

        waitEvaluationCount = (TextView) findViewById(R.id.txt_evaluationCount);
        RelativeLayout.LayoutParams evaluationCountParams = (RelativeLayout.LayoutParams) waitEvaluationCount.getLayoutParams();
        evaluationCountParams.height = DxMeasureUtils.dipToPixel(16);
        evaluationCountParams.leftMargin = DxMeasureUtils.dipToPixel(-12f);
        evaluationCountParams.topMargin = DxMeasureUtils.dipToPixel(-7f);
        waitEvaluationCount.setLayoutParams(evaluationCountParams);
        waitEvaluationCount.setPadding(DxMeasureUtils.dipToPixel(5.5f), 0, DxMeasureUtils.dipToPixel(5.5f), 0);

        waitRefundCount = (TextView) findViewById(R.id.txt_refundCount);
        RelativeLayout.LayoutParams refundCountParams = (RelativeLayout.LayoutParams) waitRefundCount.getLayoutParams();
        refundCountParams.height = DxMeasureUtils.dipToPixel(16);
        refundCountParams.leftMargin = DxMeasureUtils.dipToPixel(-12f);
        refundCountParams.topMargin = DxMeasureUtils.dipToPixel(-7f);
        waitRefundCount.setLayoutParams(refundCountParams);
        waitRefundCount.setPadding(DxMeasureUtils.dipToPixel(5.5f), 0, DxMeasureUtils.dipToPixel(5.5f), 0);

        // updateView casts the first container's params to FrameLayout.LayoutParams and the
        // second's to LinearLayout.LayoutParams, so each must keep that parent type in the layout.
        myOrderAreaLl = (LinearLayout) findViewById(R.id.my_order_v12_area_ll);
        myOrderAreaLl2 = (LinearLayout) findViewById(R.id.my_order_v12_area_ll2);

    }

    /**
     * Re-read on every updateView, so labels and size follow the current language setting. The
     * size is converted from dp to pixels first and then passed as COMPLEX_UNIT_PX, so the system
     * font scale is not applied on top of it.
     */
    private void updateText() {
        int frontSize = getFrontSize();
        paymentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(frontSize));
        deliveryTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(frontSize));
        takeTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(frontSize));
        evaluationTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(frontSize));
        refundTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(frontSize));

        paymentTv.setText(getResources().getString(R.string.v5_order_to_pay));
        deliveryTv.setText(getResources().getString(R.string.v5_order_to_ship));
        takeTV.setText(getResources().getString(R.string.v5_order_shipped));
        evaluationTv.setText(getResources().getString(R.string.v5_order_to_review));
        refundTv.setText(getResources().getString(R.string.v5_order_refund));
        tvLeft.setText(getResources().getString(R.string.v5_order_my));
        tvRight.setText(getResources().getString(R.string.v5_order_all));
    }

    // 英语、越南语、俄语使用较小字号
    private int getFrontSize() {
        // Example: "ru", "en" or "vi" gives 12; "zh" or any other code keeps the 13 set below.
        String languageCode = AliGlobalSettingConfigs.getLanguageCode();
        int frontSize = 13;
        switch (languageCode) {
            case MultilingualOrderView.LANGUAGE_RU:
            case MultilingualOrderView.LANGUAGE_EN:
            case MultilingualOrderView.LANGUAGE_VI:
                frontSize = 12;
                break;
            case MultilingualOrderView.LANGUAGE_DEFAULT:
            default:
                break;
        }
        return frontSize;
    }

    /**
     * Each branch opens a page built from spmc and a state suffix, then reports the same spm-cnt
     * under trackClickMark. For example, spmc with "daifukuan" gives
     * "a262eq.24440791.258434310240003.daifukuan". Any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_payment) {
            // The first three states open the same order list and differ only in the status value
            // and the spm suffix.
            Navn.from().to(Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerpay&spm=a262eq.24440791.%s.%s", spmc, "daifukuan")));

            Map<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifukuan"));
            DataTrack.getInstance().viewClick("", trackClickMark, map);
        } else if (v.getId() == R.id.btn_delivery) {
            Navn.from().to(Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?status=waitsellersend&spm=a262eq.24440791.%s.%s", spmc, "daifahuo")));

            Map<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifahuo"));
            DataTrack.getInstance().viewClick("", trackClickMark, map);
        } else if (v.getId() == R.id.btn_take) {
            Navn.from().to(Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?status=waitbuyerreceive&spm=a262eq.24440791.%s.%s", spmc, "daishouhuo")));

            Map<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daishouhuo"));
            DataTrack.getInstance().viewClick("", trackClickMark, map);
        } else if (v.getId() == R.id.btn_evaluation) {
            // Review and refund open their own pages with no status parameter; only the spm suffix
            // tells them apart.
            Navn.from().to(Uri.parse(String.format("https://air.1688.com/app/ctf-m-page/trade-m-rate/rate-list.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.%s.%s", spmc, "daipingjia")));

            Map<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daipingjia"));
            DataTrack.getInstance().viewClick("", trackClickMark, map);
        } else if (v.getId() == R.id.btn_refund) {
            Navn.from().to(Uri.parse(String.format("https://air.1688.com/app/ctf-m-page/refund/buyer-refund-list.html?__removesafearea__=1&__existtitle__=1&spm=a262eq.24440791.%s.%s", spmc, "tuikuanshouhou")));

            Map<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "tuikuanshouhou"));
            DataTrack.getInstance().viewClick("", trackClickMark, map);
        } else if (v.getId() == R.id.my_order_top_banner) {
            // The banner opens the order list with no status filter, using suffix "quanbu".
            Navn.from().to(Uri.parse(String.format("https://trade2.m.market.example/page/buyerOrderList.html?spm=a262eq.24440791.%s.%s", spmc, "quanbu")));

            Map<String, String> map = new HashMap<>();
            map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "quanbu"));
            DataTrack.getInstance().viewClick("", trackClickMark, map);
        }
    }

    /**
     * Stores the model before anything else, so onEvent can flag a refresh even when this update
     * carries no data.
     */
    @Override
    public void onUpdate(Context context, ItemModel itemModel) {
        this.itemModel = itemModel;
        // With null or empty data, nothing is redrawn and the badges keep their previous values.
        if (itemModel.getData() != null && itemModel.getData().size() > 0) {
            MyOrderV11Model.Model data = itemModel.transferData(MyOrderV11Model.class).model;
            if (data == null) {
                // After logging, updateView still runs, but it returns at once when the model is
                // null.
                Log.e("MyOrderView", "transferData error " + itemModel.getData().toJSONString());
            }
            updateView(data);
        }
    }

    /**
     * Public so callers can push a model directly. A null model is ignored and leaves every view
     * unchanged.
     */
    public void updateView(MyOrderV11Model.Model data) {
        if (data == null) {
            return;
        }
        // Texts are applied again here so a language change made after construction shows on the
        // next update.
        updateText();
        // Margins here use DXScreenTool.dip2px with the view's context, while the constructor uses
        // DxMeasureUtils.dipToPixel.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) myOrderAreaLl.getLayoutParams();
        layoutParams.leftMargin = DXScreenTool.dip2px(getContext(), 6);
        layoutParams.rightMargin = DXScreenTool.dip2px(getContext(), 6);
        layoutParams.bottomMargin = DXScreenTool.dip2px(getContext(), 10);
        myOrderAreaLl.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) myOrderAreaLl2.getLayoutParams();
        layoutParams2.leftMargin = DXScreenTool.dip2px(getContext(), 5);
        layoutParams2.rightMargin = DXScreenTool.dip2px(getContext(), 5);
        layoutParams2.bottomMargin = DXScreenTool.dip2px(getContext(), 10);
        myOrderAreaLl2.setLayoutParams(layoutParams2);

        // Each count above zero shows its badge through setShortNum. Zero or negative hides it
        // with INVISIBLE, which unlike GONE keeps its space, so the buttons do not shift.
        if (data.waitBuyerPayCount > 0) {
            setShortNum(data.waitBuyerPayCount, waitPayCount);
        } else {
            waitPayCount.setVisibility(INVISIBLE);
        }

        if (data.waitSellerSendGoodCount > 0) {
            setShortNum(data.waitSellerSendGoodCount, waitDeliveryCount);
        } else {
            waitDeliveryCount.setVisibility(INVISIBLE);
        }

        if (data.waitBuyerReceiveCount > 0) {
            setShortNum(data.waitBuyerReceiveCount, waitTakeCount);
        } else {
            waitTakeCount.setVisibility(INVISIBLE);
        }

        if (data.waitBuyerRatedCount > 0) {
            setShortNum(data.waitBuyerRatedCount, waitEvaluationCount);
        } else {
            waitEvaluationCount.setVisibility(INVISIBLE);
        }

        if (data.waitSellerAgreeCount > 0) {
            setShortNum(data.waitSellerAgreeCount, waitRefundCount);
        } else {
            waitRefundCount.setVisibility(INVISIBLE);
        }

        // 处理跑马灯数据
        initMarqueeData(data.orderList);
        // Fires an asynchronous request; the exposure tracking below reads the counts of this
        // model, not that request's result.
        getDealNumber();
        onTrackExpo(data);
    }

    /**
     * Example: 1500 shows "999+" with a -17 dp left margin to fit the wider text; 42 shows "42" at
     * -12 dp. Resetting to -12 dp restores the badge when the count drops below 1000 after an
     * earlier large value. It makes the badge visible because updateView may have hidden it
     * before.
     */
    private void setShortNum(long num, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams paymentCountParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        if (num > 999) {
            paymentCountParams.leftMargin = DxMeasureUtils.dipToPixel(-17f);
            textView.setText("999+");
        } else {
            paymentCountParams.leftMargin = DxMeasureUtils.dipToPixel(-12f);
            textView.setText(num + "");
        }
        textView.setLayoutParams(paymentCountParams);
    }

    //设置跑马灯数据
    private void initMarqueeData(JSONArray orderList) {
        try {
            mdata = new ArrayList<>();

            for (int i = 0; i < orderList.size(); i++) {
                MarqueeItemModel marqueeItemModel = new MarqueeItemModel();
                if (((JSONObject) orderList.get(i)).getString("statusLabel") != null) {
                    if (((JSONObject) orderList.get(i)).getString("statusLabel") != null) {
                        marqueeItemModel.state = ((JSONObject) orderList.get(i)).getString("statusLabel");
                    }
                    if (((JSONObject) orderList.get(i)).getString("imageUrl") != null) {
                        marqueeItemModel.imageUrl = ((JSONObject) orderList.get(i)).getString("imageUrl");
                    }
                    // payTimeout arrives as a string and is parsed into a JSON object; a null
                    // result leaves timeJson unset.
                    if (JSON.parseObject(((JSONObject) orderList.get(i)).getString("payTimeout")) != null) {
                        marqueeItemModel.timeJson = JSON.parseObject(((JSONObject) orderList.get(i)).getString("payTimeout"));
                    }
                    if (((JSONObject) orderList.get(i)).getString("id") != null) {
                        marqueeItemModel.id = ((JSONObject) orderList.get(i)).getString("id");
                    }

                    mdata.add(marqueeItemModel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //查询各状态合同数量
    private void getDealNumber() {
        MtopApi mtopApi = new MtopApi();
        // API name and version pick the server interface; NEED_ECODE off and NEED_SESSION on set
        // what the request carries.
        mtopApi.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("userType", "buyer");
        NetRequest request = new NetRequest(mtopApi, DealListDataResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result or a failed API call ends the callback silently.
                if (netResult != null && netResult.isApiSuccess()) {
                    DealListDataResponse datas = (DealListDataResponse) netResult.getData();
                    if (datas != null) {
                        if (datas.getData() != null) {
                            if (!datas.getData().isSuccess()) {
                                return;
                            }
                        } else {
                            return;
                        }
                        DealListData data = datas.getData();
                        if (data.getModel() != null && data.getModel().getCountModels() != null && TextUtils.equals(datas.getData().getModel().getHasContractInfo(), "true")) {
                            // The size check keeps the loop below within the four slots of counts.
                            if (data.getModel().getCountModels().size() == 4) {
                                // The counts are read on the runnable posted through Handler_, not
                                // on the network callback itself.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<CountModels> countModels = data.getModel().getCountModels();
                                        int[] counts = new int[4];
                                        try {
                                            for (int i = 0; i < countModels.size(); i++) {
                                                // A null or non-numeric count makes parseInt throw;
                                                // the catch ends the loop, and later slots stay 0.
                                                counts[i] = Integer.parseInt(countModels.get(i).getCount());
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Null until the first onUpdate; read by onEvent to reach the page protocol.
     */
    private ItemModel itemModel;

    // 评价提交成功后标记卡片需要刷新
    @Override
    public WVEventResult onEvent(int id, WVEventContext ctx, Object... obj) {
        if (id == 3005) {
            if (obj != null && obj[0] != null
                    && "rateCommitSuccess".equals(JSON.parseObject(obj[0].toString()).getString("event"))) {
                // No model or protocol yet means the event is dropped.
                if (itemModel != null && itemModel.getProtocol() != null) {
                    itemModel.getProtocol().updateShouldRefresh(true);
                }
            }
        }
        return new WVEventResult(false);
    }

    /**
     * Undoes the registration made in the constructor; if it is skipped, the event service keeps
     * this view and goes on calling onEvent.
     */
    @Override
    public void onDestroy(Context context) {
        WVEventService.getInstance().removeEventListener(this);
    }

    /**
     * Sends six exposure events under trackExpoMark: one for the header with suffix "quanbu" and
     * one per state. Each state event adds its suffix plus "hd" as a key holding the count as
     * text, for example waitBuyerPayCount 3 gives "daifukuanhd" = "3". Runs on every updateView,
     * so repeated updates report again.
     */
    private void onTrackExpo(MyOrderV11Model.Model data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "quanbu"));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, map);

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifukuan"));
        map1.put("daifukuanhd", String.valueOf(data.waitBuyerPayCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daifahuo"));
        map2.put("daifahuohd", String.valueOf(data.waitSellerSendGoodCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, map2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daishouhuo"));
        map3.put("daishouhuohd", String.valueOf(data.waitBuyerReceiveCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, map3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "daipingjia"));
        map4.put("daipingjiahd", String.valueOf(data.waitBuyerRatedCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, map4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc, "tuikuanshouhou"));
        map5.put("tuikuanshouhouhd", String.valueOf(data.waitSellerAgreeCount));
        DataTrack.getInstance().viewExpose("", trackExpoMark, 0L, map5);
    }
}
