/*
 * Renders the consign row. createView inflates the shared price-switch layout and wires the button
 * click, and refreshUI fills the label and button from the consign model. A click hands the offer
 * to ConsignHandler. On success, if the offer carries an apply-coupon URL, the row shows a toast
 * and a floating web view with that URL, anchored on this component's view.
 */
package com.alibaba.wireless.detail.component.consign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

public class ConsignComponent extends BaseComponet<ConsignComponentData> implements View.OnClickListener {

    private TextView mLabel;
    private TextView mButton;

    public ConsignComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_price_switch, null);
        mLabel = view.findViewById(R.id.price_label);
        mButton = view.findViewById(R.id.price_button);
        mButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        final OfferModel offer = mData.getOfferModel();
        DxInfoModel dxInfoModel = offer.getDxInfoModel();
        boolean showCallback = dxInfoModel != null && !TextUtils.isEmpty(dxInfoModel.getApplyCouponUrl());
        // mContext is cast to Activity here and in onSuccess, so this component must be built with
        // an Activity context or a click throws ClassCastException. The offer id becomes a string
        // by concatenation with an empty string.
        new ConsignHandler().handle((Activity) mContext, offer.getOfferId() + "", offer.getUserId(), showCallback, new HandlerListener() {
            @Override
            public void onSuccess() {
                // The DxInfoModel is read again from mData when the callback runs, rather than
                // reusing the one captured at click time.
                DxInfoModel dxInfoModel = mData.getOfferModel().getDxInfoModel();
                if (dxInfoModel != null && !TextUtils.isEmpty(dxInfoModel.getApplyCouponUrl())) {
                    ToastUtil.showToast("传淘宝成功");
                    WebFloatViewManager manager = new WebFloatViewManager((Activity) mContext);
                    manager.show(mView, dxInfoModel.getApplyCouponUrl());
                }
            }

            @Override
            public void onFaile(int errCode, String errMsg) {

            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public void refreshUI() {
        super.refreshUI();
        // Relies on init having returned true, which guarantees a non-null consign model with
        // non-empty texts.
        mLabel.setText(mData.getConsignModel().getDescText());
        mButton.setText(mData.getConsignModel().getBtnText());
    }
}
