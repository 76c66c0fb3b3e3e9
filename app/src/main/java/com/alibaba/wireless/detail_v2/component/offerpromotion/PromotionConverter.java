/*
 * Turns an OfferModel's coupon list into the PromotionVM that PromotionComponent renders. Each
 * CouponItem becomes one PromotionItemVM, in list order. The first row carries the section label,
 * and each row's colours and arrow follow its own flags.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotion;

import com.alibaba.wireless.detail_v2.netdata.offer.CouponInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.CouponItem;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class PromotionConverter implements Converter<OfferModel, PromotionVM> {

    @Override
    public PromotionVM convert(OfferModel model) throws Exception {
        PromotionVM result = new PromotionVM();
        CouponInfoModel couponInfoModel = model.getCouponInfoModel();
        // With no coupon info, or a null or empty list, a bare Exception is thrown instead of an
        // empty view model being returned, so no PromotionVM results.
        if (couponInfoModel == null || couponInfoModel.getCouponList() == null || couponInfoModel.getCouponList().isEmpty()) {
            throw new Exception();
        }
        List<CouponItem> couponItems = couponInfoModel.getCouponList();
        result.promotionList = new ArrayList<PromotionItemVM>();
        // The index is passed on so that only row 0 gets the section label. For three coupons,
        // titles come out as the label, "", "".
        for (int i = 0; i < couponItems.size(); i++) {
            CouponItem couponItem = couponItems.get(i);
            result.promotionList.add(genPromotionItemVM(couponItem, i));
        }
        return result;
    }

    private PromotionItemVM genPromotionItemVM(CouponItem couponItem, int index) {
        PromotionItemVM promotionItemVM = new PromotionItemVM(couponItem);
        if (index == 0) {
            promotionItemVM.title = "优惠";
        } else {
            promotionItemVM.title = "";
        }
        promotionItemVM.displayTitle = couponItem.getCouponName();
        promotionItemVM.couponDesc = couponItem.getCouponDesc();
        promotionItemVM.actionName = couponItem.getActionName();
        // For "backImg", the title is white on a filled background. Any other value, null
        // included, gives coloured text and leaves titleBackground null.
        if ("backImg".equals(couponItem.getTitleDisType())) {
            promotionItemVM.titleColor = "#FFFFFF";
            promotionItemVM.titleBackground = "#FF5000";
        } else {
            promotionItemVM.titleColor = "#FF5000";
        }
        // The arrow shows only when the row has display entries, which is when a tap can open the
        // coupon screen.
        if (couponItem.getDisplayInfo() == null || couponItem.getDisplayInfo().isEmpty()){
            promotionItemVM.isShowMoreArrow = false;
        }else{
            promotionItemVM.isShowMoreArrow = true;
        }
        return promotionItemVM;
    }
}
