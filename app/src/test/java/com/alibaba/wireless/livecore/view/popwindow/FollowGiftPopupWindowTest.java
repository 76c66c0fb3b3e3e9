package com.alibaba.wireless.livecore.view.popwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room's follow-gift popup: shown with a coupon, closed after three seconds, and shown and closed again on a later follow. */
@RunWith(RobolectricTestRunner.class)
public class FollowGiftPopupWindowTest {

    @Test
    public void aSecondFollowAfterThePopupClosedShowsItAgain() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        FollowGiftPopupWindow window = new FollowGiftPopupWindow(room);
        window.setData(coupon());
        assertTrue(window.isShowing());
        waitUntilClosed(window);

        window.setData(coupon());
        assertTrue(window.isShowing());
        waitUntilClosed(window);
    }

    private static void waitUntilClosed(FollowGiftPopupWindow window) throws InterruptedException {
        for (int i = 0; i < 100 && window.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(window.isShowing());
    }

    private static FollowGiftData coupon() {
        FollowGiftData data = new FollowGiftData();
        FollowGiftData.FollowGiftCoupon coupon = data.new FollowGiftCoupon();
        coupon.couponType = "FREEPOSTAGE_COUPON";
        coupon.couponDesc = "关注有礼";
        coupon.validTime = "3天内有效";
        data.setCouponInfo(coupon);
        return data;
    }
}
