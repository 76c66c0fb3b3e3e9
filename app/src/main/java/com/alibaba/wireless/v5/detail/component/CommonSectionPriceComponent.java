/*
 * Picks a concrete price view for offers priced per SKU and forwards setData, createView and
 * refreshUI to it. "skuPrice" leads to a single-price view when there is one current price and at
 * most one original price, and otherwise to a section view chosen by activity type. "tagSkuPrice"
 * always leads to DxPriceComponent. setData must run before createView; for any other price type
 * no delegate is set and an empty LinearLayout is shown.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.v5.detail.component.pricecomponent.DxPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.OffformPracticeSectionPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.PracticeSinglePriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SectionPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SellerCommonPracticePriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SellerPracticeSectionPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SinglePriceComponent;
import com.pnf.dex2jar4;

public class CommonSectionPriceComponent extends BaseComponet<OfferPriceData> {

	/**
	 * Delegate set in setData. It is not cleared when setData is called again with a price type
	 * that matches neither branch.
	 */
	private BaseComponet<OfferPriceData> mRealPriceeComponet;

	public CommonSectionPriceComponent(Context mContext) {
		super(mContext);
	}
	
	public void  setData(OfferPriceData mData) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.setData(mData);
		String pricetype = mData.getOfferPriceModel().getPriceType();
		if (pricetype.equals("skuPrice")) {
			// 单个价格，走单个价格组件，多个价格走阶梯价
			if (isHasOnePrice()) {// 是否现价，原价都只有一个
				createSinglePriceComponent();
			} else {
				createSectionPriceComponent();
			}
		} else if (pricetype.equals("tagSkuPrice")) {// 区段报价
			createTagSkuPriceComponent();
		}
		if (mRealPriceeComponet != null) {
			mRealPriceeComponet.setData(mData);
		}
	}
	
	/**
	 * With a promotion, only "offProm" with exactly one current price gets
	 * OffformPracticeSectionPriceComponent. "sellerProm", or "offProm" with several current
	 * prices, falls to SellerPracticeSectionPriceComponent; for example, offProm with current
	 * [a,b] uses the seller section view.
	 */
	private void createSectionPriceComponent() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (isCommonPractice()) {
			if (isOFF_PROM_CommonPractice()&&isCurrentSingle()) {
				mRealPriceeComponet = new OffformPracticeSectionPriceComponent(mContext);
			}else {
				mRealPriceeComponet = new SellerPracticeSectionPriceComponent(mContext);
			}
		} else {
			mRealPriceeComponet = new SectionPriceComponent(mContext);
		}
	}
	private boolean isCurrentSingle(){
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mData.getOfferPriceModel()==null) {
			return false;
		}
		return mData.getOfferPriceModel().getCurrentPrices().size()==1;
	}

	/**
	 * Checks in order: "offProm" first, then "sellerProm", then the plain single view, which also
	 * covers a missing activity model.
	 */
	private void createSinglePriceComponent() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (isOFF_PROM_CommonPractice()) {// 单的促销数据
			mRealPriceeComponet = new PracticeSinglePriceComponent(mContext);
		} else if (isSeller_CommonPractice()) {
			mRealPriceeComponet = new SellerCommonPracticePriceComponent(mContext);
		} else {
			mRealPriceeComponet = new SinglePriceComponent(mContext);
		}
	}
	private void createTagSkuPriceComponent(){
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		mRealPriceeComponet=new DxPriceComponent(mContext);
	}
	
	private boolean isOFF_PROM_CommonPractice() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mData.getOfferAcInfoModel() == null) {
			return false;
		}
		return "offProm".equals(mData.getOfferAcInfoModel().getActivityType());
	}
	private boolean isSeller_CommonPractice() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mData.getOfferAcInfoModel() == null) {
			return false;
		}
		return "sellerProm".equals(mData.getOfferAcInfoModel()
				.getActivityType());
	}
	/**
	 * Requires a current list of size one and an original list of size zero or one. Current [a]
	 * with original [] counts as one price; current [a] with original [b,c] does not.
	 */
	private boolean isHasOnePrice() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mData.getOfferPriceModel() == null) {
			return false;
		}
		return mData.getOfferPriceModel().getCurrentPrices().size() == 1
				&& (mData.getOfferPriceModel().getOriginalPrices().size() == 1 || mData
						.getOfferPriceModel().getOriginalPrices().size() == 0);
	}
	/**
	 * True when the activity type is either "offProm" or "sellerProm"; a null activity model means
	 * no promotion.
	 */
	private boolean isCommonPractice() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mData.getOfferAcInfoModel() == null) {
			return false;
		}
		return "offProm".equals(mData.getOfferAcInfoModel().getActivityType())
				|| "sellerProm".equals(mData.getOfferAcInfoModel()
						.getActivityType());
	}

	@Override
	protected View createView() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mRealPriceeComponet != null) {
			return mRealPriceeComponet.createView();
		}
		return new LinearLayout(mContext);
	}

	@Override
	public void refreshUI() {
		if (mRealPriceeComponet != null) {
			mRealPriceeComponet.refreshUI();
		}
	}
	

}
