/*
 * Holds purchase index figures for one offer as parsed from the response: counts, a price band, a
 * trade-month figure and three lists. None of these fields is validated or derived here. The
 * setters store values exactly as received, so every consumer must handle zero counts and null
 * lists itself.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet.suggest;

import com.alibaba.wireless.detail.netdata.offerdatanet.suggest.PriceRangeModel;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PurchaseIndexModel implements IMTOPDataObject{
    /**
     * These two counts start at 0, so an absent value reads the same as a real zero.
     */
    private int tbPriceNum = 0;
    private int tbSaleNum = 0;
    private String profitInterval;
    private int tbShopCnt;
    /**
     * Min and max are independent doubles, and nothing here checks that min is not above max.
     */
    private double tbMinPrice;
    private double tbMaxPrice;
    private int tbTradeMonth;
    /**
     * Element type comes from a package outside this one, so changing its fields affects parsing
     * here too.
     */
    private List<PriceRangeModel> priceDistribution;
    /**
     * Month and week series share SaleInfoModel, and each list stays null until the response sets
     * it.
     */
    private List<SaleInfoModel> tbPriceSaleMonthList;
    private List<SaleInfoModel> tbPriceSaleWeekList;

    public int getTbPriceNum() {
        return tbPriceNum;
    }

    public void setTbPriceNum(int tbPriceNum) {
        this.tbPriceNum = tbPriceNum;
    }

    public int getTbSaleNum() {
        return tbSaleNum;
    }

    public void setTbSaleNum(int tbSaleNum) {
        this.tbSaleNum = tbSaleNum;
    }

    public String getProfitInterval() {
        return profitInterval;
    }

    public void setProfitInterval(String profitInterval) {
        this.profitInterval = profitInterval;
    }

    public int getTbTradeMonth() {
        return tbTradeMonth;
    }

    public void setTbTradeMonth(int tbTradeMonth) {
        this.tbTradeMonth = tbTradeMonth;
    }

    public int getTbShopCnt() {
        return tbShopCnt;
    }

    public void setTbShopCnt(int tbShopCnt) {
        this.tbShopCnt = tbShopCnt;
    }

    public double getTbMinPrice() {
        return tbMinPrice;
    }

    public void setTbMinPrice(double tbMinPrice) {
        this.tbMinPrice = tbMinPrice;
    }

    public double getTbMaxPrice() {
        return tbMaxPrice;
    }

    public void setTbMaxPrice(double tbMaxPrice) {
        this.tbMaxPrice = tbMaxPrice;
    }

    public List<PriceRangeModel> getPriceDistribution() {
        return priceDistribution;
    }

    public void setPriceDistribution(List<PriceRangeModel> priceDistribution) {
        this.priceDistribution = priceDistribution;
    }

    public List<SaleInfoModel> getTbPriceSaleMonthList() {
        return tbPriceSaleMonthList;
    }

    public void setTbPriceSaleMonthList(List<SaleInfoModel> tbPriceSaleMonthList) {
        this.tbPriceSaleMonthList = tbPriceSaleMonthList;
    }

    public List<SaleInfoModel> getTbPriceSaleWeekList() {
        return tbPriceSaleWeekList;
    }

    public void setTbPriceSaleWeekList(List<SaleInfoModel> tbPriceSaleWeekList) {
        this.tbPriceSaleWeekList = tbPriceSaleWeekList;
    }
}
