/*
 * Holds the observable coupon rows bound to the popup list, turning each coupon into one row
 * through POJOBuilder.
 */
package com.alibaba.wireless.anchor.live.coupon;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponPOJO {
    public OBListField list;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LiveCouponPOJO() {
        list = new OBListField();
    }

    public void build(LiveCouponData couponData, long pageIndex) {
        List items = new ArrayList<>();
        if (couponData.model != null && couponData.model.couponList != null) {
            for (int i = 0; i < couponData.model.couponList.size(); i++) {
                items.add(POJOBuilder.build(couponData.model.couponList.get(i)));
            }
        }
        // Page 1 replaces the rows and any other page appends. For example, 10 rows followed by a
        // page-2 result of 3 gives 13.
        if (pageIndex == 1) {
            list.set(items);
        } else {
            list.addAll(items);
        }
    }

    /**
     * Counts the rows, giving 0 when the field or its contents are null.
     */
    public int size() {
        return list != null && list.get() != null ? list.get().size() : 0;
    }

}
