/*
 * Records one page update under the "pageUpdate" name as six slots passed to the inherited format
 * helper: window name, network type, update type, status, time and happen time, matching
 * getDefault(6). Array support is on, and the no-argument constructor leaves every slot null.
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldWinUpdate extends LogField {
    private String winName;
    private String netType;
    private String updateType;
    private String status;
    private String time;
    private String happenTime;

    public LogFieldWinUpdate() {
        super("pageUpdate");
        isSupportArray = true;
    }

    public LogFieldWinUpdate(String winName, String netType, String updateType,String status,String time,String happenTime) {
        this();
        this.winName = winName;
        this.netType = netType;
        this.updateType = updateType;
        this.status  = status;
        this.time = time;
        this.happenTime = happenTime;
    }

    @Override
    public String format() {
        return format(winName,netType,updateType,status,time,happenTime);
    }

    @Override
    public String getPrefix() {
        return "";
    }

    @Override
    public String getDefault() {
        return getDefault(6);
    }
}
