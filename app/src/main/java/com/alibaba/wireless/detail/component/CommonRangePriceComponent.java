/*
 * Selects a concrete price component from the price type, the price counts and the activity type,
 * then forwards setData, the view and refreshUI to it. Only the price type "rangePrice" creates a
 * delegate. For any other type the delegate stays null, createView returns an empty LinearLayout
 * and refreshUI does nothing. createView reads the delegate, so setData must run first.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.detail.component.pricecomponent.OffformPracticeSectionPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.PracticeSinglePriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.RangePriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SectionPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SellerCommonPracticePriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SellerPracticeSectionPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SinglePriceComponent;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.util.List;

public class CommonRangePriceComponent extends BaseComponet<OfferPriceData> {
    /**
     * Holds the delegate that does the real rendering. It stays null until setData picks one.
     */
    private BaseComponet<OfferPriceData> mRealPriceeComponet;
    public CommonRangePriceComponent(Context context) {
        super(context);

    }
    @Override
    public void setData(OfferPriceData data) {
        super.setData(data);
        // A null price type throws NullPointerException here. With exactly one current price and
        // zero or one original price, a single-price component is chosen. One current price with
        // more originals gives a section component. Several current prices give
        // RangePriceComponent.
        if(data.getOfferPriceModel().getPriceType().equals("rangePrice")){
            if(isCurrentSingle()){
                if(isHasOnePrice()){
                    createSinglePriceComponent();
                }else{
                    // Trims the original prices before the section components receive the data.
                    changeRangeToSKU(data);
                    if(isCommonPractice()){
                        if(isOFF_PROM_CommonPractice()){//offer正常的打折活动
                            mRealPriceeComponet = new OffformPracticeSectionPriceComponent(mContext);
                        }else{//商家优惠
                            mRealPriceeComponet = new SellerPracticeSectionPriceComponent(mContext);
                        }
                    }else{
                        mRealPriceeComponet = new SectionPriceComponent(mContext);
                    }
                }
            }else{
                mRealPriceeComponet = new RangePriceComponent(mContext);
            }
        }

        // The same data object, already trimmed, goes to the delegate.
        if(mRealPriceeComponet != null)
            mRealPriceeComponet.setData(data);
    }

    private boolean isCommonPractice(){
        // A null activity info model counts as no promotion. Only "offProm" and "sellerProm"
        // count.
        return mData.getOfferAcInfoModel()==null?false:("offProm".equals(mData.getOfferAcInfoModel().getActivityType()) || "sellerProm".equals(mData.getOfferAcInfoModel().getActivityType()));
    }



    // with exactly three original prices, drops the middle one
    private void changeRangeToSKU(OfferPriceData data) {
        List<PriceModel> pircelist = data.getOfferPriceModel().getOriginalPrices();
        if(pircelist==null)return;
        // Lists with two or fewer entries, or four or more, are left as they are. For example, [a,
        // b, c] becomes [a, c], removed from the list returned by getOriginalPrices.
        if(pircelist.size() <= 2) return;
        if(pircelist.size() == 3) {
            pircelist.remove(1);
        }
    }

    private boolean isCurrentSingle(){
        // A null price model yields false. A null current-price list throws NullPointerException.
        return mData.getOfferPriceModel() == null? false:mData.getOfferPriceModel().getCurrentPrices().size() == 1;
    }
    /**
     * Checks "offProm" first, then "sellerProm", and otherwise uses the plain single-price
     * component.
     */
    private void createSinglePriceComponent(){
        if(isOFF_PROM_CommonPractice()){
            mRealPriceeComponet = new PracticeSinglePriceComponent(mContext);
        }else if(isSeller_CommonPractice()){
            mRealPriceeComponet = new SellerCommonPracticePriceComponent(mContext);
        }else{
            mRealPriceeComponet = new SinglePriceComponent(mContext);
        }


    }
    private boolean isHasOnePrice(){
        // True only for one current price together with zero or one original price. A null
        // original list throws NullPointerException.
        return mData.getOfferPriceModel() == null? false:mData.getOfferPriceModel().getCurrentPrices().size() == 1
                && (mData.getOfferPriceModel().getOriginalPrices().size()==1 || mData.getOfferPriceModel().getOriginalPrices().size() == 0) ;
    }
    private boolean isOFF_PROM_CommonPractice(){
        return  mData.getOfferAcInfoModel()==null?false:"offProm".equals(mData.getOfferAcInfoModel().getActivityType());
    }
    private boolean isSeller_CommonPractice(){
        return  mData.getOfferAcInfoModel()==null?false:"sellerProm".equals(mData.getOfferAcInfoModel().getActivityType());
    }

    @Override
    protected View createView() {
        // The delegate's view becomes this component's view. Without a delegate, an empty
        // LinearLayout is shown.
        return mRealPriceeComponet != null ? mRealPriceeComponet.getView() : new LinearLayout(mContext);
    }

    @Override
    public void refreshUI() {
        // Only the delegate is refreshed. super.refreshUI is not called here.
        if(mRealPriceeComponet != null)
            mRealPriceeComponet.refreshUI();
    }
}
