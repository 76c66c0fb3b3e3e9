/*
 * Shows a product's sample offer as a button, a description and a price, stock and limit line, all
 * filled from TaoSampleData by refreshUI, which writes to the views that createView looks up. A
 * tap on the root or on the button logs the click and asks OrderBO for the card status. The
 * asynchronous reply either ends in a toast through onQueryFaile, or, when it asks for the SKU
 * picker, copies its status and texts onto the offer's sample SKU model and opens
 * SampleSkuSelectActivity with that model.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.detail.activity.SampleSkuSelectActivity;
import com.alibaba.wireless.v5.detail.component.componentdata.TaoSampleData;
import com.alibaba.wireless.v5.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.v5.detail.netdata.sample.QueryTaoSampleCardStatusResponseData;

public class TaoSampleComponent extends BaseComponet<TaoSampleData> implements View.OnClickListener {

    private TextView mBtnSample;
    private TextView mContent;
    private TextView mTaoInfo;
    /**
     * Created once per component and reused by every click, so repeated taps each send a new
     * request through the same object.
     */
    private OrderBO mOrderBO;

    public TaoSampleComponent(Context context) {
        super(context);
        mOrderBO = new OrderBO(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.detail_header_tao_sample, null, false);
        mBtnSample = (TextView) root.findViewById(R.id.btn_sample);
        mContent = (TextView) root.findViewById(R.id.content);
        mTaoInfo = (TextView) root.findViewById(R.id.content1);
        // The root and the button share one listener, so a tap on either starts the same request;
        // a tap on the button is handled by the button's own listener.
        root.setOnClickListener(this);
        mBtnSample.setOnClickListener(this);
        return root;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        mBtnSample.setText(mData.getTaoSampleModel().getBtnText());
        mTaoInfo.setText(getInfo());
        mContent.setText(mData.getTaoSampleModel().getDesc());
    }

    private String getInfo() {
        String unit = mData.getOfferModel().getOfferUnit();
        TaoSampleModel model = mData.getTaoSampleModel();
        // Example: price 1.5, stock 20, limit 2, unit "件" gives "拿样价1.50元/件  库存20件  限购2件"; amount
        // and limit must be integers for %d.
        return String.format("拿样价%.2f元/%s  库存%d%s  限购%d%s", model.getPrice(), unit, model.getAmount(), unit, model.getLimit(), unit);
    }

    @Override
    public void onClick(View v) {
        // The click is logged before the request is sent, so it is counted even when the query
        // later fails.
        UTLog.pageButtonClickExt("apply_sample", "offerId="+mData.getOfferModel().getOfferId());
        // The seller's user id and the sample type pick the card status to query; the result comes
        // back only through the callbacks below.
        mOrderBO.taoSample(mData.getOfferModel().getUserId(), mData.getTaoSampleModel().getType(), new V5RequestListener2<QueryTaoSampleCardStatusResponseData>() {

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }

            @Override
            public void onUIDataArrive(Object object, QueryTaoSampleCardStatusResponseData data) {
                // A null payload is handled like onUINoData, with the same code and message.
                if (data == null) {
                    onQueryFaile("NO_DATA", "查询失败，请稍后再试");
                } else {
                    // A response that does not ask to pop the SKU picker counts as a business
                    // failure, and its relate text is shown.
                    if (!data.isPopSku()) {
                        onQueryFaile("BIZ_FAIL", data.getRelateText());
                    } else {
                        onQuerySuccess(data);
                    }
                }
            }

            @Override
            public void onUINoNet() {
                // Having no network is the only case with its own message.
                onQueryFaile("NO_NET", "网络不给力，请稍后再试");
            }

            @Override
            public void onUINoData() {
                onQueryFaile("NO_DATA", "查询失败，请稍后再试");
            }
        });
    }

    /**
     * The code argument is not used; every failure only shows the message as a toast.
     */
    private void onQueryFaile(String code, String message) {
        ToastUtil.show(mContext, message);
    }

    private void onQuerySuccess(QueryTaoSampleCardStatusResponseData data) {
        // Success only opens the picker; nothing on this component is refreshed.
        startSampleSkuActivity(data);
    }

    private void startSampleSkuActivity(QueryTaoSampleCardStatusResponseData data) {
        // The picker is started from mContext, the same context that inflated the views.
        Intent intent = new Intent(mContext, SampleSkuSelectActivity.class);
        SkuOfferModel model = mData.getOfferModel().getSampleSkuModel();
        // Copies the card status and messages from the response onto the sample SKU model before
        // it is passed to the picker.
        model.setCardStatus(data.isFlag());
        model.setRelationMessage(data.getRelateText());
        model.setCardMessage(data.getCardText());
        // The whole model, including the fields just copied onto it, is passed to the picker as a
        // single extra.
        intent.putExtra("sku_offer_info", model);
        mContext.startActivity(intent);
    }
}
