/*
 * Turns the aggregate promotion info of an OfferModel into the coupon view model: up to three
 * promotion labels as tags, the button name as action text, and the whole promotion info
 * serialized to JSON for the coupon page.
 */
package com.alibaba.wireless.cht.component.coupon;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_v2.netdata.offer.CouponInfoModelV2;
import com.alibaba.wireless.detail_v2.netdata.offer.CouponItemV2;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class ChtCouponConverter implements Converter<OfferModel, ChtCouponVM> {
    @Override
    public ChtCouponVM convert(OfferModel data) throws Exception {
        // A missing offer or missing promotion data throws instead of returning a view model.
        if (data == null) {
            throw new RuntimeException();
        }
        CouponInfoModelV2 couponInfoModelV2 = data.getAggregatePromotionInfo();
        if (couponInfoModelV2 == null) {
            throw new RuntimeException();
        }
        ChtCouponVM vm = new ChtCouponVM();
        List<CouponItemV2> promotionItenms = couponInfoModelV2.getPromotionList();
        // With a null promotion list, tags keeps the view model's default.
        if (promotionItenms != null) {
            List<String> tags = new ArrayList<String>();
            int num = 0;
            // Each promotion contributes only the label of its first item, and blank labels are
            // skipped without counting. Example: labels "a", blank, "b", "c", "d" yield tags a, b,
            // c, and the loop stops at the third.
            for (CouponItemV2 couponItem : promotionItenms) {
                if (couponItem == null) {
                    continue;
                }
                List<CouponItemV2.PromotionItem> itemPromotionList = couponItem.getPromotionItems();
                if (itemPromotionList != null && itemPromotionList.size() > 0) {
                    String label = itemPromotionList.get(0).getLabel();
                    if (!TextUtils.isEmpty(label)) {
                        tags.add(label);
                        num++;
                        if (num == 3) {
                            break;
                        }
                    }
                }
            }
            vm.tags = tags;
            // With no labels at all, the first promotion's summary is the only tag. Its null or
            // empty state is not checked; a null first item adds no tag.
            if (vm.tags.size() == 0 && promotionItenms.size() > 0 && promotionItenms.get(0) != null) {
                vm.tags.add(promotionItenms.get(0).getSummary());
            }
        }
        vm.action = couponInfoModelV2.getButtonName();
        // The full CouponInfoModelV2 is serialized so ChtCouponComponent can pass it as the
        // coupon_data_key extra.
        String json = JSONObject.toJSONString(couponInfoModelV2);
        vm.couponParam = json;
        return vm;
    }
}
