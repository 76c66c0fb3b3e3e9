/*
 * Renders a sample-request block on an offer detail page from TaoSampleData, and on tap asks the
 * server for the buyer's sample card status before opening SKU selection. refreshUI fills the
 * button label, the description and a price, stock and limit line built by getInfo. onClick logs
 * the tap, then calls OrderBO.taoSample with the offer's user id and the sample type. The listener
 * turns no data, no network, a null response or a response whose isPopSku is false into a toast.
 * Any other response has its card fields copied onto the offer's sample SKU model, which is then
 * passed to SampleSkuSelectActivity.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.activity.SampleSkuSelectActivity;
import com.alibaba.wireless.detail.component.componentdata.TaoSampleData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.sample.QueryTaoSampleCardStatusResponseData;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;

public class TaoSampleComponent extends BaseComponet<TaoSampleData> implements View.OnClickListener{
    private TextView mBtnSample;
    private TextView mContent;
    private TextView mTaoInfo;

    public TaoSampleComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_tao_sample, null, false);
        mBtnSample = (TextView) view.findViewById(R.id.btn_sample);
        mContent = (TextView) view.findViewById(R.id.content);
        mTaoInfo = (TextView) view.findViewById(R.id.content1);
        // Both the whole view and the button go to onClick, so a tap anywhere in the block starts
        // the same query.
        view.setOnClickListener(this);
        mBtnSample.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Assumes mData and its TaoSampleModel are already set, since nothing here checks for
        // null.
        mBtnSample.setText(mData.getTaoSampleModel().getBtnText());
        mTaoInfo.setText(getInfo());
        mContent.setText(mData.getTaoSampleModel().getDesc());
    }
    /**
     * All three figures take the offer unit, e.g. price 3.5, amount 100, limit 2, unit "pc" gives
     * "拿样价3.50元/pc  库存100pc  限购2pc".
     */
    private String getInfo() {
        String unit  = mData.getOfferModel().getOfferUnit();
        TaoSampleModel taoSampleModel =  mData.getTaoSampleModel();
        StringBuilder detail = new StringBuilder();
        detail.append("拿样价");
        detail.append(String.format("%.2f", taoSampleModel.getPrice())).append("元/").append(unit).append("  ");
        detail.append("库存");
        detail.append(taoSampleModel.getAmount()).append(unit).append("  ");
        detail.append("限购");
        detail.append(taoSampleModel.getLimit()).append(unit);
        return detail.toString();
    }

    @Override
    public void onClick(View v) {
        // The click event carries the offer id so the tap can be tied to this offer.
        UTLog.pageButtonClickExt("apply_sample", "offerId=" + mData.getOfferModel().getOfferId());
        OrderBO.instance().taoSample(mData.getOfferModel().getUserId(),mData.getTaoSampleModel().getType(), new V5RequestListener2<QueryTaoSampleCardStatusResponseData>() {
            @Override
            public void onUINoData() {
                onQueryFaile("NO_DATA", "查询失败，请稍后再试");
            }

            @Override
            public void onUINoNet() {
                onQueryFaile("NO_NET", "网络不给力，请稍后再试");
            }

            @Override
            public void onUIDataArrive(Object o, QueryTaoSampleCardStatusResponseData responseData) {
                if (responseData == null) {
                    onQueryFaile("NO_DATA", "查询失败，请稍后再试");
                } else if (!responseData.isPopSku()){
                    onQueryFaile("BIZ_FAIL", responseData.getRelateText());
                } else {
                    onQuerySuccess(responseData);
                }
            }

            // Progress updates are ignored; only the final outcome matters here.
            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }

    private void onQueryFaile(String errorCode, String errorMessage) {
        ToastUtil.show(mContext, errorMessage);
    }

    private void onQuerySuccess(QueryTaoSampleCardStatusResponseData responseData){
        startSampleSkuActivity(responseData);
    }


    /**
     * Writes the response's flag, relate text and card text onto the model returned by
     * getSampleSkuModel, then sends that model as the sku_offer_info extra. putExtra needs it to
     * be Serializable or Parcelable.
     */
    private void startSampleSkuActivity(QueryTaoSampleCardStatusResponseData responseData) {
        Intent intent = new Intent(mContext,SampleSkuSelectActivity.class);
        SkuOfferModel skuOfferModel = mData.getOfferModel().getSampleSkuModel();
        skuOfferModel.setCardStatus(responseData.isFlag());
        skuOfferModel.setRelationMessage(responseData.getRelateText());
        skuOfferModel.setCardMessage(responseData.getCardText());
        intent.putExtra("sku_offer_info", skuOfferModel);
        mContext.startActivity(intent);
    }

}
