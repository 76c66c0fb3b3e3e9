/*
 * Holds the bindable fields for one promotion row, each marked @UIField. It also keeps the
 * CouponItem it was built from, so the click handler can read the action type, URL and display
 * entries.
 */
package com.alibaba.wireless.detail_v2.component.offerpromotion;

import com.alibaba.wireless.detail_v2.netdata.offer.CouponItem;
import com.alibaba.wireless.mvvm.util.UIField;

public class PromotionItemVM {

    @UIField
    public String displayTitle;
    @UIField
    public String title;
    @UIField
    public String titleColor;
    @UIField
    public String titleBackground;
    @UIField
    public String couponDesc;
    @UIField
    public String actionName;
    @UIField
    public boolean isShowMoreArrow;

    private CouponItem data;

    public CouponItem getData() {
        return data;
    }

    public void setData(CouponItem data) {
        this.data = data;
    }

    public PromotionItemVM(CouponItem data){
        this.data = data;
    }
}
