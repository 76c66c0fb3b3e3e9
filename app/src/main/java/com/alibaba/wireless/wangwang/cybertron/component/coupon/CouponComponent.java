/*
 * Connects the coupon card to the component framework. createView builds a CTAcquireCouponView and
 * copies the page's "sellerId" option onto it. setData passes the stored StringComponentData to
 * that view.
 */
package com.alibaba.wireless.wangwang.cybertron.component.coupon;

import android.content.Context;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.StringComponentData;

import java.util.Map;

public class CouponComponent extends RocUIComponent<StringComponentData> {

    public CouponComponent(Context context) {
        super(context);
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    @Override
    public void setData(Object data) {
        // A base-call exception is printed and swallowed. The forward still runs if mData is set.
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (mData != null && mHost != null){
            ((CTAcquireCouponView)mHost).setData(mData);
        }
    }
    
    @Override
    public CTAcquireCouponView createView() {
        CTAcquireCouponView view = new CTAcquireCouponView(mContext);
        // With no component context, page context or option map, sellerId stays null and the
        // card's claim click does nothing.
        if (mComponentContext != null && mComponentContext.getPageContext() != null) {
            Map<String, String> map = mComponentContext.getPageContext().getOption();
            if (map != null) {
                view.sellerId = map.get("sellerId");
            }
        }
        return view;
    }

}
