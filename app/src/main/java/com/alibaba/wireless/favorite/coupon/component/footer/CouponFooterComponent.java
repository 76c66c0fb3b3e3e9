/*
 * Footer of the coupon package page: it binds StringComponentData to the footer layout and, on the
 * main thread, turns a "$onClose" click into a CouponCloseEvent posted on the component's bus.
 */
package com.alibaba.wireless.favorite.coupon.component.footer;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.coupon.event.CouponCloseEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 优惠券包页面Footer
 */
public class CouponFooterComponent extends BaseMVVMComponent<StringComponentData> {
    public CouponFooterComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_footer;
    }

    @Override
    public Class<StringComponentData> getTransferClass() {
        return StringComponentData.class;
    }

    /**
     * 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Calling equals on the literal keeps a null event name from throwing. With no bus
        // attached, the click is dropped.
        if ("$onClose".equals(event.getEvent()) && mBus != null) {
            mBus.post(new CouponCloseEvent());
        }
    }
}
