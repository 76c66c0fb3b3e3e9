/*
 * One endpoint of a time range on a conversation's message timeline. It holds a time and a flag
 * marking it as the range's big or small end, and TimeLineModel stores and reads these in
 * big/small pairs.
 */
package com.alibaba.mobileim.lib.presenter.cloudmessage;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TimeLineInfo {
    public static final int SMALL_TIME = 0;
    public static final int BIG_TIME = 1;
    private long time;
    private int isBigTimeFlag;//1 表示大时间

    static {
        ReportUtil.addClassCallTime(1666638771);
    }

    public TimeLineInfo(long timeInfo, int bigTimeFlag) {
        time = timeInfo;
        isBigTimeFlag = bigTimeFlag;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only a flag of exactly 1 counts as big; any other value, not just 0, is treated as small.
     */
    public boolean isBigTimeType() {
        return isBigTimeFlag == 1 ? true : false;
    }

    public int getFlag() {
        return isBigTimeFlag;
    }

    public void setFlag(int flag) {
        this.isBigTimeFlag = flag;
    }
}
