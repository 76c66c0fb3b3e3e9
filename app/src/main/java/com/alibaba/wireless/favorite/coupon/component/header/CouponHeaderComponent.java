package com.alibaba.wireless.favorite.coupon.component.header;

import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 优惠券包页面Header
 */
public class CouponHeaderComponent extends BaseMVVMComponent<HeaderPOJO> {
    public CouponHeaderComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_header;
    }

    @Override
    public Class<HeaderPOJO> getTransferClass() {
        return HeaderPOJO.class;
    }

    /**
     * 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // A headerClick opens the seller's shop page only once mData is bound. sellerMemberId
        // fills the URL path, e.g. "abc" gives mellerel/abc.html.
        if (event.getEvent().equals("headerClick") && mData != null) {
            Nav.from(null).to(Uri.parse(String.format("http://m.1688.com/mellerel/%s.html", mData.sellerMemberId)));
        }
    }
}
