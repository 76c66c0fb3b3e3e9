/*
 * Shows the buyer's order and contract summary card. createView inflates the layout and caches
 * every view the other methods use, so it has to run before bindData. bindData fills the five
 * order counters from the model and starts two request chains. One chain asks for the contract
 * counts, which DealCountListener handles. The other runs only when payments are pending: it
 * fetches one waiting order, then that order's detail, and shows a pay-now area with an image and
 * a countdown. Network callbacks post all their view changes to the main handler, and onClick
 * switches between the order and contract tabs or opens the list page for a status.
 */
package com.alibaba.wireless.workbench.component2020.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderData;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderDetailData;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderDetailResponse;
import com.alibaba.wireless.workbench.component2020.user.data.BuyerOrderResponse;
import com.alibaba.wireless.workbench.component2020.user.data.DealListDataResponse;
import com.alibaba.wireless.workbench.widget.countdown.MyOrderCountDownView;

import java.util.Set;

import service.ServiceLocator;

public class MyOrderComponentV10 extends RocUIComponent<MyOrderV10Model> implements View.OnClickListener {
    /**
     * 待确认合约数量
     */
    TextView waitConfirmCount;
    /**
     * 待履行合约数量
     */
    TextView waitFulfillCount;
    /**
     * 已完成合约数量
     */
    TextView waitCompleteCount;
    /**
     * 已失效合约数量
     */
    TextView waitInvalidCount;
    /**
     * 合约标题文字
     */
    TextView tvDeal;
    /**
     * 合约标题文字分割线
     */
    View viewDivider;

    public MyOrderComponentV10(Context mContext) {
        super(mContext);
    }

    /**
     * 待付款
     */
    private TextView waitPayCount;
    /**
     * 待发货
     */
    private TextView waitDeliveryCount;
    /**
     * 待收货
     */
    private TextView waitTakeCount;
    /**
     * 待评价
     */
    private TextView waitEvaluationCount;
    /**
     * 待退款
     */
    private TextView waitRefundCount;

    /**
     * Container of the order counters. Its visibility records which tab is showing, and the
     * all/head click reads it to pick the target page.
     */
    private LinearLayout order;
    private LinearLayout deal;
    private TextView tvOrder;
    private TextView tvAll;
    private FrameLayout head;
    /**
     * Pay-now area. It is shown only after the detail request succeeds and is hidden on any
     * failure in the order-list step or when nothing is waiting for payment.
     */
    private View waitPayArea;
    private AlibabaImageView goodsImg;
    private TextView goodsDes;
    private MyOrderCountDownView countDownView;

    /**
     * Sends an asynchronous, session-bound request for contract counts by status. It is fired
     * again on every bind that carries a model, and DealCountListener receives the reply.
     */
    private void getDealNumber(){
        // 获取合约数量
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.MtopContractTradeService.queryContractCountByStatus";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = true;
        // 按userType区分买家与卖家
        api.put("userType", "buyer");
        NetRequest request = new NetRequest(api, DealListDataResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new DealCountListener(this));
    }
    @Override
    public void bindData(Object o) {
        // Any other object type, or a model with a null inner model, changes nothing and sends no
        // requests.
        if (o instanceof MyOrderV10Model) {
            MyOrderV10Model myOrderV10Model = (MyOrderV10Model) o;
            MyOrderV10Model.Model model = myOrderV10Model.model;
            if (model!=null) {
                // A positive waiting-payment count both shows the badge and starts the order
                // lookup that may reveal the pay-now area. A count of 0 hides that area at once on
                // the current thread.
                if (model.waitBuyerPayCount > 0) {
                    waitPayCount.setVisibility(View.VISIBLE);
                    waitPayCount.setText(model.waitBuyerPayCount + "");
                    getOrderInfo("waitbuyerpay");
                } else {
                    waitPayArea.setVisibility(View.GONE);
                    waitPayCount.setVisibility(View.INVISIBLE);
                }

                if (model.waitSellerSendGoodCount > 0) {
                    waitDeliveryCount.setVisibility(View.VISIBLE);
                    waitDeliveryCount.setText(model.waitSellerSendGoodCount + "");
                } else
                    waitDeliveryCount.setVisibility(View.INVISIBLE);

                if (model.waitBuyerReceiveCount > 0) {
                    waitTakeCount.setVisibility(View.VISIBLE);
                    waitTakeCount.setText(model.waitBuyerReceiveCount + "");
                } else
                    waitTakeCount.setVisibility(View.INVISIBLE);

                if (model.waitBuyerRatedCount > 0) {
                    waitEvaluationCount.setVisibility(View.VISIBLE);
                    waitEvaluationCount.setText(model.waitBuyerRatedCount + "");
                } else
                    waitEvaluationCount.setVisibility(View.INVISIBLE);

                if (model.waitSellerAgreeCount > 0) {
                    waitRefundCount.setVisibility(View.VISIBLE);
                    waitRefundCount.setText(model.waitSellerAgreeCount + "");
                } else
                    waitRefundCount.setVisibility(View.INVISIBLE);

                getDealNumber();
            }
        }
    }

    @Override
    public View createView() {
        // Every view that later methods touch is looked up here. A bind before this call would use
        // null fields.
        View view = LayoutInflater.from(mContext).inflate(R.layout.workbench_my_order_v10, null);
        view.findViewById(R.id.btn_payment).setOnClickListener(this);
        view.findViewById(R.id.btn_delivery).setOnClickListener(this);
        view.findViewById(R.id.btn_take).setOnClickListener(this);
        view.findViewById(R.id.btn_evaluation).setOnClickListener(this);
        view.findViewById(R.id.btn_refund).setOnClickListener(this);

        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_fulfill).setOnClickListener(this);
        view.findViewById(R.id.btn_complete).setOnClickListener(this);
        view.findViewById(R.id.btn_invalid).setOnClickListener(this);

        view.findViewById(R.id.tv_order).setOnClickListener(this);
        view.findViewById(R.id.tv_deal).setOnClickListener(this);
        view.findViewById(R.id.tv_all).setOnClickListener(this);
        view.findViewById(R.id.fl_head).setOnClickListener(this);
        waitPayCount = view.findViewById(R.id.txt_count_payment);
        waitDeliveryCount = view.findViewById(R.id.txt_deliveryCount);
        waitTakeCount = view.findViewById(R.id.txt_takeCount);
        waitEvaluationCount = view.findViewById(R.id.txt_evaluationCount);
        waitRefundCount = view.findViewById(R.id.txt_refundCount);

        waitConfirmCount = view.findViewById(R.id.txt_count_confirm);
        waitFulfillCount = view.findViewById(R.id.txt_fulfill);
        waitCompleteCount = view.findViewById(R.id.txt_completeCount);
        waitInvalidCount = view.findViewById(R.id.txt_invalidCount);

        order = view.findViewById(R.id.ll_order);
        deal = view.findViewById(R.id.ll_deal);
        tvOrder = view.findViewById(R.id.tv_order);
        tvDeal = view.findViewById(R.id.tv_deal);
        tvAll = view.findViewById(R.id.tv_all);
        viewDivider=view.findViewById(R.id.view_divider);
        head = view.findViewById(R.id.fl_head);
        waitPayArea = view.findViewById(R.id.wait_pay_area);
        goodsImg = view.findViewById(R.id.goods_image);
        goodsDes = view.findViewById(R.id.goods_des);
        countDownView = view.findViewById(R.id.count_down);
        return view;
    }

    @Override
    public Class<MyOrderV10Model> getTransferClass() {
        return MyOrderV10Model.class;
    }

    @Override
    public void onClick(View v) {
        // The five order buttons form one chain. The contract buttons and tab controls form a
        // second, separate chain, which the order button ids pass through without matching.
        if (v.getId() == R.id.btn_payment) {
            // 待付款
            Navn.from().to(Uri.parse("https://orders.example/page/buyerOrderList.html?status=waitbuyerpay"));
        } else if (v.getId() == R.id.btn_delivery) {
            // 待发货
            Navn.from().to(Uri.parse("https://orders.example/page/buyerOrderList.html?status=waitsellersend"));
        } else if (v.getId() == R.id.btn_take) {
            // 待收货
            Navn.from().to(Uri.parse("https://orders.example/page/buyerOrderList.html?status=waitbuyerreceive"));
        } else if (v.getId() == R.id.btn_evaluation) {
            // 待评价
            Navn.from().to(Uri.parse("https://orders.example/page/buyerOrderList.html?status=availableRemark"));
        } else if (v.getId() == R.id.btn_refund) {
            // 待退款
            Navn.from().to(Uri.parse("https://orders.example/page/buyerOrderList.html?status=waitselleragree"));
        }
        if (v.getId() == R.id.btn_confirm) {
            // 待确认
            Navn.from().to(Uri.parse("https://orders.example/page/buyerContractList.html?status=wait_enable"));
        } else if (v.getId() == R.id.btn_fulfill) {
            // 履行中
            Navn.from().to(Uri.parse("https://orders.example/page/buyerContractList.html?status=executing"));
        } else if (v.getId() == R.id.btn_complete) {
            // 已完成
            Navn.from().to(Uri.parse("https://orders.example/page/buyerContractList.html?status=success"));
        } else if (v.getId() == R.id.btn_invalid) {
            // 已失效
            Navn.from().to(Uri.parse("https://orders.example/page/buyerContractList.html?status=not_enable"));
        } else if (v.getId() == R.id.fl_head || v.getId() == R.id.tv_all) {
            // The all-items link follows the active tab: if the order panel is visible, it opens
            // the full order list; otherwise it opens the contract list with an empty status.
            if (order.getVisibility() == View.VISIBLE) {
                Navn.from().to(Uri.parse("https://orders.example/page/buyerOrderList.html"));
            } else {
                Navn.from().to(Uri.parse("https://orders.example/page/buyerContractList.html?status="));
            }
        } else if (v.getId() == R.id.tv_order) {
            // Selecting a tab shows one panel and hides the other, darkens the selected title,
            // greys the other title, and relabels the all-items link.
            deal.setVisibility(View.GONE);
            order.setVisibility(View.VISIBLE);
            tvOrder.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tvDeal.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tvAll.setText("全部订单");
        } else if (v.getId() == R.id.tv_deal) {
            order.setVisibility(View.GONE);
            deal.setVisibility(View.VISIBLE);
            tvDeal.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            tvOrder.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            tvAll.setText("全部合约");
        }
    }

    /**
     * Looks up at most one order in the given status (page 1, size 1). If that order has a
     * non-empty id, the chain continues with its detail; every other outcome hides the pay-now
     * area.
     */
    private void getOrderInfo(String status) {
        MtopApi api = new MtopApi();
        api.API_NAME = "com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderList";
        api.VERSION = "1.1";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("buyerUserId", UserInfoManager.getInstance().getUserId());
        api.put("status", status);
        // Only the first entry of the list is used, so the page size is kept at one.
        api.put("page", 1);
        api.put("pageSize", 1);
        NetRequest request = new NetRequest(api, BuyerOrderResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int hasSend, int hasReceive) {}

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    BuyerOrderResponse response = (BuyerOrderResponse) netResult.getData();
                    if (response != null && response.getData() != null) {
                        BuyerOrderData data = response.getData();
                        if (data.model != null && data.model.size() > 0) {
                            // An order without an id cannot be opened in detail, so it is treated
                            // as if no order came back.
                            if (!TextUtils.isEmpty(data.model.get(0).id)){
                                getOrderDetailInfo(data.model.get(0).id);
                            } else {
                                hideWaitPayArea();
                            }
                        } else {
                            hideWaitPayArea();
                        }
                    } else {
                        hideWaitPayArea();
                    }
                } else {
                    hideWaitPayArea();
                }
            }
        });
    }

    /**
     * 获取合约数量失败时隐藏合约文字
     */
    final void hideTitleDealText() {
        /**
         * 隐藏头部“合约”文字，以及分割线
         */
        // 切换到主线程
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                tvDeal.setVisibility(View.GONE);
                viewDivider.setVisibility(View.GONE);
            }
        });

    }


    /**
     * Loads the detail of the chosen order as the buyer and shows the pay-now area with the first
     * item's image and an optional timeout. If any check fails, the area is left in its current
     * state.
     */
    private void getOrderDetailInfo(final String orderId) {
        MtopApi api = new MtopApi();
        api.API_NAME = "com.alibaba.shared.trade.service.MtopOrderService.queryOrder";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("orderId", orderId);
        api.put("isBuyer", true);
        NetRequest request = new NetRequest(api, BuyerOrderDetailResponse.class);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int hasSend, int hasReceive) {}

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.isApiSuccess()) {
                    BuyerOrderDetailResponse response = (BuyerOrderDetailResponse) netResult
                            .getData();
                    if (response != null && response.getData() != null) {
                        BuyerOrderDetailData data = response.getData();
                        if (data.model != null && data.model.groupEntriesMap != null) {
                            Set<String> keySet = data.model.groupEntriesMap.keySet();
                            JSONArray jsonArray = null;
                            // Only the first key in the map's iteration order is used. The loop
                            // breaks after reading that key's array, and an empty map leaves
                            // jsonArray null.
                            for (String key : keySet) {
                                jsonArray = data.model.groupEntriesMap
                                        .getJSONArray(key);
                                break;
                            }
                            if (jsonArray != null && jsonArray.size() > 0) {
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                if (jsonObject != null) {

                                    // A missing extension map or timeout passes null, which later
                                    // shows the "pay soon" text instead of a countdown.
                                    if (data.bizExtMap != null && data.bizExtMap
                                            .timeout != null) {
                                        showWaitPayArea(orderId, jsonObject.getString("imageUrl"), data.bizExtMap.timeout);
                                    } else {
                                        showWaitPayArea(orderId, jsonObject.getString("imageUrl"), null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void hideWaitPayArea() {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                waitPayArea.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs entirely on the main handler. It makes the area visible, wires a tap on it to open this
     * order's detail page, loads the image or falls back to the placeholder, then sets either the
     * countdown or the plain prompt.
     */
    private void showWaitPayArea(final String orderId, final String imageUrl,final String timeout) {
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                waitPayArea.setVisibility(View.VISIBLE);
                waitPayArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse("https://orders.example/page/orderDetail.html?orderId="+orderId);
                        Navn.from().to(uri);
                    }
                });

                ImageService imageService = (ImageService) ServiceLocator.get
                        (ImageService.class);
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageService.bindImage(goodsImg, imageUrl);
                } else {
                    goodsImg.setImageResource(R.drawable.my_order_v10_img_placeholder);
                }

                try {
                    if (!TextUtils.isEmpty(timeout)) {
                        JSONObject jsonObject = JSON.parseObject(timeout);
                        if (jsonObject != null) {
                            // Missing keys read as 0. For day=1, hour=2, min=3, sec=4 the duration
                            // is 86,400,000 + 7,200,000 + 180,000 + 4,000 = 93,784,000 ms.
                            long day = jsonObject.getLongValue("day");
                            long hour = jsonObject.getLongValue("hour");
                            long min = jsonObject.getLongValue("min");
                            long sec = jsonObject.getLongValue("sec");
                            long future = day * 24 * 60 * 60 * 1000 + hour * 60 * 60 * 1000 +
                                    min * 60 * 1000 + sec * 1000;
                            countDownView.setVisibility(View.VISIBLE);
                            // The running timer is stopped before the new duration is set, so a
                            // rebind does not leave the previous countdown going.
                            countDownView.stopTimer();
                            countDownView.setFuture(future);
                            goodsDes.setText("剩余时间");
                        } else {
                            countDownView.setVisibility(View.GONE);
                            goodsDes.setText("请尽快完成支付");
                        }
                    } else {
                        countDownView.setVisibility(View.GONE);
                        goodsDes.setText("请尽快完成支付");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
