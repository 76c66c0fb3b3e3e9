/*
 * Picks a concrete price view for an offer whose price type is "rangePrice" and forwards setData,
 * createView and refreshUI to it. setData must run before createView, because the delegate chosen
 * there decides which view gets built. With no delegate, createView returns an empty LinearLayout
 * and refreshUI does nothing. The choice depends on how many current and original prices the model
 * holds and on the activity type, "offProm" or "sellerProm".
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.v5.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.v5.detail.component.pricecomponent.OffformPracticeSectionPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.PracticeSinglePriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.RangePriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SectionPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SellerCommonPracticePriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SellerPracticeSectionPriceComponent;
import com.alibaba.wireless.v5.detail.component.pricecomponent.SinglePriceComponent;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;
import com.pnf.dex2jar4;

import java.util.List;

public class CommonRangePriceComponent extends BaseComponet<OfferPriceData> {

	/**
	 * Delegate chosen in setData. It is never reset, so a later setData call with a price type
	 * other than "rangePrice" keeps the delegate picked earlier.
	 */
	private BaseComponet<OfferPriceData> mRealPriceeComponet;
	public CommonRangePriceComponent(Context mContext) {
		super(mContext);
	}
	
	public void setData(OfferPriceData mData) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		super.setData(mData);
		String pricetype = mData.getOfferPriceModel().getPriceType();
		if (pricetype.equals("rangePrice")) {// 范围区间报价
			// Example: current [a] with original [b] gives a single-price view. Current [a] with
			// original [x,y,z] is trimmed to [x,z] and gets a section view picked by activity
			// type. Current [a,b] gets RangePriceComponent whatever the activity type.
			if (isCurrentSingle()) {// 当前价格是单个的
				if (isHasOnePrice()) {// 是否现价，原价都只有一个
					createSinglePriceComponent();
				} else {
					// Trims the original prices in place before the delegate receives mData, so
					// the delegate sees the shortened list.
					changeRangeToSKU(mData);
					if (isCommonPractice()) {// 是促销
						if (isOFF_PROM_CommonPractice()) {// 平台的
							mRealPriceeComponet = new OffformPracticeSectionPriceComponent(
									mContext);
						} else {// 卖家的

							mRealPriceeComponet = new SellerPracticeSectionPriceComponent(
									mContext);
						}
					} else {// 普通的区间报价
						mRealPriceeComponet = new SectionPriceComponent(mContext);
					}
				}
			} else {// 当前是阶梯的
				mRealPriceeComponet = new RangePriceComponent(mContext);
			}

		}
		
		// The delegate receives the same data object, including any list trimmed above.
		if (mRealPriceeComponet != null) {
			mRealPriceeComponet.setData(mData);
		}
	}
	
	
	/**
	 * True for either promotion kind; a missing activity model counts as no promotion.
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
	/**
	 * Only a list of exactly three entries is changed, by dropping the middle one. Lists of four
	 * or more entries, and shorter lists, stay as they are.
	 */
	private void changeRangeToSKU(OfferPriceData data) {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		List<PriceModel> pircelist = data.getOfferPriceModel()
				.getOriginalPrices();
		if (pircelist != null && pircelist.size() > 2) {
			if (pircelist.size() == 3) {// 直接删中间一个
				pircelist.remove(1);
			}
		}
	}
	private boolean isCurrentSingle() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mData.getOfferPriceModel() == null) {
			return false;
		}
		return mData.getOfferPriceModel().getCurrentPrices().size() == 1;
	}
	/**
	 * The activity type decides: "offProm" gives the promotion single view, "sellerProm" the
	 * seller one, and anything else, or a missing activity model, the plain single view.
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
	/**
	 * True when there is exactly one current price and zero or one original price. Here it is
	 * reached only after isCurrentSingle, so false means two or more original prices.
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
