/*
 * Picks one concrete price component for an offer and forwards data, view creation and refresh to
 * it. setData reads the price type and activity type from OfferPriceData and builds one of several
 * delegates: a single-price, tiered-price or tag-price component, with variants for the two
 * activity types. A new delegate is built on every setData call. createView returns the delegate's
 * view, so setData must run before the view is first created; otherwise an empty LinearLayout is
 * used.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail.component.componentdata.OfferPriceData;
import com.alibaba.wireless.detail.component.pricecomponent.DxPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.OffformPracticeSectionPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.PracticeSinglePriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SectionPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SellerCommonPracticePriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SellerPracticeSectionPriceComponent;
import com.alibaba.wireless.detail.component.pricecomponent.SinglePriceComponent;
import com.alibaba.wireless.detail.core.component.BaseComponet;

public class CommonSectionPriceComponent extends BaseComponet<OfferPriceData> {

    /**
     * Delegate chosen in setData. It stays null when the price type is neither "skuPrice" nor
     * "tagSkuPrice", and then refreshUI does nothing.
     */
    private BaseComponet<OfferPriceData> mRealPriceeComponet;


    public CommonSectionPriceComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(OfferPriceData offerPriceData) {
        // The superclass call comes first so that mData is set before the helper predicates below
        // read it.
        super.setData(offerPriceData);
        //渲染价格组件
        String pricetype =  offerPriceData.getOfferPriceModel().getPriceType();
        if(pricetype.equals("skuPrice")) {
            if(isHasOnePrice()){//如果只有一种价格渲染，如无梯度价等
                createSinglePriceComponent();
            }else{
                //梯度价渲染
                createSectionPriceComponent();
            }

        }else if(pricetype.equals("tagSkuPrice")){//tag价格渲染

            createTagSkuPriceComponent();
        }
        // The delegate is created empty by the create methods and only receives the data here,
        // after it has been chosen.
        if(mRealPriceeComponet != null){
            mRealPriceeComponet.setData(offerPriceData);
        }

    }

    private void createSectionPriceComponent() {
        if(isCommonPractice()){//拉新相关的活动

            // Reached only when isHasOnePrice was false. With one current price this means there
            // are two or more original prices. Example: activity "offProm" with 3 current prices
            // makes isCurrentSingle false, so the seller tiered component is used even for
            // "offProm".
            if(isOFF_PROM_CommonPractice() && isCurrentSingle()){
                mRealPriceeComponet = new OffformPracticeSectionPriceComponent(mContext);
            }else {
                mRealPriceeComponet = new SellerPracticeSectionPriceComponent(mContext);
            }
        }else{//普通梯度价渲染
           mRealPriceeComponet  = new SectionPriceComponent(mContext);
        }

    }

    /**
     * 当前梯度价只有一种情况下
     * @return
     */
    private boolean isCurrentSingle() {
          // Counts only current prices, unlike isHasOnePrice, which also checks the original
          // prices. A missing price model counts as not single.
          return mData.getOfferPriceModel() == null ? false : (mData.getOfferPriceModel().getCurrentPrices().size() == 1);
    }

    private void createSinglePriceComponent() {
        // "offProm" is checked before "sellerProm", although one activity type string can match
        // only one of them.
        if(isOFF_PROM_CommonPractice()){
            mRealPriceeComponet = new PracticeSinglePriceComponent(mContext);
        }else if(isSeller_CommonPractice()){//商家
            mRealPriceeComponet = new SellerCommonPracticePriceComponent(mContext);
        }else {//普通的只有一个价格
            mRealPriceeComponet = new SinglePriceComponent(mContext);
        }
    }


    private void createTagSkuPriceComponent() {

        mRealPriceeComponet =  new DxPriceComponent(mContext);


    }


    /**
     * 非商家营销拉新活动
     * @return
     */
    private  boolean isOFF_PROM_CommonPractice(){
        return mData.getOfferAcInfoModel() == null ? false :("offProm".equals(mData.getOfferAcInfoModel().getActivityType()));
    }

    /**
     * 是否是商家拉新活动
     * @return
     */
    private  boolean isSeller_CommonPractice(){
        return mData.getOfferAcInfoModel() == null ? false :("sellerProm".equals(mData.getOfferAcInfoModel().getActivityType()));
    }
    /**
     * 一个价格的情况下：
     * 只有一个当前价格，没有原价，或者只有一个原价
     * @return
     */
    private  boolean isHasOnePrice() {

            // True for one current price with zero or one original price. Example: current [10]
            // with original [] is true; current [10] with original [12, 15] is false and goes to
            // the tiered path.
            return mData.getOfferPriceModel() == null ? false : (mData.getOfferPriceModel().getCurrentPrices().size() == 1 && (mData.getOfferPriceModel().getOriginalPrices().size() == 1||mData.getOfferPriceModel().getOriginalPrices().size() == 0));

    }

    /**
     * 是否是拉新相关
     * @return
     */
    private  boolean isCommonPractice() {

         // Matches either activity type that has its own branch in the create methods. A missing
         // activity model means neither applies.
         return mData.getOfferAcInfoModel() == null ? false : ("offProm".equals(mData.getOfferAcInfoModel().getActivityType())||"sellerProm".equals(mData.getOfferAcInfoModel().getActivityType()));

    }




    @Override
    protected View createView() {
        // Depends on setData having chosen a delegate before the framework first asks for the
        // view.
        return mRealPriceeComponet != null ? mRealPriceeComponet.getView() : new LinearLayout(mContext);
    }

    @Override
    public void refreshUI() {
        if(mRealPriceeComponet != null){
            mRealPriceeComponet.refreshUI();
        }
    }
}
