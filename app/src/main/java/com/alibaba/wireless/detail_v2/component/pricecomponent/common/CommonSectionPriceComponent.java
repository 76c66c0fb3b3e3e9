/*
 * Wrapper for the "skuPrice" and "tagSkuPrice" price types. setData keeps the raw data and picks a
 * concrete component. A "skuPrice" offer with one current price and at most one original gets a
 * single-price component; other "skuPrice" offers get a section component chosen by activity type.
 * "tagSkuPrice" gets DxPriceComponent. Unlike the range wrapper, data reaches the delegate only in
 * refreshUI, which on every call gives it a fresh converter and the stored raw object before
 * refreshing it.
 */
package com.alibaba.wireless.detail_v2.component.pricecomponent.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail_v2.component.pricecomponent.BaseSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.BaseSinglePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.DxPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.OffformPracticeSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.PracticeSinglePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.RangePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SellerCommonPracticePriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SellerPracticeSectionPriceComponent;
import com.alibaba.wireless.detail_v2.component.pricecomponent.SinglePriceComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class CommonSectionPriceComponent extends RocUIComponent<PriceDataVM> {
    /**
     * The delegate chosen in setData; it stays null for any other price type.
     */
    private RocUIComponent<PriceDataVM> mRealPriceeComponet;
    /**
     * The raw object from the last setData call; it is passed to the delegate again on each
     * refresh.
     */
    private Object orgData;
    public CommonSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    public Class<PriceDataVM> getTransferClass() {
        return PriceDataVM.class;
    }

    @Override
    public void setData(Object data) throws Exception {
        // Stored before conversion, so refreshUI hands the delegate the unconverted object and not
        // mData.
        this.orgData = data;
        super.setData(data);

        // The price type must be non-null, since equals is called on it. Types other than the two
        // below choose no delegate.
        String priceType = mData.getOfferPriceModel().getPriceType();
        if (priceType.equals("skuPrice")) {
            // Same test as the range wrapper: one current price with zero or one original.
            if (isHasOnePrice()) {
                createSinglePriceComponent();
            } else {
                createSectionPriceComponent();
            }
        }else if(priceType.equals("tagSkuPrice")){
            createTagSkuPriceComponent();
        }
    }


    /**
     * Reached only when isHasOnePrice is false. So for "offProm", one current price with two or
     * more originals gives the offline-form style, while several current prices give the seller
     * section style.
     */
    private void createSectionPriceComponent(){
        if (isCommonPractice()) {
            //offProm且当前价只有一个时走offform样式,否则还是规格价格
            if (isOFF_PROM_CommonPractice() && isCurrentSingle()) {
                mRealPriceeComponet = new OffformPracticeSectionPriceComponent(mContext);
            } else {
                mRealPriceeComponet = new SellerPracticeSectionPriceComponent(mContext);
            }
        } else {
            mRealPriceeComponet = new SectionPriceComponent(mContext);
        }
    }

    /**
     * The current-price list must be non-null; a missing price model gives false.
     */
    private boolean isCurrentSingle() {
        if (mData.getOfferPriceModel() == null) {
            return false;
        } else {
            return mData.getOfferPriceModel().getCurrentPrices().size() == 1;
        }
    }


    /**
     * The activity type is checked in the order "offProm", "sellerProm", then default.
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


    /**
     * Tag-based SKU prices always use DxPriceComponent, whatever the activity type.
     */
    private void createTagSkuPriceComponent(){
        mRealPriceeComponet = new DxPriceComponent(mContext);
    }


    /**
     * True only for activity type "offProm".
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
     * True only for activity type "sellerProm".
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
     * One current price with an original list of size 0 or 1; the original list must be non-null.
     */
    private boolean isHasOnePrice() {

        if (mData.getOfferPriceModel() == null) {
            return false;
        } else {

            return (mData.getOfferPriceModel().getCurrentPrices().size() == 1
                    && (mData.getOfferPriceModel().getOriginalPrices().size() == 1 || mData.getOfferPriceModel().getOriginalPrices().size() == 0));
        }
    }


    /**
     * True for either promotion type, "offProm" or "sellerProm".
     */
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
     * A new empty LinearLayout stands in when no delegate was chosen.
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
     * Data changes reach the delegate only through refreshUI.
     */
    @Override
    protected void onDataChange() {
        super.onDataChange();
        refreshUI();
    }

    /**
     * Without a delegate nothing happens. Otherwise the delegate is fed data and refreshed each
     * time, in that order.
     */
    public void refreshUI() {
        if (mRealPriceeComponet != null) {
            // A new converter is set on each refresh, so the delegate always turns orgData into a
            // PriceDataVM.
            mRealPriceeComponet.setConverter(new PriceDataConverter());
            try {
                // Any exception from the delegate's setData is dropped, and the refresh below
                // still runs on whatever data the delegate holds.
                mRealPriceeComponet.setData(orgData);
            } catch (Exception e) {
            }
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
