/*
 * Opens the coupon-creator web page in a web view activity, choosing the group or single-person
 * form. The group URL includes the member count from the presenter. The page is started for a
 * result, so the hosting activity gets it back in onActivityResult.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.wireless.wangwang.ui2.talking.presenter.TalkingPresenter;

/**
 * Needs an Activity as its context, because executor casts mContext to start the page for a
 * result.
 */
public class OpenRedEnvelopsHandler extends YunYingActionHandler {

    private boolean mIsTribe;
    private Context mContext;

    public OpenRedEnvelopsHandler(YunYingInfo info, TalkingPresenter p, boolean istribe,Context context) {
        super(info, p);
        mIsTribe = istribe;
        mContext = context;
    }

    @Override
    public void executor() {
        Intent wingwebIntet = new Intent("com.alibaba.android.wing.webview");
        String url = "";
        // In group chats, the tribe member count goes into the URL as peopleCount.
        if (mIsTribe) {
            url = "http://promo.example/page/couponCreator.html?isSingleCoupon=false&peopleCount="+mPresenter.getTribeMemberCount()+"&fromWangWang=true&title="+Uri.encode("手气红包");
        }else{
            url = "http://promo.example/page/couponCreator.html?fromWangWang=true&title="+Uri.encode("单人红包");
        }

        // The web view activity reads the page address from the "URL" extra.
        wingwebIntet.putExtra("URL", url);

        ((Activity)mContext).startActivityForResult(wingwebIntet,5000);

    }
}
