/*
 * Coupon card that logs exposure once, lets the user accept the coupon through an asynchronous
 * request, and marks it received on success. A ClickEvent named "$onAccept" starts acceptCoupon
 * and logs a click; the network callback sets the status to "received" only when the response
 * result string is "true". getUTArgs builds the tracking parameters shared by both logs from the
 * login id and the current coupon data.
 */
package com.alibaba.wireless.favorite.coupon.component.couponitem;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitRequest;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitResponse;
import com.alibaba.wireless.favorite.coupon.ut.UTConfig;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class CouponItemComponent extends BaseMVVMComponent<CouponItemPOJO> {

    public CouponItemComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_coupon_item;
    }

    @Override
    public Class<CouponItemPOJO> getTransferClass() {
        return CouponItemPOJO.class;
    }

    @Override
    public void exposeComponent() {
        // The exposed flag keeps repeated exposure calls from logging more than once for this
        // instance.
        if (!isExposed()) {
            UTLog.viewExpose(UTConfig.UT_TAG + "_ReceiveRights_Coupon", getUTArgs());
            isExposed(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("$onAccept".equals(event.getEvent())) {
            acceptCoupon();
            // The click is logged right after the request starts, before its response, so the
            // logged status is the one before acceptance, not "received".
            UTLog.pageButtonClickExt(UTConfig.UT_TAG + "_ReceiveRights_Coupon", getUTArgs());
        }
    }

    private void acceptCoupon() {
        AcceptBenefitRequest request = new AcceptBenefitRequest();
        // mData.id must parse as a long; a null or non-numeric id throws NumberFormatException
        // before any request is sent.
        request.invitationId = Long.parseLong(mData.id);
        new AliApiProxy().asyncApiCall(request, AcceptBenefitResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                AcceptBenefitResponse data = (AcceptBenefitResponse) netResult.data;
                // Each link of the response chain is checked, and mData is rechecked because the
                // callback runs after the request completes; any other result leaves the status
                // unchanged.
                if (data != null && data.getData() != null && "true".equals(data.getData().getResult()) && mData != null) {
                    mData.setStatus("received");
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Reads mData directly, so it must be non-null; a new map is built on every call.
     */
    private HashMap<String, String> getUTArgs() {
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("buyerId", LoginStorage.getInstance().getLoginId());
        utArgs.put("invitationId", mData.id);
        utArgs.put("couponId", mData.itemId);
        utArgs.put("status", mData.getStatus());
        return utArgs;
    }
}
