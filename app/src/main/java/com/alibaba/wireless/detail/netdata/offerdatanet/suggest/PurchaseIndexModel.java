/*
 * Holds the purchase-index figures for one offer: several int counts, a profit-interval string, a
 * minimum and maximum price as doubles, and three lists for the price distribution and the month
 * and week sale entries. Fields are filled only through the setters. Until then the ints and
 * doubles read as 0 and the string and lists as null, so callers cannot tell an unset count from a
 * real zero. Every accessor checks its key on the shared $surgeonFlag hook and either touches the
 * field or delegates with boxed arguments. Keys run "1" to "20", each getter odd and its setter
 * the next even number.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.suggest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PurchaseIndexModel implements IMTOPDataObject {

    /**
     * Static and shared by every instance, so one hook covers all reads and writes of this model.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * The primitive counts default to 0 rather than null, so a missing value is indistinguishable
     * from zero.
     */
    private int tbPriceNum;
    private int tbSaleNum;
    private String profitInterval;
    private int tbTradeMonth;
    private int tbShopCnt;
    /**
     * Prices are doubles, so a value such as 0.1 is held only approximately; compare and format
     * them with that in mind.
     */
    private double tbMinPrice;
    private double tbMaxPrice;
    /**
     * The three lists are kept by reference: setters store the caller's list, and getters hand
     * back that same list without copying.
     */
    private List<PriceRangeModel> priceDistribution;
    private List<SaleInfoModel> tbPriceSaleMonthList;
    private List<SaleInfoModel> tbPriceSaleWeekList;

    public int getTbPriceNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            return this.tbPriceNum;
        }
        // In the hooked branch the result is unboxed as Integer, so the hook must return a
        // non-null Integer for every int getter.
        return ((Integer) iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
    }

    public void setTbPriceNum(int tbPriceNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            this.tbPriceNum = tbPriceNum;
        } else {
            // int arguments are boxed with Integer.valueOf because surgeon$dispatch accepts only
            // an Object array.
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(tbPriceNum)});
        }
    }

    public int getTbSaleNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            return this.tbSaleNum;
        }
        return ((Integer) iSurgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
    }

    public void setTbSaleNum(int tbSaleNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "4")) {
            this.tbSaleNum = tbSaleNum;
        } else {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(tbSaleNum)});
        }
    }

    public String getProfitInterval() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "5")) {
            return this.profitInterval;
        }
        return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public void setProfitInterval(String profitInterval) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            this.profitInterval = profitInterval;
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, profitInterval});
        }
    }

    public int getTbTradeMonth() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "7")) {
            return this.tbTradeMonth;
        }
        return ((Integer) iSurgeon.surgeon$dispatch("7", new Object[]{this})).intValue();
    }

    public void setTbTradeMonth(int tbTradeMonth) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "8")) {
            this.tbTradeMonth = tbTradeMonth;
        } else {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(tbTradeMonth)});
        }
    }

    public int getTbShopCnt() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "9")) {
            return this.tbShopCnt;
        }
        return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
    }

    public void setTbShopCnt(int tbShopCnt) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "10")) {
            this.tbShopCnt = tbShopCnt;
        } else {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(tbShopCnt)});
        }
    }

    public double getTbMinPrice() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "11")) {
            return this.tbMinPrice;
        }
        // Double getters unbox a Double from the hook, so an Integer or Float result would throw
        // ClassCastException.
        return ((Double) iSurgeon.surgeon$dispatch("11", new Object[]{this})).doubleValue();
    }

    /**
     * No check keeps tbMinPrice at or below tbMaxPrice; the two setters are independent. For
     * example, setting min 20.0 and max 10.0 is stored as given.
     */
    public void setTbMinPrice(double tbMinPrice) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "12")) {
            this.tbMinPrice = tbMinPrice;
        } else {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Double.valueOf(tbMinPrice)});
        }
    }

    public double getTbMaxPrice() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "13")) {
            return this.tbMaxPrice;
        }
        return ((Double) iSurgeon.surgeon$dispatch("13", new Object[]{this})).doubleValue();
    }

    public void setTbMaxPrice(double tbMaxPrice) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "14")) {
            this.tbMaxPrice = tbMaxPrice;
        } else {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Double.valueOf(tbMaxPrice)});
        }
    }

    public List<PriceRangeModel> getPriceDistribution() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "15")) {
            return this.priceDistribution;
        }
        // The raw List cast is unchecked, so element types returned by the hook are only checked
        // when elements are read.
        return (List) iSurgeon.surgeon$dispatch("15", new Object[]{this});
    }

    public void setPriceDistribution(List<PriceRangeModel> priceDistribution) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "16")) {
            this.priceDistribution = priceDistribution;
        } else {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, priceDistribution});
        }
    }

    /**
     * The month and week lists share the SaleInfoModel element type and are told apart only by
     * which field holds them.
     */
    public List<SaleInfoModel> getTbPriceSaleMonthList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "17")) {
            return this.tbPriceSaleMonthList;
        }
        return (List) iSurgeon.surgeon$dispatch("17", new Object[]{this});
    }

    public void setTbPriceSaleMonthList(List<SaleInfoModel> tbPriceSaleMonthList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "18")) {
            this.tbPriceSaleMonthList = tbPriceSaleMonthList;
        } else {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, tbPriceSaleMonthList});
        }
    }

    public List<SaleInfoModel> getTbPriceSaleWeekList() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "19")) {
            return this.tbPriceSaleWeekList;
        }
        return (List) iSurgeon.surgeon$dispatch("19", new Object[]{this});
    }

    public void setTbPriceSaleWeekList(List<SaleInfoModel> tbPriceSaleWeekList) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "20")) {
            this.tbPriceSaleWeekList = tbPriceSaleWeekList;
        } else {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, tbPriceSaleWeekList});
        }
    }
}
