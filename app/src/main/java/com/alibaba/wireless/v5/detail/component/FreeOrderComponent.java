/*
 * Header strip that shows a free sample description and a free order button. One click listener
 * serves the root view, the text and the button. The button sends a free sample request through
 * OrderBO, using the offer id plus the flow, sample type, activity id and record id from the ny
 * parameters. A tap anywhere else opens the sample URL if one is set. refreshUI rewrites the text
 * on every call.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.detail.component.componentdata.FreeOrderComponentData;
import com.alibaba.wireless.v5.detail.netdata.OrderBO;
import com.alibaba.wireless.v5.detail.netdata.SessionBO;

public class FreeOrderComponent extends BaseComponet<FreeOrderComponentData> implements View.OnClickListener {
    private TextView mText;
    private TextView mButton;

    public FreeOrderComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.detail_header_free_order, null);
        mText = (TextView) v.findViewById(R.id.message);
        mButton = (TextView) v.findViewById(R.id.free_order);
        // The root and the text both go to the URL branch of onClick; only mButton takes the order
        // branch.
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
        OrderBO order = new OrderBO(mContext);
        // The request arguments are read from mData at tap time, so they reflect the latest bound
        // data.
        order.freeSample(mData.getOfferModel().getOfferId(), mData.getNyParam().getFlow(),
                mData.getNyParam().getSampleType(), mData.getNyParam().getActivityId(),
                mData.getNyParam().getTsOrderRecordId(), new SessionBO.ResponseCallback<OrderBO>() {
            @Override
            public void onDone(OrderBO data) {
                // TODO: 如果免费试用成功后的处理
            }

            @Override
            public void onFail(OrderBO data, int errCode, String errInfo) {
                // TODO: 免费试用失败后的处理
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Identity check: any view other than mButton counts as a tap on the description.
        if (v == mButton) {
            UTLog.pageButtonClick("freesample_button");
            freeOrder();
        } else {
            String url = mData.getSampleModel().getUrl();
            // With no URL the tap does nothing and logs nothing.
            if (!TextUtils.isEmpty(url)) {
                UTLog.pageButtonClick("freesample");
                Nav.from(null).to(Uri.parse(url));
            }
        }
    }
}
