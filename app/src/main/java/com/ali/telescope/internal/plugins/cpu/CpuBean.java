/*
 * Serializes one CpuRecord into a raw byte report body, while the report time is kept separately.
 */
package com.ali.telescope.internal.plugins.cpu;

import com.ali.telescope.base.report.IReportRawByteBean;
import com.ali.telescope.internal.report.ProtocolConstants;
import com.ali.telescope.util.ByteUtils;

public class CpuBean implements IReportRawByteBean {

    public long time;

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public short getType() {
        return ProtocolConstants.EVENT_CPU;
    }

    /**
     * The time passed here is what getTime returns, while the body carries cpuRecord.timeStamp
     * instead.
     */
    public CpuBean(final long time, CpuRecord cpuRecord) {
        this.time = time;
        body = new byte[4 + 4 + 4];
        // Write offset into body; adding each fill result lays out the timestamp, the process CPU
        // percent and the system CPU percent back to back, in that order.
        int cur = 0;

        byte[] timeByte = ByteUtils.long2Bytes(cpuRecord.timeStamp);
        cur += ByteUtils.fill(body, timeByte, cur);

        byte[] myCpuPercentByte = ByteUtils.short2Bytes(cpuRecord.myPidCpuPercent);
        cur += ByteUtils.fill(body, myCpuPercentByte, cur);

        byte[] sysCpuPercent = ByteUtils.short2Bytes(cpuRecord.sysTotalCpuPercent);
        cur += ByteUtils.fill(body, sysCpuPercent, cur);
    }

    public byte[] body;

    @Override
    public byte[] getBody() {
        return body;
    }
}
