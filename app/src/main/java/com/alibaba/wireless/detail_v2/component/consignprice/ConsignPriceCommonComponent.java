/*
 * Wraps one of three price components and chooses it at data time from the converted
 * ConsignPriceVM. The choice is ConsignPriceComponent, SellerActivityPriceComponent or
 * OfferActivityPriceComponent, decided by a super-buyer tag, the activity type and whether the
 * current price is a range. setData must come before createView and bindData, since both only
 * delegate to the chosen component. While none exists, createView returns an empty LinearLayout
 * and bindData forwards nothing.
 */
package com.alibaba.wireless.detail_v2.component.consignprice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.roc.component.RocUIComponent;

public class ConsignPriceCommonComponent extends RocUIComponent<ConsignPriceVM> {

    /**
     * Raw input kept so the chosen delegate is fed the same data this component received.
     */
    private Object orgData;
    private RocUIComponent mRealComponent;
    public ConsignPriceCommonComponent(Context context) {
        super(context);
    }

    @Override
    public Class<ConsignPriceVM> getTransferClass() {
        return ConsignPriceVM.class;
    }

    @Override
    public void setData(Object orgData) throws Exception {
        this.orgData = orgData;
        super.setData(orgData);

        // The checks read mData, so they run after super.setData; a super-buyer tag wins over any
        // activity type.
        if(isSuperBuyer()){
            mRealComponent = new ConsignPriceComponent(mContext);
        }else {
            if (isOffPromPractice()) {

                // Official activities with a price range use the seller activity component; single
                // prices get the offer activity one.
                if (isRangePrice()){
                    mRealComponent = new SellerActivityPriceComponent(mContext);
                }else{
                    mRealComponent = new OfferActivityPriceComponent(mContext);
                }

            } else if (isSellerCommonPractice()) {
                mRealComponent = new SellerActivityPriceComponent(mContext);
            } else {
                mRealComponent = new ConsignPriceComponent(mContext);
            }

            mRealComponent.setConverter(new ConsignPriceConverter());
            mRealComponent.setData(this.orgData);
        }
    }

    @Override
    public View createView() {
        if (mRealComponent != null)
            return mRealComponent.getView();
        else
            return new LinearLayout(mContext);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        if(mRealComponent != null){
            // The delegate gets this component's mData, not the raw argument.
            mRealComponent.bindData(mData);
        }
    }

    /**
     * 判断是否是官方营销活动
     */
    private boolean isOffPromPractice(){
        if(mData.getOfferAcInfoModel() == null)
            return false;

        if("offProm".equals(mData.getOfferAcInfoModel().getActivityType()))
            return true;

        return false;
    }

    /**
     * 判断是否是商家自有营销活动
     */
    private boolean isSellerCommonPractice(){
        if(mData.getOfferAcInfoModel() == null)
            return false;

        if("sellerProm".equals(mData.getOfferAcInfoModel().getActivityType()))
            return true;

        return false;
    }

    private boolean isSuperBuyer(){
        if(mData.getOfferPriceModel() == null)
            return false;

        // Any non-empty super tag counts, whatever its text.
        if(!TextUtils.isEmpty(mData.getOfferPriceModel().getSuperTag()))
            return true;

        return false;
    }

    private boolean isRangePrice(){
        if(mData == null || TextUtils.isEmpty(mData.currentPrice))
            return false;

        // '~' is the separator ConsignPriceConverter puts between several prices, so ¥10~¥12
        // counts as a range and ¥10 does not.
        if(mData.currentPrice.toString().contains("~"))
            return true;

        return false;
    }
}
