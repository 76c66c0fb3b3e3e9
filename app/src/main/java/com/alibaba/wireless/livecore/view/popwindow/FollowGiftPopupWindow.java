/*
 * Shows the coupon granted for following as a centered dialog that closes itself after three
 * seconds. setData stores the data and fills the views. When there is no coupon it shows a toast
 * instead, either the error message or a fixed success text.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import com.alibaba.wireless.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FollowGiftPopupWindow extends BasePopupWindow {
    private FollowGiftData followGiftData;
    /**
     * A new timer is created each time the popup is shown, and it cancels itself after its task
     * runs.
     */
    private Timer mTimer;
    private TextView couponDesc;
    private TextView couponTitle;
    private TextView couponYuan;
    private TextView couponvalidtime;

    public FollowGiftPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_follow_gift, null);
        ImageView close = (ImageView) content.findViewById(R.id.live_pop_follow_gift_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        couponYuan = (TextView)content.findViewById(R.id.live_pop_follow_gift_coupon_yuan);

        couponTitle = (TextView)content.findViewById(R.id.live_pop_follow_gift_coupon_title);
        couponDesc = (TextView)content.findViewById(R.id.live_pop_follow_gift_coupon_desc);
        couponvalidtime = (TextView)content.findViewById(R.id.live_pop_follow_gift_coupon_validtime);
        return content;
    }

    /**
     * Replaces the base placement entirely: only gravity is set to center, and the width stays
     * whatever the window attributes already held.
     */
    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams localLayoutParams, boolean bPopFromRight) {
        localLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Each call that shows the dialog starts a new timer and overwrites mTimer. A timer from an
     * earlier call still fires and dismisses after its own 3000 ms.
     */
    public void setData(FollowGiftData followGiftData) {
        this.followGiftData = followGiftData;
        if (updateCouponView()) {
            show();
            final Timer timer = new Timer();
            mTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismiss();
                    timer.cancel();
                }
            }, 3000);
        } else if (followGiftData.hasError()) {
            ToastUtil.showToastWithIcon(followGiftData.getErrorMap().errorMsg, 2);
        } else {
            ToastUtil.showToastWithIcon("关注成功", 1);
        }
    }

    private boolean updateCouponView() {
        if (followGiftData == null || followGiftData.getCouponInfo() == null) {
            return false;
        } else {
            // The yuan label is hidden first and shown again only for a shop coupon that has a
            // discount, so it never stays visible from an earlier coupon.
            couponYuan.setVisibility(View.GONE);
            String couponType = followGiftData.getCouponInfo().couponType;
            // Any type other than the two cases below leaves the title text and size as they were.
            switch (couponType) {
                case "SHOP_COUPON":
                    // With an empty discount the title is left untouched and the yuan label stays
                    // hidden.
                    if (!TextUtils.isEmpty(followGiftData.getCouponInfo().discount)) {
                        couponTitle.setTextSize(50f);
                        couponTitle.setText(followGiftData.getCouponInfo().discount);
                        couponYuan.setVisibility(View.VISIBLE);
                    }
                    break;
                case "FREEPOSTAGE_COUPON":
                    couponTitle.setTextSize(36f);
                    couponTitle.setText("包邮券");
                    break;
            }

            // The description and validity text are set for every coupon type, including types
            // that match no title case.
            couponDesc.setText(followGiftData.getCouponInfo().couponDesc);
            couponvalidtime.setText(followGiftData.getCouponInfo().validTime);
            return true;
        }
    }
}
