/*
 * Carries one buyer's and one seller's grade, discount and trade-count figures as an MTOP data
 * object, and stores each value exactly as it is set. Every accessor checks the static
 * $surgeonFlag hook through InstrumentAPI.support with a key unique to that method. A handled key
 * forwards the call to the hook, and an unhandled key reads or writes the field. No method derives
 * one figure from another or validates any value.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.customer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNPrivilegeModel implements IMTOPDataObject {
    /**
     * Shared by all instances and read into a local by each accessor before both the support check
     * and the dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    private String buyerId;
    private String gradeName;
    /**
     * maxDiscount and minDiscount start at 0 and are stored as given; any int is accepted,
     * including negative values or a minimum above the maximum.
     */
    private int maxDiscount;
    private int minDiscount;
    private String minDiscountTip;
    private String nextGradeName;
    /**
     * The trade and next-trade figures are long, so values above Integer.MAX_VALUE (2147483647)
     * fit without overflow.
     */
    private long nextTradeTotalMoney;
    private long nextTradeTotalNum;
    private String sellerId;
    private long tradeMoneyCount;
    private long tradeNumCount;
    private long tradeTotalMoney;
    private long tradeTotalNum;
    /**
     * grade and nextGrade start at -1 and discount at 1000 instead of 0, so a model whose values
     * were never set reports these values. Every other numeric field starts at 0 and every String
     * starts at null.
     */
    private int grade = -1;
    private int discount = 1000;
    private int nextGrade = -1;

    public WNPrivilegeModel() {
    }

    public String getBuyerId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.buyerId;
    }

    /**
     * Key "9" pairs with "10" in setDiscount. Throughout the class each getter uses an odd key and
     * its setter the next even one, covering 1 to 32 with no gaps or repeats.
     */
    public int getDiscount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            // The hook result is cast to Integer and unboxed. A null throws NullPointerException,
            // and a non-Integer throws ClassCastException.
            return ((Integer) iSurgeon.surgeon$dispatch("9", new Object[]{this})).intValue();
        }
        return this.discount;
    }

    public int getGrade() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return ((Integer) iSurgeon.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        return this.grade;
    }

    public String getGradeName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.gradeName;
    }

    public int getMaxDiscount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return ((Integer) iSurgeon.surgeon$dispatch("13", new Object[]{this})).intValue();
        }
        return this.maxDiscount;
    }

    public int getMinDiscount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            return ((Integer) iSurgeon.surgeon$dispatch("11", new Object[]{this})).intValue();
        }
        return this.minDiscount;
    }

    /**
     * Keys "31" and "32" are the highest in the class, although this pair is declared among the
     * middle getters.
     */
    public String getMinDiscountTip() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            return (String) iSurgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return this.minDiscountTip;
    }

    public int getNextGrade() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            return ((Integer) iSurgeon.surgeon$dispatch("15", new Object[]{this})).intValue();
        }
        return this.nextGrade;
    }

    public String getNextGradeName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return this.nextGradeName;
    }

    /**
     * The cast is to Long, so a hook returning an Integer fails with ClassCastException instead of
     * widening.
     */
    public long getNextTradeTotalMoney() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            return ((Long) iSurgeon.surgeon$dispatch("21", new Object[]{this})).longValue();
        }
        return this.nextTradeTotalMoney;
    }

    public long getNextTradeTotalNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return ((Long) iSurgeon.surgeon$dispatch("25", new Object[]{this})).longValue();
        }
        return this.nextTradeTotalNum;
    }

    /**
     * Uses key "1", the lowest in the class, and pairs with setSellerId's "2".
     */
    public String getSellerId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.sellerId;
    }

    public long getTradeMoneyCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return ((Long) iSurgeon.surgeon$dispatch("27", new Object[]{this})).longValue();
        }
        return this.tradeMoneyCount;
    }

    public long getTradeNumCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            return ((Long) iSurgeon.surgeon$dispatch("29", new Object[]{this})).longValue();
        }
        return this.tradeNumCount;
    }

    public long getTradeTotalMoney() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Long) iSurgeon.surgeon$dispatch("19", new Object[]{this})).longValue();
        }
        return this.tradeTotalMoney;
    }

    public long getTradeTotalNum() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return ((Long) iSurgeon.surgeon$dispatch("23", new Object[]{this})).longValue();
        }
        return this.tradeTotalNum;
    }

    /**
     * When key "4" is handled, the hook receives the instance and the new id, and the field keeps
     * its previous value.
     */
    public void setBuyerId(String buyerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, buyerId});
        } else {
            this.buyerId = buyerId;
        }
    }

    /**
     * The int is boxed with Integer.valueOf because dispatch takes an Object array; for example,
     * setDiscount(950) passes {this, 950}. No range check is made, so any int is stored.
     */
    public void setDiscount(int discount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(discount)});
        } else {
            this.discount = discount;
        }
    }

    /**
     * Passing -1 restores the value a fresh instance has from its field initializer.
     */
    public void setGrade(int grade) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(grade)});
        } else {
            this.grade = grade;
        }
    }

    public void setGradeName(String gradeName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, gradeName});
        } else {
            this.gradeName = gradeName;
        }
    }

    public void setMaxDiscount(int maxDiscount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(maxDiscount)});
        } else {
            this.maxDiscount = maxDiscount;
        }
    }

    public void setMinDiscount(int minDiscount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(minDiscount)});
        } else {
            this.minDiscount = minDiscount;
        }
    }

    /**
     * The tip string is stored as given, with no check against minDiscount; null is allowed.
     */
    public void setMinDiscountTip(String minDiscountTip) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, minDiscountTip});
        } else {
            this.minDiscountTip = minDiscountTip;
        }
    }

    /**
     * A nextGrade of -1 matches the initial value; nothing compares it with grade.
     */
    public void setNextGrade(int nextGrade) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(nextGrade)});
        } else {
            this.nextGrade = nextGrade;
        }
    }

    public void setNextGradeName(String nextGradeName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, nextGradeName});
        } else {
            this.nextGradeName = nextGradeName;
        }
    }

    /**
     * Long.valueOf boxes the amount for the dispatch array, and the hook path skips the assignment
     * entirely.
     */
    public void setNextTradeTotalMoney(long nextTradeTotalMoney) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            iSurgeon.surgeon$dispatch("22", new Object[]{this, Long.valueOf(nextTradeTotalMoney)});
        } else {
            this.nextTradeTotalMoney = nextTradeTotalMoney;
        }
    }

    public void setNextTradeTotalNum(long nextTradeTotalNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            iSurgeon.surgeon$dispatch("26", new Object[]{this, Long.valueOf(nextTradeTotalNum)});
        } else {
            this.nextTradeTotalNum = nextTradeTotalNum;
        }
    }

    public void setSellerId(String sellerId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, sellerId});
        } else {
            this.sellerId = sellerId;
        }
    }

    /**
     * Independent of tradeTotalMoney and nextTradeTotalMoney; setting one never updates another.
     */
    public void setTradeMoneyCount(long tradeMoneyCount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            iSurgeon.surgeon$dispatch("28", new Object[]{this, Long.valueOf(tradeMoneyCount)});
        } else {
            this.tradeMoneyCount = tradeMoneyCount;
        }
    }

    public void setTradeNumCount(long tradeNumCount) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            iSurgeon.surgeon$dispatch("30", new Object[]{this, Long.valueOf(tradeNumCount)});
        } else {
            this.tradeNumCount = tradeNumCount;
        }
    }

    public void setTradeTotalMoney(long tradeTotalMoney) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            iSurgeon.surgeon$dispatch("20", new Object[]{this, Long.valueOf(tradeTotalMoney)});
        } else {
            this.tradeTotalMoney = tradeTotalMoney;
        }
    }

    /**
     * Pairs with getTradeTotalNum through keys "24" and "23". The value is stored as given, with
     * no link to tradeNumCount or nextTradeTotalNum.
     */
    public void setTradeTotalNum(long tradeTotalNum) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            iSurgeon.surgeon$dispatch("24", new Object[]{this, Long.valueOf(tradeTotalNum)});
        } else {
            this.tradeTotalNum = tradeTotalNum;
        }
    }
}
