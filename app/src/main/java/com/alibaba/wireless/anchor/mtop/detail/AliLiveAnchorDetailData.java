/*
 * Adds anchor-only fields to the shared live detail payload: an auto-explain package id and name,
 * a text flag for whether auto-explain is on, and a daily live-time limit kept in the nested
 * LimitTime.
 */
package com.alibaba.wireless.anchor.mtop.detail;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData;

public class AliLiveAnchorDetailData extends AliLiveDetailData {

    /**
     * 自动讲解包ID
     */
    public String autoDemandPackageId;
    /**
     * 自动讲解包名称
     */
    public String autoDemandPackageName;
    /**
     * Holds the text "true" or "false" rather than a boolean, so checks must compare strings and
     * handle null when the field was never set.
     */
    public String enableAutoDemand; //是否开启了自动讲解， 不开启 "false"，开启 "true"

    /**
     * Null until assigned; its restTime and totalLiveTime are both counted in seconds.
     */
    public LimitTime limitTime;

    static {
        // Runs once when the class is first initialized, before any instance exists.
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static class LimitTime {
        public boolean isOpen; //是否开启了时间限制
        public long restTime; //剩余时间（秒）
        public long totalLiveTime; //今日累计直播时间（秒）

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }
    }
}
