/*
 * Holds an offer's pre-sale pricing as one component data object, with private fields reached only
 * through plain getters and setters. Prices, rates, amounts and times are kept as strings exactly
 * as they were set, so no accessor parses, formats or checks them. The tiered prices live in a
 * list of nested PriceAmount objects, and both this class and that nested type are marked as MTOP
 * data objects. No constructor sets anything, so any field left unassigned reads null, zero or
 * false.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 预售信息的模块化
 */
public class PreSaleInfoModel implements ComponentData, IMTOPDataObject {

    private String originalMaxPrice;        //原价
    private String promotionHint;           //预售提示语
    private String finalMinPrice;           //尾款金额

    /**
     * This is the only numeric field besides the flag. It reads 0 until setCountdown is called,
     * and this class gives it no unit.
     */
    private long countdown;                 //倒计时
    private String startAmount;             //起批量
    private String currentPromotionPrice;   //当前的预售价
    private String currentQuantity;         //当前的预售量
    private String depositAmount;           //定金金额
    private String finalPayEndTime;         //支付尾款的结束时间
    private String finalPayStartTime;       //支付尾款的开始时间
    private String depositRate;             //预付定金的比例
    private String lv1PriceDecreaseRate;    //减免的比例
    private boolean preSale;                //商品可预售

    private String unit;                    //单位

    private List<PriceAmount> priceAmountList;      //阶梯价格的对象List

    public String getOriginalMaxPrice() {
        return originalMaxPrice;
    }

    public void setOriginalMaxPrice(String originalMaxPrice) {
        this.originalMaxPrice = originalMaxPrice;
    }

    public String getPromotionHint() {
        return promotionHint;
    }

    public void setPromotionHint(String promotionHint) {
        this.promotionHint = promotionHint;
    }

    public String getFinalMinPrice() {
        return finalMinPrice;
    }

    public void setFinalMinPrice(String finalMinPrice) {
        this.finalMinPrice = finalMinPrice;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getCurrentPromotionPrice() {
        return currentPromotionPrice;
    }

    public String getStartAmount() {
        return startAmount;
    }

    public void setStartAmount(String startAmount) {
        this.startAmount = startAmount;
    }

    /**
     * Returns originalMaxPrice, the same value as getOriginalMaxPrice, not currentPromotionPrice.
     */
    public String getRealPrice() {
        return originalMaxPrice;
    }

    public void setCurrentPromotionPrice(String currentPromotionPrice) {
        this.currentPromotionPrice = currentPromotionPrice;
    }

    public String getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(String currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getFinalPayEndTime() {
        return finalPayEndTime;
    }

    public void setFinalPayEndTime(String finalPayEndTime) {
        this.finalPayEndTime = finalPayEndTime;
    }

    public String getFinalPayStartTime() {
        return finalPayStartTime;
    }

    public void setFinalPayStartTime(String finalPayStartTime) {
        this.finalPayStartTime = finalPayStartTime;
    }

    public String getDepositRate() {
        return depositRate;
    }

    public void setDepositRate(String depositRate) {
        this.depositRate = depositRate;
    }

    public String getLv1PriceDecreaseRate() {
        return lv1PriceDecreaseRate;
    }

    public void setLv1PriceDecreaseRate(String lv1PriceDecreaseRate) {
        this.lv1PriceDecreaseRate = lv1PriceDecreaseRate;
    }

    public boolean isPreSale() {
        return preSale;
    }

    public void setPreSale(boolean preSale) {
        this.preSale = preSale;
    }

    /**
     * Hands back the stored list itself, so any change the caller makes shows up in this model. It
     * is null until setPriceAmountList is called.
     */
    public List<PriceAmount> getPriceAmountList() {
        return priceAmountList;
    }

    public void setPriceAmountList(List<PriceAmount> priceAmountList) {
        this.priceAmountList = priceAmountList;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit(){
        return unit;
    }

    /**
     * One price tier. Unlike the outer class, its fields are public and are written directly. Its
     * level and amount are ints that read 0 when they are never set.
     */
    public static class PriceAmount implements IMTOPDataObject{
        public String price;                //当前阶梯的价格
        public String label;                // 阶梯节点的展示文案
        public int level;                   // 阶梯级别
        public int amount;                  // 当前阶梯的数量
    }
}
