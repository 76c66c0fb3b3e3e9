/*
 * Buyer-side order card that extends MyOrderViewV3 with a payment marquee, a rating marquee and a
 * spacer view under the order-status counts. onUpdate parses the component data with fastjson into
 * MyOrderComponentDataToC, derives the spm prefix and hands the model and two order lists to
 * updateView. updateView sets the five count badges, fires the trade-count request, fills the
 * payment marquee, decides the rating marquee and finally sets the spacer; exposure tracking
 * follows. A non-empty payment list always hides the rating marquee. Closing the rating marquee
 * clears showRateContainer for this view and notifies the server.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;
import com.alibaba.wireless.workbench.component2021.user.BuyerCardItem;
import com.alibaba.wireless.workbench.component2021.user.MyOrderComponentDataToC;
import com.alibaba.wireless.workbench.component2021.user.OrderMarqueeTimerContainer;
import com.alibaba.wireless.workbench.component2021.user.beans.RateItemBean;
import com.alibaba.wireless.workbench.component2024.OrderEvaluatedListMarqueeAdapter;
import com.alibaba.wireless.workbench.component2024.OrderPaymentMarqueeAdapter;

import app.util.core.ScreenUtil;
import app.util.core.SpmcUtil;
import com.ali.user.mobile.data.MtopRequestBuilder;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderViewV3ToC extends MyOrderViewV3 {

    /**
     * Sizes in dp, converted by ScreenUtil.dpToPx in initView and setShortNum. The negative value
     * is the count badges' left margin, made 5 dp more negative for the 999+ label.
     */
    public static final int CONTAINER_BOTTOM_MARGIN = 8;
    public static final int CONTAINER_PADDING_VERTICAL = 8;
    public static final int SPACE_HEIGHT = 12;
    public static final int BOTTOM_SPACE_HEIGHT = 32;
    public static final int ICON_CNT_TEXT_LEFT_MARGIN = -12;

    public static final String TAG = "MyOrderViewV3ToC";
    //评价浮窗是否显示
    private boolean showRateContainer = true;
    /*** 代付款浮层容器 */
    private OrderMarqueeTimerContainer mPaymentContainer;

    /*** 待评价浮层容器 */
    private OrderMarqueeTimerContainer mEvaluationContainer;

    /**
     * Spacer whose visibility follows the two marquee containers; see setSpaceVisibility.
     */
    private View mSpace;

    /*** 代付款数据源 */
    private List<BuyerCardItem> mData;

    /**
     * Both adapters are created once in the constructor and refilled with new items on each
     * update.
     */
    private OrderPaymentMarqueeAdapter mPaymentMarqueeAdapter;

    private OrderEvaluatedListMarqueeAdapter mEvaluationMarqueeAdapter;

    /**
     * initView must run after these lookups because it reads and rewrites the layout params of
     * mSpace and both containers found here.
     */
    public MyOrderViewV3ToC(@NonNull Context context) {
        super(context);
        mPaymentContainer = findViewById(R.id.payment_area);
        mEvaluationContainer = findViewById(R.id.evaluation_area);
        mSpace = findViewById(R.id.space);
        mPaymentMarqueeAdapter = new OrderPaymentMarqueeAdapter();
        mEvaluationMarqueeAdapter = new OrderEvaluatedListMarqueeAdapter();
        initView();
    }

    /**
     * Sends the buyer trade-count request asynchronously with a session. DealNumberListener
     * handles the reply. updateView calls this on every update, so each update issues one request.
     */
    private void getDealNumber(){
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = true;
        NetRequest netRequest =  MtopRequestBuilder.build(mtopApi, "userType", "buyer",
                mtopApi, DealListDataResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest,new DealNumberListener());
    }

    /**
     * Null-safe walk to tipData.result.orderList. Any missing level yields null, which keeps the
     * payment marquee hidden and makes initPaymentMarqueeData return early.
     */
    private JSONArray getOrderList(MyOrderComponentDataToC myOrderComponentData){
        return myOrderComponentData != null && myOrderComponentData.tipData != null
                && myOrderComponentData.tipData.result != null ? myOrderComponentData.tipData.result.orderList:null;
    }

    /**
     * Same null-safe walk for rateList. A null result means the rating marquee stays hidden, since
     * only the branch needing a non-empty list shows it.
     */
    private JSONArray getRateList(MyOrderComponentDataToC myOrderComponentData){
        return myOrderComponentData != null && myOrderComponentData.tipData != null
                && myOrderComponentData.tipData.result != null ? myOrderComponentData.tipData.result.rateList:null;
    }
    /**
     * 初始化数据
     */
    private void initPaymentMarqueeData(JSONArray mPyamentOrderList) {
        // A null list leaves the adapter and mData as they were from the previous update.
        if (mPyamentOrderList == null) {
            return;
        }
        try {
            // mData is replaced on each call. Entries without statusLabel are skipped, so the
            // marquee count can be smaller than the list: three orders, one lacking statusLabel,
            // give two items.
            mData = new ArrayList<BuyerCardItem>();
            for (int i = 0; i < mPyamentOrderList.size(); i++) {
                BuyerCardItem item = new BuyerCardItem();
                if (((JSONObject) mPyamentOrderList.get(i)).getString("statusLabel") != null) {
                    if (((JSONObject) mPyamentOrderList.get(i)).getString("statusLabel") != null) {
                        item.title = ((JSONObject) mPyamentOrderList.get(i)).getString("statusLabel");
                    }
                    if (((JSONObject) mPyamentOrderList.get(i)).getString("imageUrl") != null) {
                        item.imageUrl = ((JSONObject) mPyamentOrderList.get(i)).getString("imageUrl");
                    }
                    // payTimeout holds JSON text parsed into countDownInfo. Malformed text throws
                    // before setItems, so the catch leaves the adapter without the new list.
                    if (JSON.parseObject(((JSONObject) mPyamentOrderList.get(i)).getString("payTimeout")) != null) {
                        item.countDownInfo = JSON.parseObject(((JSONObject) mPyamentOrderList.get(i)).getString("payTimeout"));
                    }
                    if (((JSONObject) mPyamentOrderList.get(i)).getString("id") != null) {
                        item.orderId = ((JSONObject) mPyamentOrderList.get(i)).getString("id");
                    }
                    mData.add(item);
                }
            }

            mPaymentMarqueeAdapter.setItems(mData);
            mPaymentMarqueeAdapter.setSpm(spmc);

            mPaymentContainer.setMarqueeAdapter(mPaymentMarqueeAdapter);
            mPaymentContainer.setMarqueeItemCount(mData.size());
            // Exposure is logged only if updateView has already made the container visible, which
            // is why updateView sets visibility before calling this.
            if (mPaymentContainer.getVisibility() == View.VISIBLE) {
                HashMap<String,String> utKeys = new HashMap<>();
                utKeys.put("spm-cnt", SpmcUtil.joinSpmc(spmc,"futiaodaizhifu"));
                DataTrack.getInstance().viewExpose("", trackExpoMark, 0,utKeys);
            }
        } catch (Exception e) {
            Log.e(TAG, "[initPaymentMarqueeData]", e);
        }
    }
    /**
     * 设置评价信息
     *
     * @param model
     * @param mPyamentOrderList
     * @param mEvaluationOrderList
     */
    private void initRateInfo(MyOrderComponentDataToC.OrderData.Model model, @Nullable JSONArray mPyamentOrderList, @Nullable JSONArray mEvaluationOrderList) {
        try {
            // Priority: a non-empty payment list hides the rating marquee first, then a non-empty
            // frequentlyBuy data array does. Only otherwise does a non-empty rating list show it,
            // and only while the user has not closed it.
            if (mPyamentOrderList != null && mPyamentOrderList.size() > 0) {
                mEvaluationContainer.setVisibility(View.GONE);
            } else if (model.frequentlyBuy != null && model.frequentlyBuy.getJSONArray("data") != null && model.frequentlyBuy.getJSONArray("data").size() > 0) {
                mEvaluationContainer.setVisibility(View.GONE);
            } else if (mEvaluationOrderList != null && !mEvaluationOrderList.isEmpty() && showRateContainer) {
                mEvaluationContainer.setVisibility(View.VISIBLE);
                // The rating JSON is serialized and re-parsed to bind each entry to RateItemBean.
                List<RateItemBean> mRateDataList = JSON.parseArray(mEvaluationOrderList.toJSONString(), RateItemBean.class);
                if (mRateDataList == null) {
                    return;
                }
                mEvaluationMarqueeAdapter.setRateItems(mRateDataList);
                mEvaluationMarqueeAdapter.setSpmCnt(spmc);
                mEvaluationContainer.setMarqueeAdapter(mEvaluationMarqueeAdapter);
                mEvaluationContainer.setMarqueeItemCount(mRateDataList.size());
                // Closing hides the container for the life of this view, because showRateContainer
                // is never set back to true in this class. It also tells the server and recomputes
                // the spacer.
                mEvaluationMarqueeAdapter.setRateCloseListener(new OrderEvaluatedListMarqueeAdapter.IRateCloseListener() {
                    @Override
                    public void onCloseRate() {
                        showRateContainer = false;
                        notifyCloseRateToday();
                        mEvaluationContainer.setVisibility(View.GONE);
                        setSpaceVisibility();
                    }
                });
                HashMap<String,String> utKeys = new HashMap<>();
                utKeys.put("spm-cnt", SpmcUtil.joinSpmc(spmc,"futiaodaipingjia"));
                DataTrack.getInstance().viewExpose("", trackExpoMark, 0,utKeys);
            } else {
                mEvaluationContainer.setVisibility(View.GONE);
                // The spacer hidden here is re-evaluated by setSpaceVisibility at the end of
                // updateView.
                mSpace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "[initRateInfo]", e);
        }
    }



    /**
     * Rewrites the inherited layout's sizes in code: the container gets an 8 dp bottom margin and
     * 8 dp vertical padding, the spacer is 12 dp tall, and both marquee containers are 32 dp tall.
     * The casts require the container's parent to be a FrameLayout and the other three views to
     * sit in a LinearLayout; any other parent throws ClassCastException.
     */
    private void initView() {
        View parentView = findViewById(R.id.c_order_container);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) parentView.getLayoutParams();
        parentParams.bottomMargin = ScreenUtil.dpToPx(CONTAINER_BOTTOM_MARGIN);
        parentView.setLayoutParams(parentParams);
        int paddingVertical = ScreenUtil.dpToPx(CONTAINER_PADDING_VERTICAL);
        parentView.setPadding(0,paddingVertical,0,paddingVertical);

        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams) mSpace.getLayoutParams();
        spaceParams.height = ScreenUtil.dpToPx(SPACE_HEIGHT);
        mSpace.setLayoutParams(spaceParams);

        LinearLayout.LayoutParams paymentParams = (LinearLayout.LayoutParams) mPaymentContainer.getLayoutParams();
        paymentParams.height = ScreenUtil.dpToPx(BOTTOM_SPACE_HEIGHT);
        mPaymentContainer.setLayoutParams(paymentParams);

        LinearLayout.LayoutParams evaluationParams = (LinearLayout.LayoutParams) mEvaluationContainer.getLayoutParams();
        evaluationParams.height = ScreenUtil.dpToPx(BOTTOM_SPACE_HEIGHT);
        mEvaluationContainer.setLayoutParams(evaluationParams);
    }

    /**
     * Fire-and-forget request sent when the rating marquee is closed; its reply goes to
     * RateCloseListener, which ignores it.
     */
    private void notifyCloseRateToday() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.content.rate.floating.ops";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = true;
        NetRequest netRequest = new NetRequest(mtopApi, MtopResponseData.class);
        ServiceLocator.get(NetService.class).asynConnect(netRequest, new RateCloseListener());
    }

    /**
     * Layout for this buyer variant; every id looked up in the constructor must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.workbench_my_order_v12_c;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component itemModel) {
        // itemModel is stored first, even when the data is empty or fails to parse.
        this.itemModel = itemModel;
        if (itemModel.getData() != null && itemModel.getData().size() > 0) {
            MyOrderComponentDataToC.OrderData.Model model = null;
            MyOrderComponentDataToC myOrderComponentData = null;
            try {
                // A parse failure is swallowed and leaves myOrderComponentData null. The model
                // then stays null, and the method logs and returns before updateView.
                myOrderComponentData = JSON.parseObject(itemModel.getData().toString(), MyOrderComponentDataToC.class);
            } catch (Exception e) {
                e.toString();
            }
            if (myOrderComponentData != null && myOrderComponentData.orderData != null) {
                model = myOrderComponentData.orderData.model;
            }
            if (model == null) {
                Log.e(TAG, "transferData error " + itemModel.getData().toJSONString());
            }

            // spmc is set before the model null check, so it is refreshed even when the update is
            // dropped. It feeds every exposure key and both adapters.
            spmc = SpmcUtil.stripLastSegment(SpmcUtil.getSpmc2(itemModel));
            JSONArray mPyamentOrderList = getOrderList(myOrderComponentData);
            JSONArray mEvaluationOrderList = getRateList(myOrderComponentData);

            if (model == null) {
                return;
            }
            updateView(model, mPyamentOrderList, mEvaluationOrderList);
            onTrackExpo(model);
        }
    }

    /**
     * Public entry that can be called without onUpdate; a null model is ignored. Each count above
     * zero shows its badge through setShortNum and stores its decimal string. Zero or a negative
     * count makes the badge INVISIBLE, which keeps its space, and stores "0".
     */
    public void updateView(@Nullable MyOrderComponentDataToC.OrderData.Model model, @Nullable JSONArray mPyamentOrderList, @Nullable JSONArray mEvaluationOrderList) {
        if (model == null) {
            return;
        }

        if (model.waitBuyerPayCount > 0) {
            setShortNum(model.waitBuyerPayCount,waitPayCount);
            waitPayCountString = String.valueOf(model.waitBuyerPayCount);
            // The payment container shows only when there are orders to pay and a non-empty list
            // to scroll. Its visibility then gates the exposure log in initPaymentMarqueeData and
            // the spacer.
            if (mPyamentOrderList != null && !mPyamentOrderList.isEmpty()) {
                mPaymentContainer.setVisibility(View.VISIBLE);
            } else {
                mPaymentContainer.setVisibility(View.GONE);
            }
        } else {
            waitPayCount.setVisibility(View.INVISIBLE);
            waitPayCountString = "0";
            mPaymentContainer.setVisibility(View.GONE);
        }

        if (model.waitSellerSendGoodCount > 0) {
            setShortNum(model.waitSellerSendGoodCount,waitDeliveryCount);
            waitDeliveryCountString = String.valueOf(model.waitSellerSendGoodCount);
        } else {
            waitDeliveryCount.setVisibility(View.INVISIBLE);
            waitDeliveryCountString = "0";
        }

        if (model.waitBuyerReceiveCount > 0) {
            setShortNum(model.waitBuyerReceiveCount,waitTakeCount);
            waitTakeCountString = String.valueOf(model.waitBuyerReceiveCount);
        } else {
            waitTakeCount.setVisibility(View.INVISIBLE);
            waitTakeCountString = "0";
        }

        if (model.waitBuyerRatedCount > 0) {
            setShortNum(model.waitBuyerRatedCount,waitEvaluationCount);
            waitEvaluationCountString = String.valueOf(model.waitBuyerRatedCount);
        } else {
            waitEvaluationCount.setVisibility(View.INVISIBLE);
            waitEvaluationCountString = "0";
        }

        if (model.waitSellerAgreeCount > 0) {
            setShortNum(model.waitSellerAgreeCount,waitRefundCount);
            waitRefundCountString = String.valueOf(model.waitSellerAgreeCount);
        } else {
            waitRefundCount.setVisibility(View.INVISIBLE);
            waitRefundCountString = "0";
        }
        // Order matters: the payment marquee is filled after its visibility is set, the rating
        // decision follows, and setSpaceVisibility runs last so it sees the final state of both
        // containers.
        getDealNumber();
        initPaymentMarqueeData(mPyamentOrderList);
        initRateInfo(model, mPyamentOrderList, mEvaluationOrderList);
        setSpaceVisibility();
    }

    /**
     * Example: 1500 shows 999+ with a left margin of dpToPx(-17), and 42 shows 42 with
     * dpToPx(-12). The badge's parent must be a RelativeLayout for the cast.
     */
    private void setShortNum(long num, TextView textView){
        textView.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams orderNumberLayoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        if (num > 999) {
            orderNumberLayoutParams.leftMargin =  ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN - 5);
            textView.setText("999+");
        } else {
            orderNumberLayoutParams.leftMargin = ScreenUtil.dpToPx(ICON_CNT_TEXT_LEFT_MARGIN);
            textView.setText(""+num);
        }
        textView.setLayoutParams(orderNumberLayoutParams);
    }
    /**
     * The spacer shows when either container is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private void setSpaceVisibility() {
        if (mEvaluationContainer.getVisibility() != View.VISIBLE && mPaymentContainer.getVisibility() != View.VISIBLE) {
            mSpace.setVisibility(View.GONE);
        } else {
            mSpace.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Logs seven exposures, each keyed by trackExpoMark plus a suffix. Five of them carry the
     * matching count from the model. Runs after updateView, so spmc is already current.
     */
    private void onTrackExpo(MyOrderComponentDataToC.OrderData.Model model) {
        if (TextUtils.isEmpty(spmc)) {
        }
        if (model == null) {
            return;
        }
        HashMap<String,String> utKeys1 = new HashMap<>();
        utKeys1.put("spm-cnt",  SpmcUtil.joinSpmc(spmc,"quanbudingdan"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "quanbudingdan",0,utKeys1);
        HashMap<String,String> utKeys = new HashMap<>();
        utKeys.put("spm-cnt", SpmcUtil.joinSpmc(spmc,"daifukuan"));
        utKeys.put("count", model.waitBuyerPayCount +"");
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daifukuan",0,utKeys);
        HashMap<String,String> utKeys2 = new HashMap<>();
        utKeys2.put("spm-cnt", SpmcUtil.joinSpmc(spmc,"daifahuo"));
        utKeys2.put("count", model.waitSellerSendGoodCount +"");
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daifahuo",0,utKeys2);
        HashMap<String,String> utKeys3 = new HashMap<>();
        utKeys3.put("spm-cnt",  SpmcUtil.joinSpmc(spmc,"daishouhuo"));
        utKeys3.put("count", model.waitBuyerReceiveCount +"");
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daishouhuo",0,utKeys3);
        HashMap<String,String> utKeys4 = new HashMap<>();
        utKeys4.put("spm-cnt",  SpmcUtil.joinSpmc(spmc,"tuikuanshouhou"));
        utKeys4.put("count", model.waitSellerAgreeCount +"");
        DataTrack.getInstance().viewExpose("", trackExpoMark + "tuikuanshouhou",0,utKeys4);
        HashMap<String,String> utKeys5 = new HashMap<>();
        // Unlike the other keys, this spm-cnt is formatted from a fixed pattern around spmc rather
        // than joined by SpmcUtil.joinSpmc.
        utKeys5.put("spm-cnt", String.format("a262eq.24440791.%s.%s", spmc,"daipingjia"));
        utKeys5.put("count", model.waitBuyerRatedCount +"");
        DataTrack.getInstance().viewExpose("", trackExpoMark + "daipingjia",0,utKeys5);
        HashMap<String,String> utKeys6 = new HashMap<>();
        utKeys6.put("spm-cnt",SpmcUtil.joinSpmc(spmc,"head"));
        DataTrack.getInstance().viewExpose("", trackExpoMark + "head",0,utKeys6);
    }
}
