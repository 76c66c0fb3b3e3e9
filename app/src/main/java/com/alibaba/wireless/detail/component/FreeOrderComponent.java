/*
 * Shows a free-sample banner in the detail header, with its text taken from the sample model, and
 * sends taps to one of two actions. A tap on the order button sends a free-sample request through
 * OrderBO using the offer id and the NyParam fields. A tap anywhere else opens the sample's URL
 * with Nav. refreshUI reads mData, so createView must have run and data must be set first.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.FreeOrderComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;

public class FreeOrderComponent extends BaseComponet<FreeOrderComponentData> implements View.OnClickListener {

    private TextView mText;
    private TextView mButton;

    public FreeOrderComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_header_free_order, null);
        mText = (TextView) v.findViewById(R.id.message);
        mButton = (TextView) v.findViewById(R.id.free_order);
        // The root, the message and the button all share this listener; onClick tells them apart
        // by comparing the view with mButton.
        v.setOnClickListener(this);
        mText.setOnClickListener(this);
        mButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        mText.setText(mData.getSampleModel().getDesc());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void freeOrder() {
        // Sends the offer id, then the flow, sample type, activity id and order record id from
        // NyParam, in that order.
        OrderBO.instance().freeSample(mData.getOfferModel().getOfferId(), mData.getNyParam().getFlow(), mData.getNyParam().getSampleType(), mData.getNyParam().getActivityId(), mData.getNyParam().getTsOrderRecordId(), new SessionBO.ResponseCallback<OrderBO>() {

            @Override
            public void onDone(OrderBO data) {

            }

            @Override
            public void onFail(OrderBO sessionData, int errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mButton) {
            UTLog.pageButtonClick("freesample_button");
            freeOrder();
        } else {
            String url = mData.getSampleModel().getUrl();
            // A null or empty URL makes the tap do nothing, and nothing is logged.
            if (!TextUtils.isEmpty(url)) {
                UTLog.pageButtonClick("freesample");
                Nav.from(null).to(Uri.parse(url));
            }
        }
    }
}
