/*
 * Wrapper for offers whose price type is "rangePrice". It picks a concrete price component in
 * setData and delegates view creation and refresh to it. A single current price with zero or one
 * original gives a single-price component chosen by activity type. A single current price with
 * more originals gives a section component, after the three-original case is cut to two. Several
 * current prices give RangePriceComponent. setData must run before createView, because createView
 * returns the delegate's view or, if there is no delegate, an empty LinearLayout.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail_v2.component.pricecomponent.BaseSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.BaseSinglePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.OffformPracticeSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.PracticeSinglePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.RangePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SellerCommonPracticePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SellerPracticeSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SinglePriceComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.List;

public class CommonRangePriceComponent extends RocUIComponent<PriceDataVM> {
    /**
     * The delegate chosen in setData; it stays null when the price type is not "rangePrice".
     */
    private RocUIComponent<PriceDataVM> mRealPriceeComponet;

    public CommonRangePriceComponent(Context context) {
        super(context);
    }

    @Override
    public Class<PriceDataVM> getTransferClass() {
        return PriceDataVM.class;
    }

    @Override
    public void setData(Object data) throws Exception {
        super.setData(data);
        // equals is called on the price type, so it must be non-null. Any other type leaves no
        // delegate, so the view is empty and refreshUI does nothing.
        if (mData.getOfferPriceModel().getPriceType().equals("rangePrice")) {
            //当前价只有一个
            if (isCurrentSingle()) {
                //如果本身单个价格,显示单个价格
                if (isHasOnePrice()) {
                    createSinglePriceComponent();
                } else {
                    //如果有划线价,需要转成区间价格显示
                    changeRangeToSKU(mData);
                    // "offProm" gives the offline-form section style, "sellerProm" the seller
                    // section style, and any other activity the plain section component.
                    if (isCommonPractice()) {
                        if (isOFF_PROM_CommonPractice()) {
                            mRealPriceeComponet = new OffformPracticeSectionPriceComponent(mContext);
                        } else {
                            mRealPriceeComponet = new SellerPracticeSectionPriceComponent(mContext);
                        }
                    } else {
                        mRealPriceeComponet = new SectionPriceComponent(mContext);
                    }
                }
            } else {
                // Reached when the price model has more than one current price (size not equal to
                // 1).
                mRealPriceeComponet = new RangePriceComponent(mContext);
            }
        }

        if (mRealPriceeComponet != null) {
            // The converter is attached before setData, so the delegate builds its own PriceDataVM
            // from the same raw object this wrapper received.
            mRealPriceeComponet.setConverter(new PriceDataConverter());
            mRealPriceeComponet.setData(data);
        }


    }

    private boolean isCommonPractice() {
        if (mData.getOfferAcInfoModel() == null) {
            return false;
        } else {
            if ("offProm".equals(mData.getOfferAcInfoModel().getActivityType()) || "sellerProm".equals(mData.getOfferAcInfoModel().getActivityType())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 如果有划线价,需要把划线价数量降低为2
     */
    private void changeRangeToSKU(PriceDataVM data) {
        // Only a list of exactly three is changed: originals [a, b, c] become [a, c]. Lists of two
        // or fewer, or four or more, are left as they are. The change is made to the list reached
        // through mData.
        List<PriceModel> originals = data.getOfferPriceModel().getOriginalPrices();
        //如果有3个划线价,把中间的那个移除
        if (originals != null && originals.size() > 2) {
            if (originals.size() == 3) {
                originals.remove(1);//把中间的移除
            }
        }
    }

    private boolean isCurrentSingle() {
        if (mData.getOfferPriceModel() == null) {
            return false;
        } else {
            // The current-price list must be non-null; a missing price model counts as not single.
            return mData.getOfferPriceModel().getCurrentPrices().size() == 1;
        }
    }


    /**
     * The checks run in order "offProm", then "sellerProm", then the default, and the first match
     * wins.
     */
    private void createSinglePriceComponent() {
        if (isOFF_PROM_CommonPractice()) {
            mRealPriceeComponet = new PracticeSinglePriceComponent(mContext);
        } else if (isSeller_CommonPractice()) {
            mRealPriceeComponet = new SellerCommonPracticePriceComponent(mContext);
        } else {
            mRealPriceeComponet = new SinglePriceComponent(mContext);
        }
    }

    private boolean isHasOnePrice() {

        if (mData.getOfferPriceModel() == null) {
            return false;
        } else {
            // True for one current price with zero or one original, so [p] with [] or [o]
            // qualifies. The original list must be non-null or size() throws.
            return (mData.getOfferPriceModel().getCurrentPrices().size() == 1)
                    && (mData.getOfferPriceModel().getOriginalPrices().size() == 1 || mData.getOfferPriceModel().getOriginalPrices().size() == 0);
        }
    }

    /**
     * Matches only the activity type "offProm"; a missing activity model gives false.
     */
    private boolean isOFF_PROM_CommonPractice() {
        if (mData.getOfferAcInfoModel() == null) {
            return false;
        } else {
            if ("offProm".equals(mData.getOfferAcInfoModel().getActivityType())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Matches only "sellerProm"; a missing activity model gives false.
     */
    private boolean isSeller_CommonPractice() {
        if (mData.getOfferAcInfoModel() == null) {
            return false;
        } else {
            if ("sellerProm".equals(mData.getOfferAcInfoModel().getActivityType())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Calls the delegate's getView, so that view is only available here if setData has already
     * chosen a delegate.
     */
    @Override
    protected View createView() {
        if (mRealPriceeComponet != null) {
            return mRealPriceeComponet.getView();
        } else {
            return new LinearLayout(mContext);
        }
    }

    /**
     * Each data change is passed on to the delegate through refreshUI.
     */
    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    /**
     * refreshUI is called through the delegate's concrete type. A delegate that matches none of
     * the three types is not refreshed.
     */
    public void refreshUI() {
        if (mRealPriceeComponet != null) {
            if (mRealPriceeComponet instanceof BaseSectionPriceComponent) {
                BaseSectionPriceComponent component = (BaseSectionPriceComponent) mRealPriceeComponet;
                component.refreshUI();
            } else if (mRealPriceeComponet instanceof RangePriceComponent) {
                RangePriceComponent component = (RangePriceComponent) mRealPriceeComponet;
                component.refreshUI();
            } else if (mRealPriceeComponet instanceof BaseSinglePriceComponent) {
                BaseSinglePriceComponent component = (BaseSinglePriceComponent) mRealPriceeComponet;
                component.refreshUI();
            }
        }
    }


}
