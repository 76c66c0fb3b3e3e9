/*
 * Converts an OfferModel into a PromotionVMV2: it checks that promotion data exists, sets the
 * title and button text, and maps each CouponItemV2 into a PromotionItemVMV2. The raw promotion
 * info and base data are kept on the view model for later use by the component.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotionv2;

import android.view.View;

import com.alibaba.wireless.detail_v2.netdata.offer.CouponInfoModelV2;
import com.alibaba.wireless.detail_v2.netdata.offer.CouponItemV2;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class PromotionConverterV2 implements Converter<OfferModel,PromotionVMV2> {

    @Override
    public PromotionVMV2 convert(OfferModel offerModel) throws Exception {
        PromotionVMV2 vm =new PromotionVMV2();
        // A missing offer, missing promotion info or an empty promotion list each throws a
        // RuntimeException, so no view model is built without at least one promotion.
        if(offerModel==null){
            throw  new RuntimeException();
        }
        vm.setBaseDataModel(offerModel.getBaseDataModel());

        CouponInfoModelV2 promotionData = offerModel.getAggregatePromotionInfo();
        if(promotionData==null){
            throw  new RuntimeException();
        }

        List<CouponItemV2> lists = promotionData.getPromotionList();
        if(CollectionUtil.isEmpty(lists)){
            throw  new RuntimeException();
        }
        vm.promotionTitle = "优惠";
        // The button text is the server's button name followed by " >", for example "Get >".
        vm.promotionAction = promotionData.getButtonName()+" >";
        List<PromotionItemVMV2> promotionItemVMList = new ArrayList<>(lists.size());
        PromotionItemVMV2 promotionItemVM;
        for (CouponItemV2 item: lists){
            promotionItemVM =new PromotionItemVMV2();
            promotionItemVM.name = item.getName();
            promotionItemVM.summary = item.getSummary();
            // Exactly one of the two views is visible: items with display type "coupon" show the
            // coupon view (VISIBLE) and hide the text view (GONE), and any other type does the
            // opposite.
            promotionItemVM.couponShow = "coupon".equals(item.getDisplayType())?View.VISIBLE: View.GONE;
            promotionItemVM.textShow = "coupon".equals(item.getDisplayType())?View.GONE: View.VISIBLE;
            promotionItemVMList.add(promotionItemVM);
        }
        vm.promotionList =promotionItemVMList;
        vm.setCouponInfoModel(promotionData);
        return vm;
    }
}
