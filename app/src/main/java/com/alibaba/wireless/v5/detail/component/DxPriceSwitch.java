/*
 * Shows a price label and a button that switches the detail page between the wholesale and the Dx
 * price. The button click is logged, then a ChangeOfferTypeEvent with the page's business key is
 * posted on the EventBus for another component to reload with the chosen type. refreshUI uses the
 * views from createView, so it must run after createView.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.component.componentdata.DxPriceSwitchData;

import de.greenrobot.event.EventBus;

public class DxPriceSwitch extends BaseComponet<DxPriceSwitchData> implements View.OnClickListener {

    private TextView mPriceLabel;
    private TextView mPriceButton;

    public DxPriceSwitch(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.detail_price_switch, null);
        mPriceLabel = (TextView) v.findViewById(R.id.price_label);
        mPriceButton = (TextView) v.findViewById(R.id.price_button);
        // The component itself handles the button's clicks through onClick.
        mPriceButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        mPriceLabel.setText(mData.getPriceLabel());
        mPriceButton.setText(mData.getButtonLabel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // "oriPrice" switches to the "consign" type. "dxPrice" posts a null type, which
        // subscribers read as an empty string. Any other price type posts nothing.
        if ("oriPrice".equals(mData.getPriceType())) {
            UTLog.pageButtonClick("price_dx");
            EventBus.getDefault().post(new ChangeOfferTypeEvent(mData.getBusinessKey(), "consign"));
        } else if ("dxPrice".equals(mData.getPriceType())) {
            UTLog.pageButtonClick("price_ws");
            EventBus.getDefault().post(new ChangeOfferTypeEvent(mData.getBusinessKey(), null));
        }
    }


    /**
     * Both getters turn null into an empty string, so subscribers never get null; an empty offer
     * type means the plain wholesale price.
     */
    public static class ChangeOfferTypeEvent {
        private String mBusinessKey;
        private String mType;
        public ChangeOfferTypeEvent(String businessKey, String type) {
            mBusinessKey = businessKey;
            mType = type;
        }
        public String getBusinessKey() {
            return mBusinessKey == null ? "" : mBusinessKey;
        }
        public String getOfferType() {
            return mType == null ? "" : mType;
        }
    }
}
