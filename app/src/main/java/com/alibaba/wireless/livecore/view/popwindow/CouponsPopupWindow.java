/*
 * Shows a horizontal list of coupons in a dialog and handles a tap on one. A tap on a coupon
 * flagged by is820Coupon posts an interactive event to the live event center. A tap on any other
 * coupon requests it through LiveCoreBusiness, shows a toast with the result and logs a click that
 * records the outcome. setCouponsList feeds the adapter, and showPackage shows the dialog.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.adapter.CouponsAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.LiveCouponsData;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class CouponsPopupWindow extends BasePopupWindow {

    /**
     * Assigned in onCreateContentView during the base constructor. Because the field has no
     * initializer, that value survives.
     */
    private RecyclerView mListView;
    private CouponsAdapter mCouponsAdapter;

    public CouponsPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_old_list, null);

        ImageView close = (ImageView) content.findViewById(R.id.live_goods_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mListView = (RecyclerView)content.findViewById(R.id.live_goods_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mListView.setLayoutManager(manager);

        mCouponsAdapter = new CouponsAdapter();
        mCouponsAdapter.setItemClick(new CouponsAdapter.CouponsItemClick() {
            @Override
            public void itemClick(final LiveCouponsData.Coupons coupons, View view) {
                // A flagged coupon that is already received closes the dialog and posts event 5015
                // with no payload. An unreceived one posts 5016 with its activity URL only while
                // sharedCount is at most 2; with sharedCount 3 the tap does nothing.
                if (coupons.is820Coupon) {
                    if (coupons.received) {
                        dismiss();
                        LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5015, null));
                    } else {
                        if (coupons.sharedCount <= 2) {
                            LiveEventCenter.getDefault().post(new InteractiveEvent<String>(5016, coupons.activityCouponUrl));
                            UTLog.pageButtonClickExt("Live_LiveEnterSharePage", UTCoreTypes.getUtArgs());
                        }
                    }
                } else {
                    LiveCoreBusiness.getCoupons(coupons.userId, coupons.couponId, coupons.type, new NetDataListener() {
                        @Override
                        public void onProgress(String event, int currentProcess, int maxProgress) {

                        }

                        @Override
                        public void onDataArrive(NetResult data) {
                            HashMap<String, String> args = new HashMap<>();
                            // Success needs every check to pass: a non-null result, network and
                            // API success, and a response whose model is present. Anything else
                            // counts as a failed claim.
                            if (data != null && data.isSuccess() && data.isApiSuccess() && data.getData() != null
                                    && ((LiveGetCouponsResponse) data.getData()).getData().model != null) {
                                // 优惠券领取成功
                                ToastUtil.showToast(((LiveGetCouponsResponse) data.getData()).getData().model.message);
                                args.put("CouponStatus", "1");
                            } else {
                                // 优惠券领取失败
                                ToastUtil.showToast("领取失败");
                                args.put("CouponStatus", "0");
                            }
                            // The coupon id is logged under both CouponId and couponId. The common
                            // UT arguments are added last, so they replace any of these keys they
                            // share.
                            args.put("CouponId", coupons.couponId);
                            args.put("action", "receive_coupon");
                            args.put("couponId", coupons.couponId);
                            args.putAll(UTCoreTypes.getUtArgs());
                            UTLog.pageButtonClickExt("Live_LiveRoomlistCouponClick", args);
                        }
                    });
                }
            }
        });
        mListView.setAdapter(mCouponsAdapter);

        return content;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the adapter's list is replaced
     * and the whole list is redrawn.
     */
    public void setCouponsList(List<LiveCouponsData.Coupons> couponsList) {
        if (couponsList != null) {
            mCouponsAdapter.setAvatarList(couponsList);
            mCouponsAdapter.notifyDataSetChanged();
        }
    }

    public void showPackage() {
        show();
    }
}
