/*
 * Data holder for the "dt_report" point of the "accs" module. The statistics library reads its
 * public annotated fields: three wait-time measures and two dimensions. The private rcvTime and
 * reportTime fields carry no annotation, so as shown they are plain state reached only through
 * their accessors. Getters and setters just read and write the fields. reset clears only the three
 * measures and leaves the dimensions and both timestamps as they were. toString lists all seven
 * fields.
 */
package com.taobao.accs.ut.monitor;

import anet.channel.statist.Dimension;
import anet.channel.statist.Measure;
import anet.channel.statist.Monitor;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.accs.utl.BaseMonitor;

/**
 * 服务端下发token耗时统计
 */
@Monitor(module = "accs", monitorPoint = "dt_report")
public class DeviceTokenMonitor extends BaseMonitor {

    /**
     * Measures start at 0, so a wait time that is never set reports as zero.
     */
    @Measure
    public long registerWaitTimes = 0;
    @Measure
    public long reportWaitTimes = 0;
    @Measure
    public long serverRespTimes = 0;


    /**
     * Dimensions group the measures; type stays null and the version stays 0 until they are set.
     */
    @Dimension
    public String type;
    @Dimension
    public int accs_sdk_version;
    /**
     * Not annotated, so this and reportTime are not reported as measures or dimensions.
     */
    private long rcvTime; //收到消息的时间
    private long reportTime; //report注册时间

    static {
        Dog.watch(168, "com.taobao.android:accs_sdk_taobao");
    }


    /**
     * Only the measures are zeroed, so an instance can be reused for another round with the same
     * type, version and timestamps.
     */
    public void reset(){
        registerWaitTimes = 0;
        reportWaitTimes = 0;
        serverRespTimes = 0;
    }

    public long getRegisterWaitTimes() {
        return registerWaitTimes;
    }

    public void setRegisterWaitTimes(long registerWaitTimes) {
        this.registerWaitTimes = registerWaitTimes;
    }

    public long getReportWaitTimes() {
        return reportWaitTimes;
    }

    public void setReportWaitTimes(long reportWaitTimes) {
        this.reportWaitTimes = reportWaitTimes;
    }

    public long getServerRespTimes() {
        return serverRespTimes;
    }

    public void setServerRespTimes(long serverRespTimes) {
        this.serverRespTimes = serverRespTimes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getAccs_sdk_version() {
        return accs_sdk_version;
    }

    public void setAccs_sdk_version(int accs_sdk_version) {
        this.accs_sdk_version = accs_sdk_version;
    }

    public long getRcvTime() {
        return rcvTime;
    }

    public void setRcvTime(long rcvTime) {
        this.rcvTime = rcvTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * All fields appear here, including the two unannotated timestamps, which makes this useful
     * for logging a full snapshot.
     */
    @Override
    public String toString() {
        return "DeviceTokenMonitor{" +
                "registerWaitTimes=" + registerWaitTimes +
                ", reportWaitTimes=" + reportWaitTimes +
                ", serverRespTimes=" + serverRespTimes +
                ", type='" + type + '\'' +
                ", accs_sdk_version=" + accs_sdk_version +
                ", rcvTime=" + rcvTime +
                ", reportTime=" + reportTime +
                '}';
    }
}
