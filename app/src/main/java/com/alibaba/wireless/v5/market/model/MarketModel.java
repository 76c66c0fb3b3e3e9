/*
 * Serializable holder for the prompt's settings and its local display state: the text, three
 * switches, a daily limit, an interval, a show count and two time stamps. Being Serializable lets
 * it pass through ObjectOutputStream, which MarketPrefUtil.setObject uses. MarketActivity reads
 * only the content from it, through MarketUtils.getMarketModel.
 */
package com.alibaba.wireless.v5.market.model;

import java.io.Serializable;

public class MarketModel implements Serializable {
    /**
     * 浮层展示的文案
     */
    private String content;
    /**
     * 市场化监管总开关
     */
    private boolean masterSwitch;
    /**
     * main开关
     */
    private boolean mainSwitch;
    /**
     * maintrade开关
     */
    private boolean mainTradeSwitch;
    /**
     * 每天最多展示几次
     */
    private int countEveryDay;
    /**
     * 用来控制浮层展现
     */
    private long intervalTime;
    /**
     * 用来记录本地已经展现的次数
     */
    private int countHasShow;
    /**
     * 记录最近一次浮层展现的时间，用来控制浮层展现的间隔
     */
    private long lastShowTime;
    /**
     * 最近一次给好评的时间戳，如果一直没有好评的情况下，这个值一直没有
     */
    private long lastGoodCommentTime;
    private long finalIntervalTime;

    /**
     * May return null; MarketActivity then leaves its text unchanged.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isMasterSwitch() {
        return masterSwitch;
    }

    public void setMasterSwitch(boolean masterSwitch) {
        this.masterSwitch = masterSwitch;
    }

    public boolean isMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(boolean mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public boolean isMainTradeSwitch() {
        return mainTradeSwitch;
    }

    public void setMainTradeSwitch(boolean mainTradeSwitch) {
        this.mainTradeSwitch = mainTradeSwitch;
    }

    /**
     * Reads 0 until it is set; the setter takes any value without a check.
     */
    public int getCountEveryDay() {
        return countEveryDay;
    }

    public void setCountEveryDay(int countEveryDay) {
        this.countEveryDay = countEveryDay;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Plain field with no bounds; a negative count is stored as given.
     */
    public int getCountHasShow() {
        return countHasShow;
    }

    public void setCountHasShow(int countHasShow) {
        this.countHasShow = countHasShow;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * Reads 0 until it is set, because a long field starts at 0, so 0 stands for no good comment
     * yet.
     */
    public long getLastGoodCommentTime() {
        return lastGoodCommentTime;
    }

    public void setLastGoodCommentTime(long lastGoodCommentTime) {
        this.lastGoodCommentTime = lastGoodCommentTime;
    }
}
