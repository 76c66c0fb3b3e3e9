/*
 * Holds a numeric limit and its limit type string, with quoted toString output.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

public class LimitParam {
    /**
     * Primitive int, so an unset limit reads as 0 and cannot be told apart from an explicit 0.
     */
    private int limitNum;
    private String limitType;
    public void setLimitNum(int limitNum) {
         this.limitNum = limitNum;
     }
     public int getLimitNum() {
         return limitNum;
     }

    public void setLimitType(String limitType) {
         this.limitType = limitType;
     }
     public String getLimitType() {
         return limitType;
     }

    @Override
    public String toString() {
        return "LimitParam{" +
                "limitNum = '" + limitNum + '\'' +
                ",limitType = '" + limitType + '\'' +
                "}";
    }
}
