/*
 * Shows the sample-request block for an offer and, when it is clicked, asks the server whether the
 * user may take a sample. The click handler logs the click, then calls OrderBO.taoSample with the
 * view model's user id and sample type. The listener sends every outcome to either onQueryFaile,
 * which shows a toast, or onQuerySuccess, which opens the sample SKU selection screen. mData, the
 * TaoSampleVM built by TaoSampleConverter, is read both when the request is sent and when the
 * screen is opened.
 */
package com.alibaba.wireless.detail_v2.component.taosample;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.activity.SampleSkuSelectActivity;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.sample.QueryTaoSampleCardStatusResponseData;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TaoSampleComponent extends BaseMVVMComponent<TaoSampleVM> {

    public TaoSampleComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.qx_picksample_component_layout;
    }

    @Override
    public Class<TaoSampleVM> getTransferClass() {
        return TaoSampleVM.class;
    }

    /**
     * Delivered on the main thread, so the listener can show toasts and start activities directly.
     * Each ClickEvent sends a new request, because nothing here guards against repeated taps.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        //UT
        UTLog.pageButtonClickExt("apply_sample", "offerId=" + mData.getOfferId());
        // The converter only returns a view model whose sample model is non-null, so getType() is
        // reached safely on that path.
        OrderBO.instance().taoSample(mData.getUserId(), mData.getTaoSampleModel().getType(), new V5RequestListener2<QueryTaoSampleCardStatusResponseData>() {
            // Progress callbacks are ignored on purpose, so this component shows no loading state.
            @Override
            public void onUIProgress(Object o, String bizName, int progress, int total) {

            }

            @Override
            public void onUINoNet() {
                onQueryFaile("NO_NET", "网络不给力，请稍后再试");
            }

            @Override
            public void onUINoData() {
                onQueryFaile("NO_DATA", "查询失败，请稍后再试");
            }

            // A null body is handled like NO_DATA. If isPopSku() is false, the server's relate
            // text becomes the toast. Only a true value leads on to SKU selection.
            @Override
            public void onUIDataArrive(Object o, QueryTaoSampleCardStatusResponseData data) {
                if (data == null) {
                    onQueryFaile("NO_DATA", "查询失败，请稍后再试");
                } else if (!data.isPopSku()) {
                    onQueryFaile("BIZ_FAIL", data.getRelateText());
                } else {
                    onQuerySuccess(data);
                }
            }
        });
    }

    /**
     * Only errorMsg reaches the user, as a toast.
     */
    private void onQueryFaile(String errorCode, String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

    private void onQuerySuccess(QueryTaoSampleCardStatusResponseData data) {
        startSampleSkuActivity(data);
    }

    /**
     * Puts the response's card flag, relation text and card text onto the offer's sample SKU
     * model. It then passes that model under the key "sku_offer_info", which the selection
     * activity receives.
     */
    private void startSampleSkuActivity(QueryTaoSampleCardStatusResponseData data){
        Intent intent = new Intent(mContext, SampleSkuSelectActivity.class);
        SkuOfferModel model = mData.getOfferModel().getSampleSkuModel();
        model.setCardStatus(data.isFlag());
        model.setRelationMessage(data.getRelateText());
        model.setCardMessage(data.getCardText());
        intent.putExtra("sku_offer_info", model);
        mContext.startActivity(intent);
    }
}
