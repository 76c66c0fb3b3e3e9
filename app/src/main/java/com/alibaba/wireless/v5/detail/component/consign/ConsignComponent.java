/*
 * Detail-page component that shows a consign description and button taken from
 * ConsignComponentData. A click on the button runs the ConsignHandler flow: confirm, log in, send
 * the consign request. When that flow succeeds and the offer has a coupon URL, the component shows
 * a toast and opens the URL in a floating web view anchored to this component's view.
 */
package com.alibaba.wireless.v5.detail.component.consign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.netdata.DxHandler;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DxInfoModel;

public class ConsignComponent extends BaseComponet<ConsignComponentData> implements View.OnClickListener {

	private TextView mLabel;
	private TextView mButton;
	
	public ConsignComponent(Context mContext) {
		super(mContext);
	}

	@Override
	protected View createView() {
		// The layout is inflated with no parent, and the label and button are cached here so
		// refreshUI can fill them.
		View v = LayoutInflater.from(mContext).inflate(R.layout.detail_price_switch, null);
		mLabel = (TextView) v.findViewById(R.id.price_label);
		mButton = (TextView) v.findViewById(R.id.price_button);
		mButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// mContext is cast to Activity, so this component must be built with an Activity context.
		// Each click creates a new handler with its own state.
		new ConsignHandler().handle((Activity)mContext, mData.getOfferModel(), new DxHandler.HandlerListener() {
			
			@Override
			public void onSuccess() {
				// Open the coupon page in a floating web view when the offer provides one
				DxInfoModel model = mData.getOfferModel().getDxInfoModel();
				if(model != null && !TextUtils.isEmpty(model.getApplyCouponUrl())) {
					ToastUtil.showToast("\u4f20\u6dd8\u5b9d\u6210\u529f");
					WebFloatViewManager manager = new WebFloatViewManager((Activity)mContext);
					manager.show(mView, model.getApplyCouponUrl());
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
		// mData must have passed init; otherwise getConsignModel returns null.
		mLabel.setText(mData.getConsignModel().getDescText());
		mButton.setText(mData.getConsignModel().getBtnText());
	}
}
