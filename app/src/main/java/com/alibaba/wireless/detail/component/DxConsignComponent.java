/*
 * Button component that, on click, runs ConsignHandler with the offer id as a string and the user
 * id. When the offer's DxInfoModel has a non-empty apply-coupon URL, success shows a toast, opens
 * that URL in a WebFloatViewManager overlay anchored on mRoot, and logs a click event.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.detail.component.componentdata.DxConsignComponentData;
import com.alibaba.wireless.detail.component.consign.ConsignHandler;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;

public class DxConsignComponent extends BaseButtonComponent<DxConsignComponentData>{
	private final static String TAG = DxConsignComponent.class.getSimpleName();
	
	
	
	public DxConsignComponent(Context context) {
		super(context);
	}

	@Override
	protected void onButtonClick(){
		super.onButtonClick();
		OfferModel offer = mData.getOfferModel();
		final DxInfoModel model = mData.getOfferModel().getDxInfoModel();
		// True only when a DxInfoModel exists and its apply-coupon URL is non-empty; the handler
		// receives the inverse of this flag as its fourth argument.
		final boolean showSuccess = model!=null && !TextUtils.isEmpty(model.getApplyCouponUrl());
		ConsignHandler handler = new ConsignHandler();
		// The Activity cast requires the component to be created with an Activity context.
		handler.handle((Activity) mContext, ""+offer.getOfferId(), offer.getUserId(), showSuccess?false:true, new HandlerListener() {
			
			@Override
			public void onSuccess() {

					if(showSuccess){
						ToastUtil.show(mContext, "传淘宝成功");
						WebFloatViewManager manager = new WebFloatViewManager((Activity) mContext);
						manager.show(mRoot, model.getApplyCouponUrl());
						UTLog.pageButtonClick("coupon_dx");
					}
			}
			
			@Override
			public void onFaile(int retCode, String info) {
				
			}
			
			@Override
			public void onCancel() {

			}
		});
	}
}
