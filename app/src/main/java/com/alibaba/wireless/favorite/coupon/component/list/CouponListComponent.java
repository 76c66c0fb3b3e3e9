/*
 * List component that builds its own title header from dataKey and reports no exposure;
 * setRocComponent only defers to the superclass.
 */
package com.alibaba.wireless.favorite.coupon.component.list;

import android.content.Context;

import com.alibaba.wireless.cybertron.component.list.CTListComponent;
import com.alibaba.wireless.favorite.coupon.component.title.CouponTitleComponent;
import com.alibaba.wireless.favorite.coupon.component.title.TitlePOJO;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class CouponListComponent extends CTListComponent {

    public CouponListComponent(Context context) {
        super(context);
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
    }

    @Override
    public RocUIComponent createHeaderComponent() {
        CouponTitleComponent headerComponent = new CouponTitleComponent(mContext);
        TitlePOJO pojo = new TitlePOJO();
        // Only dataKey "member" gives the membership-card header with coupon set to false. Any
        // other key, null included, gives the coupon header.
        if ("member".equals(dataKey)) {
            pojo.coupon = false;
            pojo.title = "会员卡";
        } else {
            pojo.coupon = true;
            pojo.title = "优惠券";
        }

        // If binding fails, the stack trace is printed and the header is still returned with no
        // data bound.
        try {
            headerComponent.setData(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerComponent;
    }

    @Override
    public void exposeComponent() {
        // 不上报曝光
    }
}
