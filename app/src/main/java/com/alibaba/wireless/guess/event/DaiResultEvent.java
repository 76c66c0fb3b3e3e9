/*
 * Event object holding a module name, offer id and score, all as strings; fields stay public and
 * mutable.
 */
package com.alibaba.wireless.guess.event;

/**
 * 猜你喜欢DAI数据检测
 */

public class DaiResultEvent {
    public String moduleName;
    public String offerId;
    public String score;

    public DaiResultEvent(String moduleName, String offerId, String score) {
        this.moduleName = moduleName;
        this.offerId = offerId;
        this.score = score;
    }

}
