/*
 * Membership card item in the coupon list. It binds MemberItemPOJO to its layout, answers a
 * "$onAccept" click by sending an asynchronous accept-benefit request and logging the click, and
 * logs at most one exposure while the exposed flag stays set. getUTArgs feeds both logs from mData
 * and the login id, and a response whose result is "true" marks mData as received.
 */
package com.alibaba.wireless.favorite.coupon.component.memberitem;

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

public class MemberItemComponent extends BaseMVVMComponent<MemberItemPOJO> {

    public MemberItemComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fav_member_item;
    }

    @Override
    public Class<MemberItemPOJO> getTransferClass() {
        return MemberItemPOJO.class;
    }

    /**
     * 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        if ("$onAccept".equals(event.getEvent())) {
            acceptCoupon();
            // The status in the logged arguments is whatever mData holds when this line runs; the
            // response callback may change it afterwards.
            UTLog.pageButtonClickExt(UTConfig.UT_TAG + "ReceiveRights_MembershipCard", getUTArgs());
        }
    }

    @Override
    public void exposeComponent() {
        // The exposed flag, set right after logging, stops repeat exposure logs until it is
        // cleared.
        if (!isExposed()) {
            UTLog.viewExpose(UTConfig.UT_TAG + "_" + "ReceiveRights_MembershipCard", getUTArgs());
            this.isExposed(true);
        }
    }

    private void acceptCoupon() {
        AcceptBenefitRequest request = new AcceptBenefitRequest();
        // mData.id must be a decimal long string; a null or non-numeric id throws
        // NumberFormatException here, before any request is sent.
        request.invitationId = Long.parseLong(mData.id);
        NetDataListener listener = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                AcceptBenefitResponse data = (AcceptBenefitResponse) netResult.data;
                // Only a result equal to the string "true" marks the item received. A null body,
                // null data or any other result leaves the status as it was.
                if (data != null && data.getData() != null) {
                    if ("true".equals(data.getData().getResult()) && mData != null) {
                        mData.setStatus("received");
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        };
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, AcceptBenefitResponse.class, listener);
    }

    private HashMap<String, String> getUTArgs() {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("buyerId", LoginStorage.getInstance().getLoginId());
        args.put("invitationId", mData.id);
        args.put("couponId", mData.itemId);
        args.put("status", mData.getStatus());
        return args;
    }
}
