/*
 * Plain data holder for one promotion line: its label, discount, match flag and free-shipping
 * flag.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

public class RepidPromotionsModel {
    //提示文字
    public String name;
    //优惠折扣
    public String discountFee;
    //是否满足
    public boolean isMatch;
    //是否免邮
    public boolean isFreePostage;
}
