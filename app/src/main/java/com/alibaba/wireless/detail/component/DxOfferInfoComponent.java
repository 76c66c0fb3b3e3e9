/*
 * Shows two lines of offer info from DxInfoModel: the same-item monthly sales with the offer unit,
 * and the advised retail price.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.DxOfferInfoComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxInfoModel;

public class DxOfferInfoComponent extends BaseComponet<DxOfferInfoComponentData>{
	private TextView mSellerCount;
	private TextView mRecommendPrice;
	
	public DxOfferInfoComponent(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_dx_offer_info, null);
		mSellerCount = (TextView) view.findViewById(R.id.seller_count);
		mRecommendPrice = (TextView)view.findViewById(R.id.recommend_price);
		return view;
	}

	@Override
	public void refreshUI(){
		super.refreshUI();
		// Skips drawing when data is missing or createView has not yet set up the text views.
		if(mData!=null && mSellerCount!=null && mRecommendPrice!=null){
			DxInfoModel model = mData.getDxInfoModel();
			// %d needs an integral sales value; for example, 120 sales with unit pcs give the
			// label followed by 120pcs.
			mSellerCount.setText(String.format("同款淘宝月销量：%d%s", model.getTbMonthSales(),mData.getOfferModel().getOfferUnit()));
			if(TextUtils.isEmpty(model.getAdviceRetailPrice())){
				// INVISIBLE, unlike GONE, keeps the price line's space so the layout does not
				// shift.
				mRecommendPrice.setVisibility(View.INVISIBLE);
			}else{
				mRecommendPrice.setVisibility(View.VISIBLE);
				mRecommendPrice.setText(String.format("建议零售价：%s", model.getAdviceRetailPrice()));
			}
		}
	}
}
