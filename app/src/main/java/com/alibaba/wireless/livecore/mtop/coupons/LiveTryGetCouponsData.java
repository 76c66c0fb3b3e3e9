/*
 * Payload of a coupon-claim attempt, giving whether it succeeded and the toast text to show.
 */
package com.alibaba.wireless.livecore.mtop.coupons;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LiveTryGetCouponsData implements IMTOPDataObject{
    public boolean success;
    public String toastText;
}
