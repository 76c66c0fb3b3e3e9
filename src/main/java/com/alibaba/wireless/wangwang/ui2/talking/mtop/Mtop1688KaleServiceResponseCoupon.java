package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import lombok.Getter;
import lombok.Setter;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One coupon picked to send in a chat. Type 8 is free shipping; 0 a shop coupon and 1 an item
 * coupon, with their amount off, the least spend, and when they are valid.
 */
@Getter
@Setter
public class Mtop1688KaleServiceResponseCoupon implements IMTOPDataObject {
    private int type;
    private String name;
    private double discountFee;
    private double startFee;
    private String startTime;
    private String endTime;
}
