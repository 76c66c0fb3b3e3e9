/*
 * Plain public-field holder describing one promotion, with no logic of its own.
 */
package com.alibaba.wireless.divine_repid.mtop.model;

public class RepidPromotionsModel {
    public boolean isMatch;
    public boolean isFreePostage;
    public String name;
    public String discountFee;
}
