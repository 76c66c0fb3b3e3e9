/*
 * Serializable bean for the rating prompt. It holds three on/off switches, the text to show, and
 * the display limits: a per-day count, a show interval and a longest interval. It also holds the
 * running record: times shown, last show time and last good-comment time. The switches, content,
 * daily count, interval and the three record fields each have a plain getter and setter.
 */
package com.alibaba.wireless.event.handler.app.aso;

import java.io.Serializable;

/**
 * ASO 数据模型
 */

public class MarketModel implements Serializable {
    /***
     * 主开关
     */
    private boolean masterSwitch;

    /**
     * 五星好评主开关
     */
    private boolean mainSwitch;

    /***
     * 交易环节五星好评主开关
     */
    private boolean mainTradeSwitch;

    /***
     * 展示文案
     */
    private String content;

    /***
     * 最长间隔展示时间
     */
    private long finalIntervalTime;

    /***
     * 一天内最多展示次数
     */
    private int countEveryDay;

    /***
     * 展示间隔时间
     */
    private long intervalTime;

    /**
     * 已经展示的次数
     */
    private int countHasShow;

    /**
     * 最近一次展示时间
     */
    private long lastShowTime;

    /**
     * 最近一次好评时间
     */
    private long lastGoodCommentTime;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }



    public int getCountEveryDay() {
        return countEveryDay;
    }

    /**
     * Plain assignment with no range check, so zero or negative counts are stored as given.
     */
    public void setCountEveryDay(int countEveryDay) {
        this.countEveryDay = countEveryDay;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    /**
     * No unit or range is enforced here; callers must agree on what the long value measures.
     */
    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getCountHasShow() {
        return countHasShow;
    }

    /**
     * Stored as given, with no overflow or upper-bound check on the count.
     */
    public void setCountHasShow(int countHasShow) {
        this.countHasShow = countHasShow;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public long getLastGoodCommentTime() {
        return lastGoodCommentTime;
    }

    /**
     * Like lastShowTime, a raw long that is overwritten on each call; no earlier value is kept.
     */
    public void setLastGoodCommentTime(long lastGoodCommentTime) {
        this.lastGoodCommentTime = lastGoodCommentTime;
    }
}
