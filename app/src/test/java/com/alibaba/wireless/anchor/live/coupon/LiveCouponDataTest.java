package com.alibaba.wireless.anchor.live.coupon;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The coupon sheet's rows: a coupon that the server sends without a name still binds. */
@RunWith(RobolectricTestRunner.class)
public class LiveCouponDataTest {

    @Test
    public void aCouponWithoutANameBindsAsEmptyText() {
        LiveCouponData data = JSON.parseObject(
                "{\"model\":{\"couponList\":[{\"couponId\":\"7\",\"type\":\"1\",\"validTime\":\"2024.01.01-2024.01.31\"}]}}",
                LiveCouponData.class);

        CharSequence name = data.model.couponList.get(0).couponName();

        assertEquals("", name.toString());
    }
}
